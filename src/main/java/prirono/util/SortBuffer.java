/*
 * A binary min-heap stored in data, with the root at index 0 and the children of i at 2i+1 and
 * 2i+2, ordered by comparator. offer moves larger parents down until the new object fits, and poll
 * takes the root and sifts the last element down from index 0.
 */
package prirono.util;

import prirono.collect.util.ObjectComparer;

public final class SortBuffer
	{
	public int size = 0;
	public Object[] data;
	public final ObjectComparer comparator;

	public Object poll()
		{
		int sizeLoc = this.size;
		if(sizeLoc < 1)
			{
			return null;
			}
		Object[] dataLoc = data;
		Object result = dataLoc[0];
		// The last element is put back in at the root, after size has shrunk by one.
		final Object x = dataLoc[sizeLoc - 1];
		sizeLoc--;
		this.size = sizeLoc;
		siftDown(0, x);
		// The old last slot is now past size, so it is cleared to drop the stale reference.
		data[size] = null;
		return result;
		}

	public void offer(Object object)
		{
		grow(1);
		int i = size;
		size++;
		while(i > 0)
			{
			int parent = parentIndex(i);
			Object e = data[parent];
			// Ties stop the climb, so a new equal element stays below the existing ones.
			if(comparator.compare(object, e) >= 0)
				{
				break;
				}
			data[i] = e;
			i = parent;
			}
		data[i] = object;
		}

	private void grow(int minIncrement)
		{
		final int oldCapacity = size;
		final int newCapacity = oldCapacity + minIncrement;
		if(newCapacity > data.length)
			{
			// Capacity grows to 1.5 times plus one, or more if needed; for example a length of 4
			// grows to 7.
			Object[] newData = new Object[Math.max(newCapacity,
					(3 * data.length) / 2 + 1)];
			System.arraycopy(data, 0, newData, 0, data.length);
			data = newData;
			}
		}

	public SortBuffer(ObjectComparer comp, int initialCapacity)
		{
		this.data = new Object[(initialCapacity <= 0) ? 1 : initialCapacity];
		this.comparator = comp;
		}

	private void siftDown(int k, Object x)
		{
		while(true)
			{
			int child = leftChildIndex(k);
			if(child >= size)
				{
				break;
				}
			int right = rightChildIndex(k);
			if(right < size)
				{
				// The right child is used when the left is not smaller, so x is always compared
				// with the smaller child.
				if(comparator.compare(data[child], data[right]) >= 0)
					{
					child = right;
					}
				}
			if(comparator.compare(x, data[child]) <= 0)
				{
				break;
				}
			data[k] = data[child];
			k = child;
			}
		data[k] = x;
		
		}

	public final int parentIndex(int index)
		{
		return (index - 1) / 2;
		}

	public final int leftChildIndex(int index)
		{
		return 2 * index + 1;
		}

	public final int rightChildIndex(int index)
		{
		return 2 * (index + 1);
		}
	}
