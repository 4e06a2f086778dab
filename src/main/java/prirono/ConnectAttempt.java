package prirono;

/**
 * One attempt at a connection or job: started once, finished once (its status then tells how),
 * with hooks that wait for the end.
 */
public interface ConnectAttempt extends Message2 {

    boolean isStarted();

    /** True once the attempt is stopping or has stopped. */
    default boolean isShutdown() {
        return isShuttingDown();
    }

    /** Registers r to run once the attempt has finished. */
    boolean registerRunnable(Runnable r);

    default void onComplete(Runnable r) {
        registerRunnable(r);
    }
}
