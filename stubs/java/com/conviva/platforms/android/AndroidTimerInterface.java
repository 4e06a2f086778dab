// Stand-in for the Conviva SDK (com.conviva.sdk:conviva-core-sdk): not served by any registry, so playback reports are only recorded locally.
package com.conviva.platforms.android;

import android.os.Handler;
import android.os.Looper;

import com.conviva.api.system.ICancelTimer;
import com.conviva.api.system.ITimerInterface;

/**
 * Repeating timers on the calling thread's looper, or on the main looper when the caller has none.
 */
public class AndroidTimerInterface implements ITimerInterface {

    @Override
    public ICancelTimer createTimer(final Runnable task, final int intervalMs, String actionName) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        final Handler handler = new Handler(looper);
        final Runnable repeating = new Runnable() {
            @Override
            public void run() {
                task.run();
                handler.postDelayed(this, intervalMs);
            }
        };
        handler.postDelayed(repeating, intervalMs);
        return new ICancelTimer() {
            @Override
            public void cancel() {
                handler.removeCallbacks(repeating);
            }
        };
    }
}
