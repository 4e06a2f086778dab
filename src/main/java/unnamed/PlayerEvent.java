package unnamed;

/**
 * Player events reported to analytics.
 */
public enum PlayerEvent {
    PLAY, PAUSED, SEEK, SHOW_CONTROLS, HIDE_CONTROLS, PLAYBACK_FINISHED
}
