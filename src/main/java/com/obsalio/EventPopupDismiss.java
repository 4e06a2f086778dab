package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * Sent when the user closes a popup or in-app message without opening it.
 */
public class EventPopupDismiss extends ObsalioEvent {

    private static final String EVENT_CODE = "n:pd";

    @SerializedName("ea")
    private String popupId;

    @SerializedName("eb")
    private String instanceId;

    public EventPopupDismiss(String popupId, String instanceId) {
        this.popupId = popupId;
        this.instanceId = instanceId;
    }

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }
}
