package prirono.util;

import java.util.Objects;

import prirono.Assertions;
import prirono.Closeable;
import prirono.Connection;
import prirono.ConnectionListener;
import prirono.Lifecycle2;
import prirono.Message2;
import prirono.ShutdownTarget;
import prirono.StopCause;
import prirono.Stopper;
import prirono.Pollable;
import prirono.StringSplitter;

/**
 * Factory methods for {@link java.lang.Runnable} tasks.
 */
public final class Tasks {
    /**
     * Built once when the class is initialized; every caller that uses it shares this single
     * NoOpTask.
     */
    public static final Stopper DEFAULT_STOPPER = newScheduler();

    /** The shared default stopper, under the name the diagnostics use. */
    public static final Stopper scheduler = DEFAULT_STOPPER;

    /**
     * Makes a task that runs r with the given notifier.
     *
     * @param notifier Something to receive events about this runnable
     * @param r        Something to actually execute
     */
    public static Runnable withNotifier(Lifecycle2 notifier, Runnable r) {
        return new ExecuteTask(notifier, r);
    }

    /**
     * Makes a task for the connection and the shutdown target; both must be non-null.
     *
     * @see Tasks#newTaskWith(ShutdownTarget,prirono.StopCause)
     */
    public static Runnable pairedTask(ShutdownTarget notifier, Connection connection) {
        // Both arguments are checked here, when the task is built, rather than when it runs.
        Assertions.checkNotNull(notifier);
        Assertions.checkNotNull(connection);

        return new ResultDeliveryTask(connection, notifier);
    }

    /**
     * Returns a new default stopper.
     */
    public static Stopper newScheduler() {
        return new NoOpTask();
    }

    /**
     * Makes a task for the target with {@link StopCause#STOP}.
     *
     * @see Tasks#newTaskWith(ShutdownTarget,prirono.StopCause)
     */
    public static Runnable newTask(ShutdownTarget other) {
        // This builds a ClosureEquality with no null check, while newDefaultTask goes through
        // newTaskWith and gets a StopTask.
        return new ClosureEquality(other, StopCause.STOP);
    }

    /**
     * Same as {@link #newTaskWith(ShutdownTarget, StopCause)} with {@link StopCause#STOP}.
     */
    public static Runnable newDefaultTask(ShutdownTarget other) {
        return newTaskWith(other, StopCause.STOP);
    }

    public static Runnable newSplitTask(ConnectionListener target, Connection source) {
        return new NevermindTask(target, source);
    }

    /**
     * Launches a waiter for the process that reports to the given stopper.
     */
    public static void waitForProcess(Process process, Stopper onExit) {
        // The waiter is launched at once, and this method returns without waiting for the process.
        new ProcessWaiter("process waiting", process, onExit).start();
    }


    /**
     * Makes a task for the target with the given cause; the target must not be null.
     */
    public static Runnable newTaskWith(ShutdownTarget other, StopCause reason) {
        // A null target throws NullPointerException now rather than when the task later runs.
        Objects.requireNonNull(other);
        return new StopTask(other, reason);
    }

    /**
     * Wraps a split task for the listener and the connection in a timed task on the same connection.
     */
    public static Runnable newChainedTask(ConnectionListener listener, Connection c) {
        // The split task is built first and then wrapped, with the same connection as its source
        // and as the timed task's source.
        return newTimedTask(newSplitTask(listener, c), c);
    }

    /** Makes a task that starts the given work. */
    public static Runnable asRunnable(Pollable work) {
        return work::start;
    }

    public static Runnable newSplitterTask(StringSplitter recv) {
        return new StartProcessTask(recv);
    }

    public static Runnable newCloseTask(Closeable closeable) {
        return new ClosureShutdownHook(closeable );
    }

    public static Runnable newTimedTask(Runnable message, Message2 source) {
        return new RunIfNotOk(source, message);
    }
}
