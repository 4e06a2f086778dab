/*
 * Binds the activity's view fields and its back-button click by finding each view by id inside a
 * source view, and undoes this in unbind. The one-argument constructor uses the window's decor
 * view as that source. unbind may run only once; it clears the target, its bound fields and the
 * click listener.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.livetv;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;
import com.google.android.material.tabs.TabLayout;

public class LiveTvChannelsActivity_ViewBinding implements Unbinder {
  private LiveTvChannelsActivity target;

  private View backButtonView;

  @UiThread
  public LiveTvChannelsActivity_ViewBinding(LiveTvChannelsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveTvChannelsActivity_ViewBinding(final LiveTvChannelsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails when the id is missing or the view has another type, with a
    // message naming the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarLiveTv, "field 'toolbar'", Toolbar.class);
    target.imageButtonSearch = Utils.findRequiredViewAsType(source, R.id.ic_search, "field 'imageButtonSearch'", ImageButton.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'textViewTitle'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabsLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPagerList = Utils.findRequiredViewAsType(source, R.id.vp_list, "field 'viewPagerList'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClickBackButton'");
    backButtonView = view;
    // The debouncing listener forwards clicks to onClickBackButton and ignores rapid repeated
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBackButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveTvChannelsActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imageButtonSearch = null;
    target.textViewTitle = null;
    target.tabLayout = null;
    target.viewPagerList = null;

    // Removing the listener stops the back button view from keeping a reference to the target.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
