// Stand-in for the Conviva SDK (com.conviva.sdk:conviva-core-sdk): not served by any registry, so playback reports are only recorded locally.
package com.conviva.api.system;

/**
 * Handle of a repeating timer.
 */
public interface ICancelTimer {

    void cancel();
}
