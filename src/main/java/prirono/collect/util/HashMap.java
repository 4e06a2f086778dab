/*
 * A separate-chaining hash table whose buckets are linked HashMapEntry chains in an odd-sized
 * array, with null keys swapped for a private sentinel object on the way in and back to null on
 * the way out. Each entry keeps the key's hash taken once at insertion, and lookup, removal,
 * moving and resizing all reuse that stored hash. Every insertion and removal of a key updates
 * count, modCount and hashXor together, and hashXor serves both as hashCode and as a quick
 * pre-check in equals. When count passes threshold the table grows by half through resize, which
 * relinks the existing entry objects into a new array instead of copying them.
 */
package prirono.collect.util;

import java.util.NoSuchElementException;

import prirono.Assertions;
import prirono.KeyAccessible;
import prirono.LogFacade;
import prirono.util.ByteUtil;
import prirono.util.TextBuilder;

/**
 * Hash map that allows null keys and values. The hash code of a key is calculated once when it is added,
 * so keys must not change their hash code while stored; checkHashcodes() reports such keys.
 * Note: put returns the old value (same as java.util maps).
 */
public final class HashMap implements MapBase, KeyAccessible {

  /**
   * Bumped on every structural change (new key, removal, clear with content, resize), but not when
   * put only replaces a value.
   */
  private int      			modCount      = 0;
  public  volatile int               count         = 0;     // number of keys in map
  public  volatile HashMapEntry[]            table;                 // impl. of the hashset is a hashtable
  /**
   * XOR is order-independent, so two maps holding the same key hashes reach the same value
   * whatever order the keys were added in; values never affect it.
   */
  public  volatile int               hashXor       = 0x101010; // starts as seed and is xor'ed with the hashcode of every key

  /**
   * The key count that may be reached before the table grows; capacity() reports this, not the
   * array length.
   */
  private     	   int               threshold;
  private final    float             loadFactor;

  /** Verifies that the stored hashcodes still match the keys and that the number of entries matches the count.
   */
  public boolean  checkHashcodes() {

    // Counts entries seen so far; exceeding count mid-walk means a chain is cyclic, so the walk
    // stops instead of looping forever.
    int size = 0;
    for (int i = 0; i < table.length; i++)
      for (HashMapEntry e = table[i]; e != null; e = e.next) {
        if (size > count) {
          LogFacade.logMessage("Detected loop in the linked list. Seen " + size + " elements, but map got " + count + "\nIn map entry " + i + " of " + table.length, 5, "HashMap");
          return false;
        }

        Object key = e.key; 
        if (e.key == null) {
          LogFacade.logMessage("Key is null in hashmap: " + e + " with old hashcode 0x" + Integer.toHexString(e.hash), 5, "HashMap");
          return false;
        }

        // Compared against the hash stored at insertion; a mismatch means the key's bucket is now
        // wrong and lookups for it will miss.
        int hash = key.hashCode();
        if (e.hash != hash) {
          LogFacade.logMessage("Hashcode of key " + e.key + " in hashmap changed from 0x" + Integer.toHexString(e.hash) + " to 0x" + Integer.toHexString(hash), 5, "HashMap");
          return false;
        }
        size++;
      }

    if (size != count) {
      LogFacade.logMessage("Number of keys " + count + " but found " + size, 5, "HashMap");
      return false;
    } else
      return true;
  }

  /**
   * Maps any int hash into the table range; Java's % keeps the sign of h, so negatives are shifted
   * up, e.g. h = -7 with length 13 gives -7, then 6.
   */
  private int indexFor(int h) {
    h = h % table.length;
    return h < 0 ? h + table.length : h;
  }

