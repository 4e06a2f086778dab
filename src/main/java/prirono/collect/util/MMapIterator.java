package prirono.collect.util;

/** A map iterator that can also remove the current entry. */
public interface MMapIterator extends IMapIterator, KeyIterator {

  MMapIterator EMPTY = new EmptyMapIterator();

  /** True while another entry can be reached with key() or next(). */
  default boolean advance() {
    return hasNext();
  }
}
