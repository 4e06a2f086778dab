// Stand-in for ViewPagerIndicator (com.viewpagerindicator:library, served only as an apklib): not served as a usable artifact, so this small view draws the page dots itself.
package com.viewpagerindicator;

/**
 * Pager adapter that can give an icon for each page.
 */
public interface IconPagerAdapter {

    /** Drawable resource of the page's icon, or 0 for none. */
    int getIconResId(int index);
}
