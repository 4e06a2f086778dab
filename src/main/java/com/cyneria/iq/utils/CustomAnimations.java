/*
 * Moves a player view along its Y axis between 0, where it is shown, and about -1.1 times its
 * height, where it sits hidden above. A second view fades and scales the opposite way, with alpha
 * and scale taken from |y / height|. moveViewDown(MotionEvent) drags the player into view and
 * moveViewUp(MotionEvent) drags it out. On release, the distance dragged and the speed from a
 * shared VelocityTracker pick a target and a duration; the no-argument versions go straight to
 * either end in 800 ms. Animations that settle on a page set pageIndex to 1 (shown) or 2 (hidden)
 * and register this object as their listener, so onAnimationStart reports the page and
 * onAnimationEnd hides the player after it leaves. Both touch handlers read and write the same
 * touch fields and tracker.
 */
package com.cyneria.iq.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.VelocityTrackerCompat;

public class CustomAnimations implements Animator.AnimatorListener {

    /**
     * View that is slid vertically; a y of 0 is its shown position and negative values move it up
     * by that many pixels.
     */
    private View mPlayerView;
    /**
     * View whose alpha and scale follow how far the player view has moved up, reaching 1 once it
     * is a full height away.
     */
    private View mImageViewTV;
    /**
     * Raw screen Y of the ACTION_DOWN that started the current gesture; the thresholds and release
     * decisions compare against it.
     */
    private float mFirstTouchY = 0;
    /**
     * Raw Y of the previous handled event, used to turn each move into a delta.
     */
    private float mLastTouchY = 0;
    private float mYAxis = 0;
    private PageChangeListener mPageChangeListener;
    /**
     * Pointer whose velocity is read on release; only moveViewUp assigns it.
     */
    private int pointerId = 0;
    private int mActivePointerId = 0;
    /**
     * -1 until an animation picks a page; 1 means the player goes to y 0 and 2 means it is sent
     * above. The listener callbacks read it when the animation starts and ends, so it must be set
     * before start().
     */
    private int pageIndex = -1;

    /**
     * Created or cleared on ACTION_DOWN and recycled and nulled on a handled ACTION_UP, so every
     * ACTION_MOVE relies on an earlier ACTION_DOWN in the same gesture.
     */
    private VelocityTracker mVelocityTracker;

    /**
     * Receives pageIndex each time an animation that registered this object as its listener
     * starts.
     */
    public interface PageChangeListener {
        void onPageChange(int index);
    }

    /**
     * pPageChangeListener must be non-null, because onAnimationStart calls it without a check.
     */
    public CustomAnimations(View pPlayerView, View pImageViewTV, PageChangeListener pPageChangeListener) {
        mImageViewTV = pImageViewTV;
        mPlayerView = pPlayerView;
        mPageChangeListener = pPageChangeListener;
    }

