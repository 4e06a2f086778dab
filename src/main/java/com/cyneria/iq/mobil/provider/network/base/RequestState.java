/*
 * Four request states: LOADING, LOADED, ERROR and EMPTY.
 */
package com.cyneria.iq.mobil.provider.network.base;

public enum RequestState {
    LOADING, LOADED, ERROR, EMPTY
}
