package prirono;

/**
 * Told about the progress or state of a session, given in per mille (1000 = done), or the port
 * a child process bound. Listeners name the callback differently; each default forwards to the
 * next (onPermille, onStateChanged, onPortBound) and a listener overrides one of them.
 */
public interface StateListener {
	default void onPermille(int value) {
		onStateChanged(value);
	}

	default void onStateChanged(int newState) {
		onPortBound(newState);
	}

	default void onPortBound(int port) {
		onPermille(port);
	}
}
