/*
 * Callback for main-screen requests: a result of any type on success, or a bare error.
 */
package com.cyneria.iq.mobil.mainscreen;

public interface MainScreenCallback {
    void onMainScreenRetrieved(Object incomingItem);

    void onError();
}
