package prirono.collect.util;

/** A set that keeps its keys in insertion order; adding a present key changes nothing. */
public final class OrderedSet implements SetBase {

  private final HashArraySet set;

  public OrderedSet(int initialCapacity) {
    set = new HashArraySet(Math.max(1, initialCapacity));
  }

  /** Adds key at the end; false when it was present. */
  @Override
  public boolean add(Object key) {
    return set.addLast(key);
  }

  public boolean addKey(Object key) {
    return add(key);
  }

  public boolean append(Object key) {
    return add(key);
  }

  @Override
  public boolean addAll(Collection collection) {
    return set.addAll(collection);
  }

  /** Removes key; false when it was not present. */
  @Override
  public boolean remove(Object key) {
    return set.remove(key);
  }

  public boolean removeKey(Object key) {
    return remove(key);
  }

  @Override
  public KeyIterator keyIterator() {
    return set.keyIterator();
  }

  public IIterator iterate() {
    return set.iterator();
  }

  @Override
  public IIterator iterator() {
    return set.iterator();
  }

  @Override
  public Object[] keys() {
    return set.keys();
  }

  @Override
  public int keys(Object[] keyholder) {
    return set.keys(keyholder);
  }

  @Override
  public int keys(Object[] keyholder, int index) {
    return set.keys(keyholder, index);
  }

  @Override
  public Object getFirstKey() {
    return set.getFirstKey();
  }

  @Override
  public boolean containsKey(Object key) {
    return set.containsKey(key);
  }

  @Override
  public boolean isEmpty() {
    return set.isEmpty();
  }

  @Override
  public int size() {
    return set.size();
  }

  @Override
  public String toString() {
    return java.util.Arrays.toString(set.keys());
  }
}