  public boolean containsValue(Object value) {
    if (isEmpty())  return false;

    HashMapEntry[] tab = table;
    int     len = tab.length;

    // Split so the non-null branch can call value.equals safely and the null branch matches only
    // stored null values.
    if (value == null) {
      for (int i = 0; i < len; i++)
        for (HashMapEntry e = tab[i] ; e != null; e = e.next){
          if (e.value == null)
            return true;
        }
    } else {
      for (int i = 0; i < len; i++) {
        for (HashMapEntry e = tab[i] ; e != null; e = e.next){
          if (value == e.value|| (value.equals(e.value)))
            return true;
        }
      }
    }

    return false;
  }

  @Override
  public Object put(Object key, Object value) {
    // Null is replaced by the sentinel so hashCode and equals can be called on k without a null
    // check.
    Object k = maskNull(key);
    int    h = k.hashCode();
    int i = indexFor(h);

    // An existing key only gets its value replaced and returns the old one; count, modCount and
    // hashXor stay as they were.
    for (HashMapEntry e = table[i]; e != null; e = e.next)
      if (h == e.hash && (k == e.key || k.equals(e.key))) {
        Object old = e.value;
        e.value = value;
        return old;
      }

    // New entries go at the head of the chain, so the most recently added key in a bucket is found
    // first.
    table[i] = new HashMapEntry(k,h,value,table[i]);
    hashXor ^= h;
    modCount++;
    count++;

    // The grow check happens after the insert, so count can exceed threshold by one before resize
    // runs.
    if (count > threshold) {                    // Over filled ?
      rehash();                                 // Then increase table space
    }

    return null;
  }

  @Override
  public MMapIterator mapIterator() {
    return iterator();
  }

  public Object getKey(Object key){
    // Returns the stored key instance equal to the argument, rather than the argument itself.
    if (key == null) return null;
    int h = key.hashCode();
    int i = indexFor(h);

    for (HashMapEntry e = table[i]; e != null; e = e.next)
      if (h == e.hash && (key == e.key || key.equals(e.key))) {
        return unmaskNull(e.key);
      }
    return null;
  }

  @Override
  public boolean equals(Object o) {
    if (o == null || !( o instanceof HashMap ) ) return false;
    if (this == o) return true; // Same object

    HashMap m = (HashMap) o;
    // Equal maps must have the same key count and the same XOR of key hashes, so a mismatch
    // rejects without walking any chains.
    if ( !(hashXor == m.hashXor && count == m.count) ) return false;

    int i = 0;
    while (i < table.length) {
      HashMapEntry e = table[i];

      while (e != null) {
        // The other map's indexFor is used because its table length may differ from this one.
        HashMapEntry o2 = m.table[m.indexFor(e.hash)];

        while (true) {
          if (o2 == null) return false;
          // The stored hashes are compared first so equals is only called on keys that can match;
          // a chain that ends without a match means the key is absent there.
          if (e.hash == o2.hash) {
            Object  key1   = e.key;
            Object  key2   = o2.key;
            if (key1 == key2 || key1.equals(key2)) {
              Object  value1 = e.value;
              Object  value2 = o2.value;
              // Values are equal when identical or when value1.equals(value2); a null value1 only
              // matches a null value2.
              if (value1 != value2 && (value1 == null || !value1.equals(value2))) return false;
              break;
            }
          }
          o2 = o2.next;
        }

        e = e.next;
      }
      i++;
    }

    return true;
  }

  @Override
  public Object get(Object key)  {
    Object k = maskNull(key);
    int    h = k.hashCode();
    int i = indexFor(h);

    for (HashMapEntry e = table[i]; e != null; e = e.next)
      if (h == e.hash && (k == e.key || k.equals(e.key)))
        return e.value;

    return null;
  }

  @Override
  public boolean containsKey(Object key) {
    if (isEmpty())  return false;
    Object k = maskNull(key);
    int    h = k.hashCode();
    int i = indexFor(h);

    for (HashMapEntry e = table[i]; e != null; e = e.next)
      if (h == e.hash && (k == e.key || k.equals(e.key)))
        return true;
    return false;
  }
  
