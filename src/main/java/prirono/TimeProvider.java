package prirono;

/**
 * Reads a clock in milliseconds.
 */
public interface TimeProvider {
	long now();
}
