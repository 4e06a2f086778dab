package com.cyneria.digiplayerlib.player.callback;

/**
 * Swipes on the player surface, reported by PlayerGestureDetector while dragging is supported.
 */
public interface VideoMoveListener {

    void onVideoScroll(float y);

    void onVideoMoveLeft();

    void onVideoMoveRight();

    void onVideoMoveTop();

    void onVideoMoveDown();
}
