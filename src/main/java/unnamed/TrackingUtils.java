/*
 * Passes an inbox button click straight to TrackingHelper.sendEvent with the same arguments,
 * adding nothing of its own.
 */
package unnamed;

import android.content.Context;

/**
 * Button click analytics of the inbox.
 */
public final class TrackingUtils {

    private TrackingUtils() {
    }

    public static void trackEvent(Context context, String category, String buttonText, String id) {
        TrackingHelper.sendEvent(context, category, buttonText, id);
    }
}
