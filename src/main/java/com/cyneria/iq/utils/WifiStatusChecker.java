/*
 * Helpers that react to connectivity broadcasts. One receiver maps a network's detailed state to a
 * caller-supplied callback. The other starts a set-top box search when Wi-Fi is connected and
 * otherwise broadcasts a disconnection locally. The box search uses static context and handler
 * fields that the second receiver sets on every broadcast, and it retries every five seconds until
 * the remote controller libraries are loaded.
 */
package com.cyneria.iq.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneria.iq.mobil.GlobalState;

public class WifiStatusChecker {
    public static final int CONNECTING = -1;
    public static final int DISCONNECTED = 0;
    public static final int CONNECTED = 1;

    /**
     * Written by the no-argument receiver on each broadcast and read by runBoxFounder. The
     * runnable therefore depends on that receiver having fired at least once.
     */
    public static Context mContext;
    public static Handler mHandler;

    public static Runnable runBoxFounder = new Runnable() {
        public void run() {
            // Once the libraries are loaded, the search runs, and any further queued copies are
            // dropped. Until then, the runnable reposts itself every 5000 ms with no limit.
            if (GlobalState.getInstance().isRemoteControllerLibsLoaded())
            {
                RemoteControllerIQ.findSetTopBoxes(mContext);

                // Remove the callback to thread.
                mHandler.removeCallbacks(runBoxFounder);
            }
            else
                mHandler.postDelayed(runBoxFounder, 5000);
        }
    };

    public static BroadcastReceiver wifiStatusReceiver(WifiStatusCallback wifiStatusCallback) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // get the action
                String action = intent.getAction();

                // check for network state change
                if (action.equals((ConnectivityManager.CONNECTIVITY_ACTION))) {

                    // Reads the network described by the broadcast's extra, whatever its type.
                    // CONNECTED calls connected(), while DISCONNECTED or CONNECTING calls
                    // disconnected(). Any other state, such as SUSPENDED, calls neither.
                    NetworkInfo.DetailedState netInfo = ((NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO)).getDetailedState();

                    if (netInfo.equals(NetworkInfo.DetailedState.CONNECTED)) {
                        wifiStatusCallback.connected();
                    } else if (netInfo.equals(NetworkInfo.DetailedState.DISCONNECTED) || netInfo.equals(NetworkInfo.DetailedState.CONNECTING)) {
                        wifiStatusCallback.disconnected();
                    }
                }

            }
        };
    }

    public static BroadcastReceiver wifiStatusReceiver( ) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Keep the context and a fresh handler for the box search.
                mContext = context;
                // A new Handler is created on each broadcast, on the thread running onReceive.
                // runBoxFounder's reposts use whichever handler was stored last.
                mHandler = new Handler();

                //Wifi connection state is changed.
                String action = intent.getAction();

                // check for network state change
                if (action.equals((ConnectivityManager.CONNECTIVITY_ACTION)))
                {

                    // Check if wifi connected.
                    if (isWifiConnected(mContext))
                        // Search for box.
                        mHandler.post(runBoxFounder);
                    else {
                        // Sends the disconnected action name as an extra of the remote controller
                        // intent. It goes through LocalBroadcastManager, so only receivers in this
                        // process get it.
                        Intent wifiIntent = new Intent("com.cyneria.iq.remote_controller_action_remote_controller");
                        wifiIntent.putExtra("IntentActionName", "com.cyneria.iq.remote_controller_action_connection_disconnected");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(wifiIntent);
                    }
                }

            }
        };
    }

    /**
     * True only when a Wi-Fi NetworkInfo exists and reports connected. A null result, as on a
     * device without Wi-Fi, gives false.
     */
    public static boolean isWifiConnected(Context myContext) {

        //Detect wifi connection is ON or OFF.
        ConnectivityManager mConnectivity = (ConnectivityManager) myContext.getSystemService(myContext.CONNECTIVITY_SERVICE);
        NetworkInfo mWifiNetworkInfo = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWifiNetworkInfo != null && mWifiNetworkInfo.isConnected())
        {
            return true;
        }
        return false;
    }

    public interface WifiStatusCallback {
        void connected();
        void disconnected();
    }

}
