package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for what downloads need: notifications (the download progress notification, Android 13
 * and later). The callback learns whether it is granted now; a request's answer arrives in the
 * activity's onRequestPermissionsResult.
 */
public final class PermissionHelper {

    public static final int REQUEST_CODE = 4101;

    public interface Callback {
        void onResult(boolean granted);
    }

    private PermissionHelper() {
    }

    public static void request(Activity activity, Callback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(true);
            return;
        }
        callback.onResult(false);
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
    }
}
