/*
 * Casts both arguments to String arrays, so any other type fails with ClassCastException.
 */
package prirono.util;

import prirono.collect.util.Comparator;

/** Orders [name, text] String pairs by name, then by text. */
public final class EntryComparator implements Comparator {

  @Override
  public int compare(Object first, Object second) {
    String[] a = (String[]) first;
    String[] b = (String[]) second;
    for (int i = 0; i < Math.min(a.length, b.length); i++) {
      // A null element sorts before any string, and two nulls tie so the loop moves on.
      int c = a[i] == null ? (b[i] == null ? 0 : -1) : (b[i] == null ? 1 : a[i].compareTo(b[i]));
      if (c != 0) {
        return c;
      }
    }
    return a.length - b.length;
  }
}
