package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.cyneria.luigiPlayer.player.PlayerView;

/**
 * Touches on the luigi player: a tap shows or hides the controls, a double tap on the right or
 * left half seeks forward or back by the player's increments, and a pinch out or in switches
 * between filling and fitting the screen.
 */
public final class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {

    private final PlayerView playerView;
    private float scale = 1f;

    public PlayerGestureListener(PlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        playerView.toggleControls();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (e.getX() > playerView.getWidth() / 2f) {
            playerView.seekTo(Math.min(playerView.getCurrentTime() + playerView.getSeekForwardIncrement(), playerView.getMaxTime()));
        } else {
            playerView.seekTo(Math.max(playerView.getCurrentTime() - playerView.getSeekBackIncrement(), playerView.getMinTime()));
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        scale = 1f;
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        scale *= detector.getScaleFactor();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (scale > 1.1f) {
            playerView.setFullscreen(true);
        } else if (scale < 0.9f) {
            playerView.setFullscreen(false);
        }
    }
}
