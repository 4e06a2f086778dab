package prirono;

/**
 * Makes the error values reported to clients.
 */
public interface ErrorFactory {
}
