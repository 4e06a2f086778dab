/*
 * A read-only map whose iterator-returning defaults all route to mapIterator, so an implementation
 * supplies get, mapIterator and the Collection methods; keyIterator alone uses iterator().
 */
package prirono.collect.util;

/** A read-only map: its keys are the collection's elements. */
public interface MapCollection extends Collection, EntryMap, Lookup {

  /**
   * Shared empty map: get gives null for every key.
   */
  MapCollection EMPTY = new EmptyMapCollection();

  @Override
  Object get(Object key);

  IMapIterator mapIterator();

  @Override
  default IMapIterator entryIterator() {
    return mapIterator();
  }

  default IMapIterator readOnlyMapIterator() {
    return mapIterator();
  }

  default IMapIterator mapEntryIterator() {
    return mapIterator();
  }

  default IMapIterator keyValueIterator() {
    return mapIterator();
  }

  default IMapIterator baseMapIterator() {
    return mapIterator();
  }

  default IMapIterator baseIterator() {
    return mapIterator();
  }

  default IIterator keyIterator() {
    return iterator();
  }
}
