package prirono.collect.util;

/** A list sized up front for about bound entries (it still grows past them). */
public final class BoundedList extends ListWrapper {

  public final int bound;

  public BoundedList(int bound) {
    super(bound);
    this.bound = bound;
  }

}
