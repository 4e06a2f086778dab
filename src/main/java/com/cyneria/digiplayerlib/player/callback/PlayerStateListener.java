package com.cyneria.digiplayerlib.player.callback;

import com.google.android.exoplayer2.ui.TimeBar;

/**
 * Playback and time-bar events a BaseDigiPlayerView reports to its presenter.
 */
public interface PlayerStateListener {

    /**
     * Sent after the first ready state of a player with false, so the receiver knows the first
     * play is over.
     */
    void onFirstPlay(boolean firstPlay);

    void onPlayerError(Exception e);

    /**
     * Sent by the presenter once a new player is built.
     */
    void onInitiliazed();

    /**
     * The player reached the ready state; the argument is its play-when-ready flag.
     */
    void onReady(boolean playWhenReady);

    void onBuffering();

    void onDragging(int pos, TimeBar seekBar);

    void onDragged(int pos, TimeBar seekBar);

    /**
     * The stream reached its end.
     */
    void onFinished();

    /**
     * The video surface was tapped; true when the controls are now shown.
     */
    void onPlayerViewClicked(boolean controlsShown);

    void onLive();

    void onStartDrag();
}
