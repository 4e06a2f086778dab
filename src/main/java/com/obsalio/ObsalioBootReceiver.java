/*
 * Reacts only to the boot-completed broadcast: it takes BehaviorManager and RequestSender from the
 * initialised component, sets the alarm again and flushes the stored requests.
 */
package com.obsalio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

/**
 * A reboot clears alarms: the periodic alarm is set again and stored requests are sent.
 */
public class ObsalioBootReceiver extends BroadcastReceiver {

    @Inject
    public BehaviorManager behaviorManager;

    @Inject
    public RequestSender requestSender;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }
        ObsalioDaggerComponent obsalioComponent = Obsalio.getObsalioComponent();
        // If the component is not built yet, nothing is rescheduled and no request is sent.
        if (obsalioComponent == null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }
        obsalioComponent.inject(this);
        behaviorManager.scheduleAlarm(true);
        requestSender.flush();
    }
}
