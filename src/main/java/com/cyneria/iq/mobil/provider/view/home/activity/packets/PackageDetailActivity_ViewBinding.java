/*
 * Connects the activity's title, tab layout and pager fields to views found by id, and routes taps
 * on the search button to onClickSearch. unbind reverses all of it. The activity holds this object
 * as the Unbinder that ButterKnife.bind returns.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.packets;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;
import com.google.android.material.tabs.TabLayout;

public class PackageDetailActivity_ViewBinding implements Unbinder {
  private PackageDetailActivity target;

  private View ibSearchView;

  @UiThread
  public PackageDetailActivity_ViewBinding(PackageDetailActivity target) {
    // Uses the window's decor view as the root, so the lookups search all of the content the
    // activity set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PackageDetailActivity_ViewBinding(final PackageDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field or method name in its message when the id
    // is missing or has the wrong type.
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'textViewTitle'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabsLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPagerDetail = Utils.findRequiredViewAsType(source, R.id.vpDetail, "field 'viewPagerDetail'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ib_search, "method 'onClickSearch'");
    ibSearchView = view;
    // The debouncing listener drops repeated taps that arrive in quick succession, so one burst of
    // taps opens search once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PackageDetailActivity target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTitle = null;
    target.tabLayout = null;
    target.viewPagerDetail = null;

    // Removing the listener releases its reference to the activity.
    ibSearchView.setOnClickListener(null);
    ibSearchView = null;
  }
}
