package com.obsalio.events;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

/**
 * Registration event; the GSM number (or analytics id) sits under "ec", a key subclasses leave
 * free.
 */
public class ObsalioEventRegister extends ObsalioEvent {

    private static final String EVENT_CODE = "n:rg";

    @SerializedName("ec")
    private String gsmNumber;

    public ObsalioEventRegister(String gsmNumber) {
        this.gsmNumber = gsmNumber;
    }

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }
}
