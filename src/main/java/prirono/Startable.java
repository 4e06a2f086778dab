package prirono;

/**
 * A step that is started once and whose scheduled tasks can be cancelled.
 */
public interface Startable extends Pollable {
	void cancelTasks();
}
