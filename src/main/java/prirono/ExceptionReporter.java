package prirono;

/**
 * Handles exceptions that escape the tasks of octo threads: they are logged with the thread.
 */
public class ExceptionReporter {
    public void report(OctoThread thread, Throwable exception) {
        LogFacade.logAt(exception, "Uncaught exception in " + thread.getName(), 5, "OctoThread");
    }
}
