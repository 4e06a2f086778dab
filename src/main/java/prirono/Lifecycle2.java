package prirono;

/**
 * A status object with completion hooks: hooks registered while it runs are run when it
 * finishes; registering after that runs the hook at once and returns false.
 */
public interface Lifecycle2 extends Message2 {
	boolean registerCompleted(Runnable r);

	boolean unregisterCompleted(Runnable r);

	Component getOwner();

	default boolean isFinished() {
		return isStopped();
	}

	/** Shuts down with another object's status: a stop cause as it is, anything else wrapped. */
	default void shutdown(Object status) {
		shutdown(status instanceof StopCause ? (StopCause) status : StopCause.of(status));
	}

	default void shutdown(StopCause cause) {
		shutdownWithStatus(cause);
	}

	/** Ties this object's fate to a controller that is stopping: it stops with that status. */
	default void bindTo(StopCause controllerStatus) {
		shutdownWithStatus(controllerStatus);
	}

	/** Stops this object when owner finishes. */
	default void bindTo(final Lifecycle2 owner) {
		owner.registerCompleted(new Runnable() {
			@Override
			public void run() {
				shutdownWithStatus(StopCause.STOP.chainSelf(owner));
			}
		});
	}

	default boolean isBound() {
		return isShuttingDown();
	}

	/** Runs the task on this object's component thread. */
	default void submitTask(Runnable task) {
		getOwner().scheduleMT(task);
	}
}
