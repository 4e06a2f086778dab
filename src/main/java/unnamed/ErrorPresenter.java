/*
 * Shows one dialog with the video error text and runs the caller's onDismiss when OK is pressed,
 * or at once if the activity is already finishing. companion and instanceLazy hand out the same
 * single instance.
 */
package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.cyneria.iq.mobil.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Tells the viewer that the video cannot be played; dismissing the message runs the given action.
 */
public final class ErrorPresenter {

    public static final ErrorPresenter companion = new ErrorPresenter();
    public static final Lazy<ErrorPresenter> instanceLazy = LazyKt.lazy(() -> companion);

    private ErrorPresenter() {
    }

    public void show(Activity activity, Function0<Unit> onDismiss) {
        // A dialog on a finishing activity would not be seen, so the action runs now instead of
        // waiting for a button press.
        if (activity.isFinishing()) {
            onDismiss.invoke();
            return;
        }
        // Back and outside taps cannot close this dialog, so OK is its only way to run onDismiss.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.luigi_video_error)
                .setCancelable(false)
                .setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                    dialog.dismiss();
                    onDismiss.invoke();
                })
                .show();
    }
}
