/*
 * Runs queued geofence intents as background work: it injects its location manager, decodes the
 * geofencing event and passes each triggering geofence's request id and the transition type to
 * NMLocationManager.
 */
package com.obsalio;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import javax.inject.Inject;

/**
 * Reads a geofencing event off the main thread and reports each triggering geofence.
 */
public class ObsalioGeofenceService extends JobIntentService {

    /**
     * JobIntentService expects the same job id on every enqueue for this class, so all geofence
     * intents go through this one id.
     */
    public static final int JOB_ID = 711;

    @Inject
    public NMLocationManager locationManager;

    public static void enqueueWork(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, ObsalioGeofenceService.class, JOB_ID, intent);
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        ObsalioDaggerComponent obsalioComponent = Obsalio.getObsalioComponent();
        if (obsalioComponent == null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }
        obsalioComponent.inject(this);

        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // Events that cannot be decoded, that report an error, or that name no geofences are
        // dropped without any report.
        if (event == null || event.hasError() || event.getTriggeringGeofences() == null) {
            return;
        }
        for (Geofence geofence : event.getTriggeringGeofences()) {
            // One event can trigger several geofences; each gets its own call, all with the
            // event's single transition type.
            locationManager.onGeofenceTransition(geofence.getRequestId(), event.getGeofenceTransition());
        }
    }
}
