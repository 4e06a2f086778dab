/*
 * Wraps one GetChildLockPinCode object read from the "GetChildLockPinCode" key; the getter's
 * doubled name comes from the field name, and it returns null when the key is missing.
 */
package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class ChildLockPinCodeModel extends BaseResponse{
    @SerializedName("GetChildLockPinCode")
    private GetChildLockPinCode getChildLockPinCode;

    public GetChildLockPinCode getGetChildLockPinCode() {
        return getChildLockPinCode;
    }

    public void setGetChildLockPinCode(GetChildLockPinCode getChildLockPinCode) {
        this.getChildLockPinCode = getChildLockPinCode;
    }
}
