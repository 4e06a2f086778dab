package prirono;

/**
 * A message the logging sender itself produces (kind 6 reports a busy loop).
 */
public interface SenderMessage {
	short getKind();

	int getLevel();
}
