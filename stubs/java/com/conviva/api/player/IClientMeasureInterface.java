// Stand-in for the Conviva SDK (com.conviva.sdk:conviva-core-sdk): not served by any registry, so playback reports are only recorded locally.
package com.conviva.api.player;

/**
 * Metrics the state manager asks the player bridge for.
 */
public interface IClientMeasureInterface {

    /** Play head time in milliseconds. */
    long getPHT();

    /** Buffered length in milliseconds, or -1 when unknown. */
    int getBufferLength();

    /** Rendered frame rate, or -1 when unknown. */
    int getFrameRate();

    double getSignalStrength();
}
