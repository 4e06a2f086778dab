package prirono.collect.util;

/** A queue of objects: added at the end, taken from the front. */
public final class LinkedList extends ListWrapper {

  public LinkedList() {
    super(16);
  }

  public LinkedList(int initialCapacity) {
    super(initialCapacity);
  }

  /** Moves the elements of the queue to the end of this one; the queue ends empty. */
  public void addAll(CircularList queue) {
    list.addAll(queue);
  }
}
