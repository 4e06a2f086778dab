/*
 * Exposes one integer read from the StartMode key of a response, which stays zero when the key is
 * missing, plus the inherited BaseResponse fields.
 */
package com.cyneria.iq.mobil.provider.network.model.response;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class StartModeResponse extends BaseResponse {

    @SerializedName(value = "StartMode")
    private int startMode;

    public int getStartMode() {
        return startMode;
    }

    public void setStartMode(int startMode) {
        this.startMode = startMode;
    }
}
