/*
 * Callback with one method that receives a height as an int.
 */
package com.cyneria.iq.mobil.provider.view.sport.adapter;

public interface FilledListListener {
    void getMeasuredHeight(int height);
}
