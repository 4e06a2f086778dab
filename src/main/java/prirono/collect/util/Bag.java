package prirono.collect.util;

/** An unordered group of objects; duplicates are kept. */
public final class Bag extends ListWrapper {

  public Bag(int initialCapacity) {
    super(initialCapacity);
  }
}
