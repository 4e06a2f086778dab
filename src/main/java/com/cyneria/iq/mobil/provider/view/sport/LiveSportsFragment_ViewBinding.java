/*
 * Connects LiveSportsFragment's public view fields to the views in its inflated layout and later
 * releases them. The constructor looks up each id in source and writes the result into the
 * matching field. unbind sets every one of those fields back to null, after which the fragment's
 * code finds null views.
 */
package com.cyneria.iq.mobil.provider.view.sport;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.provider.util.LoopingCirclePageIndicator;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class LiveSportsFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; a null value afterwards marks the bindings as cleared.
     */
    private LiveSportsFragment target;

    @UiThread
    public LiveSportsFragment_ViewBinding(LiveSportsFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is missing from source or
        // the view has another type. A layout change that drops or retypes a view therefore fails
        // here, at binding time.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabsLayout, "field 'tabLayout'", TabLayout.class);
        target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'textViewTitle'", TextView.class);
        target.imageViewTitle = Utils.findRequiredViewAsType(source, R.id.ivTitle, "field 'imageViewTitle'", ImageView.class);
        target.viewPagerPosters = Utils.findRequiredViewAsType(source, R.id.vpPoster, "field 'viewPagerPosters'", ViewPager.class);
        target.recyclerViewCategoryList = Utils.findRequiredViewAsType(source, R.id.rvFeatureCategoryList, "field 'recyclerViewCategoryList'", RecyclerView.class);
        target.busyWheel = Utils.findRequiredViewAsType(source, R.id.busyWheel, "field 'busyWheel'", BusyWheel.class);
        target.circlePageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'circlePageIndicator'", LoopingCirclePageIndicator.class);
        target.imageButtonLogin = Utils.findRequiredViewAsType(source, R.id.ib_login, "field 'imageButtonLogin'", ImageButton.class);
        target.spaceForStatusBar = Utils.findRequiredViewAsType(source, R.id.s_for_status_bar, "field 'spaceForStatusBar'", Space.class);
        // This lookup has no type check because the field is declared as a plain View.
        target.viewForTranslucentStatusBar = Utils.findRequiredView(source, R.id.v_for_translucent_status_bar, "field 'viewForTranslucentStatusBar'");
        target.imageViewBackButton = Utils.findRequiredViewAsType(source, R.id.ivBackButton, "field 'imageViewBackButton'", ImageView.class);
        target.imageButtonRemoteController = Utils.findRequiredViewAsType(source, R.id.ib_remote_controller, "field 'imageButtonRemoteController'", ImageButton.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        target.imageButtonSearch = Utils.findRequiredViewAsType(source, R.id.ib_search, "field 'imageButtonSearch'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveSportsFragment target = this.target;
        // A second unbind call throws instead of clearing an already cleared fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, callbacks that arrive late, such as the showcase result, see null views;
        // onGetShowCaseSuccess checks viewPagerPosters for that case.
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
        target.imageViewBackButton = null;
        target.imageButtonRemoteController = null;
        target.appBarLayout = null;
        target.imageButtonSearch = null;
    }
}
