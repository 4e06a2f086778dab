// Stand-in for SimpleRatingBar (com.github.ome450901:SimpleRatingBar): not served by any registry, so this small view draws and rates the stars itself.
package com.willy.ratingbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

/**
 * Rating bar whose newly reached star pops (grows and settles back) when the rating changes.
 */
public class ScaleRatingBar extends BaseRatingBar {

    private static final long POP_MS = 200;

    private int poppingStar = -1;
    private float popScale = 1f;
    private ValueAnimator popAnimator;

    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onRatingChanged(float oldRating, float newRating) {
        if (newRating <= 0 || !isAttachedToWindow()) {
            return;
        }
        if (popAnimator != null) {
            popAnimator.cancel();
        }
        poppingStar = (int) Math.ceil(newRating) - 1;
        popAnimator = ValueAnimator.ofFloat(1.2f, 1f);
        popAnimator.setDuration(POP_MS);
        popAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                popScale = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        popAnimator.start();
    }

    @Override
    protected float getStarScale(int index) {
        return index == poppingStar ? popScale : 1f;
    }
}
