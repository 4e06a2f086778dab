package prirono;

/**
 * Decides when a connect attempt runs, e.g. to limit how many connect at the same time.
 */
public interface ConnectScheduler {
    /** Runs connectAction for request now or later. */
    void schedule(CancelableRequest request, Runnable connectAction);
}
