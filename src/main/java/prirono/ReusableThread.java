package prirono;

import prirono.platform.Platform;

/**
 * Daemon thread that runs one job at a time and offers itself back to its
 * pool after each job. An idle thread stops after 30 seconds without a job.
 */
public final class ReusableThread extends Thread {
    /**
     * Current job; or null.
     */
    private OctoThread job;

    /**
     * Lock guarding job and state.
     */
    private final BitLog monitor = BitLog.forObject(this);

    /**
     * Pool this thread returns to after each job and leaves when run ends.
     */
    private final ThreadPool pool;

    /**
     * 0 = waiting for a job, 1 = job assigned, 2 = stopped.
     */
    private int state;

    private long startTime;

    /**
     * When false, the thread stops after its current job instead of going back to the pool.
     */
    private boolean keepAlive = true;

    public long getStartTime() {
        return startTime;
    }

    /**
     * Tries to assign a job to this thread.
     *
     * @param job The job to assign to the thread.
     * @param context descriptive text; not used here
     *
     * @return true if the job was successfully assigned to this thread, false
     *         if the thread has stopped.
     */
    public boolean assign(OctoThread job, String context) {
        synchronized (monitor) {
            if (state == 2)
                return false;

            // Assigning while a job is already set is a caller error; a stopped thread just
            // refuses.
            if (state != 0)
                Check.assertTrueOrThrow(false, "Not in waiting state");

            this.job = job;
            state = 1;
            // Wakes run from its idle wait.
            monitor.notify();
            return true;
        }
    }

    @Override
    public void run() {
        try {
            startTime = Platform.getImpl().currentTimeMillis();
            try {
                Platform.getImpl().setThreadActive(true);
            } catch (Throwable e) {
                System.err.println(
                    "In octothread (0): " + OctoSystem.stackTraceString(e)
                );
            }
            while (true) {
                synchronized (monitor) {
                    // Only a waiting thread sleeps, so a job or shutdown that arrived earlier is
                    // seen at once.
                    if (state == 0) {
                        try {
                            // idle wait for a job
                            monitor.wait(30 * 1000);
                        } catch (InterruptedException e) {
                            System.err.println("Unexpected interrupt in OctoThread: "+e);
                        }
                    }
                    // Reached after the 30-second wait ends with no job, or after shutdown; once
                    // stopped, assign returns false.
                    if (state != 1) {
                        state = 2;
                        break;
                    }
                }

                try {
                    job.runOnce();
                } catch (Throwable e) {

                    // Logs the failure from the static initializer rather than its wrapper.
                    if ((e instanceof ExceptionInInitializerError))
                        e = e.getCause();

                    Log.logAt(e,
                        "Caught on toplevel in reusablethread "+OctoThread.currentThreadName(), 5,
                        "octothread"
                    );

                    job.reportException(e);

                }
                // interrupted() also clears the flag, so the next job does not start interrupted.
                if (Thread.interrupted()) {
                    Log.logAt((Object) "Terminated OctoThread was in interrupted state", (String) null, 5, "octothread");
                }
                job.park();
                // Back to waiting before recycle, since assign requires state 0 and the pool may
                // call it right away.
                synchronized (monitor) {
                    job = null;
                    state = 0;
                }
                if (keepAlive)
                    pool.recycle(this);
                else
                    shutdown();
            }
        } catch (Throwable e) {
            System.err.println("In octothread (1): " + OctoSystem.stackTraceString(e));
        } finally {
            try {
                Platform.getImpl().setThreadActive(false);
            } catch (Throwable e) {
                System.err.println("In octothread (2): " + OctoSystem.stackTraceString(e));
            }
            // Runs on every exit, including errors, so the pool always drops this thread.
            pool.remove(this);
        }
    }

    public ReusableThread(ThreadPool p) {
        pool = p;
        setPriority(p.getThreadPriority());
        setDaemon(true);
        state = 0;
    }

    /**
     * Stops this thread. It must not be running a job.
     */
    public void shutdown() {
        synchronized (monitor) {
            // Stopping a thread in the middle of a job is a caller error.
            if (state == 1) {
                Check.assertTrueOrThrow(false, "prirono.lang.ReuseableThread.java(ReuseableThread.java:100)");
            }

            state = 2;

            // Wakes an idle run so it exits without waiting for the timeout.
            monitor.notify();
        }
    }

    public OctoThread getJob() {
        synchronized (monitor) {
            return job;
        }
    }
}
