/*
 * Shuts a component down at once by running a queue of registered runnables. The first runnable is
 * a ShutdownRunner, put in place by the constructor, which calls onTerminate through
 * beforeRunHooks. Children are tied in through pairs of hooks: a stopper in this queue, and a
 * completion hook on the child. Essential children shut this controller down when they end. The
 * controller counts as finished once its queue has run.
 */
package prirono;

public class ImmediateShutdownController extends ChannelComponent implements Key, Lifecycle2 {
    private final RunnableRegistry shutdownQueue = new RunnableRegistry();

    public void beforeRunHooks() { onTerminate(); }

    /** Hook for subclasses, run first when the shutdown begins. */
    public void onTerminate() { /* intentionally empty */ }

    public final void runShutdownHooks() { /* intentionally empty */ }

    public final void afterRunHooks() { /* intentionally empty */ }

    /**
     * Returns false if the status already marks a shutdown, which makes a second call a no-op. A
     * status that is not a shutdown code is logged and replaced with 40025. The filter hook may
     * shut the controller down itself; in that case the status is not set a second time, and once
     * the queue has run the call returns at once.
     */
    public final boolean doShutdown(int status, Object reason) {
        if (!NameTable.isShutdownCode(status)) {
            LogFacade.logMessage("Not a shutdown status code: " + NameTable.describeCode(status)
                    + ".", 5, "ImmShutdwn");
            status = 40025;
        }
        if (NameTable.isShutdownCode(this.statusCode)) return false;
        final Object filtered = filterShutdownReason(status, reason);
        if (NameTable.isShutdownCode(this.statusCode)) {
            // the filter hook has already shut this down
            if (shutdownQueue.isDone())
                return true;
        } else {
            // A filter may change the reason, but it may not turn a reason that is not OK into OK,
            // or the other way round.
            if ((filtered == Status2.OK) != (reason == Status2.OK))
                Check.logAssertion(false, "prirono.syncexec2.shutdown.ImmShutdown.java(ImmShutdown.java:296)");
            setStatus(status, filtered);
        }
        runShutdownHooks();
        // Running the queue runs the ShutdownRunner and every stopper and essential task that is
        // registered.
        shutdownQueue.run();
        afterRunHooks();
        return true;
    }

    public final boolean isStopped() {
        return this.isFinished();
    }

    /** Finished once the shutdown queue has run. */
    public boolean isFinished() {
        return shutdownQueue.isDone();
    }

    public boolean registerCompleted(Runnable r) {
        return registerRunnable(r);
    }

    public boolean unregisterCompleted(Runnable r) {
        return unregisterRunnable(r);
    }

    /** The owner, under the name subclasses use for it. */
    public final Component host;

    public ImmediateShutdownController(Component the_owner) {
        super(the_owner);
        host = the_owner;
        shutdownQueue.registerRunnable(new ShutdownRunner(this));
    }

    /**
     * Only changes the status while the controller is running and the new value is a running
     * status; otherwise it returns the current status unchanged. On success it returns the
     * previous value.
     */
    public int setRunningStatus(int the_status) {
        if (!NameTable.isRunningStatus(the_status)) {
            LogFacade.logMessage("Not a running status " + NameTable.describeCode(the_status),
                                 5, "ImmShutdwn");
            return this.statusCode;
        }
        if (!this.isRunning()) return this.statusCode;
        final int result = this.statusCode;
        this.statusCode = the_status;
        return result;
    }

    public boolean attachChildAndStart(Lifecycle2 c) {
        final ChildStopper stopper = new ChildStopper(this, c);
        c.unregisterCompleted(new ChildCompletionHook(this, stopper, null));
        return this.unregisterRunnable(stopper);
    }

    /**
     * A child that has already finished is reported as added, and no hooks are registered for it.
     */
    public boolean addChild(Lifecycle2 c) {
        if (c.isFinished()) return true;
        final ChildStopper stopper = new ChildStopper(this, c);
        // The completion hook is registered on the child before the stopper is added here.
        c.registerCompleted(new ChildCompletionHook(this, stopper, null));
        return this.registerRunnable(stopper);
    }

    /** The object is stopped together with this one. */
    public final boolean track(Object o) {
        // Objects that are not Lifecycle2 are ignored and give false.
        return o instanceof Lifecycle2 && addChild((Lifecycle2) o);
    }

    /** Shuts this down with the status of a task that failed. */
    public final void reportFailure(Message2 failed, String tag) {
        shutdownFromWithMessage(failed, tag);
    }

    public boolean addChild(Key c) {
        return addChild((Lifecycle2) c);
    }

    public final boolean addRunnable(Runnable r) {
        return shutdownQueue.addRunnable(r);
    }

    public final boolean removeRunnable(Runnable r) {
        return shutdownQueue.removeRunnable(r);
    }

    public boolean registerRunnable(Runnable r) {
        return shutdownQueue.registerRunnable(r);
    }

    public final boolean unregisterRunnable(Runnable r) {
        return shutdownQueue.removeRunnable(r);
    }

    /**
     * The task is always offered to the child, but it goes into this queue only when day is true
     * and the child accepted it.
     */
    private void attachChild(Lifecycle2 task, boolean day, String message) {
        final EssentialTask e = new EssentialTask(this, task, message, null);
        if (task.registerCompleted(e) && day) registerRunnable(e);
    }

    /**
     * Unlike attachChild, this registers the task in both places whatever the child returns.
     */
    public final void addEssential(Lifecycle2 task) {
        final EssentialTask e = new EssentialTask(this, task, null, null);
        task.registerCompleted(e);
        registerRunnable(e);
    }

    public void addChildNow(Lifecycle2 term) {
        attachChild(term, true, "\ueecc");
    }

    /**
     * Called in doShutdown before the status is set; an override may replace the reason, or may
     * shut the controller down itself.
     */
    public Object filterShutdownReason(int the_status, Object reason) {
        // A hook method.
        return reason;
    }
}
