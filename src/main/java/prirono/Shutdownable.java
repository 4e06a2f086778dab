package prirono;

/**
 * A lifecycle that other objects can listen to for its shutdown.
 */
public interface Shutdownable extends Lifecycle2 {
	default void addShutdownListener(Runnable listener) {
		registerCompleted(listener);
	}
}
