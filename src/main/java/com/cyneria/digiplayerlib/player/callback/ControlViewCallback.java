package com.cyneria.digiplayerlib.player.callback;

import android.widget.SeekBar;

/**
 * Clicks and seek-bar moves of a DigiPlayerControlView whose custom callbacks are switched on.
 */
public interface ControlViewCallback {

    void makeFullScreen(boolean isToFull);

    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    void onStartTouchProgress(SeekBar seekBar);

    void onStopTouchProgress(SeekBar seekBar);

    void onForwardButtonPressed();

    void onRewindButtonPressed();

    void onPlayButtonPressed();

    void onPauseButtonPressed();
}
