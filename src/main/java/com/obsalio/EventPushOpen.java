package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * Sent when a push notification or in-app message is opened.
 */
public class EventPushOpen extends ObsalioEvent {

    private static final String EVENT_CODE = "n:po";

    @SerializedName("ea")
    private String pushId;

    public EventPushOpen(String pushId) {
        this.pushId = pushId;
    }

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }
}
