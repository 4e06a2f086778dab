/*
 * Binds PackageDetailFragment's two view fields to rvFeatureCategoryList and error_message_tv in
 * the inflated layout, and clears them again on unbind. The fragment's ButterKnife.bind call in
 * onCreateView creates this binding, and the returned Unbinder is what onDestroyView calls.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.detail.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;

public class PackageDetailFragment_ViewBinding implements Unbinder {
  private PackageDetailFragment target;

  @UiThread
  public PackageDetailFragment_ViewBinding(PackageDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so
    // fragment_package_detail must contain both views.
    target.recyclerViewCategoryList = Utils.findRequiredViewAsType(source, R.id.rvFeatureCategoryList, "field 'recyclerViewCategoryList'", RecyclerView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.error_message_tv, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PackageDetailFragment target = this.target;
    // A second unbind throws instead of passing silently, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewCategoryList = null;
    target.textView = null;
  }
}
