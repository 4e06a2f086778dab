package prirono;

/**
 * An operation that is started by running it as a task of its component, and that ends by
 * stopping with its final status.
 */
public abstract class AsyncTask extends StartableOperation implements Runnable {

    public AsyncTask(Component owner) {
        super(owner);
    }

    /** Starts the operation (runs onStart). */
    @Override
    public void run() {
        start();
    }

    /** True once the operation is stopping or has stopped. */
    public final boolean isShutdown() {
        return isShuttingDown();
    }

    /** Ends the operation with status. */
    public final void stop(ChannelOptions status) {
        shutdownWithReason(status);
    }
}
