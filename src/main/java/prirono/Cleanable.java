package prirono;

/**
 * Cleans up what it stands for when shut down.
 */
public interface Cleanable {
    void shutdown();
}
