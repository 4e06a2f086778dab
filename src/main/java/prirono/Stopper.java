package prirono;

/**
 * A hook run once when something stops.
 */
public interface Stopper extends Runnable {
	@Override
	void run();
}
