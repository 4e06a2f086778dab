package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * Result of a permission prompt; type 1 is the push notification permission.
 */
public class EventPermissionState extends ObsalioEvent {

    private static final String EVENT_CODE = "n:pp";

    @SerializedName("ea")
    private int type;

    @SerializedName("eb")
    private boolean granted;

    public EventPermissionState(int type, boolean granted) {
        this.type = type;
        this.granted = granted;
    }

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }
}
