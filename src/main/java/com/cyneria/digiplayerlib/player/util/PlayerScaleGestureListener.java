/*
 * Reduces a pinch to two signals by comparing the finger span before and after each scale step. A
 * shrinking span calls onMinimize, a growing one calls onZoom, and an unchanged span calls
 * neither.
 */
package com.cyneria.digiplayerlib.player.util;

import android.view.ScaleGestureDetector;

public class PlayerScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    /**
     * Must be non-null, since onScale calls it without a check.
     */
    private ScaleListener scaleListener;

    public PlayerScaleGestureListener(ScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (detector.getPreviousSpan() > detector.getCurrentSpan()) {
            scaleListener.onMinimize();
        } else if (detector.getPreviousSpan() < detector.getCurrentSpan()) {
            scaleListener.onZoom();
        }

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on delivering onScale for this pinch.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    public interface ScaleListener {
        void onMinimize();

        void onZoom();
    }
}
