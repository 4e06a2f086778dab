/*
 * Request body that Gson serializes to JSON under the keys ProductId and CategoryIdFrom; it has
 * only setters, so its values are write-only here.
 */
package com.cyneria.iq.models.product;

import com.google.gson.annotations.SerializedName;

public class ProductDetailRequest {

    @SerializedName("ProductId")
    private String productId;

    @SerializedName("CategoryIdFrom")
    private String categoryIdFrom;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCategoryIdFrom(String categoryIdFrom) {
        this.categoryIdFrom = categoryIdFrom;
    }

}
