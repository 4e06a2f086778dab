package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cyneria.iq.utils.Helper;

/**
 * Preference and dialog helpers of the match-beginning screen, on top of Helper's stored
 * preferences and info dialogs.
 */
public final class AppUtil {

    private AppUtil() {
    }

    /** The stored string preference, empty when absent. */
    public static String getPreference(Context context, String key) {
        return Helper.getPrefString(context, key);
    }

    /**
     * Package information (and the button to the package page) is for users who have no
     * match-beginning session yet, so have nothing to watch with.
     */
    public static boolean shouldShowPackageInfo(Context context) {
        return !Helper.isUserLoginForMatchBeginning(context);
    }

    /** An info dialog with the message and an OK button. */
    public static AlertDialog.Builder createMessageDialog(Context context, String message) {
        return Helper.showMessageInfo(context, message);
    }

    /** Shows the message in an info dialog at once. */
    public static void showError(Context context, String message) {
        Helper.showMessageInfo(context, message).show();
    }

    /** OK runs the listener, Cancel only closes the dialog. */
    public static AlertDialog.Builder createConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        return Helper.showMessageSubscribeWithClickListener(context, message, listener, (dialog, which) -> dialog.dismiss());
    }
}
