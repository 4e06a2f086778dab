/*
 * Iterator with nothing to visit. hasNext is false and size is 0, while every access or remove
 * throws RuntimeException.
 */
package prirono.collect.util;

public final class EmptyMapIterator implements MMapIterator, SizedIterator {
  /**
   * Holds no state, so this one instance serves every caller.
   */
  public static final EmptyMapIterator EMPTY=new EmptyMapIterator();

  @Override
  public Object currentValue() {
    throw new RuntimeException("getValue call on empty iterator");
  }

  @Override
  public boolean hasNext() {
    return false;
  }

  @Override
  public Object remove() {
    throw new RuntimeException("remove call on empty iterator");
  }

  @Override
  public Object next() {
    throw new RuntimeException("nextKey call on empty iterator");
  }

  @Override
  public Object nextKey() {
    throw new RuntimeException("nextValue call on empty iterator");
  }

  @Override
  public int size() {
    return 0;
  }

}
