package unnamed;

import com.cyneria.luigiPlayer.player.PlayerView;

/**
 * Downloaded titles are read from the offline cache, so the network stack is the plain one.
 */
public class DownloadPlayerAdapter extends PlayerAdapter {

    public DownloadPlayerAdapter(PlayerView playerView) {
        super(playerView);
    }

    @Override
    public boolean useCronet() {
        return false;
    }
}
