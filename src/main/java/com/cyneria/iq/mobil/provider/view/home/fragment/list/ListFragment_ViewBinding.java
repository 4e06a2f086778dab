/*
 * Connects ListFragment's @BindView fields to views in the inflated layout, and sets them back to
 * null on unbind. The constructor looks up each id under the given source view. The string passed
 * with each id names the field in the error thrown when a required view is missing or has the
 * wrong type. unbind releases the target before clearing the fields, so a second call fails.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.list;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;
import com.google.android.material.tabs.TabLayout;

public class ListFragment_ViewBinding implements Unbinder {
    private ListFragment target;

    @UiThread
    public ListFragment_ViewBinding(ListFragment target, View source) {
        this.target = target;

        // The status bar spacer is looked up without a type because the field is a plain View.
        target.spaceForStatusBar = Utils.findRequiredView(source, R.id.s_for_status_bar, "field 'spaceForStatusBar'");
        target.imageButtonRemoteController = Utils.findRequiredViewAsType(source, R.id.ib_remote_controller, "field 'imageButtonRemoteController'", ImageButton.class);
        target.imageButtonLogin = Utils.findRequiredViewAsType(source, R.id.ib_login, "field 'imageButtonLogin'", ImageButton.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarList, "field 'toolbar'", Toolbar.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabsLayout, "field 'tabLayout'", TabLayout.class);
        target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'textViewTitle'", TextView.class);
        target.viewPagerList = Utils.findRequiredViewAsType(source, R.id.vpDetail, "field 'viewPagerList'", ViewPager.class);
        // The edit and revert ids are bound as TextView to match the field types, even though the
        // ids begin with ib_.
        target.imageButtonEdit = Utils.findRequiredViewAsType(source, R.id.ib_edit, "field 'imageButtonEdit'", TextView.class);
        target.imageButtonCancel = Utils.findRequiredViewAsType(source, R.id.ib_revert, "field 'imageButtonCancel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListFragment target = this.target;
        // A null target means unbind has already run, so a repeated call throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spaceForStatusBar = null;
        target.imageButtonRemoteController = null;
        target.imageButtonLogin = null;
        target.toolbar = null;
        target.tabLayout = null;
        target.textViewTitle = null;
        target.viewPagerList = null;
        target.imageButtonEdit = null;
        target.imageButtonCancel = null;
    }
}
