package prirono;

/**
 * Handler2 on top of AbstractSyncExecutor. It adds only the constructor.
 */
public abstract class AbstractHandler2 extends AbstractSyncExecutor implements Handler2, MoveCallback {
    public AbstractHandler2(Component the_owner) {
        super(the_owner);
    }

    /** Binding failed: the handler shuts down with code and text. */
    public final void reportError(int code, String text) {
        shutdownWith(code, text);
    }

    /** Bound at address by dispatcher: the handler starts (in its own component). */
    public final void notifyBound(PrefixDispatcher dispatcher, String tag, HandlerFactory address) {
        if (dispatcher.isStopped()) {
            reportWithMessage(dispatcher, tag);
        } else {
            this.owner.scheduleMT(new SyncExecutorTask(this, null, address));
        }
    }

    /** The task runs when the handler shuts down (it frees the prefixes). */
    public final void setReleaseTask(Runnable task) {
        registerRunnable(task);
    }

    /** The dispatcher went away: the handler ends with reason. */
    public final void terminate(ChannelOptions reason) {
        reportReason(reason);
    }
}
