package unnamed;

import com.cyneria.luigiPlayer.player.PlayerView;

import java.util.Collections;
import java.util.List;

/**
 * Trailers play without options and keep no progress.
 */
public class TrailerPlayerAdapter extends PlayerAdapter {

    public TrailerPlayerAdapter(PlayerView playerView) {
        super(playerView);
    }

    @Override
    public List<PlayerOption> getOptions() {
        return Collections.emptyList();
    }
}
