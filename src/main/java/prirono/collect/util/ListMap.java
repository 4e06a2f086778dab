/*
 * Stores a map as two CircularLists, keys and values, kept at the same length so that an entry is
 * the pair at one index. Lookups scan the keys with indexOf and read the value at the same index,
 * so each lookup costs linear time and finds the first matching key. Every write adds to or
 * removes from both lists together; ListMapIterator depends on this through getKeys and getValues.
 */
package prirono.collect.util;

import prirono.KeyAccessible;
import prirono.util.Appendable;
import prirono.util.ByteSource;
import prirono.util.CharSink;
import prirono.util.TextBuilder;

/** A ListMap holds pairs of values (a,b), like a Map does, in two parallel lists of keys and values. Lookups are linear, the entries keep the order in which they were put, and put() does not replace an existing key.
 */
public final class ListMap implements Hasher,Appendable, KeyAccessible {
    public ListMap(final int initialCapacity) {
        this.keys = new CircularList(initialCapacity);
        this.values = new CircularList(initialCapacity);
    }

    public ListMap() {
        this(4);
    }

    @Override public void putAll(final MapCollection col) {
        if (col != null && !col.isEmpty())
            putEntries(col.baseMapIterator());
    }

    /**
     * For each entry, next() is called to get the key before currentValue() reads its value.
     */
    public void putEntries(final IMapIterator iter) {
        while (iter.hasNext()) {
            this.keys.add(iter.next());
            this.values.add(iter.currentValue());
        }
    }

    @Override public boolean isEmpty() {
        return this.keys.isEmpty();
    }

    @Override public boolean containsKey(final Object like) {
        return this.keys.containsKey(like);
    }

    /**
     * A missing key and a key mapped to null both return null; a null key can be found, because
     * indexOf matches null elements.
     */
    @Override public Object get(final Object like) {
        final int idx = this.keys.indexOf(like);
        if (idx < 0)
            return null;
        return this.values.get(idx);
    }

    /**
     * Always appends and returns null; an equal key already present is kept, and get() and
     * remove() go on finding the older pair first.
     */
    @Override public Object put(final Object key, final Object value) {
        this.keys.add(key);
        this.values.add(value);
        return null;
    }

    /**
     * Keys are removed before values at the same index, leaving both lists the same length; the
     * returned value is the removed one.
     */
    @Override public Object remove(final Object key) {
        final int idx = this.keys.indexOf(key);
        if (idx < 0)
            return null;
        this.keys.remove(idx);
        return this.values.remove(idx);
    }

    @Override public int size() { return this.keys.size(); }
    /**
     * Writes entries in insertion order as {k1=v1,k2=v2}, with a comma only between entries.
     */
    @SuppressWarnings("boxing") @Override public CharSink appendTo(final CharSink out) {
        out.append('{');
        for (int iCount = 0; iCount < this.keys.size(); iCount++) {
            if (iCount != 0)
                out.append(',');
            out.append(this.keys.get(iCount)).append('=').append(this.values.get(iCount));
        }
        out.append('}');
        return out;
    }
    @Override public int keys(final Object[] keys) {
        return this.keys.keys(keys);
    }

    @Override public Object[] keys() {
        return this.keys.keys();
    }
    @Override public int keys(final Object[] keys, final int offset) {
        return this.keys.keys(keys, offset);
    }

    @Override public MMapIterator mapIterator() {
        return new ListMapIterator(this);
    }

    @Override public IMapIterator baseMapIterator() {
        return mapIterator();
    }

    @Override public Object getFirstKey() {
        return this.keys.getFirstKey();
    }

    @Override public MMapIterator iterator() {
        return new ListMapIterator(this);
    }

    @Override public IMapIterator baseIterator() {
        return iterator();
    }

    @Override public String toString() {
        // The builder is pre-sized at 32 characters per entry.
        return appendTo(new TextBuilder(this.keys.size() * 32)).toString();
    }

    /** Returns the keys. The keys were added by the put()-method */
    public static CircularList getKeys(final ListMap that) {
        return that.keys;
    }
    /** Returns the values. The values were added by the put()-method */
    public static CircularList getValues(final ListMap that) {
        return that.values;
    }

    private final CircularList keys, values;

}
