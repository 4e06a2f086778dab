/*
 * Runs a component's shutdown in two stages of hooks. doShutdown sets the status and runs each
 * shutdown hook once. It then runs each completion hook once no preventor holds them back;
 * addPreventor and allowShutdown keep the count that causes this delay. Each hook set is set to
 * null just before its hooks run, so a null set marks that stage as over, and a hook registered
 * afterwards runs at once. addChild and attachChild tie children into these stages.
 */
package prirono;

import java.util.Objects;

import prirono.collect.util.IIterator;
import prirono.collect.util.KeySet;
import prirono.collect.util.OrderedSet;

public class ShutdownController extends ChannelComponent implements Shutdownable, ShutdownListener {

    /**
     * A null value means the completion stage has run, which is exactly what isStopped reports.
     */
    private OrderedSet completionHooks = new OrderedSet(7);
    /**
     * Becomes null once the shutdown hooks have run.
     */
    private OrderedSet shutdownHooks = new OrderedSet(7);
    /**
     * Counts every addPreventor call, even for a duplicate id, so the count can be larger than the
     * preventors set.
     */
    private int preventCount = 0;
    private final KeySet preventors = new KeySet(7);
    /** Running sub-state (10000 running, 10003 not started, 10007 stopping...). */
    public int runState = 10000;
    /** A stop that is waiting to be carried out; cleared once the shutdown runs. */
    private Object pendingCause;
    /** The owner, under the names subclasses and their users use for it. */
    public final Component host;
    public final Component context;
    public final Component executor;

    public ShutdownController(Component owner) {
        super(owner);
        host = owner;
        context = owner;
        executor = owner;
    }

    public final boolean addPreventor(Object id) {
        // Once stopped, a preventor is refused and nothing is counted.
        if (isStopped()) {
            return false;
        }
        preventCount++;
        if (!preventors.addKey(id)) {
            Assertions.logAssertion(false, "id already prevents shutdown: " + id);
        }
        return true;
    }

    public final void allowShutdown(Object id) {

        // An unknown id is only logged; the count is still lowered if it is above zero.
        if (!preventors.removeKey(id)) {
            Assertions.logAssertion(false, "id is an unknown shutdown preventor (" + preventors.size() + "): " + id);
        }

        int c = preventCount;
        if (c <= 0) {
            LogFacade.logMessage("Cannot allow shutdown on " + this + " class " + getClass(), 5, "StdShtdn");
            return;
        }
        // Completion hooks run only when this was the last hold and shutdown has begun. For
        // example, with two preventors the first allowShutdown leaves a count of 1 and does
        // nothing; the second reaches 0 and runs them.
        preventCount = c - 1;
        runCompletionHooks();
    }

    @Override
    public final boolean isStopped() {
        return completionHooks == null;
    }

    @Override
    public final boolean doShutdown(int reasonCode, Object r) {
        // A code that is not a shutdown code is logged and replaced by 40025, so the status set
        // below is always a shutdown one.
        if (!StatusCodes.isShutdownStatus(reasonCode)) {
            LogFacade.logMessage("Not a shutdown status: " + StatusCodes.describe(reasonCode), 5, "StdShtdn");
            reasonCode = 40025;
        }
        // Only the first call shuts down; later calls return false.
        if (isShutdown()) {
            return false;
        }
        Object r2 = filterShutdownReason(reasonCode, r);
        // A subclass filter may set the shutdown status itself. In that case setStatus is skipped,
        // and if the shutdown hooks have already run, the call ends here.
        if (isShutdown()) {
            if (shutdownHooks == null) {
                return true;
            }
        } else {
            ChannelOptions completed = StandardStatus.COMPLETED;
            // A filter may not turn COMPLETED into another reason, or another reason into
            // COMPLETED; a violation is only logged.
            if ((r2 == completed) != (r == completed)) {
                Assertions.logAssertion(false, "Illegal reason rewrite by " + this);
            }
            setStatus(reasonCode, r2);
        }
        // completion hooks are held back while the shutdown hooks run
        preventCount++;
        pendingCause = null;

        beforeRunHooks();
        runShutdownHooks();
        // The extra hold taken above is released only after the shutdown hooks finish, so no
        // completion hook runs while they are still running.
        preventCount--;
        afterRunHooks();

        runCompletionHooks();
        return true;
    }

    private void runCompletionHooks() {

        // Does nothing until shutdown has begun and every hold is released.
        if (!isShutdown() || preventCount > 0) {
            return;
        }
        if (completionHooks == null) {
            return;
        } else if (completionHooks.isEmpty()) {
            // The set is set to null before any hook runs. A hook that calls registerCompleted
            // then runs at once instead of changing the set being iterated, and a nested call
            // returns at the null check. As a result, onFinished runs once.
            completionHooks = null;
        } else if (completionHooks.size() == 1) {
            Runnable r = (Runnable) completionHooks.getFirstKey();
            completionHooks = null;
            r.run();
        } else {
            IIterator  it = completionHooks.iterate();
            completionHooks = null;
            while (it.hasNext()) {
                ((Runnable) it.next()).run();
            }
        }
        onFinished();
    }

