/*
 * Adapts a CircularList to ListBase: each operation forwards to the wrapped list, so Bag,
 * BoundedList and LinkedList share its behaviour and only add constructors or operations.
 */
package prirono.collect.util;

/** Base of the list types kept in a {@link CircularList}: they differ in name and extra operations. */
abstract class ListWrapper implements ListBase {

  /**
   * Subclasses and IndexedIterator.remove work on this list directly, not through the wrapper.
   */
  protected final CircularList list;

  protected ListWrapper(int initialCapacity) {
    // Capacity is raised to at least 1, so BoundedList(0) still builds a list of capacity 1.
    list = new CircularList(Math.max(1, initialCapacity));
  }

  @Override
  public boolean add(Object e) {
    return list.add(e);
  }

  @Override
  public boolean addAll(Collection c) {
    return list.addAll(c);
  }

  @Override
  public void append(Object e) {
    list.append(e);
  }

  public boolean remove(Object o) {
    return list.remove(o);
  }

  public int indexOf(Object o) {
    return list.indexOf(o);
  }

  public Object removeFirst() {
    return list.removeFirst();
  }

  public Object removeLast() {
    return list.removeLast();
  }

  public void clear() {
    list.clear();
  }

  @Override
  public Object get(int index) {
    // Checked here so an out-of-range index throws IndexOutOfBoundsException naming index and size
    // before peekAt is asked; this replaces IndexedCollection's default that walks an iterator
    // from the head.
    if (index < 0 || index >= list.size()) {
      throw new IndexOutOfBoundsException("index " + index + ", size " + list.size());
    }
    return list.peekAt(index);
  }

  @Override
  public Object getLast() {
    return list.getLast();
  }

  @Override
  public KeyIterator listIterator() {
    return list.listIterator();
  }

  @Override
  public IIterator iterator() {
    return list.iterator();
  }

  @Override
  public Object[] keys() {
    return list.keys();
  }

  @Override
  public int keys(Object[] keyholder) {
    return list.keys(keyholder);
  }

  @Override
  public int keys(Object[] keyholder, int index) {
    return list.keys(keyholder, index);
  }

  @Override
  public Object getFirstKey() {
    return list.getFirstKey();
  }

  @Override
  public boolean containsKey(Object key) {
    return list.containsKey(key);
  }

  @Override
  public boolean isEmpty() {
    return list.isEmpty();
  }

  @Override
  public int size() {
    return list.size();
  }

  @Override
  public String toString() {
    return list.toString();
  }
}
