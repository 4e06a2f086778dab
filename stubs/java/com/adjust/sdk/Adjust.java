// Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android): not served by any registry, so events and the push token are only recorded locally.
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Entry point of the attribution SDK. No attribution server is contacted: tracked events and the
 * push token go to the log.
 */
public final class Adjust {

    private static final String TAG = "Adjust";

    private static volatile String pushToken;

    private Adjust() {
    }

    /**
     * A null event is rejected, as nothing can be tracked without a token.
     */
    public static void trackEvent(AdjustEvent event) {
        if (event == null || event.eventToken == null) {
            Log.w(TAG, "trackEvent: missing event or event token");
            return;
        }
        Log.d(TAG, "trackEvent " + event);
    }

    public static void setPushToken(String token, Context context) {
        pushToken = token;
        Log.d(TAG, "setPushToken " + token);
    }
}
