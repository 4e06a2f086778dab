package prirono;

/**
 * Tells whether a pending task has failed.
 */
public interface TaskState {
	boolean hasFailed();
}
