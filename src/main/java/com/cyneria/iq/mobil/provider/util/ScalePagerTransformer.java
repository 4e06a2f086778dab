/*
 * Scales and fades ViewPager pages by their offset from the centre page and hides pages that sit
 * exactly one page away.
 */
package com.cyneria.iq.mobil.provider.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class ScalePagerTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(@NonNull View view, float position) {
        if (position == -1 || position == 1) {
            view.setVisibility(View.INVISIBLE);
        } else if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }

        // Left pages grow and fade, so position -0.5 gives scale 1.5 and alpha 0.5. Right pages
        // shrink and fade, so 0.5 gives scale 0.5 and alpha 0.5.
        if (position < 0) { // left
            view.setScaleX(1 - position);
            view.setScaleY(1 - position);
            view.setAlpha(1 + position);
        } else if (position > 0) { // right
            view.setScaleX(1 - position);
            view.setScaleY(1 - position);
            view.setAlpha(1 - position);
        } else if (position == 0) {
            view.setScaleX(1);
            view.setScaleY(1);
            view.setAlpha(1);
        }
    }
}
