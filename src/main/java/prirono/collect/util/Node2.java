package prirono.collect.util;

import prirono.util.TextBuilder;

/**
 * Hash-chain node. value and next are volatile so writes are visible to other threads; key and
 * hash are fixed.
 */
public final class Node2 {
  public final Object key;
  public final int hash;
  public volatile Object value;
  public volatile Node2 next;

  public Node2(Object key, int hash, Object value, Node2 next) {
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
