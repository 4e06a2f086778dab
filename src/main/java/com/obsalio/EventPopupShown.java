package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * Sent when a popup or in-app message has been put on screen.
 */
public class EventPopupShown extends ObsalioEvent {

    private static final String EVENT_CODE = "n:ps";

    @SerializedName("ea")
    private String popupId;

    @SerializedName("eb")
    private String instanceId;

    public EventPopupShown(String popupId, String instanceId) {
        this.popupId = popupId;
        this.instanceId = instanceId;
    }

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }
}
