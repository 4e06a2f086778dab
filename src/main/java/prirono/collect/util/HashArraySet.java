/*
 * Set of unique keys that keeps an order and supports removal in constant time. It links three
 * structures that must always agree. The HashMap maps each key to its HashArraySetLocation. The
 * slots array holds the same locations packed densely in positions 0..size-1, and each location's
 * index names its position. The circular doubly linked ring starting at head gives iteration
 * order. Inserts append at the tail, or at the front for addFirst. Removal unlinks a node and
 * moves the last slot into the hole. modCount grows on every change so ByteStream can detect
 * outside edits.
 */
package prirono.collect.util;

import java.util.NoSuchElementException;

import prirono.Assertions;
import prirono.LogFacade;

public final class HashArraySet implements SetBase {

  private static final HashArraySetLocation[] EMPTY=new HashArraySetLocation[0];

  /**
   * First location in order; head.previous is the tail. Null only when the set is empty.
   */
  public HashArraySetLocation head;
  public int size=0;
  /**
   * Entries from size upward stay null; array position says nothing about iteration order.
   */
  public HashArraySetLocation[] slots;
  /**
   * Raised by insert, removeLocation and clear.
   */
  public int modCount;
  private final HashMap map;

  /**
   * Takes head out of the map first. A mismatch with the map's entry means the map and the ring
   * have drifted apart, and removeLocation then handles the ring and the slots.
   */
  public Object removeFirst() {
    if (head==null) {
      throw new NoSuchElementException();
    }
    HashArraySetLocation removed=head;
    HashArraySetLocation removedFromHash=(HashArraySetLocation)map.remove(head.key);
    if (head!=removedFromHash) {
      /*
       * The linked list and the hashmap are now out of sync. But should not happen
       */
      Assertions.assertTrueOrThrow(false, "prirono.j.util.HashArraySet.java(HashArraySet.java:364)");
    }
    return removeLocation(removed);
  }

  public static Object removeLocation(HashArraySet set,
      HashArraySetLocation removed) {
    return set.removeLocation(removed);
  }

  public KeyIterator keyIterator() {
    // ByteStream reads head.index on construction, so an empty set must not reach it.
    if (isEmpty()) {
      return KeyIterator.EMPTY;
    }
    return new ByteStream(this);
  }

  /**
   * Adds in array order through addLast, skipping keys already present or repeated. Returns true
   * if at least one key was added.
   */
  public boolean addAll(Object[] keys) {
    boolean any=false;
    for (int i=0; i<keys.length; i++) {
      any|=addLast(keys[i]);
    }
    return any;
  }

  /**
   * Diagnostic only: logs the first inconsistency found and returns without throwing. It checks
   * the sizes, then the slot layout, then walks the ring from head comparing each node with its
   * slot and its map entry.
   */
  public void checkConsistency() {
    map.checkHashcodes();
    if (size!=map.size()) {
      LogFacade.logMessage("Size differ between size "+size+" and hashmap size "+map.size(), 5, "HashArySet");
      return;
    }
    int index=0;
    int visited=0;
    while (index<slots.length) {
      HashArraySetLocation location=slots[index];
      if (index>=size) {
        if (location!=null) {
          LogFacade.logMessage("Found a location where none was expected: "+location, 5, "HashArySet");
          return;
        }
      }
      else {
        if (location==null) {
          LogFacade.logMessage("Missing a location at index "+index, 5, "HashArySet");
          return;
        }
        if (location.index!=index) {
          LogFacade.logMessage("Location "+location+" should not be at index "+index, 5, "HashArySet");
          return;
        }
      }
      index++;
    }
    if (size==0) {
      if (head!=null) {
        LogFacade.logMessage("Size is 0, but head is pointing to "+head, 5, "HashArySet");
      }
      return;
    }
    HashArraySetLocation location=head;
    if (location==null) {
      LogFacade.logMessage("Size is "+size+" but head is pointing to null", 5, "HashArySet");
      return;
    }
    // The loop stops early when a node's links don't point back at it or its key's hash has
    // changed since insertion; that case is logged after the loop.
    while (location.isLinked()) {
      index=location.index;
      if (index<0||index>=size||location!=slots[index]) {
        LogFacade.logMessage("Location "+location+" has a strange index or not represented after "+visited+" of "+size, 5, "HashArySet");
        return;
      }
      if (location!=map.get(location.key)) {
        LogFacade.logMessage("HashMap did not return same location for "+location+
            ": "+map.get(location.key)+" after "+visited+" of "+size, 5, "HashArySet");
        return;
      }
      ++visited;
      location=location.next;
      // The size*2 cap ends the walk even if the ring never returns to head. Stopping at null or
      // at head leads to the count check.
      if (location!=null&&location!=head&&visited<=size*2) {
        continue;
      }
      if (visited!=size) {
        LogFacade.logMessage("When walking links we saw "+visited+" but should have seen "+size, 5, "HashArySet");
      }
      return;
    }
    LogFacade.logMessage("Location "+location+" is not consistent after "+visited+" of "+size, 5, "HashArySet");
  }

