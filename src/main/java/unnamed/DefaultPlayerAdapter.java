package unnamed;

import com.cyneria.luigiPlayer.player.PlayerView;

/**
 * Adapter for video data of no particular kind: plays the stream as it is.
 */
public class DefaultPlayerAdapter extends PlayerAdapter {

    public DefaultPlayerAdapter(PlayerView playerView) {
        super(playerView);
    }
}
