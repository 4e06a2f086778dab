/*
 * A binary min-heap of Locator objects ordered by a comparator on their keys. The heap is stored
 * 1-based in an array: heap[1] is the minimum and the children of i are at 2i and 2i+1. Each
 * locator records its owning heap and its array slot, and swap keeps that slot in step. This lets
 * update and remove find a locator directly instead of searching. After a locator's key changes,
 * update must be called to restore the order.
 */
package prirono.util;

import prirono.collect.util.Collection;
import prirono.collect.util.Comparator;
import prirono.collect.util.IIterator;
import prirono.collect.util.KeyIterator;

/**
 * A locator based priority queue
 * 
 */
public final class LocatorHeap implements Collection {

	/**
	 * Slot 0 is never used, so size is both the count and the last slot's index.
	 */
	private int size = 0; // Index of last element. Zero means empty.

	private final Comparator comparator;

	private Locator[] heap;

	/**
	 * The new capacity is 16 doubled until it exceeds size. insert calls this after size has
	 * already reached heap.length, and in that case the new slot has no old content to copy.
	 * Example: length 16, size 16 → capacity 32, and slots 1..15 are copied.
	 */
	public void grow() {
		int newSize = 16;
		while (newSize <= size) {
			newSize += newSize; // Grow exponentially
		}
		int overlap = size - (heap.length == size ? 1 : 0);
		Locator[] newHeap = new Locator[newSize];
		System.arraycopy(heap, 1, newHeap, 1, overlap);
		heap = newHeap;
	}

	private void siftDown(int index) {
		for (;;) {
			// The left child of 2 is 4, so the right child 5 exists only when mindex < size. The
			// smaller child is chosen, and equal keys are not swapped.
			int mindex = leftChildIndex(index);
			if (mindex > size) {
				return;
			}
			if (mindex < size) {
				if (0 < comparator.compare(heap[mindex].getKey(),
						heap[mindex + 1].getKey())) {
					mindex = mindex + 1;
				}
			}
			if (0 < comparator.compare(heap[index].getKey(), heap[mindex]
					.getKey())) {
				swap(index, mindex);
			} else {
				return;
			}
			index = mindex;
		}
	}

	/**
	 * Swaps the elements and sets their indices accordingly
	 */
	private final void swap(final int leftIndex, final int rightIndex) {
		Locator tmp = heap[leftIndex];
		heap[leftIndex] = heap[rightIndex];
		heap[rightIndex] = tmp;
		heap[leftIndex].setIndex(leftIndex);
		heap[rightIndex].setIndex(rightIndex);
	}

	/**
	 * Restores the heap order at the given index after its key has changed.
	 */
	private void fixAt(int index) {
		// A key that is now smaller than its parent's moves up. Otherwise, including at the root,
		// it may only need to move down.
		boolean siftDown;
		if (isRoot(index)
				|| comparator.compare(heap[index].getKey(),
						heap[parentIndex(index)].getKey()) >= 0) {
			siftDown = true;
		} else {
			swap(index, parentIndex(index));
			siftUp(parentIndex(index));
			siftDown = false;
		}
		if (siftDown) {
			siftDown(index);
		}
	}

	/**
	 * Gets the first key.
	 */
	@Override
	public Object getFirstKey() {
		// Needs a non-empty heap, since min() is null when empty.
		return min().getKey();
	}

	public void update(final Locator loc) {
		fixAt(checkedIndex(loc));
	}

	public KeyIterator newLocatorIterator() {
		if (isEmpty()) {
			return KeyIterator.EMPTY;
		} else {
			return new LocatorHeapIterator(this);
		}
	}

	/**
	 * Inserts a new locator
	 */
	public Locator insert(final Locator loc) {
		// isInHeap(null) is true only for a detached locator, so one already owned by any heap is
		// refused.
		if (!loc.isInHeap(null)) {
			throw new RuntimeException("Locator already belongs to a heap: "
					+ loc);
		}
		loc.setHeap(this);
		// size grows first, and the array is enlarged when the new slot would be heap.length, i.e.
		// past the end.
		size++;
		if (size == heap.length) {
			grow();
		}
		loc.setIndex(size);
		heap[size] = loc;
		siftUp(size);
		return loc;
	}

