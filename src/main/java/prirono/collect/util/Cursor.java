package prirono.collect.util;

/** An iterator that can remove the element it last returned. */
public interface Cursor extends IIterator {

  /** The shared empty iterator. */
  KeyIterator EMPTY = new EmptyMapIterator();

  /** Removes the element last returned by next() and returns it. */
  default Object remove() {
    throw new UnsupportedOperationException("remove");
  }
}
