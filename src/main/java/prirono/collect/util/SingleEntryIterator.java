/*
 * Iterator over one key/value pair. next returns the key and nextKey returns the value, and either
 * call consumes the pair. size stays 1, and currentValue gives the value whether or not the pair
 * was consumed.
 */
package prirono.collect.util;

public final class SingleEntryIterator implements IMapIterator {
  private final Object key;
  private Object value;
  private boolean consumed;

  @Override
  public int size() {
    return 1;
  }

  public SingleEntryIterator(Object key, Object value) {
    this.key=key;
    this.value=value;
    consumed=false;
  }

  @Override
  public boolean hasNext() {
    return !consumed;
  }

  @Override
  public Object next() {
    consumed=true;
    return key;
  }

  @Override
  public Object nextKey() {
    consumed=true;
    return value;
  }

  @Override
  public Object currentValue() {
    return value;
  }

}
