/*
 * Map holding exactly one pair. It answers every query from its two fields: size 1, never empty,
 * and the key as first and only key.
 */
package prirono.collect.util;

public final class SingletonMap implements MapCollection {
  private final Object key;
  private Object value;

  public SingletonMap(Object key, Object value) {
    this.key=key;
    this.value=value;
  }

  @Override
  public int keys(Object[] keyholder) {
    // keyholder needs at least one entry.
    keyholder[0]=key;
    return 1;
  }

  @Override
  public Object getFirstKey() {
    return key;
  }

  @Override
  public IMapIterator entryIterator() {
    return new SingleEntryIterator(key, value);
  }

  @Override
  public IIterator iterator() {
    return entryIterator();
  }

  @Override
  public Object get(Object key) {
    // A different key gives null, the same result as a stored null value.
    if (containsKey(key)) {
      return value;
    }
    return null;
  }

  @Override
  public int size() {
    return 1;
  }

  @Override
  public int keys(Object[] keyholder, int index) {
    keyholder[index]=key;
    return 1;
  }

  @Override
  public String toString() {
    return "{"+key+"->"+value+"}";
  }

  @Override
  public boolean isEmpty() {
    return false;
  }

  @Override
  public Object[] keys() {
    return new Object[] {key};
  }

  @Override
  public boolean containsKey(Object key) {
    // Uses the argument's equals; null matches only a null stored key.
    return key==null ? this.key==null : key.equals(this.key);
  }

  @Override
  public IMapIterator mapIterator() {
    // Each call builds a fresh SingleEntryIterator, the same one entryIterator gives.
    return entryIterator();
  }
}
