/*
 * Walks the keys of a HashArraySet in its linked order, starting at head and following each
 * location's next link rather than slot order. The fresh flag marks that the location at slot has
 * not been returned yet. It is set at the start and again after remove, so the following next
 * returns that location without advancing. Every call first compares expectedModCount with the
 * set's modCount, and remove resynchronises it after changing the set itself. Removal goes through
 * the set's map and removeLocation, so the map and the list stay in step.
 */
package prirono.collect.util;

import prirono.Assertions;

public final class ByteStream implements KeyIterator {

  public final HashArraySet set;
  public int expectedModCount;
  public int visited;
  /**
   * True while the key at slot is still to be returned; visited then counts returned keys,
   * otherwise returned keys minus one.
   */
  public boolean fresh;
  public Object cachedValue;
  /**
   * Position in set.slots of the current location, not a count of steps taken.
   */
  public int slot;

  @Override
  public int size() {
    return set.size;
  }

  public ByteStream(HashArraySet set) {
    this.set=set;
    this.expectedModCount=set.modCount;
    this.visited=0;
    this.fresh=true;
    this.cachedValue=null;
    this.slot=set.head.index;

  }

  @Override
  public boolean hasNext() {
    if (expectedModCount!=set.modCount) {
      Assertions.assertion(false, "Concurrent error. Version is "+set.modCount+" expected "+expectedModCount+". Size="+set.size);
    }
    // With size 3, next runs while fresh with visited 0, then twice more, leaving visited at 2,
    // where 2+1<3 fails.
    return fresh ? visited<set.size : visited+1<set.size;
  }

  @Override
  public Object next() {
    if (expectedModCount!=set.modCount) {
      Assertions.assertion(false, "Concurrent error. Version is "+set.modCount+" expected "+expectedModCount+". Size="+set.size);
    }
    if (fresh) {
      fresh=false;
      cachedValue=null;
      return set.slots[slot].key;
    }
    HashArraySetLocation nextLocation=set.slots[slot].next;
    slot=nextLocation.index;
    visited++;
    return nextLocation.key;
  }

  @Override
  public Object remove() {
    if (expectedModCount!=set.modCount) {
      Assertions.assertion(false, "Concurrent error. Version is "+set.modCount+" expected "+expectedModCount+". Size="+set.size);
    }
    if (fresh) {
      // A second remove without a next in between changes nothing and hands back the key already
      // removed.
      return cachedValue;
    }
    HashArraySet owner=set;
    HashArraySetLocation present=owner.slots[slot];
    fresh=true;
    cachedValue=present.key;
    HashArraySetLocation removed=(HashArraySetLocation)HashArraySet.mapOf(owner).remove(present.key);
    if (present!=removed) {
      /*
       * The linked list and the hashmap are now out of sync. But should not happen
       */
      Assertions.assertTrueOrThrow(false, "prirono.j.util.HashArraySet.java(HashArraySet.java:504)");
    }
    HashArraySet.removeLocation(set, present);
    // Read only after removeLocation, because that may move the last slot into the freed one and
    // renumber present.next; unlink leaves present.next itself in place.
    slot=present.next.index;
    // Adopts the set's own increment so this iterator's later calls pass the check.
    expectedModCount=set.modCount;
    return cachedValue;
  }

}