    /**
     * Handles one event of a downward drag that reveals the player, returning false for events at,
     * above or too close to the start point. getAction() is not masked, so pointer-down and
     * pointer-up actions match no case.
     */
    public boolean moveViewDown(MotionEvent evt) {

        switch (evt.getAction()) {

            case MotionEvent.ACTION_DOWN: {

                MotionEventCompat.findPointerIndex(evt, pointerId);
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                } else {
                    // Reuses a tracker left over from a gesture whose release returned early,
                    // dropping its old samples.
                    mVelocityTracker.clear();
                }
                mFirstTouchY = evt.getRawY();
                mLastTouchY = evt.getRawY();
                // falls through to the move handling
            }
            // On the down event itself rawY equals mFirstTouchY, so after the event is added to
            // the tracker the first check below returns false.
            case MotionEvent.ACTION_MOVE: {

                mVelocityTracker.addMovement(evt);
                // Velocity is computed in pixels per second on every move; the release reads this
                // last result, since ACTION_UP does not add its own event.
                mVelocityTracker.computeCurrentVelocity(1000);

                // Finger at or above its start, compared as whole pixels: the move is ignored.
                if ((int) mFirstTouchY >= (int) evt.getRawY()) {
                    return false;
                }

                // A 5-pixel dead zone before the player starts moving.
                if (evt.getRawY() - mFirstTouchY < 5) {
                    return false;
                }

                // Finger moved up since the last event: the player follows it up by the same
                // number of pixels.
                if (Math.abs(evt.getRawY()) < Math.abs(mLastTouchY)) {

                    mPlayerView.setY(mPlayerView.getY() - Math.abs(mLastTouchY - evt.getRawY()));

                } else if (mPlayerView.getY() < 0) {
                    // Finger moved down or stayed put while the player is above 0: the player
                    // steps down a fixed 10 pixels per event, however far the finger went.
                    mPlayerView.setY(mPlayerView.getY() + 10);
                }



                // A player left GONE by an earlier hide is made visible as soon as the drag moves
                // it.
                if (mPlayerView.getVisibility() == View.GONE) mPlayerView.setVisibility(View.VISIBLE);
                // Alpha and scale equal |y / height| capped at 1; for example, y -250 on a
                // 1000-pixel view gives 0.25.
                mImageViewTV.setAlpha(Math.min(1f, Math.abs(mPlayerView.getY() / mPlayerView.getHeight())));
                mImageViewTV.setScaleX(Math.min(1f, Math.abs(mPlayerView.getY() / mPlayerView.getHeight())));
                mImageViewTV.setScaleY(Math.min(1f, Math.abs(mPlayerView.getY() / mPlayerView.getHeight())));

                mLastTouchY = evt.getRawY();

                break;
            }
            case MotionEvent.ACTION_UP: {

                // Same rules as during the move but with a 10-pixel threshold; an early return
                // animates nothing and leaves the tracker allocated.
                if ((int) mFirstTouchY >= (int) evt.getRawY()) {
                    return false;
                }

                if (evt.getRawY() - mFirstTouchY < 10) {
                    return false;
                }

                float velocityY = VelocityTrackerCompat.getYVelocity(mVelocityTracker, pointerId);
                float totalDistance = mPlayerView.getHeight();
                // Distance dragged as a fraction of the view height, capped at 1.
                float distance = Math.abs(mFirstTouchY - mLastTouchY) * 1f;
                float distanceRatio = Math.min(1f, distance * 1.0f / totalDistance);
                float distanceInfluenceForSnapDuration = distanceInfluenceForSnapDuration(distanceRatio);
                // Half the height is taken in integer division, then scaled by 1 plus the sine
                // term: for height 1000 and a 500-pixel drag, the ratio 0.5 gives a term of 0 and
                // a duration of 500.
                float duration = mPlayerView.getHeight() / 2;
                duration += (distanceInfluenceForSnapDuration * duration);
                int durationNew;
                velocityY = Math.abs(velocityY);
                if (velocityY > 0) {
                    // Four times the milliseconds needed to cover that duration at the release
                    // speed: 500 at 5000 px/s gives 4 * 100 = 400 ms, and at 2000 px/s gives 1000,
                    // which the cap below cuts to 800.
                    durationNew = 4 * Math.round(1000 * Math.abs(duration / velocityY));
                } else {
                    float pageDelta = Math.abs(mFirstTouchY - mLastTouchY) / totalDistance;
                    // With no measured speed, the duration is 100 ms plus up to 100 more for a
                    // full-height drag.
                    durationNew = (int) ((pageDelta + 1) * 100);
                }
                durationNew = Math.min(durationNew, 800);

                // A tiny speed makes Math.round saturate at Integer.MAX_VALUE, and the
                // multiplication by 4 can wrap to a negative int; any such result falls back to
                // 800 ms.
                durationNew = durationNew >= 0 ? durationNew : 800;

                AnimatorSet set = new AnimatorSet();
                set.setInterpolator(new DecelerateInterpolator());
                set.setDuration(durationNew);

                // Speed alone decides here, because its sign was dropped by Math.abs above.
                if (velocityY > 100) {

                    pageIndex = 1;
                    ObjectAnimator ofY = ObjectAnimator.ofFloat(mPlayerView, "y", mPlayerView.getY(), 0);
                    ObjectAnimator ofAlpha = ObjectAnimator.ofFloat(mImageViewTV, "alpha", mImageViewTV.getAlpha(), 0f);
                    ObjectAnimator ofScalex = ObjectAnimator.ofFloat(mImageViewTV, "scaleX", mImageViewTV.getScaleX(), 0f);
                    ObjectAnimator ofScaley = ObjectAnimator.ofFloat(mImageViewTV, "scaleY", mImageViewTV.getScaleY(), 0f);
                    // Only the branches that set a page attach this listener, so onPageChange
                    // fires for them alone.
                    set.addListener(CustomAnimations.this);
                    set.playTogether(ofY, ofAlpha, ofScalex, ofScaley);
                    set.start();

                } else if (mPlayerView.getHeight() - Math.abs(mPlayerView.getY()) > mPlayerView.getHeight() / 2) {

                    // Slow release: the player is shown when more than half of it is in view; for
                    // example, height 1000 and y -400 gives 600 > 500.
                    pageIndex = 1;
                    ObjectAnimator ofY = ObjectAnimator.ofFloat(mPlayerView, "y", mPlayerView.getY(), 0);
                    ObjectAnimator ofAlpha = ObjectAnimator.ofFloat(mImageViewTV, "alpha", mImageViewTV.getAlpha(), 0f);
                    ObjectAnimator ofScalex = ObjectAnimator.ofFloat(mImageViewTV, "scaleX", mImageViewTV.getScaleX(), 0f);
                    ObjectAnimator ofScaley = ObjectAnimator.ofFloat(mImageViewTV, "scaleY", mImageViewTV.getScaleY(), 0f);
                    set.addListener(CustomAnimations.this);
                    set.playTogether(ofY, ofAlpha, ofScalex, ofScaley);
                    set.start();

                } else {

                    // Otherwise the player returns to about 1.1 heights above and the second view
                    // goes back to full size. No listener is attached, so no page is reported and
                    // visibility is left as it is.
                    ObjectAnimator ofY = ObjectAnimator.ofFloat(mPlayerView, "y", mPlayerView.getY(), -(int) (mPlayerView.getHeight() * 1.1));
                    ObjectAnimator ofAlpha = ObjectAnimator.ofFloat(mImageViewTV, "alpha", mImageViewTV.getAlpha(), 1f);
                    ObjectAnimator ofScalex = ObjectAnimator.ofFloat(mImageViewTV, "scaleX", mImageViewTV.getScaleX(), 1f);
                    ObjectAnimator ofScaley = ObjectAnimator.ofFloat(mImageViewTV, "scaleY", mImageViewTV.getScaleY(), 1f);
                    set.playTogether(ofY, ofAlpha, ofScalex, ofScaley);
                    set.start();

                }

                // Released after each handled release; the next gesture obtains a fresh tracker on
                // ACTION_DOWN.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            }
        }

        return true;
    }

