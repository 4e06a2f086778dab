package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.cyneria.iq.mobil.provider.view.secureDevice.AddSecureDeviceActivity;
import com.cyneria.iq.models.User;

/**
 * The SMS code was checked. Accepted: this device's id is kept for each of the user's identifiers
 * (account number, e-mail, phone) and the screen closes, showing the service's message. Refused:
 * the message is shown and the user may try again.
 */
public class VerifyDeviceObserver extends DeviceObserver<BaseResponse> {

    private final AddSecureDeviceActivity activity;
    private final ProgressDialog progressDialog;

    public VerifyDeviceObserver(AddSecureDeviceActivity activity, Context context, ProgressDialog progressDialog) {
        super(context);
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(BaseResponse response, ServiceError serviceError) {
        progressDialog.dismiss();
        ErrorHandler.handle(context, serviceError);
        if (serviceError != null) {
            return;
        }
        User user = AppUtils.getUserInfo(context);
        if (user != null && activity.userDeviceId != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("securedeviceprefs", Context.MODE_PRIVATE).edit();
            for (String account : new String[]{user.getAccountNumber(), user.getEmail(), user.getPhoneNumber()}) {
                if (account != null) {
                    editor.putString(account, activity.userDeviceId);
                }
            }
            editor.apply();
        }
        activity.pendingResponse = response;
        activity.finish();
    }

    @Override
    protected void onFailure(Throwable e) {
        progressDialog.dismiss();
    }
}
