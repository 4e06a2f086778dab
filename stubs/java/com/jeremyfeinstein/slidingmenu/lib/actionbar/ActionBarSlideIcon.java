// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu:library): not served by any registry, so this small view does the sliding itself.
package com.jeremyfeinstein.slidingmenu.lib.actionbar;

import android.app.Activity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The action bar's home icon for a sliding menu: it shows the given drawable and tells what a tap
 * on it does (open or close the menu) through its content description.
 */
public class ActionBarSlideIcon {

    private final Activity activity;
    private final int drawableRes;
    private final int openContentDescRes;
    private final int closeContentDescRes;

    public ActionBarSlideIcon(Activity activity, int drawableRes, int openContentDescRes, int closeContentDescRes) {
        this.activity = activity;
        this.drawableRes = drawableRes;
        this.openContentDescRes = openContentDescRes;
        this.closeContentDescRes = closeContentDescRes;
    }

    /**
     * Called by the sliding menu when a menu starts or stops showing.
     */
    public void onMenuShowing(boolean showing) {
        int description = showing ? closeContentDescRes : openContentDescRes;
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(drawableRes);
                actionBar.setHomeActionContentDescription(description);
            }
        } else if (activity.getActionBar() != null) {
            activity.getActionBar().setHomeAsUpIndicator(drawableRes);
            activity.getActionBar().setHomeActionContentDescription(description);
        }
    }
}
