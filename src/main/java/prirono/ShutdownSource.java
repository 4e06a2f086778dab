package prirono;

/**
 * A status another object takes over when it shuts down because of it.
 */
public interface ShutdownSource extends Message2 {
}
