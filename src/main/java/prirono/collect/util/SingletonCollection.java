/*
 * Wraps one element, which may be null, as a fixed collection of size one; each accessor answers
 * from the single field, and keys and iterator build a new one-slot array on every call.
 */
package prirono.collect.util;

/** A collection of exactly one element. */
public final class SingletonCollection implements Collection {

  private final Object element;

  public SingletonCollection(Object element) {
    this.element = element;
  }

  @Override
  public IIterator iterator() {
    return new ArrayIterator(new Object[] {element});
  }

  @Override
  public Object[] keys() {
    return new Object[] {element};
  }

  @Override
  public int keys(Object[] keyholder) {
    return keys(keyholder, 0);
  }

  @Override
  public int keys(Object[] keyholder, int index) {
    // keyholder must have a slot at index; otherwise the array store throws.
    keyholder[index] = element;
    return 1;
  }

  @Override
  public Object getFirstKey() {
    return element;
  }

  @Override
  public boolean containsKey(Object key) {
    return element == null ? key == null : element.equals(key);
  }

  @Override
  public boolean isEmpty() {
    return false;
  }

  @Override
  public int size() {
    return 1;
  }

  @Override
  public String toString() {
    return "[" + element + "]";
  }
}
