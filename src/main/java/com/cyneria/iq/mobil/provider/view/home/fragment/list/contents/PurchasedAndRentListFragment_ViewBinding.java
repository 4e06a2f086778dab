/*
 * Fills the list, busy-wheel and info-text fields of a PurchasedAndRentListFragment from a source
 * view, and ButterKnife's required-view lookup throws if an id is missing or has the wrong type.
 * unbind() nulls the same three fields once. The target is cleared first, so a second call throws
 * IllegalStateException instead of touching the fragment.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.list.contents;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;

public class PurchasedAndRentListFragment_ViewBinding implements Unbinder {
  private PurchasedAndRentListFragment target;

  @UiThread
  public PurchasedAndRentListFragment_ViewBinding(PurchasedAndRentListFragment target, View source) {
    this.target = target;

    target.recyclerViewCategoryList = Utils.findRequiredViewAsType(source, R.id.rvProductList, "field 'recyclerViewCategoryList'", RecyclerView.class);
    target.busyWheel = Utils.findRequiredViewAsType(source, R.id.busyWheel, "field 'busyWheel'", BusyWheel.class);
    target.tvListInfo = Utils.findRequiredViewAsType(source, R.id.tvListInfo, "field 'tvListInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchasedAndRentListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewCategoryList = null;
    target.busyWheel = null;
    target.tvListInfo = null;
  }
}
