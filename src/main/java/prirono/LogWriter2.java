package prirono;

/**
 * Destination for log entries.
 */
public interface LogWriter2 {
	void write(LogEvent entry);

	void flush();
}
