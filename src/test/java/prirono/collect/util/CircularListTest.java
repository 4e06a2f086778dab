/*
 * Checks CircularList and the other ListBase lists against a java.util.ArrayList model that gets
 * the same operations. The wrappedRing helper builds a ring whose content wraps past the end of
 * its array. Removal by index, removal through iterators, and adding afterwards must keep the
 * remaining elements in model order. Further tests cover draining a CircularList into a LinkedList
 * with addAll and a DoublyLinkedList adding itself.
 */
package prirono.collect.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The lists the library queues its work in (a component's task queues are CircularLists drained
 * into a LinkedList each slice; listener lists, route lists): removal from any position, also
 * while iterating, must keep the others in order.
 */
public class CircularListTest {

    /** A ring of capacity 8 whose content wraps around the end of its array. */
    private static CircularList wrappedRing(List<Object> model) {
        // Six adds followed by four removeFirst calls leave only old4 and old5, with the head four
        // places in. Five more adds make seven elements, which is under the capacity of 8, so the
        // newest elements go past the end of the array.
        CircularList ring = new CircularList(8);
        for (int i = 0; i < 6; i++) ring.add("old" + i);
        for (int i = 0; i < 4; i++) ring.removeFirst();
        // The model holds only the two old elements that survive, followed by the five new ones.
        model.add("old4");
        model.add("old5");
        for (int i = 0; i < 5; i++) {
            ring.add("new" + i);
            model.add("new" + i);
        }
        return ring;
    }

    @Test
    public void removingAtEveryIndexOfAWrappedRingKeepsTheRestInOrder() {
        // Indexes 0 to 6 cover every one of the seven positions, on both sides of the wrap.
        for (int index = 0; index < 7; index++) {
            List<Object> model = new ArrayList<>();
            CircularList ring = wrappedRing(model);
            // remove(index) must return the removed element, the same one ArrayList returns for
            // that index.
            assertEquals(model.remove(index), ring.remove(index));
            assertArrayEquals("removed at " + index, model.toArray(), ring.keys());
            // and it keeps working as a queue afterwards
            ring.add("last");
            // Adding at both ends after the removal checks that the head and tail still line up
            // with the content.
            ring.addFirst("first");
            model.add("last");
            model.add(0, "first");
            assertArrayEquals(model.toArray(), ring.keys());
            assertEquals("last", ring.removeLast());
            assertEquals("first", ring.removeFirst());
        }
    }

    @Test
    public void removingThroughTheIteratorSkipsNothing() {
        List<Object> model = new ArrayList<>();
        CircularList ring = wrappedRing(model);
        DoublyLinkedList linked = new DoublyLinkedList();
        for (Object o : model) linked.add(o);

        // The same loop runs over the ring and a DoublyLinkedList with equal content, through
        // their shared KeyIterator type.
        for (KeyIterator it : new KeyIterator[] {ring.listIterator(), linked.listIterator()}) {
            List<Object> seen = new ArrayList<>();
            while (it.hasNext()) {
                Object o = it.next();
                seen.add(o);
                // Every "new" element is removed as soon as it is returned. For seen to still
                // equal the model, the element after each removed one must not be skipped.
                if (((String) o).startsWith("new")) assertEquals(o, it.remove());
            }
            assertEquals(model, seen);
        }
        assertArrayEquals(new Object[] {"old4", "old5"}, ring.keys());
        assertArrayEquals(new Object[] {"old4", "old5"}, linked.keys());
    }

    @Test
    public void aQueueDrainedIntoTheRunListIsEmptiedAndKeepsItsOrder() {
        LinkedList toRun = new LinkedList();
        // A capacity of 2 with five adds makes the queue grow before it is drained.
        CircularList queue = new CircularList(2);
        for (int i = 0; i < 5; i++) queue.add(i);
        toRun.add("before");
        // addAll from a CircularList empties the source and appends its elements, in order, after
        // what toRun already holds.
        toRun.addAll(queue);
        assertEquals(0, queue.size());
        assertFalse(queue.iterator().hasNext());
        assertArrayEquals(new Object[] {"before", 0, 1, 2, 3, 4}, toRun.keys());
        assertEquals("before", toRun.removeFirst());
        assertEquals(0, toRun.removeFirst());
    }

    @Test
    public void removingThroughTheIndexedIteratorOfAnyListSkipsNothing() {
        // Every ListBase kind below gets the same three elements, and the middle one is removed
        // during iteration.
        for (ListBase list : new ListBase[] {new CircularList(4), new DoublyLinkedList(), new ObjectList(4), new LinkedList(), new Bag(4)}) {
            for (String s : new String[] {"a", "b", "c"}) list.add(s);
            List<Object> seen = new ArrayList<>();
            IndexedIterator it = list.indexedIterator();
            while (it.hasNext()) {
                Object o = it.next();
                seen.add(o);
                // Removing "b" must still let the iterator reach "c", and only "a" and "c" must
                // remain.
                if ("b".equals(o)) assertEquals(o, it.remove());
            }
            assertEquals(List.of("a", "b", "c"), seen);
            assertArrayEquals(new Object[] {"a", "c"}, list.keys());
        }
    }

    /**
     * The timeout makes a self-add that never ends fail instead of hanging the run.
     */
    @Test(timeout = 5000)
    public void aLinkedListAddedToItselfHoldsItsElementsTwice() {
        DoublyLinkedList linked = new DoublyLinkedList();
        linked.add("a");
        linked.add("b");
        // Adding the list to itself appends its elements once: two elements become four.
        linked.addAll(linked);
        assertArrayEquals(new Object[] {"a", "b", "a", "b"}, linked.keys());
        // The cast selects the Collection overload of addAll, which also appends exactly one copy:
        // four elements become eight.
        linked.addAll((Collection) linked);
        assertArrayEquals(new Object[] {"a", "b", "a", "b", "a", "b", "a", "b"}, linked.keys());
    }
}
