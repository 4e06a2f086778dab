/*
 * Holds the details of a cancelled package for the event whose code eventCode() returns. Callers
 * fill the fields through setters. Gson writes each field under the key named in its
 * @SerializedName, so renaming a Java field leaves its JSON key unchanged, while editing an
 * annotation changes the output. operatingSystem and appVersion have no setters and keep their
 * initial literals.
 */
package com.cyneria.iq.mobil.provider.manager.obsalio;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

public class BCObsalioCancelOrderEvent extends ObsalioEvent {

    /**
     * Fixed code returned by eventCode(), so every instance reports the same value.
     */
    private static final String EVENT_CODE = "bzp";

    @SerializedName("ee")
    private String screenCount;

    @SerializedName("ef")
    private String productId;

    @SerializedName("fg")
    private Boolean isFreeTrial;

    @SerializedName("eg")
    private String price;

    @SerializedName("eh")
    private String cancelPackageCategory;

    @SerializedName("ei")
    private String cancelPackagePeriod;

    @SerializedName("ea")
    private String cancelPackageName;

    @SerializedName("eb")
    private String availablePackageName;

    /**
     * Set at construction and never changed by this class, like appVersion below.
     */
    @SerializedName("ej")
    private String operatingSystem = "android";

    @SerializedName("ek")
    private String appVersion = "4.7.3b600";


    public void setScreenCount(String screenCount) {
        this.screenCount = screenCount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setIsFreeTrial(Boolean isFreeTrial) {
        this.isFreeTrial = isFreeTrial;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCancelPackageCategory(String cancelPackageCategory) {
        this.cancelPackageCategory = cancelPackageCategory;
    }

    public void setCancelPackagePeriod(String cancelPackagePeriod) {
        this.cancelPackagePeriod = cancelPackagePeriod;
    }

    public void setCancelPackageName(String cancelPackageName) {
        this.cancelPackageName = cancelPackageName;
    }

    public void setAvailablePackageName(String availablePackageName) {
        this.availablePackageName = availablePackageName;
    }

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }
}
