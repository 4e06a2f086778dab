/*
 * Reacts to the low-battery broadcast by reading the sticky battery-changed intent and sending an
 * ObsalioEventBatteryLevel that carries the charge as a rounded percentage.
 */
package com.obsalio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.obsalio.events.ObsalioEventBatteryLevel;

public class ObsalioBatteryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_LOW.equals(action)) {
            try{
                // Passing a null receiver only returns the last sticky battery intent without
                // registering anything; any failure in this block is swallowed and no event is
                // sent.
                Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

                // Float division keeps the fraction for rounding: level 1 of scale 3 gives 33.33,
                // which is sent as 33.
                float batteryPct = level * 100 / (float)scale;
                int batteryLevel = Math.round(batteryPct);
                Obsalio.sendEvent(new ObsalioEventBatteryLevel(batteryLevel));
            }catch (Exception ex){

            }

        }
    }
}
