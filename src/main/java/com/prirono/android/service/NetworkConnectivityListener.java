/*
 * Keeps the latest active-network status in a volatile field and passes each new value to the
 * registered listeners. startListening records the context, reads the status once and registers a
 * receiver for connectivity broadcasts. Each broadcast makes update read the status again.
 * stopListeningMT unregisters the receiver and clears the context, so a later startListening can
 * register again. A listener added late gets only the statuses read after it joins.
 */
package com.prirono.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

import prirono.platform.android.dalvik.NetworkEventListener;
import prirono.platform.android.dalvik.NetworkStatus;
import prirono.platform.android.dalvik.NetworkStatusService;

/**
 * Follows the device's connectivity broadcasts on the given handler and tells its listeners the
 * status of the active network.
 */
public class NetworkConnectivityListener implements NetworkStatusService {
    private final Handler handler;
    /**
     * A copy-on-write list lets addListener run while update iterates on another thread, without
     * locking.
     */
    private final CopyOnWriteArrayList<NetworkEventListener> listeners = new CopyOnWriteArrayList<NetworkEventListener>();
    private Context context;
    /**
     * The status reported until startListening first reads the network. The field is volatile, so
     * getNetworkStatus sees values written on the handler's thread.
     */
    private volatile NetworkStatus status = new NetworkStatus("UNKNOWN", "IDLE", "NONE", "");

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            update(ctx);
        }
    };

    public NetworkConnectivityListener(Handler handler) {
        this.handler = handler;
    }

    /** Reads the current status and follows its changes until stopListeningMT. */
    public void startListening(Context context) {
        // A second start while already listening is ignored, so the receiver is never registered
        // twice.
        if (this.context != null) return;
        this.context = context;
        // Reads once before registering, so the status is current before any broadcast arrives.
        update(context);
        // Passing the handler makes onReceive, and therefore update, run on the handler's thread.
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), null, handler);
    }

    /** Stops following the changes; called on the main thread. */
    public void stopListeningMT() {
        // Calling this when not listening does nothing.
        if (context != null) {
            context.unregisterReceiver(receiver);
            context = null;
        }
    }

    @Override
    public NetworkStatus getNetworkStatus() {
        return status;
    }

    @Override
    public void addListener(NetworkEventListener listener) {
        listeners.add(listener);
    }

    private void update(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network give the same result: a DISCONNECTED status of
        // type NONE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null) {
            status = new NetworkStatus(NetworkInfo.State.DISCONNECTED.name(), NetworkInfo.DetailedState.DISCONNECTED.name(), "NONE", "");
        } else {
            String subtype = info.getSubtypeName();
            // A null subtype name is stored as an empty string.
            status = new NetworkStatus(info.getState().name(), info.getDetailedState().name(), info.getTypeName(), subtype == null ? "" : subtype);
        }
        // Listeners run on the thread that called update: first the caller of startListening, then
        // the handler's thread.
        for (NetworkEventListener l : listeners) {
            l.newStatus(status);
        }
    }
}
