/*
 * Walks an IndexedList by calling get with a running position, and for remove reaches into the
 * concrete list type to delete that position.
 */
package prirono.collect.util;

import java.util.NoSuchElementException;

/** Walks an indexed list by position; remove() takes out the element last returned. */
public final class IndexedIterator implements KeyIterator {

  private final IndexedList list;
  private int index;
  private boolean removable;

  public IndexedIterator(IndexedList list) {
    this.list = list;
    this.index = 0;
  }

  @Override
  public boolean hasNext() {
    // Size is read on each call, so removals during the walk shorten it.
    return index < list.size();
  }

  @Override
  public Object next() {
    if (index >= list.size()) {
      throw new NoSuchElementException();
    }
    removable = true;
    return list.get(index++);
  }

  @Override
  public Object remove() {
    if (!removable) {
      throw new IllegalStateException("next() not called");
    }
    // Stepping index back makes the element that shifted into the removed slot come next: with
    // [a,b,c], next gives a, remove drops a, next gives b.
    if (list instanceof CircularList) {
      removable = false;
      return ((CircularList) list).remove(--index);
    }
    if (list instanceof DoublyLinkedList) {
      removable = false;
      return ((DoublyLinkedList) list).removeAt(--index);
    }
    if (list instanceof ListWrapper) {
      removable = false;
      return ((ListWrapper) list).list.remove(--index);
    }
    return KeyIterator.super.remove();
  }

  @Override
  public int size() {
    return list.size();
  }
}
