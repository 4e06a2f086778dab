/*
 * Holds the four values set in the constructor, which cannot change afterwards. Gson writes them
 * under the keys model, os, appVersion and manufacturer, so renaming a field leaves the JSON as it
 * is, while changing an annotation changes what the reports carry.
 */
package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * Device and app facts that go with crash reports.
 */
public class AppDeviceInfo {

    @SerializedName("model")
    private final String deviceModel;

    @SerializedName("os")
    private final String osVersion;

    @SerializedName("appVersion")
    private final String appVersion;

    @SerializedName("manufacturer")
    private final String manufacturer;

    public AppDeviceInfo(String deviceModel, String osVersion, String appVersion, String manufacturer) {
        this.deviceModel = deviceModel;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
        this.manufacturer = manufacturer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getManufacturer() {
        return manufacturer;
    }
}
