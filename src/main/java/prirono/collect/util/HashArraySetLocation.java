/*
 * Node of HashArraySet: a key, its current position in the slots array, and the links of the
 * circular list. A new node links to itself. The hash is cached at construction, using 0 for a
 * null key. isLinked recomputes it to catch keys whose hashCode changed.
 */
package prirono.collect.util;

public final class HashArraySetLocation {

  public HashArraySetLocation next=this;
  public HashArraySetLocation previous=this;
  public final Object key;
  /**
   * Rewritten by HashArraySet whenever the node moves to another slot.
   */
  public int index;
  public final int hash;

  public HashArraySetLocation(Object key, int index) {
    this.key=key;
    this.index=index;
    if (key==null) {
      hash=0;
    }
    else {
      hash=key.hashCode();
    }
  }

  @Override
  public String toString() {
    return "HashArraySetLocation("+key+","+index+","+hash+","+System.identityHashCode(this)+","+
        System.identityHashCode(previous)+","+System.identityHashCode(next)+")";
  }

  /**
   * Neighbours skip this node, but its own next and previous stay set; HashArraySet and ByteStream
   * read them after removal.
   */
  public void unlink() {
    previous.next=next;
    next.previous=previous;
  }

  /**
   * Inserts this between location and its old next; next must be read before location.next is
   * overwritten.
   */
  public void linkAfter(HashArraySetLocation location) {
    previous=location;
    next=location.next;
    location.next=this;
    next.previous=this;
  }

  public boolean isLinked() {
    return next!=null&&previous!=null&&next.previous==this&&previous.next==this&&
        (key==null ? 0 : key.hashCode())==hash;
  }

  @Override
  public int hashCode() {
    return hash;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof HashArraySetLocation)) {
      return false;
    }
    HashArraySetLocation other=(HashArraySetLocation)obj;
    Object otherKey=other.key;
    // The same reference, both null included, counts as equal without calling equals.
    if (key==otherKey) {
      return true;
    }
    if (hash!=other.hash) {
      return false;
    }
    // Reached only when the keys differ by reference, so a null other key can't match.
    if (otherKey==null) {
      return false;
    }
    if (otherKey.equals(key)) {
      return true;
    }
    return false;
  }
}
