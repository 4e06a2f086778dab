package prirono.collect.util;

/** A cursor that delegates to another cursor. Additionally, each returned object can be transformed. */
public class DelegatingCursor implements Cursor {
    public DelegatingCursor(final Cursor delegate) {
        this.delegate = delegate;
    }

    @Override public final int size() {
        return this.delegate.size();
    }

    @Override public final Object remove() {
        // Results of remove() pass through transform, just as those of next() do.
        return transform(this.delegate.remove());
    }

    @Override public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override public final Object next() {
        final Object next = this.delegate.next();
        return transform(next);
    }

    /** Transform an object to another object before returning it to the caller */
    public Object transform(final Object next) {
        // Identity by default. Subclasses override this to change what next() and remove() return.
        return next;
    }

    public final Cursor delegate;
}
