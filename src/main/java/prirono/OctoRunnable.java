package prirono;

/**
 * The work an OctoThread runs; whatever it throws is reported by the thread.
 */
public interface OctoRunnable {
	void run() throws Throwable;
}
