/*
 * Wraps the result of a child PIN check by reading the nested VerifyChildPinCodeResponseItem
 * object into a VerifyChildPinCodeObject, alongside the fields inherited from BaseResponse.
 */
package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class VerifyChildPinCodeModel extends BaseResponse {

    @SerializedName("VerifyChildPinCodeResponseItem")
    private VerifyChildPinCodeObject verifyChildPinCode;

    public VerifyChildPinCodeObject getVerifyChildPinCode() {
        return verifyChildPinCode;
    }

    public void setVerifyChildPinCode(VerifyChildPinCodeObject verifyChildPinCode) {
        this.verifyChildPinCode = verifyChildPinCode;
    }

}
