package prirono.collect.util;

import prirono.util.TextBuilder;

/**
 * Map from Object keys to primitive long values, using chained buckets. A key that is absent reads
 * as missingValue. Null keys are stored as NULL_KEY. Bucket count need not be a power of two,
 * because indexFor uses modulo.
 */
public final class LongHashMap
{
	// hash buckets, each holding a chain of entries
	public volatile LongHashMapEntry[] table;

	// contentHash starts at a fixed seed and is XORed with the hash of every added key.
	private final  long missingValue;
	/**
	 * Serves as both the resize trigger base and the new bucket count in rehash.
	 */
	private        int  threshold;
	private final  float loadFactor;
	public volatile int  size;
	/**
	 * Built by XOR of key hashes, so it does not depend on insertion order. Overwriting an
	 * existing key's value leaves it unchanged.
	 */
	public volatile int contentHash = 1052688;

	public LongHashMap(long missingValue)
	{
		// With 17 buckets and 0.75, the first rehash happens when size reaches 13, since 13 >=
		// 12.75.
		this(missingValue,17, 0.75f);
	}

	public LongHashMap(long missingValue,int initialCapacity, float loadFactor)
	{
		// The first threshold equals the initial bucket count.
		this.threshold  = Math.max(initialCapacity,1);
		this.loadFactor = loadFactor;
		this.missingValue = missingValue;
		table = new LongHashMapEntry[initialCapacity];
	}

	private int indexFor(int h)
	{
		// Java's % keeps the sign of h. For h = -5 and length 17, the remainder is -5 and the
		// index is 12.
		int i = h % table.length;
		if(i < 0)
		{
			return i + table.length;
		}
		return i;
	}


	/**
	 * Copies all keys into the provided array.
	 *
	 * @return size()
	 */
	public int copyKeysInto(Object[] into,int offset)
	{
		 // Reads one table reference, so the loop bounds and chains come from the same array even
		 // if rehash swaps it.
		 final LongHashMapEntry[] table=LongHashMap.this.table; // stabilize length
		 final int n= table.length;
		 for (int i = 0; i < n; i++)
		 {
			 for(LongHashMapEntry e = table[i];e != null;e = e.next)
			 {
				 into[offset++] =unmaskNull(e.key);
			 }
		 }
		 // Returns the size field, not the number of keys written. The target needs room for size
		 // entries from offset.
		 return size;
	}
	/**
	 * returns content hash
	 *
	 */
	@Override
	public int hashCode()
	{
		return contentHash;
	}



	/**
	 * Two maps are equal when content hash, size and all key/value pairs match.
	 *
	 */
	@Override
	public boolean equals(Object obj)
	{
		LongHashMap other;
		if(obj != null && obj instanceof LongHashMap)
		{
			if(this == obj)
			{
				return true;
			}
			other =(LongHashMap)obj;
		}
		 else
		{
			return false;
		}
		final LongHashMapEntry[]  otherTable = other.table; // stabilize length
		final LongHashMapEntry[]  ownTable = this.table; // stabilize length

		// Cheap rejection before walking chains. Equal sizes plus every entry found in other means
		// equal contents.
		if(other.contentHash != this.contentHash || other.size!=this.size )
		{
			return false;
		}

		 final int n= ownTable.length;
		 for (int i = 0; i < n; i++)
		 {
			 LongHashMapEntry me = ownTable[i];
			 while(me != null )
			 {
				 int mehash =me.hash;
				 // Uses other's indexFor, because the two tables may differ in length.
				 LongHashMapEntry oe=otherTable[other.indexFor(mehash)];
				 while(true)
				 {
					if (oe == null )
					{
						// Reaching the end of the chain means this key is missing from other.
						return false;
					}
					if ( mehash ==oe.hash )
					{
				        Object meKey = me.key;
				        Object otherKey = oe.key;
					    // NULL_KEY is one shared static instance, so masked null keys match by
					    // identity.
					    if ( meKey == otherKey || meKey.equals(otherKey))
						{
				        	final long val1 = me.value;
				           	final long val2 = oe.value;
							if (val1 != val2 )
							{
								return false;
							}
							break;
						}
					}
					oe=oe.next;
				 }
				 me=me.next;
			 }
		 }
		 return true;
	}




