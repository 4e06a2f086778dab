/*
 * Carries blackout state that Gson reads from a response; its setters return the same instance, so
 * they can be chained.
 */
package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

public class BlackOutResponseModel extends BasicResponseModel {
    /**
     * Boxed Boolean, so it stays null when "IsBlackout" is missing, and unboxing it into a boolean
     * then throws NullPointerException; isCancelBlackout works the same way.
     */
    @SerializedName("IsBlackout")
    private Boolean isBlackOut;
    @SerializedName("IsCancelBlackout")
    private Boolean isCancelBlackout;
    @SerializedName("Message")
    private String blackoutMessage;
    /**
     * Primitive, so a missing "VerificationRequired" reads as false rather than null.
     */
    @SerializedName("VerificationRequired")
    private boolean verificationRequired;

    public Boolean getBlackOut() {
        return isBlackOut;
    }

    public Boolean getCancelBlackout() {
        return isCancelBlackout;
    }

    public BlackOutResponseModel setBlackOut(Boolean bizTVBlackOut) {
        isBlackOut = bizTVBlackOut;
        // BlackOutResponseModel.this is the same object as this here, because the class is not an
        // inner class.
        return BlackOutResponseModel.this;
    }

    public BlackOutResponseModel setCancelBlackout(Boolean bizTVCancelBlackout) {
        isCancelBlackout = bizTVCancelBlackout;
        return BlackOutResponseModel.this;
    }

    public String getBlackoutMessage() {
        return blackoutMessage;
    }

    public BlackOutResponseModel setBlackoutMessage(String blackoutMessage) {
        this.blackoutMessage = blackoutMessage;
        return this;
    }

    public boolean isVerificationRequired() {
        return verificationRequired;
    }

    public BlackOutResponseModel setVerificationRequired(boolean verificationRequired) {
        this.verificationRequired = verificationRequired;
        return this;
    }
}
