package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of an order that needs SMS verification: the message to show and how many seconds the
 * sent code stays valid.
 */
public class SmsVerificationModel extends BaseResponse {

    @SerializedName("duration")
    private int duration;

    public int getDuration() {
        return duration;
    }
}
