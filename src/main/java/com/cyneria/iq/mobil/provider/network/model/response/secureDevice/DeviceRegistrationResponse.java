/*
 * Gson model for a device registration reply: an access token, an OTP validity period, a reference
 * code, a device id, and the next action as a plain string. shouldEnterVerificationCode matches
 * that string against the NextAction enum's text, so callers get a yes or no answer.
 */
package com.cyneria.iq.mobil.provider.network.model.response.secureDevice;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class DeviceRegistrationResponse extends BaseResponse {

    @SerializedName("accessToken")
    private String accessToken;
    @SerializedName("IsNewOTPNotification")
    private boolean isNewOTPNotification;
    @SerializedName("NextAction")
    private String nextAction;
    /**
     * Primitive fields keep their defaults when keys are absent: 0 here, and false for
     * isNewOTPNotification.
     */
    @SerializedName("OTPValiditySeconds")
    private int OTPValiditySeconds;
    @SerializedName("ReferenceCode")
    private String referenceCode;
    @SerializedName("UserDeviceId")
    private String userDeviceId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getNextAction() {
        return nextAction;
    }

    public int getOTPValiditySeconds() {
        return OTPValiditySeconds;
    }

    public String getReferenceCode() {
        return referenceCode;
    }

    public String getUserDeviceId() {
        return userDeviceId;
    }

    public boolean isNewOTPNotification() {
        return isNewOTPNotification;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setNewOTPNotification(boolean newOTPNotification) {
        isNewOTPNotification = newOTPNotification;
    }

    public void setNextAction(String nextAction) {
        this.nextAction = nextAction;
    }

    public void setOTPValiditySeconds(int OTPValiditySeconds) {
        this.OTPValiditySeconds = OTPValiditySeconds;
    }

    public void setReferenceCode(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    public void setUserDeviceId(String userDeviceId) {
        this.userDeviceId = userDeviceId;
    }

    public boolean shouldEnterVerificationCode() {
        // A missing NextAction key leaves the field null; both null and "None" yield false.
        if (nextAction == null)
            return false;

        // The match is exact and case-sensitive, so "verifyDeviceRegistrationOTP" returns false.
        return nextAction.equals(NextAction.VERIFY_DEVICE_REGISTRATION_OTP.action);
    }

    /**
     * Each constant pairs with the server's string in action; this class consults only
     * VERIFY_DEVICE_REGISTRATION_OTP.
     */
    public enum NextAction {
        NONE("None"),
        VERIFY_DEVICE_REGISTRATION_OTP("VerifyDeviceRegistrationOTP");

        public String action;

        NextAction(String action) {
            this.action = action;
        }
    }
}
