// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu:library): not served by any registry, so this small view does the sliding itself.
package com.jeremyfeinstein.slidingmenu.lib.app;

/**
 * The same sliding activity for screens without fragments of their own.
 */
public class SlidingActivity extends SlidingFragmentActivity {
}