  // Copy constructor
  public HashMap(HashMap m) {
    // Sizes the new table for the source's key count, then fills it directly without going through
    // put or the threshold check.
    this(m.count, m.loadFactor);

    hashXor = m.hashXor;
    count   = m.count;

    HashMapEntry[] a = m.table;

    for (int i = 0; i < a.length; i++)
      for (HashMapEntry e = a[i]; e != null; e = e.next) {
        // Indexes are recomputed because this table's length need not equal the source's; fresh
        // entries keep the two maps' chains separate while keys and values are shared references.
        int idx = indexFor(e.hash);
        table[idx] = new HashMapEntry(e.key, e.hash, e.value, table[idx]);
      }
  }

  public HashMap(int initialCapacity, float loadFactor) {
    threshold = Math.max(initialCapacity, 1);
    this.loadFactor = loadFactor;
    // threshold is at least 1, so the table never has length zero and indexFor never divides by
    // zero.
    table = new HashMapEntry[capacityFor(threshold, loadFactor)];
  }

  @Override
  public Object[] keys() {
    Object[] result = new Object[count];
    keys(result);
    return result;
  }

  @Override
  public String toString() {
    TextBuilder sb      = new TextBuilder( count*4*2 + 8 );
    HashMapEntry[] table = this.table;
    int      len    = table.length;

    // Returning here also guarantees that the loop below appends at least one trailing comma for
    // removeLast to drop.
    if (count == 0) return "{}";

    sb.appendChar('{');

    for (int i = 0; i < len; i++) {
      HashMapEntry e = table[i];
      while (e != null) {
        sb.append(unmaskNull(e.key)).append('=').append(e.value).append(',');
        e = e.next;
      }
    }
    sb.removeLast(1);
    sb.appendChar('}');
    return sb.toString();
  }

  // Faster version of putAll() where all hashcodes are known; the entries are moved and 'mm' is cleared
  public void moveAll(HashMap mm) {
    // Moving a map into itself is skipped, since clearing mm would then empty this map.
    if (mm == null || mm.isEmpty() || this == mm) return;          // Quick exit

    // Growing before the loop means the indexes below are computed against the final table size,
    // unless the post-loop rehash triggers.
    capacityCheck(Math.max(0,mm.size() - count));   // Size of our map will increase to accomate all keys in mm

    HashMapEntry[] a = mm.table;
    for (int i = 0; i < a.length; i++)
      for (HashMapEntry e = a[i]; e != null; ) {
        // The successor is saved because relinking e into this table overwrites e.next.
        HashMapEntry n = e.next;                // saved for later

        // The stored hash is reused and keys are already masked, so no hashCode call is needed; a
        // match is found by key identity or equals alone.
        int idx = indexFor(e.hash);
        HashMapEntry    j   = table[idx];

        while (true) {
          // Reaching the end of the chain means the key is new here, so the entry object itself is
          // relinked at the bucket head; a matching key instead only takes the moved value.
          if (j == null) {        // Key not present
            e.next = table[idx];
            table[idx] = e;
            hashXor ^= e.hash;       // Entry moved to other hashmap
            modCount++;
            count++;
            break;
          } else if (e.key == j.key || e.key.equals(j.key)) {
            j.value = e.value;              // Already placed - update value
            break;
          }
          j = j.next;
        }
        e = n;
      }

    // mm's buckets still point at entries that now belong to this map, so clearing them leaves mm
    // empty and detached.
    mm.clear();

    if (count > threshold) {                    // Over filled ?
      rehash();                                 // Then increase table space
    }
  }

  /**
   * Nulls every bucket but keeps the array, so the table does not shrink.
   */
  public void clear() {
    if (count == 0) return;
    for (int i = 0; i < table.length; i++)
      table[i] = null;
    // Resets to the same seed the field starts with, so an emptied map hashes like a new one.
    hashXor     = 0x101010;
    modCount++;
    count       = 0;
  }

  public HashMap() {
    // With load factor 0.75, threshold 13 gives a table of 13 / 0.75 = 17.33, truncated to 17,
    // which is already odd.
    this(13, 0.75f);

  }

