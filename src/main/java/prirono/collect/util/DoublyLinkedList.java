package prirono.collect.util;

import java.util.NoSuchElementException;

import prirono.util.TextBuilder;

/**
 * The nodes form a ring: head.previous is the last node and the last node's next is head, so a
 * non-empty list has no null links. An empty list has head null. Unlinked nodes may be kept on a
 * free list for reuse.
 */
public final class DoublyLinkedList implements ListBase {
    private int      modCount         = 0;
    private int      size             = 0;
    private ListNode head             = null;

    // Cache nodes so they aren't garbage collected
    private ListNode freeList         = null;
    /**
     * The free list is chained through next only, and freeCount is its length.
     */
    private int      freeCount        = 0;
    private final int  freeLimit = 128;
    private final int  freeMinimum    = 8;

    /** Creates a double linked list */
    public DoublyLinkedList() {

    }

    @Override public boolean add(final Object element) {
        return linkLast(newNode(element));
    }

    /** Adds the argument called secondList to this first list. As dumb as it sounds, this is an expensive operation as each element of secondList is added in this first list, which is the prime argument. */
    public boolean addAll(final DoublyLinkedList secondList) {
        // The loop walks exactly secondList.size nodes, read once, because the ring has no null
        // end. Values are copied and the argument is left unchanged, unless it is this list.
        ListNode node = secondList.head;
        for (int i = 0, m = secondList.size; i < m; i++) {
            add(node.value);
            node = node.next;
        }
        return secondList.size != 0;
    }

    @Override public boolean addAll(final Collection coll) {
        if (coll == this) return addAll(this);
        final IIterator it = coll.iterator();
        while (it.hasNext()) {
            add(it.next());
        }
        return true;
    }

    /** Add to the first position of this list */
    public void addFirst(final Object value) {
        // The new node goes between the last node and head, and then becomes head.
        final ListNode node = newNode(value);
        if (this.head == null) {
            setSingle(node);
            return;
        }
        node.next = this.head;
        node.previous = this.head.previous;

        this.head.previous.next = node;

        this.head.previous = node;
        this.head = node;
    }

    /** Removes the first element and returns it */
    public Object removeFirst() {
        if (this.size == 0)
            throw new NoSuchElementException();
        return removeAt(0);
    }

    @Override public void append(final Object element) {
        add(element);
    }

    @Override public boolean containsKey(final Object element) {
        return findNode(element) != null;
    }

    @Override public boolean isEmpty() {
        return this.size == 0;
    }

    /** Returns the element at that point in the list */
    @Override public Object get(final int pos) {
        return nodeAt(pos).value;
    }

    @Override public KeyIterator listIterator() {
        if (isEmpty())
            return Cursor.EMPTY;
        return new LinkedListIterator(this, 0);
    }

    @Override public IIterator iterator() {
        return listIterator();
    }

    @Override public int keys(final Object[] dst) {
        return keys(dst, 0);
    }

    @Override public Object[] keys() {
        final Object[] keys = new Object[this.size];
        keys(keys);
        return keys;
    }

    @Override public int keys(final Object[] dst, final int offset) {
        // dst must have room for size elements from offset.
        ListNode node = this.head;
        for (int i = 0; i < this.size; i++) {
            dst[i + offset] = node.value;
            node = node.next;
        }
        return this.size;
    }

    @Override public int size() {
        return this.size;
    }

    @Override public String toString() {
        if (this.size == 0) {
            return "{}";
        }

        final TextBuilder buffer = new TextBuilder();
        ListNode node = this.head;
        buffer.appendChar('{');
        // Every element except the last is followed by a comma.
        for (int i = 0, m = this.size - 1; i < m; i++) {
            buffer.append(node.value);
            buffer.appendChar(',');
            node = node.next;
        }
        buffer.append(node.value);
        buffer.appendChar('}');
        return buffer.toString();
    }

    /** Removes the first occurrence of the element */
    public boolean remove(final Object element) {
        final ListNode node = findNode(element);
        if (node == null) {
            return false;
        }
        unlink(node);
        return true;
    }

    /** Removes the element and returns it */
    public Object removeAt(final int index) {
        final ListNode node = nodeAt(index);
        final Object obj = node.value;
        unlink(node);
        return obj;
    }

    /** Get the last element */
    @Override public Object getLast() {
        if (this.size == 0)
            throw new NoSuchElementException();
        // The list is a ring, so the last node precedes the head
        return this.head.previous.value;
    }

