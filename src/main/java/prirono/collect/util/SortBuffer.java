/*
 * List of a single fixed element. The value is reported for every index, as both first and last,
 * by each key copy and by the iterator. Size is 1 and it's never empty.
 */
package prirono.collect.util;

public final class SortBuffer implements IndexedList {
  private final Object value;

  public SortBuffer(Object key) {
    this.value=key;
  }

  @Override
  public Object get(int index) {
    // index is not checked, so any index returns the value.
    return value;
  }

  @Override
  public Object getFirstKey() {
    return value;
  }

  @Override
  public boolean isEmpty() {
    return false;
  }

  @Override
  public int keys(Object[] keyholder) {
    keyholder[0]=value;
    return 1;
  }

  @Override
  public boolean containsKey(Object element) {
    return element==null ? value==null : element.equals(value);
  }

  @Override
  public int keys(Object[] buffer, int index) {
    buffer[index]=value;
    return 1;
  }

  @Override
  public IIterator iterator() {
    // Pairs the value with null, so next gives the value and nextKey gives null.
    return new SingleEntryIterator(value, null);
  }

  @Override
  public Object getLast() {
    return value;
  }

  @Override
  public int size() {
    return 1;
  }

  @Override
  public Object[] keys() {
    return new Object[] { value };
  }

  @Override
  public String toString() {
    return "["+value+"]";
  }

}
