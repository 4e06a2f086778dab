package unnamed;

import android.content.Context;

/**
 * Button click analytics of the downloads activity.
 */
public final class AnalyticsHelper {

    private AnalyticsHelper() {
    }

    public static void logEvent(Context context, String category, String buttonText, String id) {
        TrackingHelper.sendEvent(context, category, buttonText, id);
    }
}
