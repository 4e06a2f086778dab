// Stand-in for the Conviva SDK (com.conviva.sdk:conviva-core-sdk): not served by any registry, so playback reports are only recorded locally.
package com.conviva.api.system;

/**
 * Source of repeating timers.
 */
public interface ITimerInterface {

    /**
     * Runs the task every intervalMs milliseconds until the returned handle is cancelled.
     */
    ICancelTimer createTimer(Runnable task, int intervalMs, String actionName);
}
