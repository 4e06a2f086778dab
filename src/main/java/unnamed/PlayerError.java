package unnamed;

import com.google.android.exoplayer2.PlaybackException;

/**
 * Why the luigi player stopped: a playback error of the player, no player to play with, or video
 * data without a media item.
 */
public class PlayerError {

    public static final PlayerError playerNotInitialized = new PlayerError("PLAYER_NOT_INITIALIZED", "The player is not initialized.", null);

    public final String code;
    public final String message;
    public final PlaybackException cause;

    public PlayerError(PlaybackException error) {
        this(error.getErrorCodeName(), error.getMessage(), error);
    }

    private PlayerError(String code, String message, PlaybackException cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    public static PlayerError mediaItemNotFound() {
        return new PlayerError("MEDIA_ITEM_NOT_FOUND", "The video has no media item to play.", null);
    }

    @Override
    public String toString() {
        return "PlayerError(" + code + ": " + message + ")";
    }
}
