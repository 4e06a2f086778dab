/*
 * Each value from the delegate map iterator is read as a Locator and replaced by its getValue()
 * result, while keys pass through unchanged.
 */
package prirono.collect.util;

import prirono.util.Locator;

public class EntryValueIterator extends DelegatingMapIterator {

    public EntryValueIterator(final EntryMap source, final MMapIterator delegate) {
        super(delegate);
        this.entries = source;
    }

    /** Returns the value held by the entry */
    @Override public Object transformValue(final Object next) {
        return ((Locator)next).getValue();
    }

    public final EntryMap entries;

}
