/*
 * Takes a geofence transition broadcast and queues it for ObsalioGeofenceService, doing nothing
 * when the library is not initialised.
 */
package com.obsalio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

/**
 * Receives geofence transitions from Play services and hands them to ObsalioGeofenceService.
 */
public class ObsalioGeofenceReceiver extends BroadcastReceiver {

    @Inject
    public NMLocationManager locationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        ObsalioDaggerComponent obsalioComponent = Obsalio.getObsalioComponent();
        if (obsalioComponent == null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }
        obsalioComponent.inject(this);
        // The intent is handed on unchanged; it is read and each geofence reported in the queued
        // job, not in this receiver.
        ObsalioGeofenceService.enqueueWork(context, intent);
    }
}
