/*
 * Extends BaseResponse with one string that Gson reads from the JSON key SSSURL into the field
 * sslUrl.
 */
package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class SssModel extends BaseResponse {

    @SerializedName("SSSURL")
    private String sslUrl;

    public String getSslUrl() {
        return sslUrl;
    }

    public void setSslUrl(String sslUrl) {
        this.sslUrl = sslUrl;
    }
}
