package prirono;

/**
 * Lets others hold off the completion of a shutdown until they allow it.
 */
public interface ShutdownBlocker {
	boolean blockShutdown(Object id);

	void allowShutdown(Object id);
}
