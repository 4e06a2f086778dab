/*
 * Takes location update broadcasts, extracts the LocationResult from the intent and, once the
 * component is injected, forwards its last location to NMLocationManager.
 */
package com.obsalio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.LocationResult;

import javax.inject.Inject;

/**
 * Receives location updates from Play services and reports the latest one.
 */
public class ObsalioReceiverLocationProvider extends BroadcastReceiver {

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
        // Broadcasts without a location result are ignored; getLastLocation gives the newest fix
        // of the batch, so earlier fixes in the same result are not reported.
        if (LocationResult.hasResult(intent)) {
            LocationResult result = LocationResult.extractResult(intent);
            if (result != null) {
                locationManager.onLocationUpdate(result.getLastLocation());
            }
        }
    }
}
