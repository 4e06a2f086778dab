/*
 * Connects a LiveSportsDetailActivity to its layout. It finds the title, tab layout, pager and
 * sorting button by id, stores them in the activity's fields, and routes search-button clicks to
 * onClickSearch. unbind reverses all of this and removes the click listener.
 */
package com.cyneria.iq.mobil.provider.view.sport.detail;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;
import com.google.android.material.tabs.TabLayout;

public class LiveSportsDetailActivity_ViewBinding implements Unbinder {
  private LiveSportsDetailActivity target;

  private View viewSearch;

  @UiThread
  public LiveSportsDetailActivity_ViewBinding(LiveSportsDetailActivity target) {
    // When no source view is given, views are searched for in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveSportsDetailActivity_ViewBinding(final LiveSportsDetailActivity target, View source) {
    this.target = target;

    View view;
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'textViewTitle'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabsLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPagerDetail = Utils.findRequiredViewAsType(source, R.id.vpDetail, "field 'viewPagerDetail'", ViewPager.class);
    target.imageButtonSorting = Utils.findRequiredViewAsType(source, R.id.ib_sorting, "field 'imageButtonSorting'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.ib_search, "method 'onClickSearch'");
    viewSearch = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before it calls onClickSearch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveSportsDetailActivity target = this.target;
    // Nulling target first makes a second unbind throw rather than repeat the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTitle = null;
    target.tabLayout = null;
    target.viewPagerDetail = null;
    target.imageButtonSorting = null;

    // viewSearch is kept only so its listener can be removed here, which ends the listener's hold
    // on the activity.
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
