package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the multi-login check: result is true while this session may go on playing; when it
 * is false, message tells why and logoutAction whether the user is to be logged out.
 */
public class MultiSessionDataObject extends BaseResponse {

    @SerializedName("result")
    private boolean result;

    @SerializedName("logoutAction")
    private boolean logoutAction;

    public boolean getResult() {
        return result;
    }

    public boolean getLogoutAction() {
        return logoutAction;
    }
}
