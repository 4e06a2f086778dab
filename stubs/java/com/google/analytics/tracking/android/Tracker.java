// Stand-in for the Google Analytics v3 SDK (libGoogleAnalyticsServices jar): not served by any registry, so hits are only recorded locally.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the fields set on it and merges them into each hit, which is written to the log.
 */
public class Tracker {

    private static final String TAG = "GAv3";

    private final String trackingId;
    private final Map<String, String> fields = new HashMap<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public synchronized void set(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit;
        synchronized (this) {
            hit = new HashMap<>(fields);
        }
        if (params != null) {
            hit.putAll(params);
        }
        Log.d(TAG, trackingId + " hit " + hit);
    }
}
