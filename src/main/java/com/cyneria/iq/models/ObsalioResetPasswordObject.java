/*
 * Collects the details of one password-reset attempt: the page it came from, its result and fail
 * cause as strings, the operating system, whether resend-SMS was clicked, and the reset type.
 * Values go in and out through plain accessors, and toString renders all of them on one line.
 */
package com.cyneria.iq.models;

public class ObsalioResetPasswordObject {
    private String referringPage;
    private String resetPasswordResult;
    /**
     * Free text stored as given, and null until set.
     */
    private String failCause;
    private String operatingSystem;
    private boolean isClickResendSMS;
    private String resetPasswordType;

    public String getReferringPage() {
        return referringPage;
    }

    public void setReferringPage(String referringPage) {
        this.referringPage = referringPage;
    }

    public String getResetPasswordResult() {
        return resetPasswordResult;
    }

    public void setResetPasswordResult(String resetPasswordResult) {
        this.resetPasswordResult = resetPasswordResult;
    }

    public String getFailCause() {
        return failCause;
    }

    public void setFailCause(String failCause) {
        this.failCause = failCause;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public void setOperatingSystem(String operatingSystem) {
        this.operatingSystem = operatingSystem;
    }

    public boolean isClickResendSMS() {
        return isClickResendSMS;
    }

    public void setClickResendSMS(boolean isClickResendSMS) {
        this.isClickResendSMS = isClickResendSMS;
    }

    public String getResetPasswordType() {
        return resetPasswordType;
    }

    public void setResetPasswordType(String resetPasswordType) {
        this.resetPasswordType = resetPasswordType;
    }

    /**
     * Builds a one-line description with the string fields in single quotes and the boolean bare.
     * A field that was never set therefore shows as a quoted null, for example
     * referringPage='null', and the flag shows as isClickResendSMS=false.
     */
    @Override
    public String toString() {
        return "ObsalioResetPasswordObject{" +
                "referringPage='" + referringPage + '\'' +
                ", resetPasswordResult='" + resetPasswordResult + '\'' +
                ", failCause='" + failCause + '\'' +
                ", operatingSystem='" + operatingSystem + '\'' +
                ", isClickResendSMS=" + isClickResendSMS +
                ", resetPasswordType='" + resetPasswordType + '\'' +
                '}';
    }
}
