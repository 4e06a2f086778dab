// Stand-in for the Conviva SDK (com.conviva.sdk:conviva-core-sdk): not served by any registry, so playback reports are only recorded locally.
package com.conviva.platforms.android;

/**
 * Network facts reported with the metrics.
 */
public final class AndroidNetworkUtils {

    private AndroidNetworkUtils() {
    }

    /**
     * No radio is read here, so the strength is reported as unknown (-1).
     */
    public static double getSignalStrength() {
        return -1;
    }
}