    public Object filterShutdownReason(final int reasonCode, final Object r) {
        // By default the reason passes through unchanged.
        return r;
    }

    public final void beforeRunHooks() {
    }

    private void runShutdownHooks() {
        if (shutdownHooks == null) {
            return;
        } else if (shutdownHooks.isEmpty()) {
            shutdownHooks = null;
        } else if (shutdownHooks.size() == 1) {
            Runnable r = (Runnable) shutdownHooks.getFirstKey();
            shutdownHooks = null;
            r.run();
        } else {
            IIterator it = shutdownHooks.iterate();
            shutdownHooks = null;
            while (it.hasNext()) {
                ((Runnable) it.next()).run();
            }
        }
    }

    public final void afterRunHooks() {
    }

    public void onFinished() {
    }

    @Override
    public final boolean registerCompleted(Runnable r) {
        if (r == null) {
            Assertions.checkNotNullWithMessage(false, "Cannot add an null pointer as runnable");
        }
        // After the completion stage, the hook runs right away and false is returned.
        if (completionHooks != null) {
            return completionHooks.addKey(r);
        } else {
            r.run();
            return false;
        }
    }

    @Override
    public final boolean unregisterCompleted(Runnable r) {
        if (r == null) {
            Assertions.logAssertion(false, "Asked to unregisterCompleted a null pointer?");
        }
        // After the completion stage there is nothing to remove, so the result is false.
        return completionHooks != null ? completionHooks.removeKey(r) : false;
    }

    public final int setRunningStatus(int runningStatus) {
        // An invalid code is logged and ignored, and the current state is returned.
        if (!StatusCodes.isRunningStatus(runningStatus)) {
            LogFacade.logMessage("Not a running status " + StatusCodes.describe(runningStatus), 5, "StdShtdn");
            return runState;
        }
        // The state changes only while running, and the previous state is returned. Otherwise the
        // current state is returned and nothing changes.
        if (isRunning()) {
            int pc = runState;
            runState = runningStatus;
            return pc;
        } else {
            return runState;
        }
    }

    public final boolean addChild(Lifecycle2 child) {
        // An already stopped child is not tied in at all.
        if (child.isStopped())
        {
            return isRunning();
        }
        // If this controller has finished, the child is shut down with its status right away.
        if (completionHooks == null) { // already stopped
            child.shutdown(getStatus());
            return false;
        } else {
            final ChildStopHook stopper = new ChildStopHook(this, child);

            // The stop hook is also registered on the child's completion. If this controller's
            // shutdown hooks have already run, the hook runs now; otherwise it waits among them,
            // and a duplicate is only logged.
            child.registerCompleted(stopper);
            if (shutdownHooks == null) {
                stopper.run();
                return false;
            } else {
                if (!shutdownHooks.addKey(stopper)) {
                    LogFacade.logMessage("Child already added: " + child, 5, "StdShtdn");
                }
            }
        }
        return isRunning();
    }

    public static OrderedSet getShutdownHooks(ShutdownController controller) {
        return controller.shutdownHooks;
    }

    public final void attachChild(Lifecycle2 child, boolean registerCompleted, boolean startModule, String moduleName) {
        ChildCompletionHook tag = new ChildCompletionHook(this, child, moduleName, registerCompleted);
        // The shutdown hook is added only if the child accepted the completion hook and
        // startModule is set.
        if (child.registerCompleted(tag) && startModule) {
            addShutdownHook(prirono.util.Tasks.withNotifier(child, tag));
        }
    }

    /** The child is stopped together with this controller. */
    public final boolean attachChild(Lifecycle2 child) {
        return addChild(child);
    }

    public final void attachChildAndStart(Lifecycle2 child) {
        // Attaches the child with completion registration and start enabled, under a fixed module
        // name.
        attachChild(child, true, true, "\ueecc");
    }

    public final boolean addChildNow(Lifecycle2 child) {
        // Attaches without the start hook, then also links the child through addChild.
        attachChild(child, true, false, "\ueecc");
        return addChild(child);
    }

    public final boolean addShutdownHook(Runnable r) {
        // A null hook throws NullPointerException. Once the shutdown hooks have run, a new hook
        // runs at once and false is returned.
        Objects.requireNonNull(r);
        if (shutdownHooks != null) {
            return shutdownHooks.addKey(r);
        } else {
            r.run();
            return false;
        }
    }
}
