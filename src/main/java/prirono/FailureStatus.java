package prirono;

/**
 * Failure statuses.
 */
public final class FailureStatus {
    private FailureStatus() {
    }

    /** A failure without a more specific reason. */
    public static final ChannelOptions GENERIC = ShutdownReasons.reasonForCode(40099);
}
