package prirono;

/**
 * A component that keeps its own time and can be stopped.
 */
public interface Stoppable extends ShutdownTarget {
	boolean isAlive();

	long getOctoTime();
}
