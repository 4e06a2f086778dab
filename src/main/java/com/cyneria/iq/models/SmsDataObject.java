package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of a resent blackout SMS: the new validity of the code in seconds, as text.
 */
public class SmsDataObject extends BaseResponse {

    @SerializedName("smsTimeout")
    private String smsTimeout;

    public String getSmsTimeout() {
        return smsTimeout;
    }
}
