package unnamed;

import com.cyneria.luigiPlayer.player.PlayerView;

/**
 * Live channels start at the live edge unless a start time was given.
 */
public class LivePlayerAdapter extends PlayerAdapter {

    public LivePlayerAdapter(PlayerView playerView) {
        super(playerView);
    }

    @Override
    public void onReady(PlayerView playerView) {
        VideoData videoData = playerView.getVideoData();
        if (videoData == null || videoData.startTime == null) {
            playerView.seekToDefault();
        }
    }
}
