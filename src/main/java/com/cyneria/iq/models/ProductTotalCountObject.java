package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the total-product-count call: the count of one category, echoed with its id so a
 * late answer can be told apart.
 */
public class ProductTotalCountObject extends BaseResponse {

    @SerializedName("data")
    private ProductTotalCountModel data;

    public ProductTotalCountModel getData() {
        return data;
    }

    public static class ProductTotalCountModel {

        @SerializedName("catId")
        private String catId;

        @SerializedName("count")
        private String count;

        public String getCatId() {
            return catId;
        }

        public String getCount() {
            return count;
        }
    }
}
