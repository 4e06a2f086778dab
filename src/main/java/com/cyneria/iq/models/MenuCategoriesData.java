/*
 * Response wrapper that adds to BaseResponse a list of menu category entries, mapped from the JSON
 * array "MenuItems". Each entry may itself hold a nested subMenu list.
 */
package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MenuCategoriesData extends BaseResponse {

    @SerializedName("MenuItems")
    private List<MenuCategoriesModel> menuItems;

    public List<MenuCategoriesModel> getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(List<MenuCategoriesModel> menuItems) {
        this.menuItems = menuItems;
    }

}