    public static int getModCount(final DoublyLinkedList that) {
        return that.modCount;
    }

    public static int getSize(final DoublyLinkedList that) {
        return that.size;
    }

    @Override public Object getFirstKey() {
        if (this.size == 0)
            throw new NoSuchElementException();
        return this.head.value;
    }

    /** Returns the node at the position */
    public static ListNode nodeAt(final DoublyLinkedList that, final int position) {
        return that.nodeAt(position);
    }

    public static void unlinkNode(final DoublyLinkedList that, final ListNode node) {
        that.unlink(node);
    }

    /** Returns the first node holding an element equal to the given one, or null */
    private ListNode findNode(final Object element) {
        // We do a linear search, instead of a binary/exponential search. This is fine, as for equals, there are not order in the elements.
        ListNode node = this.head;
        // The walk is bounded by size because the ring never reaches null. Reference equality is
        // tried before equals.
        int position = 0;
        if (element == null) {
            while (position < this.size) {
                if (node.value == null) { return node; }
                position++;
                node = node.next;
            }
        } else {
            while (position < this.size) {
                if (element == node.value || element.equals(node.value)) { return node; }
                position++;
                node = node.next;
            }
        }
        return null; // Not Found or Empty list.
    }

    /** @param pos
     * @return the valud ofthe node at that position. */
    private ListNode nodeAt(final int pos) {
        if (pos < 0 || pos >= this.size)
            throw new IndexOutOfBoundsException("Linkedlist does not have an entry " + pos + ". Size is " + this.size);
        if (pos <= this.size >>> 1) { // Walk from whichever end is closer
            ListNode node = this.head;
            for (int entry = 0; entry < pos; entry++) {
                node = node.next;
            }
            return node;
        }
        // Going back size - pos steps from head reaches pos. For example, size 10 and pos 8 takes
        // two steps: head.previous is 9, then 8.
        ListNode node = this.head;
        for (int positionToModify = this.size - pos, entry = 0; entry < positionToModify; entry++) {
            node = node.previous;
        }
        return node;
    }

    /**
     * A single node links to itself in both directions.
     */
    private boolean setSingle(final ListNode node) {
        this.head = node;
        this.head.next = this.head;
        this.head.previous = this.head;
        return true;
    }

    private boolean linkLast(final ListNode newNode) {
        // New independant list
        if (this.head == null) {
            return setSingle(newNode);
        }
        // Inserting before head is the same as appending at the end of the ring.
        newNode.next = this.head;
        newNode.previous = this.head.previous;

        this.head.previous = newNode;
        newNode.previous.next = newNode;
        return true;
    }

    /** Removing the element from the linked list. This mean, that we could have two situations, we either have one element or 2+ elements. This is because we have a ring linked list. We also have to take the special case when we actually can delete the head, which is the third case. */
    private void unlink(final ListNode node) {
        // size is decremented first, so a list emptied by this call drops head instead of
        // relinking. When head itself is removed, its successor becomes head.
        this.modCount++;
        this.size--;
        if (this.size == 0) {
            this.head = null;
        } else {
            final ListNode nextNode = node.next;
            nextNode.previous = node.previous;
            final ListNode previousNode = node.previous;
            previousNode.next = nextNode;
            if (this.head == node) {
                this.head = this.head.next;
            }
        }
        // The node may be cleared for reuse, so callers must read its value and next before
        // unlinking.
        recycle(node);
    }

    private ListNode newNode(final Object element) {
        // Every insertion path passes through here, so size and modCount are counted once per new
        // element, before linking. A reused node gets its links from the caller.
        this.modCount++;
        this.size++;
        if (this.freeCount == 0)
            return new ListNode(element);
        final ListNode newNode = this.freeList;
        this.freeList = newNode.next;
        this.freeCount--;
        newNode.value = element;
        return newNode;
    }

    private void recycle(final ListNode node) {
        // At least 8 nodes are kept, and up to size/128 for larger lists. For example, with 2560
        // elements left, up to 20 nodes are kept. Other nodes are left for garbage collection.
        if (this.freeCount < this.freeMinimum || this.freeCount < this.size / this.freeLimit) {
            this.freeCount++;
            node.next = this.freeList;
            node.previous = null;
            node.value = null;
            this.freeList = node;
        }
    }

}
