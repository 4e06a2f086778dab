/*
 * A growable array of strings used as a stack: push adds at the top, get reads by position from
 * the bottom, and clear empties it.
 */
package prirono.util;

/**
 *  a simple stack of strings with minimal garbage 
 *
 */
public final class StringStack implements StringStore{
	
	private int size;
	private String[] items;

	public StringStack() {
		this(64);
	}
	
	/**
	 * @param capacity a hint
	 */
	public StringStack(int capacity) {
		this.size=0;
		// A zero capacity shares ArrayUtils.EMPTY_STRINGS instead of allocating, so the first push
		// grows it.
		if(capacity!=0) {
			items = new String[capacity];
		} else {
			items = ArrayUtils.EMPTY_STRINGS;
		}
	}
	
	private void ensureCapacity() {
		
		if(size==items.length) {
			// Grows by half, but to at least 4: 64 → 96, 2 → 4, 0 → 4.
			String[] na = new String[Math.max(items.length*3/2,4)];			
				System.arraycopy(items,0,na,0,size);
			items=na;
		}
	}
	
	public boolean isEmpty() {
		return size==0;
	}
	
	@Override
	public String toString() {
		return StringMisc.arrayToString(items, 0, size);
	}
	
	public void push(String obj) {
		ensureCapacity();
		items[size++]=obj;
	}
	
	public int size() {
		return size;
	}

	public int count() {
		return size;
	}
	
	public String get(int index) {
		return items[index];
	}
	
	public void clear() {
		// Clears the used slots so the strings can be garbage collected, and keeps the array for
		// reuse.
		for(int i=0;i<size;++i) {		
				items[i]=null;
			
		}
		size=0;
	}
}
