/*
 * Connects the fragment's four view fields to the views with matching ids in the inflated layout,
 * and routes clicks on the remove button to onClickRemoveListButton. Lookups use the required-view
 * helpers, which fail at bind time if an id is missing or has the wrong type.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.list.watched;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;

public class WatchedListFragment_ViewBinding implements Unbinder {
  private WatchedListFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View btnRemoveListView;

  @UiThread
  public WatchedListFragment_ViewBinding(WatchedListFragment target, View source) {
    this.target = target;

    target.recyclerViewCategoryList = Utils.findRequiredViewAsType(source, R.id.rvProductList, "field 'recyclerViewCategoryList'", RecyclerView.class);
    target.busyWheel = Utils.findRequiredViewAsType(source, R.id.busyWheel, "field 'busyWheel'", BusyWheel.class);
    target.tvListInfo = Utils.findRequiredViewAsType(source, R.id.tvListInfo, "field 'tvListInfo'", TextView.class);
    View view;
    // One lookup serves both the button field and its click listener.
    view = Utils.findRequiredView(source, R.id.btn_remove_list, "field 'btnRemoveList' and method 'onClickRemoveListButton'");
    target.btnRemoveList = Utils.castView(view, R.id.btn_remove_list, "field 'btnRemoveList'", Button.class);
    btnRemoveListView = view;
    // The debouncing listener drops a click that follows another too quickly, so a fast double tap
    // reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRemoveListButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchedListFragment target = this.target;
    // Nulling target marks the binding as cleared, so a second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewCategoryList = null;
    target.busyWheel = null;
    target.tvListInfo = null;
    target.btnRemoveList = null;

    btnRemoveListView.setOnClickListener(null);
    btnRemoveListView = null;
  }
}
