package com.seltanor;

/**
 * Told when a queued tracking URL has been delivered, with the HTTP status.
 */
public interface SeltanorURLConnectionCallbackInterface {

    void finished(int statusCode);
}
