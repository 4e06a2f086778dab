package prirono;

/**
 * A log record of its own kind; the formatter dispatches on getKind().
 */
public interface PayloadEntry {
	short getKind();

	Object getPayload();
}
