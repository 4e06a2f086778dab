/*
 * Callback for a finished network call, receiving a response, an Error, or both.
 */
package com.cyneria.iq.mobil.provider.network.base;

import io.reactivex.annotations.Nullable;

public interface NetworkListener<T> {
    void onResponse(@Nullable T response, @Nullable Error error);
}
