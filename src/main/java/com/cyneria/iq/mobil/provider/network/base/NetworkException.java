/*
 * Throwable subclass whose constructors pass straight to Throwable's own; NetworkCallHandler
 * builds one from an Error's text to report it to analytics and Crashlytics.
 */
package com.cyneria.iq.mobil.provider.network.base;

public class NetworkException extends Throwable {

    public NetworkException() {
    }

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }

    public NetworkException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
