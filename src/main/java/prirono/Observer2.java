package prirono;

/**
 * Told when a source can be read. Handlers name the callback differently; each default forwards
 * to the next (onRead, onReady, pollUntilDone, run, onEnd) and a handler overrides one of them.
 */
public interface Observer2 {
	default void onRead() {
		onReady();
	}

	default void onReady() {
		pollUntilDone();
	}

	default void pollUntilDone() {
		run();
	}

	default void run() {
		onEnd();
	}

	default void onEnd() {
		onRead();
	}

	/** Forgets what an earlier run left behind; handlers without such state keep nothing. */
	default void reset() {
	}
}
