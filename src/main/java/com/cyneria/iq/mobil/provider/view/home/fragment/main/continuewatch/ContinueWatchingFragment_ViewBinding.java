/*
 * Connects ContinueWatchingFragment to its inflated layout. The constructor looks up the list and
 * the busy wheel by id, assigns them to the fragment's fields, and wires clicks on the layoutItem
 * view to onClickDetail. unbind reverses all of this and may run only once per binding.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.continuewatch;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;

public class ContinueWatchingFragment_ViewBinding implements Unbinder {
  private ContinueWatchingFragment target;

  private View layoutItemView;

  @UiThread
  public ContinueWatchingFragment_ViewBinding(final ContinueWatchingFragment target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is missing or the view has another type, and the field name
    // appears in the error message.
    target.recyclerViewContentList = Utils.findRequiredViewAsType(source, R.id.rvContentList, "field 'recyclerViewContentList'", RecyclerView.class);
    target.busyWheel = Utils.findRequiredViewAsType(source, R.id.busyWheel, "field 'busyWheel'", BusyWheel.class);
    view = Utils.findRequiredView(source, R.id.layoutItem, "method 'onClickDetail'");
    layoutItemView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap does not open
    // two detail screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDetail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContinueWatchingFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewContentList = null;
    target.busyWheel = null;

    // Removing the listener drops the anonymous listener's reference to the fragment.
    layoutItemView.setOnClickListener(null);
    layoutItemView = null;
  }
}
