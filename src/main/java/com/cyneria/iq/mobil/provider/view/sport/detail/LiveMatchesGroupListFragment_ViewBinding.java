/*
 * Finds the RecyclerView with id rvFeatureCategoryList inside the given source view and stores it
 * in the fragment's recyclerViewCategoryList field; unbind later clears that field.
 */
package com.cyneria.iq.mobil.provider.view.sport.detail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;

public class LiveMatchesGroupListFragment_ViewBinding implements Unbinder {
  private LiveMatchesGroupListFragment target;

  @UiThread
  public LiveMatchesGroupListFragment_ViewBinding(LiveMatchesGroupListFragment target, View source) {
    this.target = target;

    target.recyclerViewCategoryList = Utils.findRequiredViewAsType(source, R.id.rvFeatureCategoryList, "field 'recyclerViewCategoryList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and then nulled, so a second unbind call finds null and throws instead of
    // clearing twice.
    LiveMatchesGroupListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewCategoryList = null;
  }
}
