/*
 * Reports a battery percentage as an event with code "n:bl". Gson serializes the level under the
 * key "ea", and any int passed in is sent unchanged.
 */
package com.obsalio.events;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

/**
 * Battery percentage reported when the system signals low battery.
 */
public class ObsalioEventBatteryLevel extends ObsalioEvent {

    private static final String EVENT_CODE = "n:bl";

    @SerializedName("ea")
    private int batteryLevel;

    public ObsalioEventBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }
}
