package prirono;

/**
 * The shared default connection handed out by configurations that create none of their own. It
 * holds no resources: it runs (code 10000) until it is stopped, then keeps the stop cause.
 */
public final class ConnectionStubs implements Connection {
    public static final ConnectionStubs DEFAULT = new ConnectionStubs();

    private StopCause stopCause;

    private ConnectionStubs() {
    }

    @Override
    public synchronized int getCode() {
        return stopCause == null ? 10000 : stopCause.getCode();
    }

    @Override
    public synchronized Object getReason() {
        return stopCause;
    }

    @Override
    public synchronized String getReasonText() {
        return stopCause == null ? StatusCodes.describe(10000) : stopCause.toString();
    }

    @Override
    public synchronized boolean isShuttingDown() {
        return stopCause != null;
    }

    @Override
    public synchronized boolean isRunning() {
        return stopCause == null;
    }

    @Override
    public synchronized boolean isError() {
        return stopCause != null;
    }

    @Override
    public synchronized void shutdownWithStatus(StopCause cause) {
        if (stopCause == null) stopCause = cause;
    }

    @Override
    public String toString() {
        return "default connection";
    }
}
