/*
 * Holds one link in a bucket chain of LongHashMap, which maps object keys to long values; the key
 * and its cached hash are fixed, while the value and the next link can change.
 */
package prirono.collect.util;

public final class LongHashMapEntry
{
	public  final Object         key;
	public volatile long                value;
	public  final int            hash;
	public volatile LongHashMapEntry next;

	public LongHashMapEntry(Object key, int h, long value,LongHashMapEntry  next)
	{
		this.key   = key;
		this.hash  = h;
		this.value = value;
		this.next  = next;
	}
}
