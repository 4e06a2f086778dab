/*
 * Sets the guide fragment's list and loading-wheel fields from views in its inflated layout, and
 * sets them back to null on unbind. The lookup by id fails at once if either view is missing or
 * has the wrong type. After the first unbind the target reference is gone, so unbind can succeed
 * only once.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.livetv.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;

public class TvGuideDailyProgramListFragment_ViewBinding implements Unbinder {
  private TvGuideDailyProgramListFragment target;

  @UiThread
  public TvGuideDailyProgramListFragment_ViewBinding(TvGuideDailyProgramListFragment target,
      View source) {
    this.target = target;

    target.recyclerViewList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerViewList'", RecyclerView.class);
    target.busyWheelLoading = Utils.findRequiredViewAsType(source, R.id.bw_loading, "field 'busyWheelLoading'", BusyWheel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvGuideDailyProgramListFragment target = this.target;
    // A repeated unbind throws, because the target reference was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewList = null;
    target.busyWheelLoading = null;
  }
}
