package prirono.collect.util;

import java.util.NoSuchElementException;

import prirono.Assertions;
import prirono.KeyAccessible;
import prirono.util.ArrayUtils;
import prirono.util.ByteSource;

/**
 * A list backed by a circular array. It can be thought of as a double-ended queue.</br>
 * Besides indexed access it provides among others the methods addFirst(), append(), removeFirst() and removeLast().
 */
public final class CircularList implements ListBase, KeyAccessible {
    public CircularList(final int initialCapacity) {
        this(initialCapacity, false);
    }

    /** Creates an empty list with room for <code>initialCapacity</code> elements.
     * @param initialCapacity
     */
    @SuppressWarnings("boxing") public CircularList(final int initialCapacity, final boolean byteEntries) {
        if (initialCapacity < 0)
            Assertions.assertTrueOrThrow(false, "Arraylist must be initialized with at least 0 elements. Was " + initialCapacity);

        // A zero capacity shares the empty array. The first add then grows it through
        // ensureCapacity to 2 slots.
        if (initialCapacity == 0)
            this.elements = ArrayUtils.EMPTY_OBJECTS;
        else if (byteEntries) 
            this.elements = new Object[initialCapacity];
        else
            this.elements = new Object[initialCapacity];

        this.tail = 0;
        this.head = 0;
        this.size = 0;
    }

    /** Creates an empty list with room for 30 elements */
    public CircularList() {this(30);}

    /** Creates a list holding the elements of the given collection.
     * @param otherCollection */
    public CircularList(final Collection otherCollection) {
        if (otherCollection.isEmpty()) {
            this.elements = ArrayUtils.EMPTY_OBJECTS;
        } else {
            // The array is sized exactly to the collection, so advanceTail wraps tail back to 0.
            // The list starts out full, with head and tail both at 0.
            otherCollection.keys(this.elements = new Object[otherCollection.size()]);

            advanceTail(otherCollection.size());
        }
    }

    /** Creates a list with the array elements starting from offset.
     * @param arrayWithElements The array with the elements, it is used as the backing array unless copy is set
     * @param offset where the elements start
     * @param size */
    public CircularList(final Object[] arrayWithElements, final int offset, final int size, final boolean copy) {
        if (arrayWithElements == null)
            Assertions.assertTrueOrThrow(false, "Arraylist created with nullpointer.");
        if (offset < 0)
            Assertions.assertTrueOrThrow(false, "Arraylist must be with a positiv offset.");
        if (size < 0)
            Assertions.assertTrueOrThrow(false, "Arraylist cannot be initialized with a negative size of elements");

        // Without copy, the caller's array becomes the backing store, and writes are shared until
        // a reallocation replaces it. The elements may wrap: with length 10, offset 7 and size 3,
        // tail reaches 10 and wraps to 0.
        if (copy) {
            if (size == 0)
                this.elements = ArrayUtils.EMPTY_OBJECTS;
            else
                System.arraycopy(arrayWithElements, offset, this.elements = new Object[size], 0, size);
            this.head = 0;
        } else {
            this.elements = arrayWithElements;
            this.head = offset;
        }
        this.tail = this.head;
        advanceTail(size);

    }

    /** Createa List with a underlying array
     * @param arrayWithElements
     * @param copy */
    public CircularList(final Object[] arrayWithElements, final boolean copy) {
        this(arrayWithElements, 0, arrayWithElements.length, copy);
    }

    /** Adds elements to the end.
     * @param e */
    @Override public boolean add(final Object e) {
        // Capacity must be ensured before writing. On a full array tail equals head, so the write
        // would overwrite the first element.
        ensureCapacity(1);
        this.elements[this.tail] = e;
        advanceTail(1);
        return true;
    }

