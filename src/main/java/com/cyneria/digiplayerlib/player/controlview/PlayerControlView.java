/*
 * Extends ExoPlayer's control view so that this class, not the superclass, handles the transport
 * buttons and reports each press to an InteractionListener. The constructor gives every button it
 * finds the private ComponentListener and adds that listener to the time bar. A click acts on the
 * current player if there is one, tells the listener, then restarts the hide countdown. Forward
 * and rewind move by the configured steps, clamped to the stream. Scrubbing stops the countdown
 * until the scrub ends. hideAction is the one Runnable that is both posted and removed for hiding.
 */
package com.cyneria.digiplayerlib.player.controlview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.cyneria.digiplayerlib.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.TimeBar;

/**
 * ExoPlayer's control view with the hooks the digi player needs: an interaction listener told of
 * every button press and seek, its own click listener for the transport buttons (so callers can
 * swap it for custom callbacks and back), fixed forward and rewind steps, and a public
 * hide-after-timeout.
 */
public class PlayerControlView extends com.google.android.exoplayer2.ui.PlayerControlView {

    /**
     * What the user did on the controls.
     */
    public interface InteractionListener {
        void onPlayClick();

        void onPauseClick();

        void onNextClick();

        void onPreviousClick();

        void onFastForwardClick();

        void onRewindClick();

        void onFullScreenClick();

        void onShuffleClick();

        void onRepeatClick();

        void onSeekStarted();

        void onSeekFinished(boolean seekFinished);

        void gotoLive();
    }

    /**
     * These defaults apply until the setters run; BasePlayerActivity sets both steps to 30000
     * through the presenter.
     */
    public static final int DEFAULT_FAST_FORWARD_MS = 15000;
    public static final int DEFAULT_REWIND_MS = 5000;

    private final ComponentListener componentListener = new ComponentListener();
    /**
     * A single Runnable instance is needed, because removeCallbacks only removes the same object
     * that was posted.
     */
    private final Runnable hideAction = this::hide;

    private InteractionListener interactionListener;
    private int fastForwardMs = DEFAULT_FAST_FORWARD_MS;
    private int rewindMs = DEFAULT_REWIND_MS;

    public PlayerControlView(Context context) {
        this(context, null);
    }

