/*
 * A reason to stop, exposed as ChannelOptions with code 40004 and itself as data, so
 * ChannelComponent.runnableFor can turn it into a dispatch. The static factories and chain methods
 * build StopTrace objects whose cause may be a further StopTrace. unwrap descends through those
 * links to the innermost reason.
 */
package prirono;

/**
 * Tells why something should stop, optionally as a chain of causes.
 */
public class StopCause implements ChannelOptions {
    public static final StopCause STOP = new StopCause("Stop called");
    public static final StopCause SHUTDOWN_STOP = new StopCause("SHUTDOWN_STOP_CALLED");
    public final Object cause;

    private StopCause(Object cause) {
        this.cause = cause;
    }

    public StopCause(Object cause, StopCause previous) {
        this(cause);
    }

    public StopCause(String cause) {
        this((Object) cause);
    }

    public static final StopCause of(Object reason) {
        return new StopTrace(null, reason, reason);
    }

    public static StopCause wrap(ShutdownTarget label, Object reason) {
        return new StopTrace(null, classOf(label), reason);
    }

    /**
     * Returns a new plain StopCause, not a chained StopTrace.
     */
    public StopCause withCause(Object cause) {
        return new StopCause(cause);
    }

    public final StopCause chainSelf(ShutdownTarget label) {
        // Uses this cause as the reason, tagged with the label's class.
        return wrap(label, this);
    }

    public final StopCause chain(String header, ShutdownTarget shutdownTarget) {
        return new StopTrace(header, classOf(shutdownTarget), this);
    }

    /**
     * Follows the chain to the innermost cause.
     */
    public final Object unwrap() {
        var c = cause;

        // Only StopTrace causes are followed. The first cause of any other type is returned.
        while (c instanceof StopTrace) {
            c = ((StopTrace) c).cause;
        }

        return c;
    }

    public final Object getRootCause() {
        return unwrap();
    }

    @Override
    public final int getCode() {
        return 40004;
    }

    @Override
    public final Object getData() {
        return this;
    }

    @Override
    public String toString() {
        return cause.toString();
    }

    private static Object classOf(ShutdownTarget label) {
        // A null label is recorded as the text "(null)". Any other label is recorded as its class.
        return label == null ? "(null)" : label.getClass();
    }
}
