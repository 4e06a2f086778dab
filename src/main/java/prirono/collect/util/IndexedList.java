package prirono.collect.util;

/** A collection whose elements have positions. */
public interface IndexedList extends Collection {

  Object get(int index);

  Object getLast();
}
