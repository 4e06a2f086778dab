/*
 * Runs a callback on the main looper once after periodMs, or every periodMs until stopped when
 * repeating. start removes any pending tick before posting, so at most one tick of this timer is
 * queued. The running flag decides whether a tick that fires still acts.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;

/**
 * Runs a callback on the main thread after a period, and again every period when repeating.
 */
public class SecondsTimer {

    protected final Object owner;
    protected final long periodMs;
    protected final boolean repeat;
    protected Function0<?> callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that runs after stop has cleared the flag does nothing.
            if (!running) {
                return;
            }
            if (repeat) {
                // The next tick is posted before the callback runs, so a callback that calls stop
                // or start still replaces it; with periodMs 1000, ticks come about one second
                // apart.
                handler.postDelayed(this, periodMs);
            } else {
                running = false;
            }
            if (callback != null) {
                callback.invoke();
            }
        }
    };

    public SecondsTimer(Object owner, long periodMs, boolean repeat, Function0<?> callback) {
        this.owner = owner;
        this.periodMs = periodMs;
        this.repeat = repeat;
        this.callback = callback;
    }

    /**
     * (Re)starts the timer; with immediately set the callback also runs at once.
     */
    public void start(boolean immediately) {
        handler.removeCallbacks(tick);
        running = true;
        if (immediately) {
            handler.post(tick);
        } else {
            handler.postDelayed(tick, periodMs);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }
}
