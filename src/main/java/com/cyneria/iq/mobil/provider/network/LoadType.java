package com.cyneria.iq.mobil.provider.network;

/**
 * This is the paging direction sent with a request: INITIAL first, then BEFORE or AFTER relative
 * to that first result.
 */
public enum LoadType {

    /**
     * Sent in first request
     * (get most relevant data)
     */
    INITIAL,

    /**
     * Sent after getting first request result
     * (get previous data)
     */
    BEFORE,

    /**
     * Sent after getting first request result
     * (get next data)
     */
    AFTER

}
