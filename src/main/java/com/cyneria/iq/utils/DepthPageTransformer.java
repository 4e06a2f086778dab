package com.cyneria.iq.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transition where the page leaving to the left slides out while the page coming from the
 * right fades in and grows from 75% size, as if it were under the first.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (position < -1) {
            // Way off-screen to the left.
            view.setAlpha(0f);
        } else if (position <= 0) {
            // The page moving out to the left keeps the default slide.
            view.setAlpha(1f);
            view.setTranslationX(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
        } else if (position <= 1) {
            // The page coming in: fade in and counter the slide so it stays in place.
            view.setAlpha(1 - position);
            view.setTranslationX(pageWidth * -position);
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else {
            // Way off-screen to the right.
            view.setAlpha(0f);
        }
    }
}
