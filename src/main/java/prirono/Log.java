/*
 * Static wrappers that forward unchanged to LogFacade. log and logMessage both reach
 * LogFacade.logMessage with the same arguments.
 */
package prirono;

/**
 * Short static entry points to the log facade.
 */
public final class Log {
	private Log() {
	}

	public static void logMessage(String message, int level, String tag) {
		LogFacade.logMessage(message, level, tag);
	}

	public static void logAt(Object payload, String description, int level, String tag) {
		LogFacade.logAt(payload, description, level, tag);
	}

	public static void log(String message, int level, String tag) {
		LogFacade.logMessage(message, level, tag);
	}
}
