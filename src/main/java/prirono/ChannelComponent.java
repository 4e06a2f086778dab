/*
 * Ties a dispatchable component to the Component that owns it, and builds runnables that carry a
 * code and data back to this component. runnableFor unpacks ChannelOptions such as StopCause into
 * newDispatch.
 */
package prirono;

/**
 * Base for components that belong to a context.
 * @see Dispatchable
 */
public abstract class ChannelComponent extends ShutdownBase implements Dispatchable {
    public final Component owner;

    @Override
    public final Component getOwner() {
        return owner;
    }

    public Runnable runnableFor(ChannelOptions source) {
        // The code and data from source become the dispatch arguments. For a StopCause this is
        // 40004 with the StopCause itself as data.
        return newDispatch(source.getCode(), source.getData());
    }

    public final void scheduleSelf() {
        // Acts only when called off the owner's working thread. isDisabled always returns false,
        // so the second test never stops it.
        if (owner.isWorkingThread() == false && ! isDisabled()) {
            trace(toString());
            owner.checkThread(this);
        }
    }

    public final Runnable newDispatch(int source, Object data) {
        return new DeferredShutdown(this, source, data);
    }

    public final Runnable newDefaultRunnable(Message2 msg) {
        return newNamedRunnable(msg, "\ueecc", null);
    }

    public final Runnable newNamedRunnable(Message2 msg, String reason, String abbr) {
        return new DeferredShutdownWithStatus(this, abbr, msg, reason);
    }


    /**
     * Always false.
     */
    public final boolean isDisabled() {
        return false;
    }

    public ChannelComponent(Component owner) {
        this.owner = owner;
    }

    /** Logs a trace message about this component. */
    public final void trace(String message) {
        LogFacade.logMessage(message, 148, "syncts");
    }
}
