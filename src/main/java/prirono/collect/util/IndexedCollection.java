package prirono.collect.util;

/** A list: elements keep their insertion order and have positions. */
public interface IndexedCollection extends IndexedList, ArrayQueue {

  boolean add(Object e);

  boolean addAll(Collection c);

  /** Adds e at the end. */
  void append(Object e);

  KeyIterator listIterator();

  /** The element at index, walking from the head. */
  @Override
  default Object get(int index) {
    if (index < 0 || index >= size()) {
      throw new IndexOutOfBoundsException("index " + index + ", size " + size());
    }
    IIterator it = iterator();
    Object o = null;
    for (int i = 0; i <= index; i++) {
      o = it.next();
    }
    return o;
  }

  default IIterator elements() {
    return iterator();
  }

  default IndexedIterator indexedIterator() {
    return new IndexedIterator(this);
  }
}
