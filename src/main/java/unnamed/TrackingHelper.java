package unnamed;

import android.content.Context;

import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;

/**
 * Sends a button click of the download screens to the app's analytics.
 */
public final class TrackingHelper {

    private TrackingHelper() {
    }

    /**
     * category null means the page's own category; id may be null.
     */
    public static void sendEvent(Context context, String category, String buttonText, String id) {
        FirebaseAnalyticsEvents.sendButtonClickEvent(context, category, buttonText, id);
    }
}
