/*
 * Holds the player activity layout's root and the PlayerView inside it, both fixed once built.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyneria.luigiPlayer.player.PlayerView;

/**
 * View binding of layout luigi_player_activity.
 */
public final class LayoutBinding {

    public final ConstraintLayout root;
    public final PlayerView playerView;

    public LayoutBinding(ConstraintLayout root, PlayerView playerView) {
        this.root = root;
        this.playerView = playerView;
    }
}
