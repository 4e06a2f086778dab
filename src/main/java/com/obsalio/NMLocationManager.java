package com.obsalio;

import android.content.Context;
import android.location.Location;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Location side of the library: reports permission changes, location updates and geofence
 * transitions delivered by its receivers.
 */
@Singleton
public class NMLocationManager {

    private final Context context;
    private final StateManager stateManager;
    private final RequestSender requestSender;

    @Inject
    public NMLocationManager(Context context, StateManager stateManager, RequestSender requestSender) {
        this.context = context;
        this.stateManager = stateManager;
        this.requestSender = requestSender;
    }

    public void checkLocationPermission() {
        NMPermUtil.checkLocationPermission(context, stateManager, requestSender, ObsalioUtils.isLocationSettingOn(context));
    }

    public void onLocationUpdate(Location location) {
        if (location == null || !ObsalioUtils.doesHaveLocationPermission(context)) {
            return;
        }
        requestSender.sendRequestEvent(new EventLocationUpdate(location.getLatitude(), location.getLongitude(), location.getAccuracy()));
    }

    public void onGeofenceTransition(String geofenceId, int transition) {
        requestSender.sendRequestEvent(new EventGeofence(geofenceId, transition));
    }
}
