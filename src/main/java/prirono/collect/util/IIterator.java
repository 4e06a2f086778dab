package prirono.collect.util;

/** Minimal forward iterator of this library's collections. */
public interface IIterator {

  boolean hasNext();

  Object next();

  /** Total number of elements of the iterated collection (not the number remaining). */
  int size();

  default boolean hasMore() {
    return hasNext();
  }

  default Object nextValue() {
    return next();
  }
}
