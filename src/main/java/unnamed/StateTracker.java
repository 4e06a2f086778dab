/*
 * Logs each player state it is given at debug level, with the current time in milliseconds and the
 * video's id when video data is set.
 */
package unnamed;

import android.util.Log;

import com.cyneria.luigiPlayer.player.PlayerView;

/**
 * Writes the luigi player's state changes to the log.
 */
public final class StateTracker {

    private static final String TAG = "LuigiPlayer";

    private StateTracker() {
    }

    public static void track(PlayerView playerView, PlayerView.PlayerState state) {
        Log.d(TAG, "state " + state + " at " + playerView.getCurrentTime() + " ms"
                + (playerView.getVideoData() != null ? " of " + playerView.getVideoData().id : ""));
    }
}
