/*
 * Response that Gson fills from the JSON keys MemberAction, SdpMessage and SdpMessageCode, on top
 * of BaseResponse. It offers read-only getters, and any key missing from the JSON leaves its field
 * null.
 */
package com.cyneria.iq.models.setrating;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class RatingValueResponse extends BaseResponse {

    @SerializedName("MemberAction")
    private String memberAction;

    @SerializedName("SdpMessage")
    private String sdpMessage;

    @SerializedName("SdpMessageCode")
    private String sdpMessageCode;

    public String getMemberAction() {
        return memberAction;
    }

    public String getSdpMessage() {
        return sdpMessage;
    }

    public String getSdpMessageCode() {
        return sdpMessageCode;
    }

}
