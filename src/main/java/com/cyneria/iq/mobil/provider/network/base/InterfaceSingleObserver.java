/*
 * Single-result counterpart of InterfaceObserver: a success value, possibly null, goes to
 * NetworkCallHandler.handleSuccess and a failure goes to handleRequestError, with this object as
 * the listener. It also serves as a BiFunction that merges two responses.
 */
package com.cyneria.iq.mobil.provider.network.base;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;

import io.reactivex.functions.BiFunction;
import io.reactivex.observers.DisposableSingleObserver;

public class InterfaceSingleObserver<T extends BaseResponse> extends DisposableSingleObserver<T>
        implements NetworkListener<T>, BiFunction<T, T, T> {

    private final Context context;

    public InterfaceSingleObserver(Context context) {
        this.context = context;
    }

    @Override
    @CallSuper
    public void onSuccess(@Nullable T response) {
        NetworkCallHandler.handleSuccess(context, response, this);
    }

    @Override
    @CallSuper
    public void onError(Throwable e) {
        NetworkCallHandler.handleRequestError(context, e, this);
    }

    @Override
    public void onResponse(T response, Error errorEvent) {
        NetworkCallHandler.handleResponseError(context, errorEvent);
    }

    /**
     * Merges by calling addObject on t2 with t1 and returning t2, so the second response is
     * modified in place; a null t2 throws NullPointerException.
     */
    @Override
    public T apply(T t1, T t2) {
        t2.addObject(t1);
        return t2;
    }
}
