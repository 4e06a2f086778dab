/*
 * Looks up the player view's children by id once and keeps them as final fields. bind is the only
 * way to build one, since the constructor is private; each view is found under root and cast to
 * its expected class, and a missing view stops binding with an exception naming its resource.
 */
package unnamed;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.cyneria.iq.mobil.R;
import com.cyneria.luigiPlayer.player.controls.PlayerControlsView;
import com.google.android.exoplayer2.ui.SubtitleView;

/**
 * View binding of layout luigi_player_view.
 */
public final class LuigiPlayerViewBinding {

    public final View root;
    public final View aspectRatioView;
    public final SurfaceView videoSurfaceView;
    public final SubtitleView subtitleView;
    public final View shutterView;
    public final View bufferingView;
    public final FrameLayout extraViews;
    public final PlayerControlsView playerControlsView;

    private LuigiPlayerViewBinding(View root, View aspectRatioView, SurfaceView videoSurfaceView, SubtitleView subtitleView,
                                   View shutterView, View bufferingView, FrameLayout extraViews, PlayerControlsView playerControlsView) {
        this.root = root;
        this.aspectRatioView = aspectRatioView;
        this.videoSurfaceView = videoSurfaceView;
        this.subtitleView = subtitleView;
        this.shutterView = shutterView;
        this.bufferingView = bufferingView;
        this.extraViews = extraViews;
        this.playerControlsView = playerControlsView;
    }

    /**
     * A view of the wrong class under an id fails here with ClassCastException at its cast, not
     * with the missing-view message.
     */
    public static LuigiPlayerViewBinding bind(View root) {
        return new LuigiPlayerViewBinding(root,
                required(root, R.id.aspectRatioView),
                (SurfaceView) required(root, R.id.videoSurfaceView),
                (SubtitleView) required(root, R.id.subtitleView),
                required(root, R.id.shutterView),
                required(root, R.id.bufferingView),
                (FrameLayout) required(root, R.id.extraViews),
                (PlayerControlsView) required(root, R.id.playerControlsView));
    }

    private static View required(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            // getResourceName gives the id in package:type/name form, so the message names the
            // missing layout entry.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }
}
