package com.cyneria.iq.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyneria.iq.utils.NotificationScheduler;

/**
 * Alarms do not survive a reboot: after the device boots this arms the stored live TV programme
 * reminders again. NotificationScheduler enables this receiver once a reminder is stored.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            NotificationScheduler.scheduleStoredNotifications(context);
        }
    }
}
