package unnamed;

import android.content.Context;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.cyneria.iq.mobil.provider.view.secureDevice.SecureDeviceFragment;

/**
 * A device was renamed: the shown device keeps the new name and the device list is read again when
 * the screen closes.
 */
public class UpdateDeviceNameObserver extends DeviceObserver<BaseResponse> {

    private final SecureDeviceFragment fragment;

    public UpdateDeviceNameObserver(SecureDeviceFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse response, ServiceError serviceError) {
        ErrorHandler.handle(context, serviceError);
        if (serviceError != null) {
            return;
        }
        if (fragment.device != null && fragment.deviceNameEditText != null) {
            fragment.device.setDeviceName(fragment.deviceNameEditText.getText().toString());
        }
        fragment.refreshDevices = true;
        if (response.getMessage() != null && !response.getMessage().isEmpty()) {
            AppUtils.showMessage(context, response.getMessage());
        }
    }
}
