package prirono;

/**
 * Statuses channels are shut down with.
 */
public final class ChannelStates {
    private ChannelStates() {
    }

    /** The status of a channel that was closed without a more specific reason. */
    public static final ChannelOptions DEFAULT = ShutdownReasons.reasonForCode(40025);
}
