/*
 * One smart card entry read by Gson from a smartCards list: its id, an outlet location value and
 * that location's name, each a string that stays null when its key is missing.
 */
package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

public class SmartCardObject {

    @SerializedName("smartCardId")
    private String smartCardId;

    @SerializedName("outletLocation")
    private String outletLocation;

    @SerializedName("outletLocationName")
    private String outletLocationName;

    /**
     * Gson uses this no-arg constructor to create instances before it fills the fields.
     */
    public SmartCardObject() {
    }

    public String getSmartCardId() {
        return smartCardId;
    }

    public void setSmartCardId(String smartCardId) {
        this.smartCardId = smartCardId;
    }

    public String getOutletLocation() {
        return outletLocation;
    }

    public void setOutletLocation(String outletLocation) {
        this.outletLocation = outletLocation;
    }

    public String getOutletLocationName() {
        return outletLocationName;
    }

    public void setOutletLocationName(String outletLocationName) {
        this.outletLocationName = outletLocationName;
    }
}
