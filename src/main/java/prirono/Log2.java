package prirono;

/**
 * Static entry points to the log facade used by the thread and buffer code.
 */
public final class Log2 {
	private Log2() {
	}

	public static void logMessage(String message, int level, String tag) {
		LogFacade.logMessage(message, level, tag);
	}

	public static void logAt(Object payload, String description, int level, String tag) {
		LogFacade.logAt(payload, description, level, tag);
	}
}
