package prirono;

/**
 * Hosts jobs: runs tasks for them and keeps track of the jobs it was given.
 */
public interface JobHost {
    boolean submitRunnable(Runnable t);

    Runnable runnableFor(ChannelOptions status);

    boolean handleKey(Key key);

    boolean cancelJob(Lifecycle2 job);

    void completeJob(Lifecycle2 job);

    boolean addJob(Lifecycle2 job);
}
