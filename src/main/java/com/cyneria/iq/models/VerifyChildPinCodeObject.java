/*
 * Holds whether a child PIN was valid, read from the IsValid key; a missing key leaves it false.
 */
package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

public class VerifyChildPinCodeObject {

    @SerializedName("IsValid")
    private boolean isValid;

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

}
