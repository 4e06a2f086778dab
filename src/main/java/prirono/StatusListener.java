package prirono;

/**
 * Told when the status of the socket it is attached to changes.
 */
public interface StatusListener extends Handler2 {
}