  public Object[] values() {
    Object[] result = new Object[count];
    values(result);
    return result;
  }

  public boolean containsAllKeys( Collection coll ) {
    IIterator iter = coll.iterator();
    while ( iter.hasNext() ) {
      if (!containsKey( iter.next() )) return false;
    }
    return true;
  }

  /**
   * Throws NoSuchElementException on an empty map through randomEntry.
   */
  public Object getRandomKey() {
    return unmaskNull( randomEntry().key );
  }

  public HashMap(int initialCapacity) {
    this(initialCapacity, 0.75f);
  }

  public HashMap(MapCollection m) {
    this(m.mapIterator());
  }

  public void removeAll( Collection coll ) {
    IIterator iter = coll.iterator();
    while ( iter.hasNext() ) remove( iter.next() );
  }

  @Override
  public Object getFirstKey() {
    HashMapEntry e = firstEntry();
    if (e == null) throw new NoSuchElementException();
    return unmaskNull(e.key);
  }

  /**
   * Picks a chain first and then a position within that chain, rather than choosing over all
   * entries directly.
   */
  private HashMapEntry randomEntry() {
    int size   = 0;

    int bucket = ByteUtil.RANDOM.nextInt(table.length);
    HashMapEntry result = null;

    // The first pass scans from the random bucket to the end; the second restarts at 0, so every
    // bucket is checked once before giving up.
    search:
    for (int j = 0; j < 2; j++)  {
      for (int i = bucket; i < table.length; i++) {
        if (table[i] != null) {
          result = table[i];
          break search;
        }
      }
      bucket = 0;
    }

    if (result == null) throw new NoSuchElementException();

    // The chain length bounds the random position, so r lies from 0 to size - 1.
    HashMapEntry temp = result;
    while (temp != null) {
      temp = temp.next;
      size++;

    }
    int r = ByteUtil.RANDOM.nextInt(size);

    temp = result;
    int i = 0;
    while (i < r) {
      temp = temp.next;
      i++;
    }
    return temp;
  }

  /**
   * Divides by the load factor so the table holds threshold keys at that load, and never goes
   * below the threshold itself.
   */
  private static final int capacityFor(int initialCapacity, float loadFactor){
    // OR-ing 1 forces an odd length, e.g. 4 / 0.75 = 5 stays 5 and 16 / 0.75 = 21 stays 21, while
    // 12 / 0.75 = 16 becomes 17.
    return Math.max((int) (initialCapacity /loadFactor), initialCapacity) | 1; // Odd table size
  }

  public Collection getRandomKeys(int requested) {
    // Clamped into 0..count, e.g. asking for 7 keys from a 5-key map returns 5.
    if (requested > count) requested = count;
    if (requested < 0) requested = 0;

    CircularList result = new CircularList(requested);
    if (requested == 0) return result;

    HashMapEntry entry;

    // The keys are a run of consecutive entries in table order from a random start, wrapping to
    // the first entry; because requested never exceeds count, no key repeats.
    entry = randomEntry();

    // Take consecutive entries starting at a random one, wrapping around to the first entry
    int p = 0;
    while (p < requested) {
      result.add(unmaskNull(entry.key));
      entry = nextEntry(entry);
      if (entry == null) entry = firstEntry();
      p++;
    }
    return result;
  }

  /**
   * Returns null for an empty map; callers that need a value throw NoSuchElementException
   * themselves.
   */
  private HashMapEntry firstEntry() {
    if (count == 0) return null;

    for (int i = 0; i < table.length; i++) {
      if (table[i] != null) return table[i];
    }
    return null;
  }

  /**
   * Follows the chain first, then scans buckets after the current one; null marks the end of the
   * table with no wrap-around.
   */
  private HashMapEntry nextEntry(HashMapEntry current) {
    if (current == null) return null;

    if (current.next != null) {     // We have a next in the chain
      return current.next;
    } else {                // We hit a chain bounds - search for first next
      // The stored hash locates the current entry's bucket, which only holds if the key's hash has
      // not changed since insertion.
      int nidx = indexFor(current.hash) + 1;
      while (true) {
        if (nidx >= table.length) return null;
        if (table[nidx] != null) return table[nidx];
        nidx++;
      }
    }
  }

