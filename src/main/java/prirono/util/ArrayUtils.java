package prirono.util;

import prirono.collect.util.Comparator;

/**
 * Helper methods for arrays.
 */
public final class ArrayUtils {
	/**
	 * Empty Object array
	 */
	static public final Object[] EMPTY_OBJECTS = new Object[0];
	/**
	 * Empty String array
	 */
	static public final String[] EMPTY_STRINGS = new String[0];
	/**
	 * Empty byte array
	 */
	static public final byte[] EMPTY_BYTES = new byte[0];
	/**
	 * Test two arrays for equality. A null array equals only null.
	 *
	 * @param a
	 *            byte[]
	 * @param b
	 *            byte[]
	 * @return boolean
	 */
	static public boolean equals(byte[] a, byte[] b) {
		if (a == b) {
			return true;
		} else if (a == null) {
			return false;
		}
		if (b == null) {
			return false;
		}
		if (a.length != b.length) {
			return false;
		}
		for (int i = 0; i < a.length; i++) {
			if (a[i] != b[i]) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Compares only the first length bytes; two nulls are equal. Arrays of equal length are not
	 * checked against length, so length must not exceed it.
	 */
	static public boolean equalsPrefix(byte[] a, byte[] b, int length) {
		if (a == null) {
			return b == null;
		} else if (b == null) {
			return false;
		} else if (a.length != b.length) {
			if (a.length<length||b.length<length) {
				return false;
			}
		}
		for (int i = 0; i < length; i++) {
			if (a[i] != b[i]) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Sorts arr[pL..pR] (both inclusive) in place around the middle element.
	 */
	static public void quickSort(Comparator cmp, Object[] arr, int pL,int pR) {
		// >>> keeps the midpoint right when pL+pR overflows int. The pivot value is held, so swaps
		// cannot change it.
		Object pivot = arr[(pR + pL) >>> 1];
		int lidx = pL;
		int ridx = pR;
		while (true) {
			while (cmp.compare(arr[lidx], pivot) < 0) {
				lidx++;
			}
			while (cmp.compare(arr[ridx], pivot) > 0) {
				ridx--;
			}
			// Both scans stop on elements equal to the pivot, so equal keys are swapped and both
			// indices still advance.
			if (lidx <= ridx) {
				Object tp = arr[lidx];
				arr[lidx] = arr[ridx];
				arr[ridx] = tp;
				lidx++;
				ridx--;
			}
			if (lidx > ridx) {
				break;
			}
		}
		if (pL < ridx) {
			quickSort(cmp, arr, pL, ridx);
		}
		if (lidx < pR) {
			quickSort(cmp, arr, lidx, pR);
		}
	}

	/**
	 * Runs arr[start..start+length) through a MergeSort queue and writes it back in poll order.
	 */
	static public void mergeSort(Object arr[], int start, int length,Comparator cmp) {
		if (arr.length <= 1) {
			return;
		}
		MergeSort sorter=new MergeSort(cmp,length);
		for (int i=start;i<start+length;i++) {
			sorter.offer(arr[i]);
		}
		for (int i=start;i<start+length;i++) {
			arr[i]=sorter.poll();
		}
	}
	static public void sort(Comparator cmp,Object[] data) {
		// Arrays of 0 or 1 elements are left as they are.
		if (data.length>1) {
			quickSort(cmp, data, 0,data.length-1);			
		}
	}
	static public void sort(Object[] data,Comparator cmp) {
		sort(cmp, data);
	}
	/**
	 * Sort using mergeSort
	 * @param data array to be sorted
	 * @param cmp comparator to be used
	 */
	static public void sortWith(final Object[] data,Comparator cmp) {
		mergeSort(data,0,data.length,cmp);
	}
	static public int arrayHashCode(Object[] obj) {
		// Order matters, because each step rotates left by one. Null elements add a fixed
		// constant.
		int result=-1413209297+obj.length;
		for (int i=0;i<obj.length;i++) {
			result+=(obj[i]!=null?obj[i].hashCode():1265435);
			result=(result<<1)|(result>>>0x1F);// roll bits left
		}
		return result;
	}
}
