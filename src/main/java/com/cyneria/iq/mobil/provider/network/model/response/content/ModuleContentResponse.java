package com.cyneria.iq.mobil.provider.network.model.response.content;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.cyneria.iq.models.Products;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a home-page module's contents; an empty product list ends the paging.
 */
public class ModuleContentResponse extends BaseResponse {

    @SerializedName("products")
    private List<Products> products;

    public List<Products> getProducts() {
        return products;
    }
}
