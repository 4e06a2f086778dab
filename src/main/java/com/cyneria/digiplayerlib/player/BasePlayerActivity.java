package com.cyneria.digiplayerlib.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyneria.digiplayerlib.model.PlayerData;
import com.cyneria.digiplayerlib.player.controlview.PlayerControlView;

/**
 * Base of the player screens. onCreate inflates layoutRes(), binds the views, reads the intent
 * extras through getExtras, attaches the presenter to the player view, sets up the action bar and
 * calls prePlayContent, where a screen starts loading its stream. The action bar follows the
 * visibility of the player controls. Screens are started through a Builder, whose addExtras
 * writes what getExtras reads.
 */
public abstract class BasePlayerActivity<P extends BaseDigiPlayerContract.Presenter> extends AppCompatActivity
        implements PlayerControlView.InteractionListener, com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener {

    /**
     * Forward and rewind step of the player controls, matching the 30 s icons the screens set.
     */
    public static final int SEEK_INCREMENT_MS = 30000;
    public static final int CONTROLLER_SHOW_TIMEOUT_MS = 5000;

    public P presenter;
    public BaseDigiPlayerView playerView;
    public ActionBar actionBar;
    public Unbinder unbinder;

    public abstract int layoutRes();

    public abstract P getPresenter();

    public abstract BaseDigiPlayerView getPlayerView();

    public abstract ProgressBar getProgressView();

    public abstract PlayerData.PlayerDataBuilder generatePlayerData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes());
        unbinder = ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        getExtras(extras != null ? extras : new Bundle());

        playerView = getPlayerView();
        presenter = getPresenter();
        presenter.attachView(playerView, unbinder);
        presenter.setProgressView(getProgressView());

        PlayerControlView controller = playerView.getController();
        if (controller != null) {
            controller.setInteractionListener(this);
            controller.addVisibilityListener(this);
        }

        actionBar = getSupportActionBar();
        getPlayerActionBarBuilder().build(actionBar);

        prePlayContent();
    }

    /**
     * Reads the launch extras; screens read their own keys after calling super.
     */
    public void getExtras(@NonNull Bundle args) {
    }

    /**
     * Prepares the controls before a stream is loaded. Screens then hand player data to the
     * presenter, at once or after their ticket request.
     */
    public void prePlayContent() {
        playerView.setControllerShowTimeoutMs(CONTROLLER_SHOW_TIMEOUT_MS);
        presenter.setForwardValue(SEEK_INCREMENT_MS);
        presenter.setRewindValue(SEEK_INCREMENT_MS);
    }

    public PlayerActionBarBuilder getPlayerActionBarBuilder() {
        return new PlayerActionBarBuilder();
    }

    /**
     * The action bar is shown and hidden together with the player controls.
     */
    @Override
    public void onVisibilityChange(int visibility) {
        if (actionBar == null) {
            return;
        }
        if (visibility == View.VISIBLE) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }

    /**
     * Jumps to the live edge, the default position of the current window.
     */
    @Override
    public void gotoLive() {
        if (presenter != null && presenter.getPlayer() != null) {
            presenter.getPlayer().seekToDefaultPosition();
        }
    }

    @Override
    public void onSeekFinished(boolean seekFinished) {
        // Screens that report seeks override this.
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.releasePlayer();
            if (unbinder != null) {
                presenter.detachView();
                unbinder = null;
            }
        }
        if (playerView != null && playerView.getPlayerControlView() != null) {
            playerView.getPlayerControlView().unbindView();
        }
        super.onDestroy();
    }

    /**
     * Title and look of the player's action bar: translucent over the video, with an up button.
     */
    public static class PlayerActionBarBuilder {

        private String title;

        public PlayerActionBarBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public void build(ActionBar actionBar) {
            if (actionBar == null) {
                return;
            }
            actionBar.setTitle(title != null ? title : "");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));
        }
    }

    /**
     * Starts a player screen with the extras its addExtras writes.
     */
    public abstract static class Builder<T extends BasePlayerActivity<?>> {

        public abstract Class<T> initClass();

        public Intent addExtras(Intent intent) {
            return intent;
        }

        public void start(Context context) {
            Intent intent = addExtras(new Intent(context, initClass()));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
