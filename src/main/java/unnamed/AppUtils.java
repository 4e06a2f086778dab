package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.models.User;
import com.cyneria.iq.utils.Helper;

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

    /**
     * A short message at the bottom of the screen.
     */
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Before the app is started again from its splash screen: the main screen loads afresh.
     */
    public static void prepareRestart(Activity activity) {
        GlobalState.getInstance().setRefreshMainScreen(true);
    }

    /**
     * A shown, non-cancelable spinner with the message; the caller dismisses it.
     */
    public static ProgressDialog showProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static boolean isUserLoggedIn(Context context) {
        return Helper.isUserLogin(context);
    }

    /**
     * The logged-in user as stored at login, or null.
     */
    public static User getUserInfo(Context context) {
        return getObjectFromPrefs(context, "com.cyneria.iq.user_segment_data", User.class);
    }

    public static <T> T getObjectFromPrefs(Context context, String key, Class<T> type) {
        return Helper.getPrefObject(context, key, type);
    }

    /**
     * The secure device id stored on this device for the account (e-mail, phone or account
     * number), or null.
     */
    public static String getDeviceIdForAccount(Context context, String accountNumber) {
        return context.getSharedPreferences("securedeviceprefs", Context.MODE_PRIVATE).getString(accountNumber, null);
    }

    /**
     * A dialog asking to confirm the content; call show() on it.
     */
    public static AlertDialog showConfirmDialog(Context context, String content, DialogInterface.OnClickListener onConfirm,
                                                DialogInterface.OnClickListener onCancel) {
        return new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton(R.string.btn_ok, onConfirm)
                .setNegativeButton(R.string.btn_cancel, onCancel)
                .create();
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
