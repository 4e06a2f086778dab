package prirono;

/**
 * A log record of its own kind; the formatter dispatches on getKind().
 */
public interface TextEntry {
	short getKind();

	Object getPayload();
}
