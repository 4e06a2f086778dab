package prirono;

/**
 * A process whose start is deferred to a task.
 */
public interface ManagedProcess {
	void start();
}
