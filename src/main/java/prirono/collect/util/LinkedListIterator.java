/*
 * Walks a DoublyLinkedList from a start position, keeping both a numeric cursor and the node at
 * it, so each step follows one link instead of calling nodeAt again. As in CircularListIterator,
 * fresh marks that the node at cursor is still to be returned, and remove() unlinks that node and
 * sets fresh so the following node comes next.
 */
package prirono.collect.util;

import java.util.NoSuchElementException;

import prirono.Assertions;

public final class LinkedListIterator implements KeyIterator {

    public LinkedListIterator(final DoublyLinkedList that, final int pos) {
        this.list = that;
        this.fresh = true;
        this.cachedValue = null;
        this.expectedModCount = DoublyLinkedList.getModCount(that);
            if (DoublyLinkedList.getSize(that) == 0) {
                this.cursor = 0;
                this.nextNode = null;
                return;
            }
            // Negative positions count back from the end: with size 5, pos -2 gives cursor 4 and
            // the last node.
            if (pos < 0) {
                // Negative positions count back from the end of the list
                this.cursor = pos + DoublyLinkedList.getSize(that)+1;
                if (this.cursor == DoublyLinkedList.getSize(that)) {
                    this.nextNode = DoublyLinkedList.nodeAt(that,0);
                } else {
                    this.nextNode = DoublyLinkedList.nodeAt(that,this.cursor);
                }
            } else {
                this.cursor = pos;
                this.nextNode = DoublyLinkedList.nodeAt(that,pos);
            }
    }

    @SuppressWarnings("boxing") @Override public int size() {
        return DoublyLinkedList.getSize(this.list);
    }

    /**
     * Unlike the other methods this one does not check the mod count first. The value and the next
     * link are read before unlinkNode, because unlinking may recycle the node into the free list
     * and clear its value and links.
     */
    @Override public Object remove() {
        if (this.fresh) return this.cachedValue;
            this.fresh = true;
            final ListNode selectedNode = this.nextNode;
            this.cachedValue = selectedNode.value;
            this.nextNode = selectedNode.next;
            DoublyLinkedList.unlinkNode(this.list,selectedNode);
            this.expectedModCount = DoublyLinkedList.getModCount(this.list);
            return this.cachedValue;
    }

    @Override public boolean hasNext() {
        checkModification();
        if (this.fresh) {
            return this.cursor < DoublyLinkedList.getSize(this.list);
        }
        // Once the node at cursor has been returned, another element exists only if cursor + 1 is
        // still below size.
        return this.cursor+1 < DoublyLinkedList.getSize(this.list);
    }

    @Override public Object next() {
        checkModification();
        // hasNext() repeats the modification check and decides whether returning the fresh node or
        // advancing stays in range.
        if (!hasNext()) throw new NoSuchElementException();
            if (this.fresh) {
                this.fresh = false;
                this.cachedValue = null;
                return this.nextNode.value;
            }
            this.cursor++;
            this.nextNode = this.nextNode.next;
            return this.nextNode.value;
    }

    @SuppressWarnings("boxing") private void checkModification() {
        if (this.expectedModCount != DoublyLinkedList.getModCount(this.list))
            Assertions.logAssertion(false,"Concurrent error in LinkedList, got "+DoublyLinkedList.getModCount(this.list)+" expected "+this.expectedModCount +" after "+this.cursor);
    }

    public final DoublyLinkedList list;
    private int cursor;
    private ListNode nextNode;
    private Object cachedValue;
    private boolean fresh;
    private int expectedModCount;
}
