/*
 * Binds the header text view and the content RecyclerView of the sport ViewHolder by id, throwing
 * if either is missing or has another type, and sets both to null on unbind.
 */
package com.cyneria.iq.mobil.provider.view.sport.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;

public class ViewHolder_ViewBinding implements Unbinder {
  private ViewHolder target;

  @UiThread
  public ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'textViewHeader'", TextView.class);
    target.recyclerViewContentList = Utils.findRequiredViewAsType(source, R.id.rv_content_list, "field 'recyclerViewContentList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    // unbind may run once per binding; because the target is cleared first, a repeat call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewHeader = null;
    target.recyclerViewContentList = null;
  }
}
