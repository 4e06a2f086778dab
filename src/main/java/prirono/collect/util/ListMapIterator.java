/*
 * Walks a ListMap by one index shared by its key and value lists. next() yields the key and
 * nextKey() the value of the same step. The fresh flag marks an index not yet returned, at the
 * start and after remove(), which deletes the pair at index from both lists so that the following
 * pair slides into it.
 */
package prirono.collect.util;

import java.util.NoSuchElementException;

public final class ListMapIterator implements MMapIterator {
    /** Creates an iterator over the entries of the given map. */
    public ListMapIterator(final ListMap map) {
        this.map = map;
        this.index = 0;
        this.fresh = true;
    }



    @Override public Object nextKey() {
        moveNext();
        return currentValue();
    };

    @Override public Object next() {
        moveNext();
        return currentKey();
    }

    /** Moves to the next entry */
    private void moveNext() {
        if (!hasNext())
            throw new NoSuchElementException();
        // The first move, and the first after a remove, only clears fresh and the cached pair;
        // later moves increment index.
        if (this.fresh) {
            this.fresh = false;
            this.cachedValue = null;
            this.cachedKey = null;
            return;
        }
        this.index++;
    }

    /** Removes the current entry and returns its value */
    @Override public Object remove() {
        if (this.fresh)
            return this.cachedValue;
        this.fresh = true;
        this.cachedKey = ListMap.getKeys(this.map).remove(this.index);
        this.cachedValue = ListMap.getValues(this.map).remove(this.index);
        return this.cachedValue;
    }

    @Override public boolean hasNext() {
        if (this.fresh)
            return this.index < ListMap.getKeys(this.map).size();

        return this.index + 1 < ListMap.getKeys(this.map).size();
    }

    public Object currentKey() {
        // While fresh, the key and value cached by the last remove() are returned, or null before
        // any removal.
        if (this.fresh)
            return this.cachedKey;
        return ListMap.getKeys(this.map).get(this.index);
    }


    @Override public Object currentValue() {
        if (this.fresh)
            return this.cachedValue;
        return ListMap.getValues(this.map).get(this.index);
    }

    @SuppressWarnings("boxing") @Override public int size() {
        return ListMap.getKeys(this.map).size();
    }

    public final ListMap map;
    private int index;
    private boolean fresh;
    private Object cachedKey, cachedValue;

}
