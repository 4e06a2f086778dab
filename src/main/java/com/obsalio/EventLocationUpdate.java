package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * The device's location, when the app has location permission.
 */
public class EventLocationUpdate extends ObsalioEvent {

    private static final String EVENT_CODE = "n:lu";

    @SerializedName("ea")
    private double latitude;

    @SerializedName("eb")
    private double longitude;

    @SerializedName("ec")
    private float accuracy;

    public EventLocationUpdate(double latitude, double longitude, float accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }
}