    /** Adds a bunch of entries to the end.
     * @param c */
    @SuppressWarnings("boxing") public boolean addAll(final Object[] c) {
        if (c == null || c.length == 0)
            return false;
        ensureCapacity(c.length);
        // The part up to the array end is copied first and the rest wraps to index 0. For example,
        // with length 8 and tail 6, five elements go to 6..7 and 0..2.
        final int delta = Math.min(c.length, this.elements.length - this.tail); // Its smaller than this.elements.length
        System.arraycopy(c, 0, this.elements, this.tail, delta);
        if (c.length > delta)
            System.arraycopy(c, delta, this.elements, 0, c.length - delta); // Its smaller than this.tail
        advanceTail(c.length);
        return true;
    }

    /**
     * Will add the other list to this. The elements are moved: the other list is emptied.
     *
     * @param list
     */
    public void addAll(final CircularList list) {
        // Elements are taken from the front of the argument one by one, so the argument ends empty
        // and the order is kept.
        ensureCapacity(list.size());
        while (list.size() > 0) {
            append(list.removeFirst());
        }
    }

    public boolean addAll(final IndexedList list) {
        if (list == null || list.isEmpty())
            return false;
        ensureCapacity(list.size());
        // The size is read once, and each write goes through advanceTail so it wraps at the array
        // end.
        for (int x = 0, m = list.size(); x < m; x++) {
            this.elements[this.tail] = list.get(x);
            advanceTail(1);
        }
        return true;
    }

    @Override public boolean addAll(final Collection c) {
        if (c == null || c.isEmpty())
            return false;
        @SuppressWarnings("boxing") final int keysSize = c.size();
        ensureCapacity(keysSize);
        // Copy directly if the collection fits between the tail and the end of the underlying array
        if (this.tail + keysSize <= this.elements.length) {
            c.keys(this.elements, this.tail);
            advanceTail(keysSize);
            return true;
        } else {
            // Otherwise the keys go through a temporary array, so addAll(Object[]) can split them
            // around the wrap.
            return addAll(c.keys());
        }
    }

    /** Add this element as the last elements */
    public void append2(final Object e) {
        append(e);
    }

    @Override public void append(final Object e) {
        add(e);
    }

    /**
     * One subtraction is enough because callers never advance by more than the array length, and
     * capacity has been ensured first.
     */
    private void advanceTail(final int steps) {
        this.modCount++;
        this.tail += steps;
        if (this.tail >= this.elements.length)
            this.tail -= this.elements.length;
        this.size += steps;
    }

    public void clear() {
        if (this.size == 0)
            return;
        // When the elements wrap (head + size past the array end), slots 0 to tail-1 are cleared
        // as well as head to the end. For example, length 8, head 6 and size 4 clears 0..1 and
        // 6..7.
        final int end = this.head + this.size;
        final int e = Math.min(this.elements.length, end);

        if (this.elements.length < end) {
            for (int x = 0; x < this.tail; x++) {
                this.elements[x] = null;
            }
        }
        for (int x = this.head; x < e; x++) {
            this.elements[x] = null;
        }
        this.tail = 0;
        this.head = 0;
        this.size = 0;
        this.modCount++;
    }

    @Override public boolean containsKey(final Object o) {
        return indexOf(o) >= 0;
    }

    /** Make sure that at least ensuringCapacity can be added. */
    private void ensureCapacity(final int ensuringCapacity) {
        // The array grows to 1.5 times its length or to the size plus twice the request, whichever
        // is larger. A full array of 30 needing one more gives max(45, 32) = 45, and an empty
        // array needing one gives 2.
        final int curSize = this.size;
        if (curSize + ensuringCapacity > this.elements.length) {
            reallocate(Math.max(this.elements.length * 3 / 2, curSize + ensuringCapacity * 2));
        }
    }

