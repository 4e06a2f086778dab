package prirono;

/**
 * A process that splits its input into lines as it runs; started through a task.
 */
public interface StringSplitter extends ManagedProcess {
}
