/*
 * Adds the result and type of a registration, with the chosen package, its category, screen count
 * and free-trial flag, to the base register event. The base event takes the GSM number through the
 * constructor. The other fields are optional and can be set in any order. The OS and app version
 * are fixed literals.
 */
package com.cyneria.iq.mobil.provider.manager.obsalio;

import com.google.gson.annotations.SerializedName;
import com.obsalio.events.ObsalioEventRegister;

public class BCObsalioRegisterEvent extends ObsalioEventRegister {

    private static final String EVENT_CODE = "kzq";

    @SerializedName("ea")
    private String registerResult;

    @SerializedName("eb")
    private String registerType;

    @SerializedName("ee")
    private String packageName;

    @SerializedName("ef")
    private String packageCategory;

    @SerializedName("eg")
    private String screenCount;

    /**
     * A boxed Boolean, so it has three states: true, false, or null when setIsFreeTrial is never
     * called.
     */
    @SerializedName("fg")
    private Boolean isFreeTrial;

    @SerializedName("eh")
    private String operatingSystem = "android";

    @SerializedName("ei")
    private String appVersion = "4.7.3b600";


    public BCObsalioRegisterEvent(String gsmNumber) {
        super(gsmNumber);
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageCategory(String packageCategory) {
        this.packageCategory = packageCategory;
    }

    public void setIsFreeTrial(Boolean isFreeTrial) {
        this.isFreeTrial = isFreeTrial;
    }

    public void setScreenCount(String screenCount) {
        this.screenCount = screenCount;
    }

    public void setRegisterResult(String registerResult) {
        this.registerResult = registerResult;
    }

    public void setRegisterType(String registerType) {
        this.registerType = registerType;
    }

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }
}
