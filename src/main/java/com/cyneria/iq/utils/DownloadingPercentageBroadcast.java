/*
 * Receives broadcasts, but onReceive is empty, so any delivered intent is ignored.
 */
package com.cyneria.iq.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadingPercentageBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }


}
