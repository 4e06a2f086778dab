// Stand-in for the Conviva SDK (com.conviva.sdk:conviva-core-sdk): not served by any registry, so playback reports are only recorded locally.
package com.conviva.sdk;

/**
 * Constants of the Conviva video analytics API.
 */
public final class ConvivaSdkConstants {

    private ConvivaSdkConstants() {
    }

    public enum ErrorSeverity {
        FATAL,
        WARNING
    }

    public enum PlayerState {
        STOPPED,
        PLAYING,
        BUFFERING,
        PAUSED
    }
}
