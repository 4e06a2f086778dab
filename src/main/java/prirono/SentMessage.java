package prirono;

/**
 * A message that was sent, as the file log records it.
 */
public interface SentMessage {
	int getType();

	long getTime();
}
