/*
 * Gson model that adds the basket data under the "Data" key to BaseResponse's fields; getData
 * returns null when that key is absent.
 */
package com.cyneria.iq.mobil.provider.network.model.response;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.cyneria.iq.models.AddToBasketData;

import com.google.gson.annotations.SerializedName;

public class AddToBasketResponse extends BaseResponse {

    @SerializedName("Data")
    private AddToBasketData data;

    public void setData(AddToBasketData data) {
        this.data = data;
    }

    public AddToBasketData getData() {
        return data;
    }
}
