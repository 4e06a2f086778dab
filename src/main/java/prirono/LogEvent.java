package prirono;

/**
 * Something a log writer can print. The low 7 bits of the flags are the level.
 */
public interface LogEvent {
	int getFlags();
}
