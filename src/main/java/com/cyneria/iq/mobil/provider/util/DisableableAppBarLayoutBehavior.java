package com.cyneria.iq.mobil.provider.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * A {@link AppBarLayout.Behavior} that allows for the consumption of nested scrolls to be enabled or disabled.
 */
public class DisableableAppBarLayoutBehavior extends AppBarLayout.Behavior {

    /**
     * Starts false, so no nested scroll is consumed until setEnabled(true) is called.
     */
    private boolean mEnabled;

    public DisableableAppBarLayoutBehavior() {
    }

    /**
     * Construct a new {@link DisableableAppBarLayoutBehavior} using the specified parameters.
     */
    public DisableableAppBarLayoutBehavior(final Context context, final AttributeSet attrs) {
        // CoordinatorLayout uses this two-argument constructor when it inflates the behavior from
        // layout XML.
        super(context, attrs);
    }

    /**
     * Set whether to enable or disable the consumption of nested scrolls. Default value is {@code false}.
     *
     * @param enabled {@code true} to allow the consumption of nested scrolls, {@code false} otherwise
     */
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                       AppBarLayout child,
                                       View directTargetChild,
                                       View target,
                                       int nestedScrollAxes) {
        // Returning false refuses the nested scroll, so scrolling neither collapses nor expands
        // the app bar while disabled.
        return mEnabled && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    /**
     * Returns {@code true} if the consumption of nested scrolls is enabled, {@code false} otherwise.
     */
    public boolean isEnabled() {
        return mEnabled;
    }

}