    public PlayerControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, attrs);
    }

    public PlayerControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, @Nullable AttributeSet playbackAttrs) {
        super(context, attrs, defStyleAttr, playbackAttrs);
        // setOnClickListener replaces the handler the superclass gave each button, so these clicks
        // go through ComponentListener alone. An id missing from the layout is skipped.
        int[] buttonIds = {R.id.exo_play, R.id.exo_pause, R.id.exo_ffwd, R.id.exo_rew, R.id.exo_next, R.id.exo_prev,
                R.id.exo_shuffle, R.id.exo_repeat_toggle, R.id.exo_live};
        for (int id : buttonIds) {
            View button = findViewById(id);
            if (button != null) {
                button.setOnClickListener(componentListener);
            }
        }
        // addListener adds to the time bar's scrub listeners and does not replace them.
        View timeBar = findViewById(R.id.exo_progress);
        if (timeBar instanceof TimeBar) {
            ((TimeBar) timeBar).addListener(componentListener);
        }
    }

    public InteractionListener getInteractionListener() {
        return interactionListener;
    }

    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    /**
     * The stock handler of the transport buttons: it drives the player and tells the interaction
     * listener.
     */
    public View.OnClickListener getComponentListener() {
        return componentListener;
    }

    /**
     * A step of zero or less turns the forward button into a report-only click, as onClick checks
     * that fastForwardMs is positive; rewindMs is checked the same way.
     */
    public void setFastForwardIncrementMs(int fastForwardMs) {
        this.fastForwardMs = fastForwardMs;
    }

    public void setRewindIncrementMs(int rewindMs) {
        this.rewindMs = rewindMs;
    }

    /**
     * Restarts the hide countdown of the shown controls; a timeout of zero or less keeps them up.
     */
    public void hideAfterTimeout() {
        // The old post is removed first, so repeated calls restart the countdown instead of
        // stacking hides.
        removeCallbacks(hideAction);
        if (getShowTimeoutMs() > 0 && isVisible()) {
            postDelayed(hideAction, getShowTimeoutMs());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This stops the posted hide from running after the view leaves the window.
        removeCallbacks(hideAction);
    }

    /**
     * Example: at 10000 ms with a 12000 ms duration, +15000 gives 25000, clamped to 12000; at 3000
     * ms, -5000 gives -2000, raised to 0. An unknown duration has no upper bound.
     */
    private void seekBy(Player player, long offsetMs) {
        long position = player.getCurrentPosition() + offsetMs;
        long duration = player.getDuration();
        if (duration != C.TIME_UNSET) {
            position = Math.min(position, duration);
        }
        player.seekTo(Math.max(position, 0));
    }

    private final class ComponentListener implements View.OnClickListener, TimeBar.OnScrubListener {

        @Override
        public void onClick(View view) {
            // The player may be null; the interaction listener is still told of every press.
            Player player = getPlayer();
            int id = view.getId();
            if (id == R.id.exo_play) {
                if (player != null) {
                    // From IDLE the player is prepared, and from ENDED it jumps back to the
                    // default position before play-when-ready is set.
                    if (player.getPlaybackState() == Player.STATE_IDLE) {
                        player.prepare();
                    } else if (player.getPlaybackState() == Player.STATE_ENDED) {
                        player.seekToDefaultPosition();
                    }
                    player.setPlayWhenReady(true);
                }
                if (interactionListener != null) interactionListener.onPlayClick();
            } else if (id == R.id.exo_pause) {
                if (player != null) player.setPlayWhenReady(false);
                if (interactionListener != null) interactionListener.onPauseClick();
            } else if (id == R.id.exo_ffwd) {
                if (player != null && fastForwardMs > 0) seekBy(player, fastForwardMs);
                if (interactionListener != null) interactionListener.onFastForwardClick();
            } else if (id == R.id.exo_rew) {
                if (player != null && rewindMs > 0) seekBy(player, -rewindMs);
                if (interactionListener != null) interactionListener.onRewindClick();
            } else if (id == R.id.exo_next) {
                if (player != null) player.seekToNext();
                if (interactionListener != null) interactionListener.onNextClick();
            } else if (id == R.id.exo_prev) {
                if (player != null) player.seekToPrevious();
                if (interactionListener != null) interactionListener.onPreviousClick();
            } else if (id == R.id.exo_shuffle) {
                if (player != null) player.setShuffleModeEnabled(!player.getShuffleModeEnabled());
                if (interactionListener != null) interactionListener.onShuffleClick();
            } else if (id == R.id.exo_repeat_toggle) {
                // Only OFF and ALL alternate; REPEAT_MODE_ONE goes to OFF.
                if (player != null) player.setRepeatMode(player.getRepeatMode() == Player.REPEAT_MODE_OFF ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
                if (interactionListener != null) interactionListener.onRepeatClick();
            } else if (id == R.id.exo_live) {
                // The live button does not touch the player here; BasePlayerActivity.gotoLive
                // seeks to the window's default position.
                if (interactionListener != null) interactionListener.gotoLive();
            }
            // This runs after any click, even on an id no branch matched.
            hideAfterTimeout();
        }

        @Override
        public void onScrubStart(TimeBar timeBar, long position) {
            // The countdown is cancelled so the controls stay up while scrubbing; onScrubStop
            // starts it again.
            removeCallbacks(hideAction);
            if (interactionListener != null) interactionListener.onSeekStarted();
        }

        @Override
        public void onScrubMove(TimeBar timeBar, long position) {
        }

        @Override
        public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
            // A cancelled scrub is reported as false, a completed one as true.
            if (interactionListener != null) interactionListener.onSeekFinished(!canceled);
            hideAfterTimeout();
        }
    }
}
