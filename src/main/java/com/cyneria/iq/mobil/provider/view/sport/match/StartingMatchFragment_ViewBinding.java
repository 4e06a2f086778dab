/*
 * Connects the views of an inflated start-match layout to fields of a StartingMatchFragment, and
 * clears them again. The constructor looks up each view by resource ID under the given source view
 * and stores it on the target. unbind reverses this once by nulling the same fields, after which
 * those views are no longer reachable through the fragment.
 */
package com.cyneria.iq.mobil.provider.view.sport.match;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;

public class StartingMatchFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which also marks this binding as cleared.
   */
  private StartingMatchFragment target;

  /**
   * Runs on the UI thread; source must contain every listed ID, because findRequiredViewAsType
   * throws when a view is missing or of the wrong type, naming the field in its message.
   */
  @UiThread
  public StartingMatchFragment_ViewBinding(StartingMatchFragment target, View source) {
    this.target = target;

    target.imageViewBackButton = Utils.findRequiredViewAsType(source, R.id.ivBackButton, "field 'imageViewBackButton'", ImageView.class);
    target.imageButtonRemoteController = Utils.findRequiredViewAsType(source, R.id.ib_remote_controller, "field 'imageButtonRemoteController'", ImageButton.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.nsv_starting_match, "field 'scrollView'", NestedScrollView.class);
    target.spaceForStatusBar = Utils.findRequiredViewAsType(source, R.id.s_for_status_bar, "field 'spaceForStatusBar'", Space.class);
    target.imageButtonLogin = Utils.findRequiredViewAsType(source, R.id.ib_login, "field 'imageButtonLogin'", ImageButton.class);
    // The only untyped lookup: this field is held as a plain View.
    target.viewForTranslucentStatusBar = Utils.findRequiredView(source, R.id.v_for_translucent_status_bar, "field 'viewForTranslucentStatusBar'");
    target.textViewInfoTop = Utils.findRequiredViewAsType(source, R.id.tv_info_top, "field 'textViewInfoTop'", TextView.class);
    target.textViewInfoBottom = Utils.findRequiredViewAsType(source, R.id.tv_info_bottom, "field 'textViewInfoBottom'", TextView.class);
    target.buttonContinueBeinConnect = Utils.findRequiredViewAsType(source, R.id.b_continue, "field 'buttonContinueBeinConnect'", Button.class);
    target.buttonPackageDetail = Utils.findRequiredViewAsType(source, R.id.b_package_detail, "field 'buttonPackageDetail'", Button.class);
    target.recyclerViewCategoryList = Utils.findRequiredViewAsType(source, R.id.rvFeatureCategoryList, "field 'recyclerViewCategoryList'", RecyclerView.class);
    target.busyWheel = Utils.findRequiredViewAsType(source, R.id.busyWheel, "field 'busyWheel'", BusyWheel.class);
    target.contentErrorMessage = Utils.findRequiredViewAsType(source, R.id.content_status, "field 'contentErrorMessage'", TextView.class);
    target.shimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerFrameLayout'", ShimmerFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartingMatchFragment target = this.target;
    // A second call fails here instead of nulling an already cleared fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so this binding stops holding the fragment.
    this.target = null;

    // Nulls the same fields the constructor assigned; when a view is added to one list it must be
    // added to the other.
    target.imageViewBackButton = null;
    target.imageButtonRemoteController = null;
    target.appBarLayout = null;
    target.scrollView = null;
    target.spaceForStatusBar = null;
    target.imageButtonLogin = null;
    target.viewForTranslucentStatusBar = null;
    target.textViewInfoTop = null;
    target.textViewInfoBottom = null;
    target.buttonContinueBeinConnect = null;
    target.buttonPackageDetail = null;
    target.recyclerViewCategoryList = null;
    target.busyWheel = null;
    target.contentErrorMessage = null;
    target.shimmerFrameLayout = null;
  }
}
