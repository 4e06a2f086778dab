package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of products (a category, the favourites, the watch history) with the usual errCode and
 * message; products is null when the answer carries none.
 */
public class ProductModelNew extends BaseResponse {

    @SerializedName("products")
    private List<Products> products;

    public List<Products> getProducts() {
        return products;
    }

    public void setProducts(List<Products> products) {
        this.products = products;
    }
}
