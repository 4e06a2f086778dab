package prirono;

/**
 * Destination for log entries.
 */
public interface LogSink {
	void write(LogEvent entry);

	void flush();
}
