/*
 * Turns raw touch gestures into player callbacks: scrolls pass on their vertical delta, and flings
 * are measured from start point to end point and reported as left, right, top or down moves. With
 * a null VideoMoveListener, both handlers do nothing but still report the event as consumed.
 */
package com.cyneria.digiplayerlib.player.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.cyneria.digiplayerlib.player.callback.VideoMoveListener;

public class PlayerGestureDetector implements GestureDetector.OnGestureListener {


    /**
     * Fling thresholds in pixels. An axis is reported only when its travel lies between 100 and
     * 1000 inclusive, so small jitters and very long drags are ignored on that axis.
     */
    private static int MAX_SWIPE_DISTANCE_X = 1000, MAX_SWIPE_DISTANCE_Y = 1000, MIN_SWIPE_DISTANCE_X = 100, MIN_SWIPE_DISTANCE_Y = 100;
    private VideoMoveListener videoMoveListener;


    public PlayerGestureDetector(VideoMoveListener videoMoveListener) {
        this.videoMoveListener = videoMoveListener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (videoMoveListener != null) {
            // Sends this event's vertical scroll delta.
            videoMoveListener.onVideoScroll(distanceY);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float x1 = e1.getX();
        float y1 = e1.getY();
        float x2 = e2.getX();
        float y2 = e2.getY();
        float distanceX = Math.abs(x1 - x2);
        float distanceY = Math.abs(y1 - y2);

        if (videoMoveListener != null) {
            // The two axes are checked on their own. A diagonal fling that ends 300 px left of and
            // 200 px above its start gives x1 - x2 = 300 and y1 - y2 = 200, so it calls
            // onVideoMoveLeft and then onVideoMoveTop.
            if (distanceX >= MIN_SWIPE_DISTANCE_X && distanceX <= MAX_SWIPE_DISTANCE_X) {
                // A positive difference means the finger ended left of where it started. A
                // difference of zero can't reach this branch, because the travel must be at least
                // 100.
                if (x1 - x2 > 0) {
                    videoMoveListener.onVideoMoveLeft();
                } else {
                    videoMoveListener.onVideoMoveRight();
                }
            }
            if (distanceY >= MIN_SWIPE_DISTANCE_Y && distanceY <= MAX_SWIPE_DISTANCE_Y) {
                if (y1 - y2 > 0) {
                    videoMoveListener.onVideoMoveTop();
                } else {
                    videoMoveListener.onVideoMoveDown();
                }
            }
        }
        return true;
    }
}
