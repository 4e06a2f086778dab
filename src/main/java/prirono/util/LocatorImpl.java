/*
 * Basic Locator holding a key, a value, the owning heap and the array slot. LocatorHeap sets heap
 * and index as it inserts, moves and removes it.
 */
package prirono.util;

/**
 * the default locator implementation
 * 
 */
public final class LocatorImpl implements Locator {
	/**
	 * Compared by identity in isInHeap.
	 */
	private Object heap; // Indicates which heap we belong to, or null if we are
						// detached
	private Object key;

	private Object value;

	private int index;

	@Override
	public final String toString() {
		return "LocatorImpl(" + key + ", " + value + ")" + " in heap " + heap
				+ "[" + index + "]";
	}

	@Override
	public final Object getValue() {
		return value;
	}

	public LocatorImpl(Object key, Object value, int index) {
		this.key = key;
		this.value = value;
		this.index = index;
	}

	@Override
	public final void setIndex(int index) {
		this.index = index;
	}

	@Override
	public final Object replaceKey(Object key) {
		// Only replaces the field. A heap holding this locator must be told through
		// LocatorHeap.update, or its order no longer matches the keys.
		Object old = this.key;
		this.key = key;
		return old;
	}

	@Override
	final public void setValue(Object value) {
		this.value = value;
	}

	@Override
	public final boolean isInHeap(Object heap) {
		return this.heap == heap;
	}

	public LocatorImpl(Object key, Object value) {
		// -1 marks a locator that has not yet been placed in a heap.
		this(key, value, -1);
	}

	@Override
	public final void setHeap(Object heap) {
		this.heap = heap;
	}

	@Override
	public final Object getKey() {
		return key;
	}

	@Override
	public final int getIndex() {
		return index;
	}

}
