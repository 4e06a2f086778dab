/*
 * A set that stores its members as keys of a HashMap, each mapped to an empty string, and forwards
 * every query, iteration and equality check to that map.
 */
package prirono.collect.util;

import prirono.KeyAccessible;

public final class KeySet implements SetBase, KeyAccessible {
  private final HashMap backingMap;

  @Override
  public int      keys( Object[] k )                 { return backingMap.keys(k, 0); }
  @Override
  public int      keys( Object[] k, int offset )     { return backingMap.keys(k, offset); }
  @Override
  public int      size()                    { return backingMap.size(); }
  @Override
  public Object   getFirstKey()             { return backingMap.getFirstKey(); }
  @Override
  public int   hashCode()                   { return backingMap.hashCode(); }
  @Override
  public boolean  equals( Object o )        {
    if ( !(o instanceof KeySet) ) return false;
    return backingMap.equals(((KeySet) o).backingMap);
  }

  @Override
  public boolean isEmpty() {
    return backingMap.isEmpty();
  }

  public KeySet() {
    backingMap = new HashMap();
  }

  public KeySet(int initialCapacity) {
    backingMap = new HashMap( initialCapacity );
  }

  @Override
  public boolean containsKey( Object obj ) {
    return backingMap.containsKey( obj );
  }

  public boolean addKey( Object obj ) {
    return add( obj );
  }

  public boolean removeKey( Object obj ) {
    return remove( obj );
  }

  @Override
  public boolean add( Object obj ) {
    // The placeholder value is never null, so put returns null only when the key was new, which
    // makes the result mean "was added".
    return backingMap.put(obj, "") == null;
  }

  @Override
  public boolean addAll( Collection coll ) {
    IIterator iter = coll.iterator();
    boolean result = false;
    while ( iter.hasNext() ) {
      // OR-accumulating reports true if at least one element was new.
      result |= add(iter.next());
    }
    return result;
  }

  @Override
  public Object[] keys() {
    return backingMap.keys();
  }

  @Override
  public IIterator iterator() {
    return keyIterator();
  }

  public KeyIterator keyIterator() {
    return backingMap.iterator();
  }

  public boolean remove( Object obj ) {
    // A present key always maps to the empty string, so a non-null result means the key existed
    // and was removed.
    return backingMap.remove( obj ) != null ;
  }
}
