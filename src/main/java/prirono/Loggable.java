package prirono;

/**
 * A log instance: takes entries through log(), can be configured and started, and is flushed and
 * closed at the end. The logAt/logTagged/logRecord/logEntry forms are the facade's names for them.
 */
public interface Loggable extends ShutdownTarget {
	void log(Object ctx, String context, int ses, String msg);

	default void configure(LogConfig config) {
	}

	default void start(AppBase player) {
	}

	default void flush() {
	}

	default void close() {
		flush();
	}

	/** Shutting a log instance down closes it. */
	@Override
	default void shutdownWithStatus(StopCause cause) {
		close();
	}

	default boolean isStateless() {
		return false;
	}

	/** Kind of the entry when a Loggable is passed to a formatter; 0 for plain log instances. */
	default short getKind() {
		return 0;
	}

	default Object getPayload() {
		return this;
	}

	default void logAt(Object payload, String description, int level, String tag) {
		log(payload, description, level, tag);
	}

	default void logTagged(String message, String description, int level, String tag) {
		log(message, description, level, tag);
	}

	default void logRecord(AppBase record) {
		start(record);
	}

	default void logEntry(LogConfig config) {
		configure(config);
	}
}
