/*
 * Answers a lookup by slug. Besides the slug itself and an int type, it can hold a live channel, a
 * VOD product detail, a module, a live sports match or a menu item. Gson fills whichever of these
 * the response contains and leaves the rest null. Nothing here ties the type value to a particular
 * field or checks that only one of them is set.
 */
package com.cyneria.iq.mobil.provider.network.model.response;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.cyneria.iq.mobil.provider.network.model.response.category.MenuListItem;
import com.cyneria.iq.mobil.provider.network.model.response.category.ModuleListItem;
import com.cyneria.iq.mobil.provider.network.model.response.livesports.LiveSportsItem;
import com.cyneria.iq.models.LiveChannelsObject;
import com.cyneria.iq.models.ProductDetailModel;
import com.google.gson.annotations.SerializedName;

public class UrlSlugResponse extends BaseResponse {

    @SerializedName("channelDetail")
    private LiveChannelsObject channelDetail;
    /**
     * vodDetail, moduleItem, menuItem, slug and type carry no SerializedName, so under Gson's
     * default naming they bind to keys spelled like the fields.
     */
    private ProductDetailModel vodDetail;
    private ModuleListItem moduleItem;
    @SerializedName("matchDetail")
    private LiveSportsItem matchDetail;
    private MenuListItem menuItem;
    private String slug;
    /**
     * Stays 0 when the response omits it, and it is kept separate from which detail object is
     * present.
     */
    private int type;

    public MenuListItem getMenuItem() {
        return menuItem;
    }

    public void setMenuItem(MenuListItem menuItem) {
        this.menuItem = menuItem;
    }

    public ProductDetailModel getVodDetail() {
        return vodDetail;
    }

    public void setVodDetail(ProductDetailModel vodDetail) {
        this.vodDetail = vodDetail;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ModuleListItem getModuleItem() {
        return moduleItem;
    }

    public void setModuleItem(ModuleListItem moduleItem) {
        this.moduleItem = moduleItem;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public LiveChannelsObject getChannelDetail() {
        return channelDetail;
    }

    public void setChannelDetail(LiveChannelsObject channelDetail) {
        this.channelDetail = channelDetail;
    }

    public LiveSportsItem getMatchDetail() {
        return matchDetail;
    }

    public void setMatchDetail(LiveSportsItem matchDetail) {
        this.matchDetail = matchDetail;
    }
}
