package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * Location permission state: 2 denied, 3 granted (0 is never sent, it means not yet known).
 */
public class EventLocationAuth extends ObsalioEvent {

    private static final String EVENT_CODE = "n:la";

    @SerializedName("ea")
    private int state;

    public EventLocationAuth(int state) {
        this.state = state;
    }

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }
}
