package unnamed;

import com.cyneria.luigiPlayer.player.PlayerView;

/**
 * Work an adapter runs on the player once a second while a video is loaded, for example saving
 * the position. Jobs are told apart by id.
 */
public abstract class PlayerJob {

    public final String id;

    protected PlayerJob(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public abstract void run(PlayerView playerView);
}
