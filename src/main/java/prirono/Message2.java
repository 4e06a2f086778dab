package prirono;

/**
 * The status of a running or stopped object: a status code (10xxx while running, 40xxx once
 * shutting down, 40001 for a normal completion) and the reason it stopped.
 */
public interface Message2 extends ShutdownTarget {
	int getCode();

	/** Null while the object is still running. */
	Object getReason();

	String getReasonText();

	boolean isShuttingDown();

	boolean isRunning();

	boolean isError();

	default int getStatusCode() {
		return getCode();
	}

	default Object getStatus() {
		Object reason = getReason();
		return reason != null ? reason : StatusCodes.describe(getCode());
	}

	default boolean isShutdown() {
		return isShuttingDown();
	}

	default boolean isOpen() {
		return isRunning();
	}

	default boolean isActive() {
		return isRunning();
	}

	default boolean isStopped() {
		return isShuttingDown();
	}

	default boolean succeeded() {
		return getCode() == 40001;
	}

	default Object getCommand() {
		return getReasonText();
	}

	default Object getResult() {
		return getReason();
	}

	default Object getStopReason() {
		return getReason();
	}
}
