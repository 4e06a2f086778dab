package prirono;

/**
 * Something callbacks can be attached to, such as a socket or a controller. An attached callback
 * is kept until it is removed or the key finishes, and is closed when the key finishes.
 */
public interface Key extends Subscribable {

    boolean isFinished();

    /**
     * Registers r to run when this key finishes. Keys name this registerRunnable or postRunnable
     * (and the removal unregisterRunnable or postRunnableFirst); each forwards to the other, and a
     * key overrides one of each pair.
     */
    default boolean registerRunnable(Runnable r) {
        return postRunnable(r);
    }

    default boolean postRunnable(Runnable r) {
        return registerRunnable(r);
    }

    default boolean unregisterRunnable(Runnable r) {
        return postRunnableFirst(r);
    }

    default boolean postRunnableFirst(Runnable r) {
        return unregisterRunnable(r);
    }

    default void addCallback(Callback2 callback) {
        registerRunnable(new CallbackCloser(callback));
    }

    default void removeCallback(Callback2 callback) {
        unregisterRunnable(new CallbackCloser(callback));
    }

    /** Closes an attached callback; equal for the same callback, so it can be unregistered. */
    final class CallbackCloser implements Runnable {
        private final Callback2 callback;

        CallbackCloser(Callback2 callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.close();
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CallbackCloser && ((CallbackCloser) o).callback == callback;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(callback);
        }
    }
}
