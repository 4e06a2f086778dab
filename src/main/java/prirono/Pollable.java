package prirono;

/**
 * Work that is set going by starting it, for example from a scheduled task.
 */
public interface Pollable {
	void start();
}
