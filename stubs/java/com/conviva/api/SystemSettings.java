// Stand-in for the Conviva SDK (com.conviva.sdk:conviva-core-sdk): not served by any registry, so playback reports are only recorded locally.
package com.conviva.api;

/**
 * Conviva system settings; only the log levels are used.
 */
public final class SystemSettings {

    private SystemSettings() {
    }

    public enum LogLevel {
        DEBUG,
        INFO,
        ERROR
    }
}
