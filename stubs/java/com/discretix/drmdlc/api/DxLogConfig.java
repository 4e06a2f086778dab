// Stand-in for the Discretix DRM download client (proprietary, no artifact): not served by any registry, so no licence server is reached.
package com.discretix.drmdlc.api;

/**
 * Logging setup of the DRM client: level and how many log files to keep.
 */
public class DxLogConfig {

    public enum LogLevel {
        Info
    }

    private final LogLevel logLevel;
    private final int maxFiles;

    public DxLogConfig(LogLevel logLevel, int maxFiles) {
        this.logLevel = logLevel;
        this.maxFiles = maxFiles;
    }
}
