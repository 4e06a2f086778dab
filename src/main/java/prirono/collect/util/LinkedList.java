package prirono.collect.util;

/** A queue of objects: added at the end, taken from the front. */
public final class LinkedList extends ListWrapper {

  public LinkedList() {
    super(16);
  }

  public LinkedList(int initialCapacity) {
    super(initialCapacity);
  }
}
