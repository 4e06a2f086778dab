package unnamed;

import android.content.Context;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Observer of a secure-device call: an answer is handed on with a ServiceError when its errCode is
 * not "OK"; a call that got no answer is shown as an error.
 */
public abstract class DeviceObserver<T extends BaseResponse> extends DisposableSingleObserver<T> {

    public final Context context;

    public DeviceObserver(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T response, ServiceError serviceError);

    @Override
    public void onSuccess(T response) {
        ServiceError error = "OK".equals(response.getErrCode()) ? null : new ServiceError(response.getErrCode(), response.getMessage());
        onSuccess(response, error);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
        ErrorHandler.handle(context, new ServiceError(null, null));
    }

    /**
     * Before the error is shown (e.g. to close a progress dialog).
     */
    protected void onFailure(Throwable e) {
    }
}
