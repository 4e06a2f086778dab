/*
 * Captures a password reset attempt: its result, method, type, failure cause, referring page, OTP
 * reference, analytics id and whether a resend of the SMS was clicked. Unlike the other events
 * here, operatingSystem and appVersion have no initial value and come only from their setters, so
 * they stay null unless set. Only method has a getter.
 */
package com.cyneria.iq.mobil.provider.manager.obsalio;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

public class BCObsalioResetPasswordEvent extends ObsalioEvent {

    private static final String EVENT_CODE = "vev";

    @SerializedName("ea")
    private String referringPage;

    @SerializedName("eb")
    private String method;

    /**
     * The setter shares the spelling resetPasswordResut, so renaming one means renaming both. The
     * JSON key ee is unaffected by either name.
     */
    @SerializedName("ee")
    private String resetPasswordResut;

    @SerializedName("ef")
    private String failCause;

    @SerializedName("fg")
    private Boolean isClickResendSMS;

    @SerializedName("eg")
    private String operatingSystem;

    @SerializedName("eh")
    private String appVersion;

    @SerializedName("ei")
    private String analyticsId;

    @SerializedName("ej")
    private String otpReferanceNumber;

    @SerializedName("ek")
    private String resetPasswordType;


    public void setResetPasswordResut(String resetPasswordResut) {
        this.resetPasswordResut = resetPasswordResut;
    }

    public void setFailCause(String failCause) {
        this.failCause = failCause;
    }

    /**
     * The setter name drops the "is" prefix of the field it assigns.
     */
    public void setClickResendSMS(Boolean clickResendSMS) {
        isClickResendSMS = clickResendSMS;
    }

    public void setOperatingSystem(String operatingSystem) {
        this.operatingSystem = operatingSystem;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAnalyticsId(String analyticsId) {
        this.analyticsId = analyticsId;
    }

    public void setOtpReferanceNumber(String otpReferanceNumber) {
        this.otpReferanceNumber = otpReferanceNumber;
    }

    public void setReferringPage(String referringPage) {
        this.referringPage = referringPage;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setResetPasswordType(String resetPasswordType) {
        this.resetPasswordType = resetPasswordType;
    }

    public String getMethod() {
        return method;
    }

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }
}
