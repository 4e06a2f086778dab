/*
 * Service that, once started, registers the WifiStatusChecker receiver for connectivity changes on
 * a worker thread and unregisters it when destroyed.
 */
package com.cyneria.iq.utils;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

public class RemoteControllerService extends Service{
    public BroadcastReceiver mWifiReceiver;
    private boolean mDestroyed;


    @Override
    public int onStartCommand(Intent intent, final int flags,final int startId) {
        super.onStartCommand(intent, flags, startId);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    registerWifiMonitoring();
                }
            }).start();
        return START_STICKY;
    }

    /**
     * Synchronized with onDestroy, so a registration racing with destruction either sees
     * mDestroyed and stops, or completes before onDestroy unregisters it.
     */
    private synchronized void registerWifiMonitoring() {
        if (mDestroyed || mWifiReceiver != null) return;
        IntentFilter intentFilter = new IntentFilter();
        mWifiReceiver = WifiStatusChecker.wifiStatusReceiver();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Register the receiver.
        registerReceiver(mWifiReceiver, intentFilter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (this) {
            mDestroyed = true;
            if(mWifiReceiver != null)
                unregisterReceiver(mWifiReceiver);
        }
    }
}
