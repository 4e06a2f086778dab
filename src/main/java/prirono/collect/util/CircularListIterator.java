/*
 * Walks a CircularList by logical index, reading each element with peekAt, and can remove the
 * element last returned. The fresh flag means the element at cursor has not yet been returned: the
 * first next() returns it without moving, later calls step the cursor first, and remove() sets
 * fresh again so the element that shifts into cursor comes next. Any change of the list's mod
 * count not made through this iterator is reported through Assertions.logAssertion.
 */
package prirono.collect.util;

import java.util.NoSuchElementException;

import prirono.Assertions;

public final class CircularListIterator implements KeyIterator {

    public CircularListIterator(final CircularList list, final int pos) {
        this.list = list;
        this.fresh = true;
        this.cachedValue = null;
        this.cursor = pos;
        this.expectedModCount = CircularList.getModCount(list);
    }

    @Override public Object next() {
        checkModification();
        if (this.fresh) {
            if (this.cursor >= CircularList.getSize(this.list))
                throw new NoSuchElementException();
            this.fresh = false;
            this.cachedValue = null;
            return this.list.peekAt(this.cursor);
        }
        if (this.cursor + 1 >= CircularList.getSize(this.list))
            throw new NoSuchElementException();
        return this.list.peekAt(++this.cursor);
    }

    @Override public int size() {
        return CircularList.getSize(this.list);
    }

    /**
     * Before the first next(), or on a second remove in a row, this returns the cached value (null
     * at first) and leaves the list untouched. The expected count is refreshed after the list's
     * own remove, so the iterator's own change is not reported.
     */
    @Override public Object remove() {
        checkModification();
        if (this.fresh)
            return this.cachedValue;
        this.fresh = true;
        this.cachedValue = this.list.peekAt(this.cursor);
        this.list.remove(this.cursor);
        this.expectedModCount = CircularList.getModCount(this.list);
        return this.cachedValue;
    }

    @Override public boolean hasNext() {
        checkModification();
        if (this.fresh)
            return this.cursor < CircularList.getSize(this.list);
        return this.cursor + 1 < CircularList.getSize(this.list);
    }

    @SuppressWarnings("boxing") private void checkModification() {
        if (this.expectedModCount != CircularList.getModCount(this.list))
            Assertions.logAssertion(false, "Concurrent error. Version is "+CircularList.getModCount(this.list)+" expected "+this.expectedModCount+". Size="+CircularList.getSize(this.list)+". Index="+this.cursor);
    }

    public final CircularList list;
    private int cursor;
    private Object cachedValue;
    private boolean fresh;
    private int expectedModCount;

}