    /**
     * Shows the player from wherever it is over a fixed 800 ms, without touch input.
     */
    public boolean moveViewDown() {

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(800);

        ObjectAnimator ofY = ObjectAnimator.ofFloat(mPlayerView, "y", mPlayerView.getY(), 0);
        ObjectAnimator ofAlpha = ObjectAnimator.ofFloat(mImageViewTV, "alpha", mImageViewTV.getAlpha(), 0f);
        ObjectAnimator ofScalex = ObjectAnimator.ofFloat(mImageViewTV, "scaleX", mImageViewTV.getScaleX(), 0f);
        ObjectAnimator ofScaley = ObjectAnimator.ofFloat(mImageViewTV, "scaleY", mImageViewTV.getScaleY(), 0f);
        // Set before start(), because onAnimationStart reads it.
        pageIndex = 1;
        set.addListener(CustomAnimations.this);
        set.playTogether(ofY, ofAlpha, ofScalex, ofScaley);
        set.start();

        return true;
    }

    /**
     * Handles one event of an upward drag that hides the player; returns true for every event,
     * including a release that triggers no animation.
     */
    public boolean moveViewUp(MotionEvent evt) {

        // Recorded for every action, so on ACTION_POINTER_UP it names the pointer being lifted.
        pointerId = evt.getPointerId(evt.getActionIndex());

        switch (evt.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {

                MotionEventCompat.findPointerIndex(evt, pointerId);
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                } else {
                    mVelocityTracker.clear();
                }

                mFirstTouchY = evt.getRawY();
                // Start, last and mYAxis all begin at the down position.
                mLastTouchY = mYAxis = evt.getRawY();
                pointerId = MotionEventCompat.getPointerId(evt, 0);
                mActivePointerId = MotionEventCompat.getPointerId(evt, 0);

                break;
            }

            case MotionEvent.ACTION_MOVE: {

                final MotionEvent evtConst = evt;
                mVelocityTracker.addMovement(evtConst);
                mVelocityTracker.computeCurrentVelocity(1000);

                MotionEventCompat.findPointerIndex(evtConst, pointerId);
                final float y = evt.getRawY();
                // Signed finger movement since the last event, negative when moving up.
                final float dy = y - mLastTouchY;

                // Unlike in moveViewDown, the player follows the finger one-to-one here, and only
                // while it is at or above 0.
                if (mPlayerView.getY() <= 0) {
                    mPlayerView.setY(mPlayerView.getY() + dy);
                    // Clamps the player so that dragging down never pushes it below its shown
                    // position.
                    if (mPlayerView.getY() > 0) mPlayerView.setY(0);
                    // Alpha and scale are |y / height| here, without the cap at 1 used in
                    // moveViewDown.
                    mImageViewTV.setAlpha(Math.abs(mPlayerView.getY() / mPlayerView.getHeight()));
                    mImageViewTV.setScaleX(Math.abs(mPlayerView.getY() / mPlayerView.getHeight()));
                    mImageViewTV.setScaleY(Math.abs(mPlayerView.getY() / mPlayerView.getHeight()));
                    mPlayerView.invalidate();
                }

                // Updated even when the player does not move, so each later delta is measured from
                // the latest finger position.
                mLastTouchY = y;

                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {

                final int pointerIndex = MotionEventCompat.getActionIndex(evt);

                // pointerId was just set to the lifted pointer. If that was the active pointer,
                // the other of the first two pointers takes over, and mLastTouchY restarts from
                // this event so the next delta does not jump.
                if (pointerId == mActivePointerId) {
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mLastTouchY = evt.getRawY();
                    mActivePointerId = MotionEventCompat.getPointerId(evt, newPointerIndex);
                }
                break;
            }

            case MotionEvent.ACTION_UP: {

                pointerId = MotionEventCompat.getPointerId(evt, MotionEventCompat.getActionIndex(evt));
                final VelocityTracker velocityTracker = mVelocityTracker;
                float velocityY = VelocityTrackerCompat.getYVelocity(velocityTracker, pointerId);

                if (velocityY < 0) velocityY *= -1;
                // The speed becomes at least 1 px/s, so the division below always has a nonzero
                // divisor. At exactly 1 with a duration of 500, the result is 2,000,000 ms before
                // the 800 cap.
                if (velocityY < 1) velocityY = 1;

                // A release below the starting point ends here with no animation, leaving the
                // tracker for the next ACTION_DOWN to clear.
                if (mFirstTouchY < mLastTouchY) return true;

                float totalDistance = mPlayerView.getHeight();
                float distance = Math.abs(mFirstTouchY - mLastTouchY) * 1f;
                float distanceRatio = Math.min(1f, distance * 1.0f / totalDistance);
                float distanceInfluenceForSnapDuration = distanceInfluenceForSnapDuration(distanceRatio);
                float duration = mPlayerView.getHeight() / 2;
                duration += (distanceInfluenceForSnapDuration * duration);
                int durationNew;
                velocityY = Math.abs(velocityY);
                if (velocityY > 0) {
                    durationNew = 4 * Math.round(1000 * Math.abs(duration / velocityY));
                } else {
                    float pageDelta = Math.abs(mFirstTouchY - mLastTouchY) / totalDistance;
                    durationNew = (int) ((pageDelta + 1) * 100);
                }
                durationNew = Math.min(durationNew, 800);

                durationNew = durationNew >= 0 ? durationNew : 800;

                AnimatorSet set = new AnimatorSet();
                set.setInterpolator(new DecelerateInterpolator());
                set.setDuration(durationNew);

                // A fast release (over 100 px/s) after more than 50 pixels of upward travel hides
                // the player.
                if (velocityY > 100 && Math.abs(mFirstTouchY - mLastTouchY) > 50) {

                    pageIndex = 2;
                    ObjectAnimator ofY = ObjectAnimator.ofFloat(mPlayerView, "y", mPlayerView.getY(), -(int) (mPlayerView.getHeight() * 1.1));
                    ObjectAnimator ofAlpha = ObjectAnimator.ofFloat(mImageViewTV, "alpha", mImageViewTV.getAlpha(), 1f);
                    ObjectAnimator ofScalex = ObjectAnimator.ofFloat(mImageViewTV, "scaleX", mImageViewTV.getScaleX(), 1f);
                    ObjectAnimator ofScaley = ObjectAnimator.ofFloat(mImageViewTV, "scaleY", mImageViewTV.getScaleY(), 1f);
                    set.addListener(CustomAnimations.this);
                    set.playTogether(ofY, ofAlpha, ofScalex, ofScaley);
                    set.start();

                } else if (mFirstTouchY - mLastTouchY > mPlayerView.getHeight() / 4) {

                    // A slow release hides the player if the upward drag exceeds a quarter of the
                    // height; for example, 300 pixels on a 1000-pixel view passes because 300 >
                    // 250.
                    pageIndex = 2;
                    ObjectAnimator ofY = ObjectAnimator.ofFloat(mPlayerView, "y", mPlayerView.getY(), -(int) (mPlayerView.getHeight() * 1.1));
                    ObjectAnimator ofAlpha = ObjectAnimator.ofFloat(mImageViewTV, "alpha", mImageViewTV.getAlpha(), 1f);
                    ObjectAnimator ofScalex = ObjectAnimator.ofFloat(mImageViewTV, "scaleX", mImageViewTV.getScaleX(), 1f);
                    ObjectAnimator ofScaley = ObjectAnimator.ofFloat(mImageViewTV, "scaleY", mImageViewTV.getScaleY(), 1f);
                    set.addListener(CustomAnimations.this);
                    set.playTogether(ofY, ofAlpha, ofScalex, ofScaley);
                    set.start();

                } else {

                    // Otherwise the player snaps back to 0 and the second view shrinks away. The
                    // listener is not attached, so no page change is reported.
                    ObjectAnimator ofY = ObjectAnimator.ofFloat(mPlayerView, "y", mPlayerView.getY(), 0);
                    ObjectAnimator ofAlpha = ObjectAnimator.ofFloat(mImageViewTV, "alpha", mImageViewTV.getAlpha(), 0f);
                    ObjectAnimator ofScalex = ObjectAnimator.ofFloat(mImageViewTV, "scaleX", mImageViewTV.getScaleX(), 0f);
                    ObjectAnimator ofScaley = ObjectAnimator.ofFloat(mImageViewTV, "scaleY", mImageViewTV.getScaleY(), 0f);
                    set.playTogether(ofY, ofAlpha, ofScalex, ofScaley);
                    set.start();
                }

                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            }
        }
        return true;
    }

