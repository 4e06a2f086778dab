package com.cyneria.iq.mobil.provider.network.model.request;

import com.cyneria.iq.mobil.provider.network.model.request.base.BaseRequest;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Removes contents from one of the user's lists; type is an Enums.RemoveContentType code
 * (favourites, watch history...).
 */
public class DeleteContentsRequest extends BaseRequest {

    @SerializedName("Type")
    private int type;

    @SerializedName("ContentIds")
    private List<String> contentIds;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getContentIds() {
        return contentIds;
    }

    public void setContentIds(List<String> contentIds) {
        this.contentIds = contentIds;
    }
}
