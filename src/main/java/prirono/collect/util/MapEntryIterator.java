/*
 * Walks a HashMap's entries in the order nextEntryOf gives, with removal in place. The removed
 * flag marks that current is not yet returned; it is true at the start and after remove, so the
 * next call returns current without advancing. remove unlinks current from its bucket chain and
 * updates the map's count, hashXor and modCount directly.
 */
package prirono.collect.util;

import java.util.NoSuchElementException;

import prirono.Assertions;
import prirono.util.CorruptionException;

public final class MapEntryIterator implements MMapIterator {
  public HashMapEntry previous;
  public final HashMap map;
  public HashMapEntry current;
  public boolean removed;
  public Object removedKey;
  public Object removedValue;
  public int expectedModCount;
  public int index;

  public MapEntryIterator(HashMap map) {
    super();
    this.map=map;
    this.current=null;
    this.removed=true;
    this.removedKey=null;
    this.removedValue=null;
    expectedModCount=HashMap.getModCount(map);
    index=0;
    current=HashMap.getFirstEntry(map);
  }

  @Override
  public boolean hasNext() {
    checkModification("hasNext");
    // With count 3: three calls to next raise index to 2, then 2+1<3 ends the walk.
    return removed ? index<map.count : index+1<map.count;
  }

  private void checkModification(String op) {
    if (expectedModCount!=HashMap.getModCount(map)) {
      Assertions.assertion(false, "Concurrent Modification in HashMap's "+op+". Version is "+HashMap.getModCount(map)+" expected "+
          expectedModCount+". Size="+map.count+". Index="+index+" current="+current);
    }
  }

  @Override
  public Object next() {
    checkModification("nextKey");
    if (removed) {
      // Covers an empty map, where current may be null.
      if (index>=map.count) {
        throw new NoSuchElementException();
      }
      removed=false;
      removedKey=null;
      removedValue=null;
      return HashMap.unmaskKey(map, current.key);
    }
    HashMapEntry e=HashMap.nextEntryOf(map, current);
    if (e==null) {
      throw new NoSuchElementException();
    }
    previous=current;
    current=e;
    index++;
    return HashMap.unmaskKey(map, e.key);
  }

  @Override
  public Object nextKey() {
    // Advances exactly as next does, but returns the value of the entry reached.
    next();
    return current.value;
  }

  @Override
  public Object currentValue() {
    // After a remove, reports the removed entry's value.
    return removed ? removedValue : current.value;
  }

  @Override
  public Object remove() {
    checkModification("remove");
    if (removed) {
      return removedValue;
    }
    if (current==null) {
      throw new NoSuchElementException();
    }
    removed=true;
    this.removedKey=current.key;
    this.removedValue=current.value;
    // XOR undoes itself, so this takes current's hash out of the map's combined hash.
    map.hashXor^=current.hash;
    // Both counts rise together, so this iterator stays valid while other iterators see the
    // change.
    expectedModCount++;
    HashMap.setModCount(map, HashMap.getModCount(map)+1);
    map.count--;
    int slotIndex=HashMap.bucketIndex(map, current.hash);
    // current heads its bucket, so the table slot moves to its successor.
    if (map.table[slotIndex]==current) {
      map.table[slotIndex]=current.next;
      // current.next is still intact, so the walk continues from the removed entry; with removed
      // set, the next call returns this entry.
      current=HashMap.nextEntryOf(map, current);
    }
    else {
      // No predecessor is known yet, so the bucket is scanned for it; running off the chain
      // without meeting current throws CorruptionException.
      if (previous==null) {
        previous=map.table[slotIndex];
        if (previous==null) {
          throw new CorruptionException();
        }
        while (previous.next!=current) {
          previous=previous.next;
          if (previous==null) {
            throw new CorruptionException();
          }
        }
        previous.next=current.next;
        current=HashMap.nextEntryOf(map, current);
      }
      else {
        previous.next=current.next;
        current=HashMap.nextEntryOf(map, current);
      }

    }
    return removedValue;
  }

  @Override
  public int size() {
    return map.count;
  }

}
