/*
 * Collection that holds nothing. Every query reports empty, the key copies write nothing and
 * return 0, and getFirstKey throws NoSuchElementException.
 */
package prirono.collect.util;

import java.util.NoSuchElementException;

public class EmptyCollection implements Collection {

  public static final MapCollection EMPTY=new EmptyMapCollection();

  @Override
  public IIterator iterator() {
    // Returns the shared EmptyMapIterator, so hasNext is false at once.
    return entryIterator();
  }

  @Override
  public final Object[] keys() {
    // Shares one empty array, so callers get no fresh array.
    return prirono.util.ArrayUtils.EMPTY_OBJECTS;
  }

  public final IMapIterator entryIterator() {
    return EmptyMapIterator.EMPTY;
  }

  @Override
  public final Object getFirstKey() {
    throw new NoSuchElementException();
  }

  @Override
  public final boolean containsKey(Object key) {
    return false;
  }

  @Override
  public final boolean isEmpty() {
    return true;
  }

  @Override
  public final int keys(Object[] keyholder) {
    return 0;
  }

  @Override
  public final int keys(Object[] keyholder, int index) {
    return 0;
  }

  @Override
  public final String toString() {
    return "[]";
  }

  @Override
  public final int size() {
    return 0;
  }

}
