package prirono;

/**
 * Handles an exception that escaped a component's task.
 */
public interface ErrorListener extends ComponentHook {
}
