/*
 * Response body holding a list of products; the JSON array under the products key is parsed into
 * Products objects, and the common response fields come from BaseResponse.
 */
package com.cyneria.iq.mobil.provider.network.model.response.search;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.cyneria.iq.models.Products;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductListResponse extends BaseResponse {

    @SerializedName("products")
    private List<Products> productsList;

    /**
     * Returns the list of product items.
     */
    public List<com.cyneria.iq.models.Products> getProductsList() {
        return productsList;
    }

}
