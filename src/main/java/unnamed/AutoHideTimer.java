package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * One-shot countdown that hides a view's controls; every start restarts the countdown.
 */
public class AutoHideTimer extends SecondsTimer {

    public AutoHideTimer(Object owner, long delayMs, boolean repeat, Function0<?> callback) {
        super(owner, delayMs, repeat, callback);
    }

    /**
     * Restarts the countdown; a given callback replaces the one run when it ends.
     */
    public void start(boolean immediately, Function0<?> onEnd) {
        if (onEnd != null) {
            callback = onEnd;
        }
        start(immediately);
    }

    /**
     * start with defaults: bit 1 of mask leaves immediately false, bit 2 keeps the callback.
     */
    public static void start$default(AutoHideTimer timer, boolean immediately, Function0<?> onEnd, int mask) {
        if ((mask & 1) != 0) {
            immediately = false;
        }
        if ((mask & 2) != 0) {
            onEnd = null;
        }
        timer.start(immediately, onEnd);
    }

    public void cancel() {
        stop();
    }
}
