package prirono;

/**
 * Carries out a shutdown request with a status code and a reason; returns false if it was
 * already shutting down.
 */
public interface ShutdownListener {
	boolean doShutdown(int code, Object reason);
}