    /**
     * Equal only to another CircularList with the same size and pairwise equal elements in logical
     * order. Null matches only null.
     */
    @Override public boolean equals(final Object o) {
        if (!(o instanceof CircularList))
            return false;
        final CircularList list = (CircularList)o;
        if (this.size != list.size())
            return false;

        for (int f = 0; f < this.size; f++) {
            final Object o1 = get(f);
            final Object o2 = list.get(f);
            if (o1 == null) {
                if (o2 != null)
                    return false;
            } else {
                if (!o1.equals(o2))
                    return false;
            }
        }
        return true;
    }

    /** Hashes the elements in logical order, consistent with equals. */
    @Override public int hashCode() {
        int h = 1;
        for (int f = 0; f < this.size; f++) {
            final Object e = get(f);
            h = 31 * h + (e == null ? 0 : e.hashCode());
        }
        return h;
    }

    /** The physical index is the index of the internal array */
    private int physicalIndex(final int logicalIndex) {
        // One subtraction suffices because a valid logical index is below the size, which never
        // exceeds the array length. For example, length 8, head 6 and index 3 maps to 1.
        final int collIndex = this.head + logicalIndex;
        return collIndex >= this.elements.length ? collIndex - this.elements.length : collIndex;
    }

    @SuppressWarnings("boxing") @Override public Object get(final int index) {
        if (index < 0 || index >= this.size)
            throw new IndexOutOfBoundsException(index + " of " + this.size + " (" + this.head + ")");

        return this.elements[physicalIndex(index)];
    }

    /** The first element of the list, which is at the head */
    @Override public Object getFirstKey() {
        if (this.size == 0)
            throw new NoSuchElementException();
        return this.elements[this.head];
    }

    /** Returns the last element of the list */
    @Override public Object getLast() {
        if (this.size == 0)
            throw new NoSuchElementException();
        return this.elements[physicalIndex(this.size - 1)];
    }

    /** Returns the element at the index without removing it and without checking the bounds
     * @param index The element that will be returned */
    public Object peekAt(final int index) {
        // There is no bounds check, so an index at or past the size returns a stale or null slot
        // instead of throwing. The iterator checks bounds itself before calling this.
        return this.elements[physicalIndex(index)];
    }

    /** If found, then returns the first index of the object found is returned. If the object is not found, then -1 is returned */
    public int indexOf(final Object v) {
        return indexOfFrom(0, v);
    }

    /** If found, then returns the first index at or after fromIndex of the object found. If the object is not found, then -1 is returned */
    @SuppressWarnings("boxing") public int indexOfFrom(final int fromIndex, final Object v) {
        //The array is empty
        if (this.size == 0 || fromIndex >= this.size)
            return -1;
        // Live elements from the start position run either straight to tail, or to the array end
        // and then from 0 up to tail.
        int farEnd;
        final int physicalIndex = physicalIndex(fromIndex);
        // if its larger or equals this.tail, then search to the end
        if (physicalIndex >= this.tail)
            farEnd = this.elements.length;
        else
            // otherwise search to the tail
            farEnd = this.tail;

        // Null is searched separately so that v.equals is never called on null.
        if (v == null) {
            for (int x = physicalIndex; x < farEnd; x++) {
                final Object object = this.elements[x];
                if (object == null)
                    return logicalIndex(x);
            }
            if (physicalIndex >= this.tail) {
                for (int x = 0; x < this.tail; x++) {
                    final Object object = this.elements[x];
                    if (object == null)
                        return logicalIndex(x);
                }
                return -1;
            }
            return -1;
        }

        for (int x = physicalIndex; x < farEnd; x++) {
            final Object object = this.elements[x];
            if (v.equals(object))
                return logicalIndex(x);
        }
        if (physicalIndex >= this.tail) {
            // need to wrap search
            for (int x = 0; x < this.tail; x++) {
                final Object object = this.elements[x];
                if (v.equals(object))
                    return logicalIndex(x);
            }
        }
        return -1;
    }

    @Override public boolean isEmpty() {
        return this.size == 0;
    }

    @Override public IIterator iterator() {
        return listIterator();
    }

