/*
 * Lazily creates the DigiServices Retrofit proxy from GlobalState's Retrofit on the first get()
 * and keeps it. destroy() drops the cached proxy, so the next get() builds a new one from the
 * current Retrofit instance.
 */
package com.cyneria.iq.mobil.provider.network.base;

import com.cyneria.iq.mobil.GlobalState;

public final class NetworkService {
    private static DigiServices digiServices;

    public static DigiServices get() {

        if (digiServices == null) {
            digiServices = GlobalState.getInstance().getRetrofit().create(DigiServices.class);
        }

        return digiServices;
    }

    public static void destroy() {
        digiServices = null;
    }
}
