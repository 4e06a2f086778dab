package prirono;

/**
 * A controller that hosts jobs: the jobs it is given become its children (stopped with it), and
 * it finishes with a status.
 */
public abstract class JobContainer extends TimedShutdownController implements JobHost {

    public JobContainer(Component context) {
        super(context);
    }

    /** Runs t in the owner's component. */
    @Override
    public boolean submitRunnable(Runnable t) {
        return this.owner.scheduleMT(t);
    }

    @Override
    public boolean handleKey(Key key) {
        return addChild(key);
    }

    @Override
    public boolean addJob(Lifecycle2 job) {
        return addChild(job);
    }

    /** Stops tracking job; true when it was tracked. */
    @Override
    public boolean cancelJob(Lifecycle2 job) {
        return attachChildAndStart(job);
    }

    @Override
    public void completeJob(Lifecycle2 job) {
        attachChildAndStart(job);
    }

    /** Finishes with reason (a failure, or Status2.OK). */
    public final void finish(ChannelOptions reason) {
        shutdownWithReason(reason);
    }

    public final void finishWithCode(int code) {
        shutdownWithCode(code);
    }
}
