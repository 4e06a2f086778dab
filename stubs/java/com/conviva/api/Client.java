// Stand-in for the Conviva SDK (com.conviva.sdk:conviva-core-sdk): not served by any registry, so playback reports are only recorded locally.
package com.conviva.api;

/**
 * Conviva client namespace; only the error severities are used.
 */
public final class Client {

    private Client() {
    }

    public enum ErrorSeverity {
        FATAL,
        WARNING
    }
}
