package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * A diagnostic line the library reports to the service, labelled with where it happened.
 */
public class ObsalioLogEvent extends ObsalioEvent {

    private static final String EVENT_CODE = "n:log";

    @SerializedName("ea")
    private String tag;

    @SerializedName("eb")
    private String message;

    public ObsalioLogEvent(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }
}
