package com.cyneria.iq.mobil.provider.network.model.request;

import com.cyneria.iq.mobil.provider.network.model.request.base.BaseRequest;
import com.google.gson.annotations.SerializedName;

/**
 * Names the menu category whose featured rows or showcase are asked for.
 */
public class MenuDetailRequest extends BaseRequest {

    @SerializedName("CategoryId")
    private String categoryId;

    public MenuDetailRequest(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
