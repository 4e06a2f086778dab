/*
 * Walks a LocatorHeap by array position through LocatorHeap.sizeOf and arrayOf. fresh records
 * whether the element at index has been stepped onto by advance, and current holds what next last
 * took.
 */
package prirono.util;

import prirono.collect.util.KeyIterator;

public final class LocatorHeapIterator implements KeyIterator {
	public final LocatorHeap heap;

	public boolean fresh;
	public Locator current;
	// the index where next should start
	public int index;
	
	@Override
	public int size() {
		return LocatorHeap.sizeOf(heap);
	}
	
	public LocatorHeapIterator(LocatorHeap heap) {
		this.heap=heap;
		fresh=true;
		current=null;
		index=0;
	}
	
	@Override
	public Object next() {
		// While fresh, returns current without touching the heap. Otherwise it removes the locator
		// at index from the heap, then returns it.
		if (fresh) {
			return current;
		}
		fresh=true;
		heap.remove(current=LocatorHeap.arrayOf(heap)[index]);
		return current;
	}

	@Override
	public boolean hasNext() {
		if (fresh) {
			return index<LocatorHeap.sizeOf(heap);
		}
		return index+1<LocatorHeap.sizeOf(heap);
	}

	/**
	 * The first call after a fresh state reads slot index without moving. Later calls
	 * pre-increment index.
	 */
	public Object advance() {
		if(fresh) {
			fresh=false;
			current=null;
			return LocatorHeap.arrayOf(heap)[index];
		}
		return LocatorHeap.arrayOf(heap)[++index];
	}
}
