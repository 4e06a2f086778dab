/*
 * Base for a registration of a channel with a selector. It holds the selector, the pool and a free
 * attachment, and leaves closing and the reading and setting of operation bits to subclasses.
 */
package prirono;

public abstract class SelectionHandle implements Closeable {

    /**
     * Separate from any attachment on the underlying key; it is set only through setAttachment.
     */
    private Object attachment = null;
    public final Selector2 selector;
    public final SelectBase pool;

    public final Object getAttachment() {
        return this.attachment;
    }

    @Override
    public abstract void close();

    /** Ends the registration. */
    public final void cancel() {
        // Just an alias for close; subclasses decide what closing does.
        close();
    }

    public abstract void setInterestOps(int ops);

    /**
     * Alias of getAttachment, kept alongside it.
     */
    public final Object attachment() {
        return getAttachment();
    }

    /**
     * Alias of getReadyOps.
     */
    public final int readyOps() {
        return getReadyOps();
    }

    public final void setAttachment(Object the_attachment) {
        this.attachment = the_attachment;
    }

    public abstract int getReadyOps();

    public SelectionHandle(Selector2 the_selector, SelectBase pool) {
        this.selector = the_selector;
        this.pool = pool;
    }

}
