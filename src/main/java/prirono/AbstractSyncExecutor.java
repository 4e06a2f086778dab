/*
 * Finishes a synchronous executor from a result that is either a shutdown reason or a connection
 * node. Results are posted to the owner component as a SyncExecutorTask, and they come back
 * through the static finish entry point to complete. A non-null reason shuts the executor down. A
 * null reason on an executor that has not started starts the shutdown timer, and any node is first
 * handed to onNode. Reasons for a shutdown are wrapped in a ListeningEndpoint that names this
 * executor, unless their cause chain already holds one.
 */
package prirono;

public abstract class AbstractSyncExecutor extends TimedShutdownController implements ServerEndpoint {
    /**
     * An executor that has already started and gets a null reason is left as it is, so a late
     * success after the timer was armed changes nothing.
     */
    private void complete(ChannelOptions reason, ConnectionNode node) {
        if (reason != null)
            this.shutdownWithReason(reason);
        else if (!this.isStarted() && (node != null)) {
            this.onNode(node);
            this.startShutdownTimer();
        } else if (!this.isStarted()) {
            this.startShutdownTimer();
        }
    }

    /**
     * Follows getCause links for as long as each link is Describable. If a ListeningEndpoint is
     * found anywhere in the chain, the reason already names its origin and is used unchanged.
     * Otherwise it is wrapped exactly once, so reports that are passed along several times do not
     * pile up wrappers.
     */
    public final void reportReason(ChannelOptions reason) {
        Object r = reason;
        while (r instanceof Describable) {
            if (r instanceof ListeningEndpoint) {
                this.shutdownWithReason(reason);
                return;
            }
            r = ((Describable) r).getCause();
        }
        this.shutdownWithReason(new ListeningEndpoint(this, reason));
    }

    public final void shutdownWith(int status, String description) {
        this.shutdownWithReason(new ListeningEndpoint(this, status, description));
    }

    /**
     * Only posts the work to the owner; the executor's state changes later, on the owner's side,
     * when the task runs.
     */
    private void scheduleFinish(ChannelOptions reason, ConnectionNode node) {
        this.owner.scheduleMT(new SyncExecutorTask(this, reason, node));
    }

    public final void reportWithMessage(Message2 m, String description) {
        this.reportReason(ShutdownReasons.reasonWithMessage(m, description));
    }

    public final void finishNow(ChannelOptions reason) {
        AbstractSyncExecutor.this.scheduleFinish(reason, null);
    }

    /**
     * If the attempt has not started, nothing is scheduled at all. If it has started and is still
     * running, a null reason is scheduled, so only the node is delivered.
     */
    public final void finishWithAttempt(ConnectAttempt messageCreator,
                                        String description,
                                        ConnectionNode node) {
        try {
            this.scheduleFinish(reasonOrAbort(messageCreator, description),
                                node);
        } catch (AbortException e) {
            // not started yet: nothing to report
        }
    }

    /**
     * Has three outcomes: a stopped attempt gives a reason built from it and the description, an
     * attempt that has not started throws AbortException, and a started attempt that is still
     * running gives null.
     */
    private static ChannelOptions reasonOrAbort(ConnectAttempt messageCreator,
                                                String description) throws AbortException {
        if (messageCreator.isStopped()) {
            return ShutdownReasons.reasonWithMessage(messageCreator, description);
        } else if (!messageCreator.isStarted()) {
            throw new AbortException();
        } else {
            return null;
        }
    }

    /**
     * Entry point that the posted task calls on the owner's side; deliver is only an alias for it.
     */
    public static void finish(AbstractSyncExecutor handler, ChannelOptions reason, ConnectionNode n) {
        handler.complete(reason, n);
    }

    public static void deliver(AbstractSyncExecutor handler, ChannelOptions reason, ConnectionNode n) {
        finish(handler, reason, n);
    }

    public AbstractSyncExecutor(Component the_owner) {
        super(the_owner);
    }

    public abstract ConnectionNode getNode();

    /**
     * Called at most once per completion, before the timer starts, when the result carried a node.
     */
    public void onNode(ConnectionNode node) {
        // intentional noop
    }
}
