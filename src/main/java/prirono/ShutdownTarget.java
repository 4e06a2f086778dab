package prirono;

/**
 * Something that can be told to shut down. Every form of the request ends in
 * shutdownWithStatus; a plain shutdown or cancel uses StopCause.STOP.
 */
public interface ShutdownTarget {
	void shutdownWithStatus(StopCause cause);

	default void shutdown() {
		shutdownWithStatus(StopCause.STOP);
	}

	default void cancel() {
		shutdown();
	}

	default void handle(StopCause cause) {
		shutdownWithStatus(cause);
	}

	default void handleEvent(StopCause cause) {
		shutdownWithStatus(cause);
	}

	/** A child this target depends on has stopped with the given status. */
	default void onChildStopped(StopCause childStatus) {
		shutdownWithStatus(childStatus);
	}
}