    /**
     * Hides the player over 800 ms to exactly one height above, not the 1.1 heights used after a
     * drag.
     */
    public boolean moveViewUp() {

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(800);

        ObjectAnimator ofY = ObjectAnimator.ofFloat(mPlayerView, "y", mPlayerView.getY(), -mPlayerView.getHeight());
        ObjectAnimator ofAlpha = ObjectAnimator.ofFloat(mImageViewTV, "alpha", mImageViewTV.getAlpha(), 1f);
        ObjectAnimator ofScalex = ObjectAnimator.ofFloat(mImageViewTV, "scaleX", mImageViewTV.getScaleX(), 1f);
        ObjectAnimator ofScaley = ObjectAnimator.ofFloat(mImageViewTV, "scaleY", mImageViewTV.getScaleY(), 1f);

        // Set before start(), so onAnimationStart reports 2 and onAnimationEnd hides the view.
        pageIndex = 2;
        set.addListener(CustomAnimations.this);
        set.playTogether(ofY, ofAlpha, ofScalex, ofScaley);
        set.start();

        return true;
    }

    /**
     * Maps a drag ratio in [0, 1] to sin((f - 0.5) * 0.15π): 0 gives about -0.233, 0.5 gives 0 and
     * 1 gives about 0.233. The base duration is therefore scaled between about 0.77 and 1.23.
     */
    private float distanceInfluenceForSnapDuration(float f) {
        f -= 0.5f;
        f *= 0.3f * Math.PI / 2.0f;
        return (float) Math.sin(f);
    }

    /**
     * Runs only for sets that registered this listener; for page 2 the player is taken out of
     * layout once it has slid away.
     */
    @Override
    public void onAnimationEnd(Animator animation) {

        if (pageIndex == 2) {

            mPlayerView.setVisibility(View.GONE);

        }

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    /**
     * For page 1 the player is made visible before it slides in. The page is reported when the
     * animation starts, not when it ends.
     */
    @Override
    public void onAnimationStart(Animator animation) {

        if (pageIndex == 1) {

            mPlayerView.setVisibility(View.VISIBLE);
        }

        mPageChangeListener.onPageChange(pageIndex);

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }
}