  // Returns number of entries in the map
  public int values(Object[] result) {
    return values(result, 0);
  }

  /**
   * Writes values in table order starting at offset; result must have room for count elements
   * there, otherwise an array index exception is thrown.
   */
  public int values(Object[] result, int offset) {
    int i = 0;
    int idx = offset;
    int len = table.length;

    while (i < len) {
      HashMapEntry e = table[i];
      while (e != null) {
        result[idx] = e.value;
        idx++;
        e = e.next;
      }
      i++;
    }
    // A mismatch between entries walked and count means the table changed during the walk.
    if (count != idx - offset) {
      Assertions.assertTrueOrThrow(false, "Probably concurrent error in hashmap. Expected "+count+" was "+(idx - offset));
    }
    return count;
  }

  /**
   * Grows only when adding entries would pass the threshold, to the larger of what is needed and
   * 1.5 times the current threshold.
   */
  public void capacityCheck(int entries) {
    if (count + entries > threshold) {
      resize( Math.max(count+entries,threshold*3/2) );
    }
  }

  @Override
  public boolean isEmpty() {
    return size() == 0;
  }

  /**
   * Static accessors expose and overwrite the private change counter.
   */
  public static final int getModCount(HashMap hm) {
    return hm.modCount;
  }

  public static final void setModCount(HashMap hm, int val) {
    hm.modCount = val;
  }

  @Override
  public int keys(Object[] k) {
    return keys(k, 0);
  }

  /**
   * Same walk as values, but sentinel keys are written back as null.
   */
  @Override
  public int keys(Object[] k, int offset) {
    int i = 0;
    int idx = offset;
    int len = table.length;

    while (i < len) {
      HashMapEntry e = table[i];
      while (e != null) {
        k[idx] = unmaskNull(e.key);
        e = e.next;
        idx++;
      }
      i++;
    }
    if (count != idx - offset) {
      Assertions.assertTrueOrThrow(false, "Probably concurrent error in hashmap. Size " + count + ", but found " + idx);
    }
    return count;
  }

  /**
   * Returns the removed value, so a missing key and a key mapped to null both yield null.
   */
  @Override
  public Object remove(Object key) {
    Object k            = maskNull(key);
    int    h            = k.hashCode();
    int    i            = indexFor(h);
    // prev starts equal to the head, so a match at the head is unlinked by replacing the bucket
    // slot rather than a predecessor's next.
    HashMapEntry   prev = table[i];
    HashMapEntry   e    = prev;

    while (e != null) {
      HashMapEntry next = e.next;
      if (h == e.hash && (k == e.key || k.equals(e.key))) {
        if (prev == e)
          table[i] = next;
        else
          prev.next = next;

        // XOR is its own inverse, so this undoes the contribution that put or moveAll added.
        hashXor ^= e.hash;
        modCount++;
        count--;
        return e.value;
      }
      prev = e;
      e    = next;
    }
    return null;
  }

  /**
   * Only the first match in table order is removed.
   */
  public boolean removeValue(Object value) {
    for (int i = 0; i < table.length; i++)
      for (HashMapEntry e = table[i]; e != null; e = e.next)
        if (value == e.value || (value != null && value.equals(e.value))) {
          // e.key is already masked, and masking the sentinel returns it unchanged, so a null key
          // is found and removed too.
          remove(e.key);
          return true;
        }
    return false;
  }

  private Object unmaskNull(Object key) {
    return (key==NULL_KEY   ? null : key);
  }

  /**
   * Compared only by identity, so no real key can be mistaken for the null marker; its hashCode
   * decides the bucket for null keys.
   */
  private static final Object NULL_KEY = new ByteRange();      // Dummy key for use when key is null
  
  private Object maskNull(Object key) {
    return (key==null ? NULL_KEY : key);
  }

