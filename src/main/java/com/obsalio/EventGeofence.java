package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * Entering (1), leaving (2) or dwelling in (4) one of the service's geofences.
 */
public class EventGeofence extends ObsalioEvent {

    private static final String EVENT_CODE = "n:gf";

    @SerializedName("ea")
    private String geofenceId;

    @SerializedName("eb")
    private int transition;

    public EventGeofence(String geofenceId, int transition) {
        this.geofenceId = geofenceId;
        this.transition = transition;
    }

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }
}
