/*
 * Reacts to the system's location provider and mode change broadcasts by asking NMLocationManager
 * to check the location permission again; other actions are dropped before injection.
 */
package com.obsalio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import javax.inject.Inject;

/**
 * Location settings changed: the permission state is checked again and reported on a change.
 */
public class ObsalioReceiverLocationMode extends BroadcastReceiver {

    @Inject
    public NMLocationManager locationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only these two actions pass; anything else returns before the component is needed.
        if (!LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())
                && !LocationManager.MODE_CHANGED_ACTION.equals(intent.getAction())) {
            return;
        }
        ObsalioDaggerComponent obsalioComponent = Obsalio.getObsalioComponent();
        if (obsalioComponent == null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }
        obsalioComponent.inject(this);
        locationManager.checkLocationPermission();
    }
}
