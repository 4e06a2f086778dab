/*
 * Runs token registration as JobIntentService work. enqueueWork schedules a bare intent under a
 * fixed job ID, and onHandleWork injects NMTokenRegistrar from the Obsalio component and passes it
 * this service and the intent.
 */
package com.obsalio;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.JobIntentService;

import javax.inject.Inject;

@RequiresApi(api = 21)
public class NMTokenJobService extends JobIntentService {

    /**
     * Every enqueue for this class reuses this ID, which differs from the banner job's ID.
     */
    public static final int JOB_ID = 811;

    @Inject
    public NMTokenRegistrar nmTokenRegistrar;

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context) {
        // No extras are added, so registerToken receives an intent with only the component set.
        final Intent intent = new Intent(context, NMTokenJobService.class);

        JobIntentService.enqueueWork(context, NMTokenJobService.class, JOB_ID, intent);
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {

        // Before Obsalio.init() the registrar cannot be injected, so the token work is dropped.
        ObsalioDaggerComponent obsalioComponent = Obsalio.getObsalioComponent();
        if (obsalioComponent == null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }

        obsalioComponent.inject(this);

        nmTokenRegistrar.registerToken(this, intent);
    }
}
