/*
 * Walks a caller-supplied array with a cursor that next advances; previous rereads the element
 * last returned, and size is always the full array length, not what remains.
 */
package prirono.collect.util;

// Iterates over a fixed array
public class ArrayIterator implements IIterator {

  private       int position = 0;

  private final Object items[];

  @Override
  public final int size() {
    return items.length;
  }

  @Override
  public final Object next() {
    return items[position++];
  }

  public final Object previous() {
    return items[position - 1];
  }

  @Override
  public final boolean hasNext() {
    return position < items.length;
  }

  public ArrayIterator (Object[] obj) {
    items = obj;
  }
}
