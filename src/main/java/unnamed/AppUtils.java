package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * App-wide helpers.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * The device as reported with playback, e.g. "samsung SM-G991B; Android 13".
     */
    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE;
    }

    /**
     * Hides status and navigation bars; a swipe from the edge shows them for a moment.
     */
    public static void hideSystemBars(View decorView, Activity activity) {
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(activity.getWindow(), decorView);
        controller.hide(WindowInsetsCompat.Type.systemBars());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
