/*
 * Node of a HashMap bucket chain: a key with its precomputed hash, a value, and the next entry in
 * the same bucket. value and next are volatile, so writes to them are visible to threads reading
 * the chain.
 */
package prirono.collect.util;

import prirono.util.TextBuilder;

public final class HashMapEntry {
  public final Object key;
  public final int hash;
  public volatile Object value;
  public volatile HashMapEntry next;

  public HashMapEntry(Object key, int hash, Object value, HashMapEntry next) {
    super();
    this.key=key;
    this.hash=hash;
    this.value=value;
    this.next=next;
  }

  @Override
  public String toString() {
    TextBuilder text=new TextBuilder(60);
    text.append(key).appendText("->").append(value);
    return text.toString();
  }
}
