/*
 * Adds a not-started phase to the immediate controller, marked by status 10005. Timeout tasks run
 * once when the controller first leaves that status, and they run again at shutdown, because their
 * registry is also in the shutdown queue.
 */
package prirono;

public class TimedShutdownController extends ImmediateShutdownController implements ConnectAttempt {

    private final RunnableRegistry timeoutTasks = new RunnableRegistry();

    public final void addTimeoutTask(Runnable the_timeoutTask) {
        // Must be called on the owner's working thread.
        this.owner.checkWorkingThread();
        this.timeoutTasks.addRunnable(the_timeoutTask);
    }

    public final int setRunningStatus(int new_status) {
        final boolean started = this.isStarted();
        final int rv = super.setRunningStatus(new_status);
        // Compares the state before and after, so the tasks run only on the change from not
        // started to started.
        if ((!started) && this.isStarted()) {
            this.timeoutTasks.run();
        }
        return rv;
    }

    public final void startShutdownTimer() {
        // Only moves 10005 to 10000; any other status is left alone, so repeated calls do nothing.
        if (this.statusCode == 10005) setRunningStatus(10000);
    }

    /** Arms the shutdown timer again now that the controller is in use. */
    public final void resetTimer() {
        startShutdownTimer();
    }

    public final boolean isStarted() {
        return this.statusCode != 10005;
    }

    public TimedShutdownController(Component the_owner) {
        super(the_owner);
        // Registering the registry as a runnable means that a shutdown also runs the timeout
        // tasks.
        this.addRunnable(this.timeoutTasks);
        this.statusCode = 10005;
    }
}
