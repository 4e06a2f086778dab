package prirono.collect.util;

/** A set of keys that can be changed. */
public interface SetBase extends Collection {

  boolean add(Object key);

  boolean addAll(Collection collection);

  boolean remove(Object key);

  KeyIterator keyIterator();
}
