/*
 * Keeps the user's secure device list in the devices LiveData and fetches it from ApiClient once
 * on creation and again on each loadDevices call. Each call's observer goes into one
 * CompositeDisposable, which onCleared disposes. A reply carrying a ServiceError is still
 * published after the error is handled; a failed call publishes null.
 */
package unnamed;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cyneria.iq.mobil.provider.network.model.response.secureDevice.DeviceListResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The user's secure devices, read from the service when created and on loadDevices.
 */
public class DevicesFragmentViewModel extends ViewModel {

    public final MutableLiveData<DeviceListResponse> devices = new MutableLiveData<>();
    private final Context context;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public DevicesFragmentViewModel(Context context) {
        // The application context is kept so this ViewModel does not hold on to the screen's own
        // context.
        this.context = context.getApplicationContext();
        loadDevices();
    }

    public void loadDevices() {
        // Results are delivered on the main thread because LiveData.setValue may only be called
        // there.
        disposables.add(ApiClient.getInstance().getDevices().observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DeviceObserver<DeviceListResponse>(context) {
                    @Override
                    public void onSuccess(DeviceListResponse response, ServiceError serviceError) {
                        ErrorHandler.handle(context, serviceError);
                        devices.setValue(response);
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        // null tells observers the call failed; DeviceObserver then shows a
                        // general error.
                        devices.setValue(null);
                    }
                }));
    }

    @Override
    protected void onCleared() {
        // Pending calls are cancelled so none of them sets devices after the ViewModel is cleared.
        disposables.dispose();
    }
}
