/*
 * Schedules a repeating wall-clock alarm that broadcasts ACTION_PERIODIC_ALARM to this package. On
 * each such broadcast, the receiver injects a BehaviorManager from the shared component and calls
 * applyBehaviorChanges. newAlarm always draws a fresh random request code, while rescheduleAlarm
 * reuses the code stored in StateManager when one exists; both return the code they used.
 */
package com.obsalio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Random;

import javax.inject.Inject;

/**
 * The BroadcastReceiver that handles the periodically repeating alarm and applies behavior changes.
 */
public class ObsalioBehaviorBroadcastReceiver extends BroadcastReceiver {
    @Inject public BehaviorManager behaviorManager;
    @Override
    public void onReceive(Context context, Intent intent) {
        ObsalioDaggerComponent obsalioComponent = Obsalio.getObsalioComponent();
        // Without the component the broadcast is dropped; otherwise the field is injected before
        // it is used below.
        if(obsalioComponent== null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }
        obsalioComponent.inject(this);
        
        String action = intent.getAction();
        // Other actions, and a null action, are ignored.
        if(action!=null&&action.equals(ACTION_PERIODIC_ALARM))
            behaviorManager.applyBehaviorChanges();
    }

    /**
     * Action of the periodic alarm intent.
     */
    public static final String ACTION_PERIODIC_ALARM = "com.obsalio.receiver.intent.ALARM";

    /**
     * Sets a repeating alarm with a random request code.
     * @param context Android application context.
     * @return the request code of the alarm.
     */
    public static int newAlarm(Context context) {
        Intent intent = new Intent(ACTION_PERIODIC_ALARM);
        intent.setPackage(context.getPackageName());
        PendingIntent sender;

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Any int, including a negative one, may be drawn; the returned code is what lets later
        // calls target the same PendingIntent.
        int requestCode = new Random().nextInt();
        sender = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC alarms do not wake the device. The first fire is 900000 ms (15 minutes) from now,
        // and the interval is the cache expiration value times 1000 ms, so 3600 becomes 3,600,000
        // ms.
        alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 900000L, Obsalio.getObsalioComponent().stateManager().getAppConfig().getCacheExpirationInterval() * 1000, sender);
        return requestCode;
    }

    public static int rescheduleAlarm(Context context, AppConfig appConfig) {
        String alarmRequestCode = Obsalio.getObsalioComponent().stateManager().getAlarmRequestCode();
        int requestCode;
        // Reusing the stored code with the same intent yields an equal PendingIntent, so
        // setRepeating replaces the earlier alarm instead of adding another. A stored value that
        // is not a decimal int makes Integer.valueOf throw NumberFormatException.
        if (TextUtils.isEmpty(alarmRequestCode)) {
            requestCode = new Random().nextInt();
        } else {
            requestCode = Integer.valueOf(alarmRequestCode);
        }
        Intent intent = new Intent(ACTION_PERIODIC_ALARM);
        intent.setPackage(context.getPackageName());
        PendingIntent sender;

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        sender = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Unlike newAlarm, the interval here comes from the AppConfig passed in rather than the
        // one held by StateManager.
        alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 900000L, appConfig.getCacheExpirationInterval() * 1000, sender);
        return requestCode;
    }
}
