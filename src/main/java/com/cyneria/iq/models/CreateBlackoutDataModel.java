package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to a blackout request: whether a verification SMS was sent and how many seconds its code
 * stays valid.
 */
public class CreateBlackoutDataModel extends BaseResponse {

    @SerializedName("sendSms")
    private boolean sendSms;

    @SerializedName("smsTimeOut")
    private int smsTimeOut;

    public boolean getSendSms() {
        return sendSms;
    }

    public int getSmsTimeOut() {
        return smsTimeOut;
    }
}
