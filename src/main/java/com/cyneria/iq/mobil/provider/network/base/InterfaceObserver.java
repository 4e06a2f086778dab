/*
 * Base RxJava Observer for streams of BaseResponse items. Each onNext item goes to
 * NetworkCallHandler.handleSuccess and each stream error goes to handleRequestError, with this
 * observer as the listener, so subclasses that override either method must call super.
 */
package com.cyneria.iq.mobil.provider.network.base;

import android.content.Context;

import androidx.annotation.CallSuper;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;

import io.reactivex.observers.DisposableObserver;

public class InterfaceObserver<T extends BaseResponse> extends DisposableObserver<T>
        implements NetworkListener<T> {

    private final Context context;

    public InterfaceObserver(Context context) {
        this.context = context;
    }

    @Override
    @CallSuper
    public void onNext(T response) {
        NetworkCallHandler.handleSuccess(context, response, this);
    }

    @Override
    @CallSuper
    public void onError(Throwable e) {
        NetworkCallHandler.handleRequestError(context, e, this);
    }

    @Override
    public void onComplete() {
        // Nothing
    }

    /**
     * Default handling passes on only the Error; the response argument is ignored.
     */
    @Override
    public void onResponse(T response, Error errorEvent) {
        NetworkCallHandler.handleResponseError(context, errorEvent);
    }

}
