package prirono;

/**
 * A log record of its own kind; the formatter dispatches on getKind().
 */
public interface TimedEntry {
	short getKind();

	Object getPayload();
}
