/*
 * Response model that adds one session key, mapped from the JSON field "SessionKey", to the fields
 * BaseResponse brings.
 */
package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class MatchBeginningLoginDataModel extends BaseResponse {
    @SerializedName("SessionKey")
    public String sessionKey;
}
