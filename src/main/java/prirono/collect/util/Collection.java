package prirono.collect.util;

/** A read-only view of a group of keys (elements). */
public interface Collection {

  IIterator iterator();

  Object[] keys();

  /** Copies the keys into keyholder, returns how many were copied. */
  int keys(Object[] keyholder);

  /** Copies the keys into keyholder from index on, returns how many were copied. */
  int keys(Object[] keyholder, int index);

  Object getFirstKey();

  boolean containsKey(Object key);

  boolean isEmpty();

  int size();
}
