package com.obsalio.events;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

/**
 * Login event; the GSM number (or member id) sits under "ec", a key subclasses leave free.
 */
public class ObsalioEventLogin extends ObsalioEvent {

    private static final String EVENT_CODE = "n:li";

    @SerializedName("ec")
    private String gsmNumber;

    public ObsalioEventLogin(String gsmNumber) {
        this.gsmNumber = gsmNumber;
    }

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }
}
