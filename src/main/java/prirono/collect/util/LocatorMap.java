/*
 * Map from key to value that also keeps its entries ordered by value through a LocatorHeap built
 * on the given comparator. Each key owns a Locator stored in locators. The heap finds the least
 * value, and removeMin or getFirstKey turn that back into a key through the locator's value.
 * Removed locators are cleared and pooled for reuse by later puts.
 */
package prirono.collect.util;

import prirono.util.Locator;
import prirono.util.LocatorHeap;
import prirono.util.LocatorImpl;

public final class LocatorMap implements MapCollection {

  /**
   * Holds at most 16 spare locators; further ones are simply dropped.
   */
  private final CircularList pool=new CircularList(16);
  private final HashMap locators=new HashMap();

  private final LocatorHeap heap;

  public LocatorMap(Comparator comparator) {
    heap=new LocatorHeap(comparator);
  }

  private void releaseLocator(Locator locator) {
    if (pool.size()<16) {
      pool.add(locator);
      // Clearing both fields keeps a pooled locator from holding on to a removed key and value.
      locator.replaceKey(null);
      locator.setValue(null);
    }
  }

  // The heap orders by the map's value, so that value is the locator's key.
  private Locator newLocator(Object key, Object value) {
    if (pool.isEmpty()) {
      return new LocatorImpl(value, key);
    }
    else {
      Locator ret=(Locator)pool.removeLast();
      ret.setValue(key);
      ret.replaceKey(value);
      return ret;
    }
  }

  @Override
  public Object get(Object key) {
    // Null for an absent key and for a key mapped to null alike.
    Locator ret=(Locator)locators.get(key);
    if (ret==null) {
      return null;
    }
    return ret.getKey();
  }

  @Override
  public Object getFirstKey() {
    // Gives the key with the least value by the comparator, not the earliest inserted; null when
    // empty.
    Locator min=heap.min();
    if (min==null) {
      return null;
    }
    return min.getValue();
  }

  @Override
  public IMapIterator entryIterator() {
    if (isEmpty()) {
      return MMapIterator.EMPTY;
    }
    // Yields locators from the table wrapped by EntryValueIterator, while mapIterator uses
    // LocatorValueIterator, which turns each into the map's value.
    return new EntryValueIterator(this, locators.iterator());
  }

  @Override
  public IIterator iterator() {
    return entryIterator();
  }

  @Override
  public int size() {
    return locators.size();
  }

  @Override
  public boolean isEmpty() {
    return locators.isEmpty();
  }

  @Override
  public Object[] keys() {
    Object[] ret=new Object[size()];
    keys(ret, 0);
    return ret;
  }

  @Override
  public boolean containsKey(Object key) {
    return locators.containsKey(key);
  }

  @Override
  public IMapIterator mapIterator() {
    if (isEmpty()) {
      return MMapIterator.EMPTY;
    }
    return new LocatorValueIterator(this, locators.iterator());
  }

  @Override
  public int keys(Object[] keyholder, int index) {
    return locators.keys(keyholder, index);
  }

  @Override
  public int keys(Object[] keyholder) {
    return keys(keyholder, 0);
  }

  public Object minKey() {
    return heap.minKey();
  }

  public Object removeMin() {
    if (heap.isEmpty()) {
      return null;
    }
    // The key is read before releaseLocator clears the locator; the table entry is then dropped by
    // that key.
    Locator min=heap.removeMin();
    Object ret=min.getValue();
    releaseLocator(min);
    locators.remove(ret);
    return ret;
  }

  public Object remove(Object key) {
    Locator ret=(Locator)locators.remove(key);
    if (ret==null) {
      return null;
    }
    heap.remove(ret);
    // Read before release, which nulls the locator's fields.
    Object val=ret.getKey();
    releaseLocator(ret);
    return val;
  }

  public Object put(Object key, Object value) {
    Locator locator=(Locator)locators.get(key);
    // An existing key keeps its locator: its value is replaced, heap.update repositions it, and
    // whatever replaceKey returns is passed back. A new key returns null.
    if (locator!=null) {
      Object ret=locator.replaceKey(value);
      heap.update(locator);
      return ret;
    }
    locator=newLocator(key, value);
    locators.put(key, locator);
    heap.insert(locator);
    return null;
  }

}