    @Override public KeyIterator listIterator() {
        if (isEmpty())
            return Cursor.EMPTY;
        return new CircularListIterator(this, 0);
    }

    /** A circular list too suited to be a queue. In the circular list we can actually add to the end and take from the head, as if it was a queue
     * @param obj */
    public void addFirst(final Object obj) {
        // Capacity comes first, so the slot before head is free and retreatHead cannot land on the
        // last element.
        ensureCapacity(1);
        retreatHead(1);
        this.elements[this.head] = obj;
    }

    /** Returns the first element of the array and removes it. This is a constant operation.
     *
     * @return */
    public Object removeFirst() {
        if (this.size == 0)
            throw new NoSuchElementException();
        final Object obj[] = this.elements;
        final Object first = obj[this.head];
        // The slot is cleared so the array keeps no reference to the removed element.
        obj[this.head] = null;
        dropFirst(1);
        return first;
    }

    private int logicalIndex(final int arrayIndex) {
        // This is the inverse of physicalIndex. For example, with length 8 and head 6, array index
        // 1 is logical index 3.
        final int newIndex = arrayIndex - this.head;
        return newIndex < 0 ? newIndex + this.elements.length : newIndex;
    }

    /** Reallocates the internal array. It reallocates for [newIndexCapacity]
     * @param newIndexCapacity The size of the new underlying array */
    private void reallocate(final int newIndexCapacity) {
        // The elements are copied unwrapped from index 0, so head becomes 0 and tail becomes the
        // size. The only caller passes a capacity above the size, and logical indices do not
        // change.
        final Object[] a = new Object[newIndexCapacity];

        final int delta = Math.min(this.size, this.elements.length - this.head);
        System.arraycopy(this.elements, this.head, a, 0, delta);
        if (delta != this.size)
            System.arraycopy(this.elements, 0, a, delta, this.size - delta);

        this.head = 0;
        this.tail = this.size;
        this.elements = a;
    }

    private void retreatHead(final int steps) {
        this.modCount++;
        this.head -= steps;
        if (this.head < 0)
            this.head += this.elements.length;
        this.size += steps;
    }

    /**
     * The tail slot is captured before an emptied list resets head and tail to 0, so callers clear
     * the slot that actually held the last element.
     */
    private int retreatTail(final int steps) {
        this.modCount++;
        this.tail -= steps;
        if (this.tail < 0)
            this.tail += this.elements.length;
        this.size -= steps;
        final int returnTail = this.tail;
        if (this.size == 0) {
            this.head = 0;
            this.tail = 0;
        }
        return returnTail;
    }

    public boolean remove(final Object o) {
        final int index = indexOf(o);
        if (index >= 0) {
            remove(index);
            return true;
        }
        return false;
    }

