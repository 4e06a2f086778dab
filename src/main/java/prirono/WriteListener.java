package prirono;

/**
 * Told when a socket can be written.
 */
public interface WriteListener extends Handler2 {
}
