/*
 * Wraps ExoPlayer's PlayerView so one view both shows the video and relays playback state to a
 * single PlayerStateListener. The constructor finds the digi control view inflated by the
 * superclass, wraps it, and turns its visibility changes into onPlayerViewClicked. setPlayer moves
 * one shared Player.Listener from the old player to the new one and rearms the first-play report.
 * Touches go to the swipe and pinch detectors only when dragging is on and a VideoMoveListener is
 * set. Pinch results come back through onMinimize and onZoom, which switch the resize mode.
 */
package com.cyneria.digiplayerlib.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.Nullable;

import com.cyneria.digiplayerlib.R;
import com.cyneria.digiplayerlib.player.callback.PlayerStateListener;
import com.cyneria.digiplayerlib.player.callback.VideoMoveListener;
import com.cyneria.digiplayerlib.player.controlview.DigiPlayerControlView;
import com.cyneria.digiplayerlib.player.controlview.PlayerControlView;
import com.cyneria.digiplayerlib.player.util.PlayerGestureDetector;
import com.cyneria.digiplayerlib.player.util.PlayerScaleGestureListener;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * ExoPlayer's player view for the digi players. Its layout (app:player_layout_id, normally
 * digi_player_view) must hold the digi PlayerControlView as exo_controller; that control view is
 * wrapped in a DigiPlayerControlView. Player state changes are reported to the
 * PlayerStateListener, and with dragging supported, swipes go to the VideoMoveListener and pinches
 * switch between fit and zoom.
 */
public class BaseDigiPlayerView extends PlayerView implements BaseDigiPlayerContract.PlayerView,
        PlayerScaleGestureListener.ScaleListener {

    /**
     * Both this field and controller are null when exo_controller is not the digi
     * PlayerControlView, so every caller checks for null before using them.
     */
    private final DigiPlayerControlView digiPlayerControlView;
    private final PlayerControlView controller;
    /**
     * One fixed instance, so setPlayer can remove exactly the listener it added to the previous
     * player.
     */
    private final Player.Listener playerListener = new StateListener();

    private PlayerStateListener playerStateListener;
    private VideoMoveListener videoMoveListener;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    private boolean supportDraggingVideo;
    /**
     * This flag is reset on every setPlayer and cleared at that player's first STATE_READY, so
     * onFirstPlay fires once per player.
     */
    private boolean firstPlay = true;
    /**
     * This field is kept here so the listener can be removed from the old player after
     * super.setPlayer has replaced it.
     */
    private Player currentPlayer;

    public BaseDigiPlayerView(Context context) {
        this(context, null);
    }

    public BaseDigiPlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDigiPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The superclass constructor has already inflated the layout, so the control view can be
        // looked up right after the super call.
        View controllerView = findViewById(R.id.exo_controller);
        if (controllerView instanceof PlayerControlView) {
            controller = (PlayerControlView) controllerView;
            digiPlayerControlView = new DigiPlayerControlView(controller);
            digiPlayerControlView.setPlayerView(this);
            // The listener field is read on each change, so a PlayerStateListener set after
            // construction still receives these reports.
            controller.addVisibilityListener(visibility -> {
                if (playerStateListener != null) {
                    playerStateListener.onPlayerViewClicked(visibility == View.VISIBLE);
                }
            });
        } else {
            controller = null;
            digiPlayerControlView = null;
        }
        // The scale detector always exists, but the swipe detector exists only once
        // setVideoMoveListener has run, which is why onTouchEvent checks it for null.
        scaleGestureDetector = new ScaleGestureDetector(context, new PlayerScaleGestureListener(this));
    }

    @Override
    public void setPlayer(@Nullable Player player) {
        // The listener is removed from the old player before the swap; setting the same player
        // again removes it and then adds it back, so it is never registered twice.
        if (currentPlayer != null) {
            currentPlayer.removeListener(playerListener);
        }
        super.setPlayer(player);
        currentPlayer = player;
        firstPlay = true;
        if (player != null) {
            player.addListener(playerListener);
        }
    }

    /**
     * The presenter only hands ExoPlayer instances to this view.
     */
    @Override
    @Nullable
    public ExoPlayer getPlayer() {
        return (ExoPlayer) super.getPlayer();
    }

    public DigiPlayerControlView getPlayerControlView() {
        return digiPlayerControlView;
    }

    /**
     * The digi control view itself, for listeners that the wrapper does not cover.
     */
    public PlayerControlView getController() {
        return controller;
    }

    public PlayerStateListener getPlayerStateListener() {
        return playerStateListener;
    }

    public void setPlayerStateListener(PlayerStateListener playerStateListener) {
        this.playerStateListener = playerStateListener;
    }

    public void setFastForwardIncrementMs(int fastForwardMs) {
        if (controller != null) controller.setFastForwardIncrementMs(fastForwardMs);
    }

    public void setRewindIncrementMs(int rewindMs) {
        if (controller != null) controller.setRewindIncrementMs(rewindMs);
    }

    public void setSupportDraggingVideo(boolean supportDraggingVideo) {
        this.supportDraggingVideo = supportDraggingVideo;
    }

    public void setVideoMoveListener(VideoMoveListener videoMoveListener) {
        this.videoMoveListener = videoMoveListener;
        // Each call builds a new detector over the given listener; a null listener leaves gestures
        // off, because onTouchEvent checks videoMoveListener.
        gestureDetector = new GestureDetector(getContext(), new PlayerGestureDetector(videoMoveListener));
    }

    public void showVideo() {
        // getVideoSurfaceView returns null when the view has no surface. INVISIBLE keeps the
        // surface's layout space, unlike GONE.
        View surface = getVideoSurfaceView();
        if (surface != null) surface.setVisibility(View.VISIBLE);
    }

    public void hideVideo() {
        View surface = getVideoSurfaceView();
        if (surface != null) surface.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see the event only when all three conditions hold, and super always gets
        // it too, so tapping to toggle the controls keeps working.
        if (supportDraggingVideo && videoMoveListener != null && gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
            scaleGestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onMinimize() {
        // FIT shows the whole frame inside the view; onZoom's ZOOM fills the view and crops the
        // overflow.
        setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    @Override
    public void onZoom() {
        setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
    }

    private final class StateListener implements Player.Listener {

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // The player check drops callbacks after setPlayer(null).
            if (playerStateListener == null || currentPlayer == null) {
                return;
            }
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    playerStateListener.onBuffering();
                    break;
                case Player.STATE_READY:
                    // onReady is sent on every entry to READY, including after each buffering
                    // spell, while onFirstPlay(false) follows only the first one.
                    playerStateListener.onReady(currentPlayer.getPlayWhenReady());
                    if (firstPlay) {
                        firstPlay = false;
                        playerStateListener.onFirstPlay(false);
                    }
                    break;
                case Player.STATE_ENDED:
                    playerStateListener.onFinished();
                    break;
                // IDLE is not reported to the listener.
                default:
                    break;
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            // Play and pause toggles are reported only in READY; a toggle made while buffering
            // shows up through the next READY, which reads the current flag.
            if (playerStateListener != null && currentPlayer != null
                    && currentPlayer.getPlaybackState() == Player.STATE_READY) {
                playerStateListener.onReady(playWhenReady);
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            if (playerStateListener != null) {
                // Errors are forwarded even when no player is set.
                playerStateListener.onPlayerError(error);
            }
        }
    }
}
