package prirono;

/**
 * Owns components and outlives them.
 */
public interface ComponentOwner {
}
