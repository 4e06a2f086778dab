package prirono;

/**
 * A lifecycle that is started once; runnables posted to it run when it has finished.
 */
public interface Operation extends Lifecycle2, Condition {
	void start();

	/** As a condition: whether the operation finished well. */
	@Override
	default boolean test() {
		return succeeded();
	}

	default boolean postRunnable(Runnable r) {
		return registerCompleted(r);
	}
}
