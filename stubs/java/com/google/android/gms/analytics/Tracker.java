// Stand-in for Google Analytics (play-services-analytics-impl): not served by any registry, so hits are only recorded locally.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the fields set on it (screen name, user id, ...) and merges them into every hit it sends.
 * A hit's own fields win over the tracker's.
 */
public class Tracker {

    private static final String TAG = "GoogleAnalytics";

    private final GoogleAnalytics analytics;
    private final String trackerId;
    private final Map<String, String> fields = new HashMap<>();
    private volatile boolean advertisingIdCollection;

    Tracker(GoogleAnalytics analytics, String trackerId) {
        this.analytics = analytics;
        this.trackerId = trackerId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    /**
     * A null value clears the field.
     */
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
        if (!analytics.isDryRun()) {
            Log.d(TAG, trackerId + " hit " + hit + (advertisingIdCollection ? " (ad id collection on)" : ""));
        }
    }
}