    /**
     * Removes the element with the specific index. If the lement is first or last it is done more easily. If not the nearest end of the internal array is taken (head or tail). If the element is nearest the head, then all the elements from the array index until the head will be moved forward one step. Below is the still on how this is done when the array is wrapped.
     *
     * <p>
     * vt=====> h v---------------> h
     * <p>
     * If the elemnt is nearest tail, then all the elements from the array index until the tail will move backwards one steps. Below is the still on how this is done when the array is wrapped.
     *
     * <p>
     *
     * th======= v v=================h t
     *
     */
    public Object remove(final int index) {
        // Elements are shifted from whichever end is nearer. Before the midpoint, the run from
        // head moves one step toward the slot and head advances. Otherwise, the run after the slot
        // moves one step back and tail retreats. The vacated end slot is nulled.
        if (index < 0 || index >= this.size)
            throw new IndexOutOfBoundsException(index + " of " + this.size);
        if (index == this.size) {
            return removeLast();
        }
        if (index == 0) {
            return removeFirst();
        }

        final int deleteIndex = physicalIndex(index);
        final Object[] array = this.elements;

        final Object value = array[deleteIndex];

        array[deleteIndex] = null;

        // Ok, now we are ready to move the array of elements.
        if (index < this.size / 2) {
            // Its worth it to move the elements before leaving.
            final int moveFrom = this.head;
            // General case
            if (this.head < deleteIndex) {
                System.arraycopy(array, this.head, array, this.head + 1, index);
            } else {
                // Here we make a cut in the circular array
                System.arraycopy(array, 0, array, 1, deleteIndex);
                array[0] = array[array.length - 1];
                if (moveFrom != array.length - 1)
                    System.arraycopy(array, moveFrom, array, moveFrom + 1, array.length - moveFrom - 1);
            }
            this.elements[this.head] = null;
            dropFirst(1);
        } else {
            final int elementsToMove = this.size - index;
            // When the run up to tail does not wrap, tail minus elementsToMove is the deleted
            // slot. For example, tail 7 with three elements from the deleted one gives slot 4, and
            // slots 5..6 move to 4..5.
            if (this.tail - elementsToMove >= 0) {
                System.arraycopy(array, this.tail - elementsToMove + 1, array, this.tail - elementsToMove, elementsToMove - 1);
            } else {
                // For a wrapped run, shift up to the array end, carry slot 0 to the last slot,
                // then shift 1..tail-1 down. With tail 0, nothing lies past the wrap.
                System.arraycopy(array, deleteIndex + 1, array, deleteIndex, array.length - deleteIndex - 1);
                if (this.tail != 0) {
                    array[array.length - 1] = array[0];
                    System.arraycopy(array, 1, array, 0, this.tail - 1);
                }
            }

            final int clearIndex = retreatTail(1);

            this.elements[clearIndex] = null;
        }
        return value;
    }

    /** Removes the last element and returns it */
    public Object removeLast() {
        if (this.size == 0)
            throw new NoSuchElementException();
        final int _tail = retreatTail(1);// empty the tail
        final Object[] o = this.elements;
        final Object last = o[_tail];
        o[_tail] = null;
        return last;
    }

    private void dropFirst(final int steps) {
        this.modCount++;

        this.head += steps;
        if (this.head >= this.elements.length)
            this.head -= this.elements.length;
        this.size -= steps;
        // An emptied list restarts at index 0, so later adds fill the array contiguously.
        if (this.size == 0) {
            this.head = 0;
            this.tail = 0;
        }
    }

    @Override public int size() {
        return this.size;
    }

    /** Returns all the values in an array */
    @Override public Object[] keys() {
        final Object[] keys = new Object[this.size];
        keys(keys, 0);
        return keys;
    }

    @Override public int keys(final Object[] keys) {
        return keys(keys, 0);
    }

    /**
     * The second argument is the start position in dst, which needs room for size elements from
     * there. The wrapped part is copied after the part that runs up to the array end.
     */
    @Override public int keys(final Object[] dst, final int offset) {
        if (dst == null)
            Assertions.assertTrueOrThrow(false, "toArray called with nullpointer");

        final int delta = Math.min(this.size, this.elements.length - this.head);
        System.arraycopy(this.elements, this.head, dst, offset, delta);
        if (delta != this.size)
            System.arraycopy(this.elements, 0, dst, offset + delta, this.size - delta);
        return this.size;
    }

    /**
     * These static accessors let the iterator read the private counter and size.
     */
    public static int getModCount(final CircularList list) {
        return list.modCount;
    }

    public static int getSize(final CircularList list) {
        return list.size;
    }

    /**
     * Element i lives at (head + i) modulo the array length, and tail is the slot after the last
     * element. A full array has tail equal to head, just as an empty one does, so size is what
     * tells them apart. Every change goes through advanceTail, retreatHead, retreatTail or
     * dropFirst, which keep the three in step and bump modCount for the iterators.
     */
    private int modCount = 0;
    public Object[] elements;
    private int tail;
    private int head;
    private int size;

}
