/*
 * Runs when a push session's runner is done, and either runs the session's pending tasks or shuts
 * the session down.
 */
package prirono.playback;

/** Task to handle the starting of a {@code PushSession} */
public class PushSessionStartTask implements Runnable
{
    public final PushSession owner;

    @Override
    public void run() {
        // A session that is already shutting down is left alone.
        if (owner.isShuttingDown()) {
            return;
        } else if (PushSession.getRunner(owner).isError()) {
            owner.runPendingTasks();
        }
        else if (PushSession.getRunner(owner).getReason() instanceof prirono.client.problem.Problem) {
            // A Problem reason is passed on as the shutdown cause.
            PushSession.shutdownWithReason(owner,(prirono.client.problem.Problem)PushSession.getRunner(owner).getReason ()) ;
        } else {
             // Any other reason, including null, leads to a shutdown with the fixed code 40099 and
             // the raw reason.
             PushSession.doShutdown(owner, 40099, PushSession.getRunner(owner).getReason());
        }
    }

    public PushSessionStartTask(PushSession session )
    {
        owner = session;
    }
}
