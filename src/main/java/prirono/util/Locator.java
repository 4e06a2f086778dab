package prirono.util;

/**
 * An entry of a {@link LocatorHeap}: a key (which orders the heap), a value, and the slot it has in
 * the heap it belongs to.
 */
public interface Locator {

  Object getKey();

  /** Sets a new key and returns the old one. */
  Object replaceKey(Object key);

  Object getValue();

  void setValue(Object value);

  /** Slot in the heap, -1 when detached. */
  int getIndex();

  void setIndex(int index);

  /** True when this locator belongs to heap (null: detached). */
  boolean isInHeap(Object heap);

  void setHeap(Object heap);
}
