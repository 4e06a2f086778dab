/*
 * Declares the contract between a player view and the presenter that drives an ExoPlayer for it.
 * The view type has no methods of its own, so a presenter can only use a concrete view by casting.
 * The presenter side covers creating and releasing the player, and swapping its building blocks
 * (renderers, track selection, load control, DRM session manager) before creation. It also covers
 * progress-indicator control, seek-step settings and turning a URI into a media source.
 */
package com.cyneria.digiplayerlib.player;

import android.net.Uri;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.cyneria.digiplayerlib.model.PlayerData;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.UUID;

public interface BaseDigiPlayerContract {

    interface PlayerView {

    }

    interface Presenter {

        void initPlayer();

        SimpleExoPlayer getPlayer();

        void releasePlayer();

        void setPlayerData(PlayerData playerData);

        void setRenderersFactory(RenderersFactory renderersFactory);

        void setTrackSelector(DefaultTrackSelector trackSelector);

        void setDefaultLoadControl(DefaultLoadControl defaultLoadControl);

        void setProgressView(ProgressBar progressView);

        void showProgressView();

        void hideProgressView();

        void setForwardValue(int forwardValue);

        void setRewindValue(int rewindValue);

        void setForwardRewindIcons(int forwardIcon, int rewindIcon);

        void setEventListener(Player.Listener eventListener);

        UUID getPlayerUUID();

        void setDrmSessionManager(DefaultDrmSessionManager manager);

        /**
         * Pairs the view with its view-binding Unbinder so that detachView can undo both.
         */
        void attachView(PlayerView view, Unbinder unbinder);

        void detachView();

        void setMultiSession(boolean multiSession);

        MediaSource generateMediaSource(Uri uri);

        void gotoSeekLive();

        boolean isUsingSeekBar();

    }
}
