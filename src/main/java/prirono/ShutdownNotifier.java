package prirono;

/**
 * The host of a component: started with it, runs as its main task and tells listeners when it
 * shuts down.
 */
public interface ShutdownNotifier extends Lifecycle2, Runnable {
	void start();

	/** Runs the task on the host's own schedule. */
	void schedule(Runnable task);

	default void addShutdownListener(Runnable listener) {
		registerCompleted(listener);
	}
}
