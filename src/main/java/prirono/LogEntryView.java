package prirono;

/**
 * Read side of a log entry: its severity flags and its kind.
 */
public interface LogEntryView {
	int getSeverity();

	short getKind();
}