  /**
   * The table is sized for the iterator's reported size; next supplies each key and value the
   * value that goes with it.
   */
  public HashMap( IMapIterator iter ) {
    this(iter.size());

    while (iter.hasNext()) {
      put(iter.next(), iter.value());
    }
  }

  /**
   * May return a shared empty map, a new single-entry map, or this map itself, depending on count.
   */
  public MapCollection fixMap() {
    if (count == 0) {
      return MapCollection.EMPTY;
    } else if (count == 1) {
      HashMapEntry e = firstEntry();
      return new SingletonMap(unmaskNull(e.key),e.value);
    } else {
      return this;
    }
  }

  /**
   * Inserts only when the key is absent, returning null in that case, and otherwise leaves the
   * current value in place and returns it.
   */
  public Object putWeak( Object key, Object value ) {
    if (!containsKey(key)) {
      return put(key, value);
    }
    return get(key);           // Return current value
  }

  public static Object unmaskKey(HashMap map, Object key) {
    return map.unmaskNull(key);
  }

  public static HashMapEntry getFirstEntry(HashMap map) {
    return map.firstEntry();
  }

  public static HashMapEntry nextEntryOf(HashMap map, HashMapEntry entry) {
    return map.nextEntry(entry);
  }

  public static int bucketIndex(HashMap map, int hash) {
    return map.indexFor(hash);
  }

  /**
   * Existing keys keep their values; only keys not yet present are added.
   */
  public void putAllWeak( MapCollection m ) {
    IMapIterator iter = m.mapIterator();
    while (iter.hasNext()) {
      putWeak(iter.next(), iter.value());
    }
  }

  @Override
  public int  size()     { return count; }

  public Object getFirstValue() {
    HashMapEntry v = firstEntry();
    if (v == null) throw new NoSuchElementException();
    return v.value;
  }

  @Override
  public int  hashCode() { return hashXor; }

  /**
   * Reports the threshold, i.e. how many keys fit before growing, not the bucket array length.
   */
  public int capacity() {
    return threshold;
  }

  @Override
  public void putAll(MapCollection m) {
    if (m == null || m.isEmpty() || this == m) return; // Quick exit

    // Presizing once avoids several rehashes while the puts below run one by one.
    capacityCheck(Math.max(0,m.size() - count));   // Size of our map will increase to accomate all keys in m

    IMapIterator iter = m.mapIterator();
    while (iter.hasNext()) {
      put(iter.next(), iter.value());
    }
  }

  /**
   * An empty map hands back the shared EMPTY iterator instead of allocating one.
   */
  @Override
  public MMapIterator iterator() {
    if (isEmpty()) {
      return MMapIterator.EMPTY;
    } else {
      return new MapEntryIterator(this);
    }
  }

  /**
   * Shrinks the table to fit the current count, with resize keeping a floor of 4 for the
   * threshold.
   */
  public void trim() {
    if (capacity()<=4) return;
    resize(size());    // resize to newSize
  }

  private void resize(int newSize){

    // The floor of 4 keeps the threshold at least 4 even when called with a size of 0.
    threshold = Math.max(4,newSize);

    modCount++;
    HashMapEntry[] old = table;
    // The new length comes from the new threshold, e.g. threshold 19 at 0.75 gives 25.
    table=new HashMapEntry[capacityFor(threshold,loadFactor)];

    for (int i = 0; i < old.length; i++)
      for (HashMapEntry e = old[i]; e != null; ) {
        HashMapEntry next = e.next;
        int idx = indexFor(e.hash);
        // Head insertion relinks the existing entry objects, so no allocation is needed; moved
        // entries are prepended to whatever the new bucket already holds.
        e.next    = table[idx];     // Insert into first element of bucket
        table[idx] = e;
        e       = next;
      }
  }

  /**
   * Grows the threshold by half, e.g. 13 becomes 19 by integer division.
   */
  public void rehash() {
    resize(threshold*3/2);    // threshold * 1.5
  }

}
