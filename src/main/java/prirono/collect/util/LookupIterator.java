/*
 * Array iterator whose key() advances and looks up the next element, while value() looks up the
 * element just passed, so key() must run first.
 */
package prirono.collect.util;

public final class LookupIterator extends ArrayIterator implements IMapIterator {

  public final Lookup lookup;

  @Override
  public final Object key() {
    return lookup.get( next() );
  }

  @Override
  public final Object value() {
    return lookup.get( previous() );
  }

  public LookupIterator (Object[] obj, Lookup l) {
    super( obj );
    lookup = l;
  }

}
