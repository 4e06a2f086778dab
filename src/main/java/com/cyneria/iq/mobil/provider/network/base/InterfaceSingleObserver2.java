/*
 * Same routing as InterfaceSingleObserver, but for any result type rather than only BaseResponse,
 * and failures go to NetworkCallHandler.handleRequestError2 instead of handleRequestError.
 */
package com.cyneria.iq.mobil.provider.network.base;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import io.reactivex.functions.BiFunction;
import io.reactivex.observers.DisposableSingleObserver;

public class InterfaceSingleObserver2<T> extends DisposableSingleObserver<T>
    implements NetworkListener<T>, BiFunction<T, T, T> {

    private final Context context;

    public InterfaceSingleObserver2(Context context) {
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
        NetworkCallHandler.handleRequestError2(context, e, this);
    }

    @Override
    public void onResponse(T response, Error errorEvent) {
        NetworkCallHandler.handleResponseError(context, errorEvent);
    }

    /**
     * Combines two results by discarding t1 and returning t2 unchanged, so only the later response
     * survives a merge.
     */
    @Override
    public T apply(T t1, T t2) {
        return t2;
    }
}
