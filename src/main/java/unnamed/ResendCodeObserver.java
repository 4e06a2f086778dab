/*
 * Handles the answer to a request for a new SMS code on the add-device screen by writing its
 * fields into that activity and restarting the countdown; the progress dialog is dismissed whether
 * the call succeeds or fails.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import com.cyneria.iq.mobil.provider.network.model.response.secureDevice.DeviceRegistrationResponse;
import com.cyneria.iq.mobil.provider.view.secureDevice.AddSecureDeviceActivity;

/**
 * A new SMS code was sent: its validity window starts again.
 */
public class ResendCodeObserver extends DeviceObserver<DeviceRegistrationResponse> {

    private final AddSecureDeviceActivity activity;
    private final ProgressDialog progressDialog;

    public ResendCodeObserver(AddSecureDeviceActivity activity, Context context, ProgressDialog progressDialog) {
        super(context);
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(DeviceRegistrationResponse response, ServiceError serviceError) {
        progressDialog.dismiss();
        // The error, possibly null, goes to ErrorHandler first; when one exists the activity is
        // left untouched.
        ErrorHandler.handle(context, serviceError);
        if (serviceError != null) {
            return;
        }
        // A missing id or message keeps the activity's earlier value instead of clearing it.
        if (response.getUserDeviceId() != null) {
            activity.userDeviceId = response.getUserDeviceId();
        }
        if (response.getMessage() != null) {
            activity.message = response.getMessage();
        }
        activity.validitySeconds = response.getOTPValiditySeconds();
        // The remaining time restarts at the full window, e.g. 180 validity seconds gives 180
        // remaining.
        activity.remainingSeconds = activity.validitySeconds;
        activity.startCountdown();
        activity.tick();
    }

    @Override
    protected void onFailure(Throwable e) {
        progressDialog.dismiss();
    }
}
