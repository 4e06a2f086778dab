/*
 * Request body carrying one authorization code, which Gson sends under the JSON key AuthCode.
 */
package com.cyneria.iq.models.sessionexchange;

import com.google.gson.annotations.SerializedName;

public class SessionExchangeRequest {

    @SerializedName(("AuthCode"))
    private String authCode;

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
