// Stand-in for Google Analytics (play-services-analytics-impl): not served by any registry, so hits are only recorded locally.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Hands out trackers. The tracker configuration resource is only remembered; hits are written to
 * the log, and in dry-run mode they are dropped.
 */
public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private volatile boolean dryRun;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    boolean isDryRun() {
        return dryRun;
    }

    public Tracker newTracker(int configResId) {
        return new Tracker(this, "res:" + configResId);
    }
}
