/*
 * Wraps the top-level list of menu tree nodes read from the MenuItems key, each of which may carry
 * its own modules and nested sub-menus, plus the inherited status fields.
 */
package com.cyneria.iq.mobil.provider.network.model.response.category;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MenuNewResponse extends BaseResponse {

    @SerializedName("MenuItems")
    private List<MenuListItem> menuItems;

    public List<MenuListItem> getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(List<MenuListItem> menuItems) {
        this.menuItems = menuItems;
    }
}
