/*
 * Binds PackageDetailHomeFragment's list, poster pager and indicator fields to their views by id,
 * and sets them back to null on unbind. The fragment's ButterKnife.bind call in onCreateView
 * creates this binding.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.detail.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;
import com.viewpagerindicator.CirclePageIndicator;

public class PackageDetailHomeFragment_ViewBinding implements Unbinder {
  private PackageDetailHomeFragment target;

  @UiThread
  public PackageDetailHomeFragment_ViewBinding(PackageDetailHomeFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has another type, so
    // fragment_package_detail_home must contain all three views.
    target.recyclerViewCategoryList = Utils.findRequiredViewAsType(source, R.id.rvFeatureCategoryList, "field 'recyclerViewCategoryList'", RecyclerView.class);
    target.viewPagerPosters = Utils.findRequiredViewAsType(source, R.id.vpPoster, "field 'viewPagerPosters'", ViewPager.class);
    target.circlePageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'circlePageIndicator'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PackageDetailHomeFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewCategoryList = null;
    target.viewPagerPosters = null;
    target.circlePageIndicator = null;
  }
}
