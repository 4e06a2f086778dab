package prirono;

/**
 * A step run as part of a controller's shutdown.
 */
public interface ShutdownAction extends Runnable {
}
