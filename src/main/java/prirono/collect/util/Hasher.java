package prirono.collect.util;

/** A map that can be changed. */
public interface Hasher extends MapCollection {

  /** Returns the previous value of key, or null. */
  Object put(Object key, Object value);

  /** Returns the removed value, or null. */
  Object remove(Object key);

  void putAll(MapCollection col);

  /** Iterates over the entries; remove() takes out the current one. */
  @Override
  MMapIterator mapIterator();

  /** Iterates over the entries; remove() takes out the current one. */
  @Override
  MMapIterator iterator();
}
