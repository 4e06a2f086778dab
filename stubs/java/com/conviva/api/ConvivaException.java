// Stand-in for the Conviva SDK (com.conviva.sdk:conviva-core-sdk): not served by any registry, so playback reports are only recorded locally.
package com.conviva.api;

/**
 * Thrown by the state manager when a report cannot be taken.
 */
public class ConvivaException extends Exception {

    public ConvivaException(String message) {
        super(message);
    }
}
