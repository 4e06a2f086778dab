package com.cyneria.iq.adapters;

/**
 * Callback for a chosen list entry, where position is the adapter index of item.
 */
public interface ItemListener<T> {

	/**
	 * Pass the selected item and its position to the listener.
	 */
	void onItemSelected(int position, T item);
}
