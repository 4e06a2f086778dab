package prirono;

/**
 * Runs the timed work of socket settings.
 */
public interface Scheduler {
}
