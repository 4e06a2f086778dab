package unnamed;

import com.cyneria.luigiPlayer.player.PlayerView;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;

/**
 * Keeps the audio and subtitle choice of the viewer across players: the parameters of the
 * current player are followed, and a player built later (after a release or a new video) gets
 * them through PlayerView.syncTrack.
 */
public final class TrackManager {

    private final PlayerView playerView;
    private ExoPlayer player;
    private TrackSelectionParameters parameters;

    private final Player.Listener listener = new Player.Listener() {
        @Override
        public void onTrackSelectionParametersChanged(TrackSelectionParameters newParameters) {
            parameters = newParameters;
        }
    };

    public TrackManager(PlayerView playerView) {
        this.playerView = playerView;
    }

    /**
     * Follows the player view's current player.
     */
    public void onPlayerChanged() {
        if (player != null) {
            player.removeListener(listener);
        }
        player = playerView.getExoPlayer();
        if (player != null) {
            player.addListener(listener);
        }
    }

    /**
     * The viewer's last choice, or null while nothing was chosen.
     */
    public TrackSelectionParameters trackSelectionParameters() {
        return parameters;
    }

    public void selectAudioLanguage(String language) {
        apply(base().setPreferredAudioLanguage(language).build());
    }

    /**
     * A null language turns subtitles off.
     */
    public void selectTextLanguage(String language) {
        apply(base().setPreferredTextLanguage(language)
                .setIgnoredTextSelectionFlags(language == null ? ~0 : 0).build());
    }

    private TrackSelectionParameters.Builder base() {
        return parameters != null ? parameters.buildUpon() : new TrackSelectionParameters.Builder(playerView.getContext());
    }

    private void apply(TrackSelectionParameters newParameters) {
        parameters = newParameters;
        playerView.syncTrack();
    }
}
