package prirono.collect.util;

/** A map iterator that delegates to another map iterator. Each returned value can be transformed, the keys are returned unchanged.
 */
public class DelegatingMapIterator extends DelegatingCursor implements MMapIterator {
    public DelegatingMapIterator(final MMapIterator delegate) {
        super(delegate);
        // source is the same object as delegate, kept with its map iterator type for currentValue
        // and nextKey.
        this.source = delegate;
    }

    @Override public final Object currentValue() {
        // Values pass through transformValue, while transform is fixed to identity, so next()
        // returns keys unchanged.
        return transformValue(this.source.currentValue());
    }

    @Override public final Object nextKey() {
        return transform(this.source.nextKey());
    }

    /** Delegates (transforms) the value (usually but not necessarily) a value in a MapEntry
     * @param next The result of the delegation, when will be returned by the iterator */
    public Object transformValue(final Object next) {
        return next;
    }

    /** Keys are returned unchanged */
    @Override public final Object transform(final Object o) { return o; }

    public final MMapIterator source;
}
