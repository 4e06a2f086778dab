package prirono.collect.util;

/** An ordered list that grows at its end. */
public interface ListBase extends IndexedCollection {

  default Object getLastKey() {
    return getLast();
  }

  default void addLast(Object e) {
    add(e);
  }
}
