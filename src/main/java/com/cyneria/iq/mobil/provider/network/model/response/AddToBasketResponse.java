package com.cyneria.iq.mobil.provider.network.model.response;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.cyneria.iq.models.AddToBasketData;

import unnamed.JsonField;

public class AddToBasketResponse extends BaseResponse {

    /**
     * Read from the "Data" key. It stays null when the response has no such key.
     */
    @JsonField("Data")
    private AddToBasketData data;

    public void setData(AddToBasketData data) {
        this.data = data;
    }

    public AddToBasketData getData() {
        return data;
    }
}
