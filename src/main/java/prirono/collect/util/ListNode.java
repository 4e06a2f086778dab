/*
 * One link of the DoublyLinkedList ring, holding an element and both neighbours.
 */
package prirono.collect.util;

public final class ListNode {
    public Object value;
    public ListNode next;
    public ListNode previous;

    /** Creates a new Node */
    public ListNode(final Object value) {
        this.value = value;
    }

}
