package prirono.collect.util;

/** A list of objects in insertion order. */
public final class ObjectList extends ListWrapper {

  public ObjectList(int initialCapacity) {
    super(initialCapacity);
  }
}