  /**
   * The caller must already have taken the key out of the map. Example: slots [A,B,C], removing A
   * at index 0, size drops to 2, C moves to slot 0 with index 0, and slot 2 is cleared, while ring
   * order B, C is unaffected.
   */
  private Object removeLocation(HashArraySetLocation removed) {
    Object key=removed.key;
    modCount++;
    if (--size>0) {
      if (head==removed) {
        // Head moves on before unlinking; removed.next still names its old neighbour afterwards.
        head=removed.next;
      }
      removed.unlink();
      // the last slot is moved into the freed slot
      HashArraySetLocation last=slots[size];
      if (last==null) {
        checkConsistency();
        Assertions.assertTrueOrThrow(false, "While removing "+removed);
      }
      else {
        last.index=removed.index;
        slots[removed.index]=last;
      }
    }
    else {
      head=null;
    }
    // Runs in both branches, so the vacated top slot is always nulled.
    slots[size]=null;
    return key;
  }

  public void clear() {
    map.clear();
    // Always starts again from 16 slots, whatever the previous capacity.
    slots=new HashArraySetLocation[16];
    size=0;
    head=null;
    modCount++;
  }

  public HashArraySet(int capacity) {
    map=new HashMap(capacity);
    if (capacity<1) {
      // Shares the zero-length array; grow makes it 2 slots on the first insert.
      slots=EMPTY;
    }
    else {
      slots=new HashArraySetLocation[capacity];
    }
  }

  public HashArraySet(Object[] initial) {
    this(initial.length);
    addAll(initial);

  }

  /**
   * Copies keys in ring order from head into keyholder starting at index. keyholder needs size
   * free places from there. Returns the number written.
   */
  @Override
  public int keys(Object[] keyholder, int index) {
    int size=this.size;
    if (size==0) {
      return size;
    }
    HashArraySetLocation location=head;
    for (int i=0; i<this.size; i++) {
      keyholder[index]=location.key;
      location=location.next;
      index++;
    }
    return this.size;
  }

  @Override
  public int keys(Object[] keyholder) {
    return keys(keyholder, 0);
  }

  @Override
  public int size() {
    return size;
  }

  @Override
  public IIterator iterator() {
    return keyIterator();
  }

  @Override
  public Object[] keys() {
    Object[] ret=new Object[size];
    keys(ret, 0);
    return ret;
  }

  @Override
  public boolean isEmpty() {
    return size==0;
  }

  public boolean remove(Object key) {
    HashArraySetLocation removed=(HashArraySetLocation)map.remove(key);
    // Absent key: nothing changes and modCount stays the same.
    if (removed==null) {
      return false;
    }
    removeLocation(removed);
    return true;
  }

  private void grow() {
    // Grows by half, at least to 2: 16 becomes 24, while 1 gives (1*3)>>>1 = 1 and so becomes 2.
    HashArraySetLocation[] grown=new HashArraySetLocation[Math.max(2, (slots.length*3)>>>1)];
    System.arraycopy(slots, 0, grown, 0, size);
    slots=grown;
  }

  /**
   * Rejects a key already mapped. The new location takes slot size. A first element forms a
   * one-node ring. Otherwise the node links after the tail, becoming last in order, and when head
   * is true it is also made head, which places it first.
   */
  private boolean insert(Object key, boolean head) {
    if (((HashArraySetLocation)map.get(key))!=null) {
      return false;
    }
    if (size==slots.length) {
      grow();
    }
    HashArraySetLocation location=new HashArraySetLocation(key, size);
    slots[size]=location;
    map.put(key, location);
    size++;
    this.modCount++;
    if (this.head==null) {
      this.head=location;
      location.next=location;
      location.previous=location;
    }
    else {
      location.linkAfter(this.head.previous);
      if (head) {
        this.head=location;
      }
    }
    return true;
  }

  public boolean addFirst(Object key) {
    return insert(key, true);
  }

  @Override
  public boolean addAll(Collection collection) {
    if (collection==null||collection.isEmpty()) {
      return false;
    }
    IIterator keys=collection.iterator();
    // Calls next exactly as many times as the iterator's size reports, without asking hasNext.
    int size=keys.size();
    int i=0;
    boolean any=false;
    while (i<size) {
      any|=addLast(keys.next());
      i++;
    }
    return any;
  }

  public boolean addLast(Object key) {
    return insert(key, false);
  }

  public static HashMap mapOf(HashArraySet set) {
    // Lets ByteStream remove through the same map this set uses.
    return set.map;
  }

  @Override
  public Object getFirstKey() {
    if (head==null) {
      throw new NoSuchElementException();
    }
    return head.key;
  }

  @Override
  public boolean add(Object key) {
    return insert(key, false);
  }

  @Override
  public boolean containsKey(Object key) {
    return map.containsKey(key);
  }

  @Override
  public int hashCode() {
    // Hash and equality come from the maps alone, so insertion order is not compared here.
    return map.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof HashArraySet) {
      HashArraySet other=(HashArraySet)obj;
      return map.equals(other.map);
    }
    return false;
  }
}
