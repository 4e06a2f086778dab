/*
 * Records the outcome of a login attempt for the event code below, adding method, login type,
 * result and fail cause to the base login event. The constructor fixes the GSM number by handing
 * it to ObsalioEventLogin. The other fields are filled afterwards through setters and stay null if
 * skipped.
 */
package com.cyneria.iq.mobil.provider.manager.obsalio;

import com.google.gson.annotations.SerializedName;
import com.obsalio.events.ObsalioEventLogin;

public class BCObsalioLoginEvent extends ObsalioEventLogin {

    private static final String EVENT_CODE = "vka";

    @SerializedName("ee")
    private String method;

    @SerializedName("ef")
    private String loginType;

    @SerializedName("ea")
    private String loginResult;

    @SerializedName("eb")
    private String failCause;

    @SerializedName("eg")
    private String operatingSystem = "android";

    @SerializedName("eh")
    private String appVersion = "4.7.3b600";

    public BCObsalioLoginEvent(String gsmNumber) {
        super(gsmNumber);
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setLoginResult(String loginResult) {
        this.loginResult = loginResult;
    }

    public void setFailCause(String failCause) {
        this.failCause = failCause;
    }

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }
}
