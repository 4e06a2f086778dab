// Stand-in for the Conviva SDK (com.conviva.sdk:conviva-core-sdk): not served by any registry, so playback reports are only recorded locally.
package com.conviva.sdk;

import android.content.Context;
import android.util.Log;

/**
 * SDK entry point: set up once with the customer key, then hands out video analytics sessions.
 */
public final class ConvivaAnalytics {

    private static final String TAG = "ConvivaAnalytics";

    private static volatile String customerKey;

    private ConvivaAnalytics() {
    }

    public static void init(Context context, String key) {
        customerKey = key;
        Log.d(TAG, "initialized");
    }

    /**
     * A new monitoring object; reports made before init are still recorded.
     */
    public static ConvivaVideoAnalytics buildVideoAnalytics(Context context) {
        if (customerKey == null) {
            Log.w(TAG, "buildVideoAnalytics called before init");
        }
        return new ConvivaVideoAnalytics(context);
    }
}
