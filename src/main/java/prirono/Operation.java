package prirono;

/**
 * A lifecycle that is started once; runnables posted to it run when it has finished.
 */
public interface Operation extends Lifecycle2 {
	void start();

	default boolean postRunnable(Runnable r) {
		return registerCompleted(r);
	}
}
