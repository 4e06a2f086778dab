/*
 * Holds the values that describe one registration: a status string, the package category, name and
 * screen count, an analytics id and a free-trial flag. Every field is set and read through a plain
 * accessor with no checks, so the strings start as null and the flag starts as false.
 */
package com.cyneria.iq.models;

public class ObsalioRegisterObject {
    private String status;

    private String packageCategory;

    private String packageName;

    private String screenCount;

    /**
     * Stored exactly as given; nothing here creates or formats it.
     */
    private String analyticsId;

    private boolean isFreeTrial;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPackageCategory() {
        return packageCategory;
    }

    public void setPackageCategory(String packageCategory) {
        this.packageCategory = packageCategory;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getScreenCount() {
        return screenCount;
    }

    public void setScreenCount(String screenCount) {
        this.screenCount = screenCount;
    }

    public String getAnalyticsId() {
        return analyticsId;
    }

    public void setAnalyticsId(String analyticsId) {
        this.analyticsId = analyticsId;
    }

    public boolean isFreeTrial() {
        return isFreeTrial;
    }

    public void setFreeTrial(boolean isFreeTrial) {
        this.isFreeTrial = isFreeTrial;
    }
}
