package prirono.collect.util;

/** The empty map: no key has a value. */
public final class EmptyMapCollection extends EmptyCollection implements MapCollection {

  @Override
  public Object get(Object key) {
    return null;
  }

  @Override
  public IMapIterator mapIterator() {
    return EmptyMapIterator.EMPTY;
  }
}
