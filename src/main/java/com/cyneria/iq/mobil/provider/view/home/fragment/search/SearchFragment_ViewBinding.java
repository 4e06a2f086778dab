/*
 * Connects the fragment's view fields to views in the inflated layout and releases them again. The
 * constructor looks up each id in the source view, checks its type and assigns it to the matching
 * public field of the target fragment. unbind clears the same fields so the fragment stops holding
 * the view tree.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class SearchFragment_ViewBinding implements Unbinder {
    private SearchFragment target;

    @UiThread
    public SearchFragment_ViewBinding(SearchFragment target, View source) {
        this.target = target;

        // Throws if the id is absent, and the findRequiredViewAsType calls below also throw if the
        // view has the wrong type; the description string names the field in that error.
        target.spaceForStatusBar = Utils.findRequiredView(source, R.id.s_for_status_bar, "field 'spaceForStatusBar'");
        target.imageButtonRemoteController = Utils.findRequiredViewAsType(source, R.id.ib_remote_controller, "field 'imageButtonRemoteController'", ImageButton.class);
        target.imageButtonLogin = Utils.findRequiredViewAsType(source, R.id.ib_login, "field 'imageButtonLogin'", ImageButton.class);
        target.editTextSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'editTextSearch'", EditText.class);
        target.viewPagerSearchContent = Utils.findRequiredViewAsType(source, R.id.vp_search_content, "field 'viewPagerSearchContent'", ViewPager.class);
        target.tabLayoutSearchTitle = Utils.findRequiredViewAsType(source, R.id.tl_search_title, "field 'tabLayoutSearchTitle'", TabLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'cancelBtn'", ImageView.class);
        target.backButton = Utils.findRequiredViewAsType(source, R.id.ivBackButton, "field 'backButton'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchFragment target = this.target;
        // A second unbind call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so later calls take the guard
        // above.
        this.target = null;

        target.spaceForStatusBar = null;
        target.imageButtonRemoteController = null;
        target.imageButtonLogin = null;
        target.editTextSearch = null;
        target.viewPagerSearchContent = null;
        target.tabLayoutSearchTitle = null;
        target.appBarLayout = null;
        target.cancelBtn = null;
        target.backButton = null;
    }
}
