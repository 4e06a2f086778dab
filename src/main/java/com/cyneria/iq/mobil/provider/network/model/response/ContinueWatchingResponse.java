package com.cyneria.iq.mobil.provider.network.model.response;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.cyneria.iq.models.Products;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the "continue watching" row; an empty product list ends the paging.
 */
public class ContinueWatchingResponse extends BaseResponse {

    @SerializedName("products")
    private List<Products> products;

    public List<Products> getProducts() {
        return products;
    }

    public void setProducts(List<Products> products) {
        this.products = products;
    }
}
