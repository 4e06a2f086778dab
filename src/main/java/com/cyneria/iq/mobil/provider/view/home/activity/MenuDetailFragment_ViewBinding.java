/*
 * Binds the views of a MenuDetailFragment's layout to that fragment's fields, and clears them
 * again. The constructor looks up each view by resource id under the given root view and stores it
 * in the matching field of the target. unbind nulls the same sixteen fields, so the fragment keeps
 * no references to a view hierarchy it no longer shows. The constructor must run before any of
 * those fields are read, and unbind may run only once per binding.
 */
package com.cyneria.iq.mobil.provider.view.home.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.provider.util.LoopingCirclePageIndicator;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class MenuDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind runs; null here means the bindings were already cleared.
   */
  private MenuDetailFragment target;

  @UiThread
  public MenuDetailFragment_ViewBinding(MenuDetailFragment target, View source) {
    this.target = target;

    // Each lookup searches under source for the id and casts the view to the given class. A
    // missing view makes Butter Knife throw, and the quoted field description names the culprit in
    // the message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.htab_tabs, "field 'tabLayout'", TabLayout.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'textViewTitle'", TextView.class);
    target.imageViewTitle = Utils.findRequiredViewAsType(source, R.id.ivTitle, "field 'imageViewTitle'", ImageView.class);
    target.viewPagerPosters = Utils.findRequiredViewAsType(source, R.id.vpPoster, "field 'viewPagerPosters'", ViewPager.class);
    target.recyclerViewCategoryList = Utils.findRequiredViewAsType(source, R.id.rvFeatureCategoryList, "field 'recyclerViewCategoryList'", RecyclerView.class);
    target.busyWheel = Utils.findRequiredViewAsType(source, R.id.busyWheel, "field 'busyWheel'", BusyWheel.class);
    target.circlePageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'circlePageIndicator'", LoopingCirclePageIndicator.class);
    target.imageButtonLogin = Utils.findRequiredViewAsType(source, R.id.ib_login, "field 'imageButtonLogin'", ImageButton.class);
    target.spaceForStatusBar = Utils.findRequiredViewAsType(source, R.id.s_for_status_bar, "field 'spaceForStatusBar'", Space.class);
    // This lookup is untyped, so viewForTranslucentStatusBar is received as a plain View with no
    // cast.
    target.viewForTranslucentStatusBar = Utils.findRequiredView(source, R.id.v_for_translucent_status_bar, "field 'viewForTranslucentStatusBar'");
    target.containerContinueWatching = Utils.findRequiredViewAsType(source, R.id.containerContinueWatching, "field 'containerContinueWatching'", FrameLayout.class);
    target.imageViewBackButton = Utils.findRequiredViewAsType(source, R.id.ivBackButton, "field 'imageViewBackButton'", ImageView.class);
    target.imageButtonRemoteController = Utils.findRequiredViewAsType(source, R.id.ib_remote_controller, "field 'imageButtonRemoteController'", ImageButton.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.buttonSearch = Utils.findRequiredViewAsType(source, R.id.ib_search, "field 'buttonSearch'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuDetailFragment target = this.target;
    // A second unbind call fails here instead of silently nulling an already cleared fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference before it clears the fields, so later calls hit the
    // check above.
    this.target = null;

    // Nulls exactly the fields set in the constructor, which lets the released views be garbage
    // collected while the fragment object itself lives on.
    target.tabLayout = null;
    target.textViewTitle = null;
    target.imageViewTitle = null;
    target.viewPagerPosters = null;
    target.recyclerViewCategoryList = null;
    target.busyWheel = null;
    target.circlePageIndicator = null;
    target.imageButtonLogin = null;
    target.spaceForStatusBar = null;
    target.viewForTranslucentStatusBar = null;
    target.containerContinueWatching = null;
    target.imageViewBackButton = null;
    target.imageButtonRemoteController = null;
    target.appBarLayout = null;
    target.swipeRefreshLayout = null;
    target.buttonSearch = null;
  }
}