	public LocatorHeap(Comparator comparator) {
		this.comparator = comparator;
		heap = new Locator[16];
	}

	private int checkedIndex(Locator loc) {
		// Checks that loc belongs to this heap and that its recorded slot really holds it. Any
		// mismatch throws RuntimeException.
		int index = loc.getIndex();
		if (!loc.isInHeap(this)) {
			throw new RuntimeException("The locator " + loc + " is not from "
					+ "this locator heap " + this);
		}
		if (index > size) {
			throw new RuntimeException(
					"Inconsitency in locatorheap at index " + index + ". Size: "
							+ size);
		}
		if (heap[index] != loc) {
			throw new RuntimeException(
					"Inconsitency in locatorheap at index " + index + ".\n"
							+ "Is       " + heap[index] + "\n" + "Expected "
							+ loc);
		}
		return index;
	}

	/**
	 * Removes the given locator.
	 */
	public void remove(final Locator loc) {
		int index = checkedIndex(loc);
		// The last element fills the hole and the last slot is cleared. loc is detached but keeps
		// its old index value.
		heap[index] = heap[size];
		heap[index].setIndex(index);
		heap[size] = null;
		loc.setHeap(null);
		size--;
		// When the removed locator was the last one, index is now past size and nothing needs
		// fixing. Otherwise the moved element may belong higher or lower, hence fixAt.
		if (index <= size) {
			fixAt(index);
		}
	}

	private final boolean isRoot(int index) {
		return index == 1;
	}

	private final int parentIndex(int index) {
		return index >>> 1;
	}

	private final int leftChildIndex(int index) {
		return index << 1;
	}

	private void siftUp(int index) {
		// The comparison is strict, so an element equal to its parent stays below it.
		while (!isRoot(index)
				&& 0 > comparator.compare(heap[index].getKey(), heap[parentIndex(
						index)].getKey())) {
			swap(index, parentIndex(index));
			index = parentIndex(index);
		}
	}

	/**
	 * Returns and removes the smallest element, or null if empty
	 */
	public Locator removeMin() {
		if (size == 0) {
			return null;
		}
		Locator loc = heap[1];
		remove(heap[1]);
		return loc;
	}

	/**
	 * Gets a list of all the keys
	 */
	@Override
	public Object[] keys() {
		// Keys come out in array order, not sorted order.
		Object[] keys = new Object[size];
		keys(keys, 0);
		return keys;
	}

	/**
	 * Gets the smallest element without removing it, or null if empty
	 */
	public Locator min() {
		return size == 0 ? null : heap[1];
	}

	public Object minKey() {
		return size > 0 ? heap[1].getKey() : null;
	}

	@Override
	public boolean containsKey(Object elt) {
		// A linear scan that matches by identity or by equals, so a null key can be found.
		for (int i = 0; i < size; i++) {
			if (elt == heap[i + 1].getKey()
					|| elt != null && elt.equals(heap[i + 1].getKey())) {
				return true;
			}
		}
		return false;
	}

	public static int sizeOf(LocatorHeap heap) {
		return heap.size;
	}

	/**
	 * The raw array, with unused slot 0 and spare capacity, is exposed for LocatorHeapIterator.
	 */
	public static Locator[] arrayOf(LocatorHeap heap) {
		return heap.heap;
	}

	@Override
	public boolean isEmpty() {
		return size == 0;
	}

	@Override
	public int keys(Object[] array, int offset) {
		for (int i = 0; i < size; i++) {
			array[i + offset] = heap[i + 1].getKey();
		}
		return size;
	}

	@Override
	public IIterator iterator() {
		return newLocatorIterator();
	}

	@Override
	public int size() {
		return size;
	}

	@Override
	public int keys(Object[] elts) {
		return keys(elts, 0);
	}
}