	/**
	 * Increases the capacity of the hash table and redistributes all the
	 * entries.
	 */
	public void rehash()
	{
		// New length is 2*threshold-1. For example, 17 becomes 33, then 65. The value never drops
		// below 2.
		threshold = Math.max(2, 2 * threshold - 1);
		LongHashMapEntry oldTable[] = table;
		// The table is swapped before relinking, so indexFor below uses the new length.
		table = new LongHashMapEntry[threshold];

		for (int i = 0; i < oldTable.length; i++)
		{
			for (LongHashMapEntry entry = oldTable[i]; entry != null;)
			{
				// next is saved first because relinking overwrites entry.next.
				LongHashMapEntry next = entry.next;

				int index = indexFor(entry.hash);

				// Entries are reused and pushed at the head, so order within a chain is reversed.
				entry.next = table[index];
				table[index] = entry;
				entry = next;
			}
		}
	}


	/**
	 * Returns all keys in an array.
	 */
	public Object[] toKeyArray()
	{
		Object[] keys = new Object[size];
		// Null keys appear as null in the result.
		copyKeysInto(keys,0);
		return keys;
	}



	/**
	 * Returns the value for the key, or the missing value if none.
	 *
	 * @param key the key
	 *
	 * @return the value for the key, or the missing value if none.
	 */
	public long get(Object key)
	{
		Object k = maskNull(key);
		int hash = k.hashCode();
		int index = indexFor(hash);
		 LongHashMapEntry entry = table[index];
		while(entry != null)
		{
			if(hash == entry.hash && (k == entry || k.equals(entry.key)))
			{
				return entry.value ;
			}
			entry = entry.next;
		}
		// A stored value equal to missingValue looks the same as an absent key.
		return missingValue;
	}


	public int size()
	{
		return size;
	}



	@Override
	public String toString()
	{
		TextBuilder sb = new TextBuilder(size * 4 * 2 + 8);
		 LongHashMapEntry[] table = this.table;
		int len = table.length;

		// The early return is needed: with no entries, the trailing-comma replacement would turn
		// "{" into "}".
		if(size == 0)
		{
			return "{}";
		}

		sb.append('{');

		for (int i = 0; i < len; i++)
		{
			for (LongHashMapEntry e = table[i]; e != null; e = e.next)
			{
				Object pt = e.key;
				if (pt == NULL_KEY)
				{
					sb.append("null");
				}
				else
				{
					sb.append(pt.toString());
				}
				sb.append('=');

				sb.appendLong(e.value);
					sb.append(',');
			}
		}

		// replace the trailing ','
		sb.setCharAt(sb.length() - 1, '}');

		return sb.toString();
	}


	/**
	 * Puts the provided value at the provided key.
	 *
	 * @param key the key
	 * @param value the value to put
	 *
	 * @return the previous value for the key, or the missing value if none
	 */
	public long put(Object key, long value)
	{
		Object k = maskNull(key);
		int hash = k.hashCode();
		int i = indexFor(hash);
		 LongHashMapEntry e;
		for(e = table[i];e!=null;e = e.next)
		{
			// An existing key gets its value replaced. size and contentHash stay the same.
			if(hash == e.hash && (k==e || k.equals(e.key)))
			{
				long old = e.value;
				e.value  = value;
 				return old;
			}
		}

		table[i] = new LongHashMapEntry(k,hash,value,table[i]);
		// Only new keys change contentHash.
		contentHash^=hash;
		size++;
   		// Checked after the insert, so size counts the new entry.
   		if(size >= threshold * loadFactor)
		{
			rehash();
		}

		return missingValue;
	}



	/**
	 * Replaces a null key by NULL_KEY.
	 */
	private Object maskNull(Object key)
	{
		// A private sentinel object gives null keys a stable hash and identity inside this map.
		return key == null ? NULL_KEY : key;
	}

	/**
	 * Converts NULL_KEY back to null.
	 */
	private Object unmaskNull(Object key)
	{
		return(key == NULL_KEY) ? null : key;
	}



	// used to mask null keys on the way in and out of the
	//  map
	private final static Object NULL_KEY = new Object();
}
