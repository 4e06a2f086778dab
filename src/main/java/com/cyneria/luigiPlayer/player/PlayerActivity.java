/*
 * Full-screen activity that plays one VideoData passed in its launch intent through a PlayerView,
 * and offers picture-in-picture with a single play or pause remote action. The player's life
 * follows the activity. On API 23 and below, onPause saves progress and releases the player and
 * onResume resumes it. On newer APIs, onStop and onStart do this instead. The PlayerView's
 * resumeOnStart flag carries "was playing" across that gap. While in picture-in-picture, a
 * broadcast receiver turns the action's broadcasts into play or pause calls. The player listener
 * rebuilds the action on each Playing or Paused change so its icon matches the state.
 */
package com.cyneria.luigiPlayer.player;

import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.util.Rational;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyneria.iq.mobil.R;

import java.io.Serializable;

import androidx.core.view.WindowInsetsControllerCompat;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import unnamed.ErrorPresenter;
import unnamed.LayoutBinding;
import unnamed.StateTracker;
import unnamed.VideoData;

public class PlayerActivity extends AppCompatActivity {
    /**
     * Puts videoData under the "videoData" extra, which onCreate reads back; a null videoData
     * leads onCreate to show the error presenter instead of loading.
     */
    public static final <T> void launch(Context context, VideoData videoData, Class<T> activityClass) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent(context, (Class<?>) activityClass);
        intent.putExtra("videoData", videoData);
        context.startActivity(intent);
    }

    /**
     * viewBinding is set in onCreate, so calling this earlier throws the uninitialized-property
     * exception.
     */
    public final PlayerView getPlayerView() {
        LayoutBinding binding = this.viewBinding;
        if (binding == null) {
            Intrinsics.throwUninitializedProperty("viewBinding");
            throw null;
        }
        PlayerView playerView = binding.playerView;
        Intrinsics.checkNotNullExpressionValue(playerView, "viewBinding.playerView");
        return playerView;
    }

    public final VideoData getVideoData() {
        return getPlayerView().getVideoData();
    }

    /**
     * prepare runs only after the new data is set on the view, so it works on this video.
     */
    public void loadVideo(VideoData videoData) {

        getPlayerView().setVideoData(videoData);
        getPlayerView().prepare();
    }

    /**
     * Below API 24 this does nothing, and on API 24–25 it enters picture-in-picture with no
     * actions or ratio. On API 26+ it sets one RemoteAction whose PendingIntent broadcasts
     * actionMediaControl with controlType under controlTypeExtra. PendingIntent matching ignores
     * extras, so the distinct request codes keep the pause and play intents from replacing each
     * other.
     */
    public final void startPictureInPicture(int iconId, String s1, String s2, int requestCode, String controlType) {
        Icon createWithResource;
        RemoteAction remoteAction;
        Rational rational;
        PictureInPictureParams.Builder builder;
        double aspectRatio;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PendingIntent broadcast = PendingIntent.getBroadcast(this, requestCode, new Intent(this.actionMediaControl).putExtra(this.controlTypeExtra, controlType), PendingIntent.FLAG_IMMUTABLE);
                createWithResource = Icon.createWithResource(this, iconId);
                Intrinsics.checkNotNullExpressionValue(createWithResource, "createWithResource(this, iconId)");
                // Aspect ratio comes from the view's current pixel size, for example 1920x1080
                // gives about 1.78 and is applied, while 400x1000 gives 0.4 and is left unset; a
                // zero height gives a non-finite value that also fails the range check.
                rational = new Rational(getPlayerView().getWidth(), getPlayerView().getHeight());
                builder = new PictureInPictureParams.Builder();

                remoteAction = new RemoteAction(createWithResource, s1, s2, broadcast);

                builder.setActions(CollectionsKt.listOf(remoteAction));
                aspectRatio = rational.floatValue();
                // the system rejects aspect ratios outside this range
                if (0.42 <= aspectRatio && aspectRatio <= 2.39) {
                    builder.setAspectRatio(rational);
                }

                // The params are stored as well as passed to entry, so a call made while already
                // in picture-in-picture, as the player listener does, replaces the shown action.
                setPictureInPictureParams(builder.build());
                enterPictureInPictureMode(builder.build());
            } else {
                enterPictureInPictureMode();
            }
        }
    }

    /**
     * The action and extra names link the PendingIntent built in startPictureInPicture to the
     * receiver registered in onPictureInPictureModeChanged; the two request codes must stay
     * different.
     */
    public final String actionMediaControl = "ACTION_MEDIA_CONTROL";
    public final String controlTypeExtra = "EXTRA_CONTROL_TYPE";
    public final int pauseRequestCode = 1;
    public final int playRequestCode = 2;
    public final String pauseControlType = "CONTROL_TYPE_PAUSE";
    public final String playControlType = "CONTROL_TYPE_PLAY";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = this.getLayoutInflater();
        // Inflated without a parent and checked by hand; a layout lacking playerView fails here
        // with the resource name in the message.
        View inflate = layoutInflater.inflate(R.layout.luigi_player_activity, null, false);
        int playerViewId = R.id.playerView;
        PlayerView playerView = (PlayerView) inflate.findViewById(playerViewId);
        if (playerView == null) {
            String resourceName = inflate.getResources().getResourceName(playerViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The layout root must be a ConstraintLayout or this cast throws.
        ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
        viewBinding = new LayoutBinding(constraintLayout, playerView);
        setContentView(viewBinding.root);
        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(this.getWindow(), this.getWindow().getDecorView());
        insetsController.hide(7);
        // Hidden insets come back only temporarily when the user swipes.
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        Serializable serializableExtra = getIntent().getSerializableExtra("videoData");
        // A missing extra or one of another type is treated the same as no video.
        VideoData videoData = serializableExtra instanceof VideoData ? (VideoData) serializableExtra : null;
        if (videoData != null) {
            loadVideo(videoData);
        } else {
            final class FinishAction extends Lambda<Unit> implements Function0<Unit> {
                public FinishAction() {
                    super(0);
                }

                @Override
                public Unit invoke() {
                    PlayerActivity.this.finish();
                    return Unit.INSTANCE;
                }
            }
            // The activity finishes only when the presenter invokes the callback; until then it
            // stays open with no video loaded.
            ErrorPresenter.instanceLazy.getValue().show(this, new FinishAction());
        }
        // Registered on both branches and removed in onDestroy.
        getPlayerView().addPlayerListener(this.playerListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPlayerView().removePlayerListener(this.playerListener);
        // unregisterReceiver throws if the receiver was never registered or was already removed,
        // which is expected here and ignored.
        try {
            unregisterReceiver(this.pipReceiver);
        } catch (Exception ignored) {
        }
        // Repeats the save, stop and release sequence that onPause or onStop may already have run,
        // then calls destroyCallback last if one was set.
        getPlayerView().saveProgress(getPlayerView().getVideoData(), null);
        getPlayerView().stop(true);
        getPlayerView().release();
        Function0<Unit> callback = this.destroyCallback;
        if (callback != null) {
            callback.invoke();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // API 23 and below release the player here rather than in onStop; any active or pending
        // playback state marks the view to resume in onResume.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            PlayerView.PlayerState state = getPlayerView().getState();
            if (state == PlayerView.PlayerState.Playing || state == PlayerView.PlayerState.Loading || state == PlayerView.PlayerState.Buffering
                    || state == PlayerView.PlayerState.Seeking) {
                getPlayerView().resumeOnStart = true;
            }
            getPlayerView().saveProgress(getPlayerView().getVideoData(), null);
            getPlayerView().stop(true);
            getPlayerView().release();
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        this.inPictureInPicture = isInPictureInPictureMode;
        if (isInPictureInPictureMode) {
            if (getPlayerView().getPlayerControlsView().getVisibility() == View.VISIBLE) {
                getPlayerView().hideControls();
            }
            this.pipReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Intrinsics.checkNotNullParameter(context, "context");
                    if (intent != null) {
                        PlayerActivity playerActivity = PlayerActivity.this;
                        String stringExtra = intent.getStringExtra(playerActivity.controlTypeExtra);
                        // Play and pause requests are dropped once the activity is destroyed; any
                        // other control type is ignored.
                        if (Intrinsics.areEqual(stringExtra, playerActivity.pauseControlType)) {
                            if (playerActivity.isDestroyed()) {
                                return;
                            }
                            playerActivity.getPlayerView().pause();
                        } else if (Intrinsics.areEqual(stringExtra, playerActivity.playControlType) && !playerActivity.isDestroyed()) {
                            playerActivity.getPlayerView().play();
                        }
                    }
                }
            };
            BroadcastReceiver broadcastReceiver = this.pipReceiver;
            IntentFilter intentFilter = new IntentFilter(this.actionMediaControl);
            this.registerReceiver(broadcastReceiver, intentFilter);
            return;
        }
        try {
            unregisterReceiver(this.pipReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            PlayerView playerView = getPlayerView();
            if (playerView.resumeOnStart) {
                playerView.resumeOnStart = false;
                playerView.play();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            PlayerView playerView = getPlayerView();
            if (playerView.resumeOnStart) {
                playerView.resumeOnStart = false;
                playerView.play();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // When stopped while in picture-in-picture the activity finishes instead of staying
        // paused; on newer APIs the release below still runs in either case.
        if (this.inPictureInPicture) {
            finish();
        } else {
            // remember to resume playback when the activity comes back
            PlayerView playerView = getPlayerView();
            PlayerView.PlayerState state = playerView.getState();
            if (state == PlayerView.PlayerState.Playing || state == PlayerView.PlayerState.Loading || state == PlayerView.PlayerState.Buffering
                    || state == PlayerView.PlayerState.Seeking) {
                playerView.resumeOnStart = true;
                playerView.pause();
            }
        }
        // Newer APIs release the player here, after the pause above, so onStart can replay from
        // the saved flag.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            getPlayerView().saveProgress(getPlayerView().getVideoData(), null);
            getPlayerView().stop(true);
            getPlayerView().release();
        }
    }

    @Override
    public void onUserLeaveHint() {
        getPlayerView().getPlayerControlsView().showRichPlayerPanel();
        boolean pipSupported;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            pipSupported = false;
        } else {
            pipSupported = true;
            try {
                PackageManager packageManager = getPackageManager();
                if (packageManager != null) {
                    pipSupported = packageManager.hasSystemFeature("android.software.picture_in_picture");
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
        // Only the exact Playing state gets a pause action; any other state, such as Buffering or
        // Loading, gets a play action.
        if (pipSupported) {
            if (getPlayerView().getState() == PlayerView.PlayerState.Playing) {
                // The two strings are the action's title and content description.
                startPictureInPicture(R.drawable.luigi_pause_button, "Durdur", "Durdur", this.pauseRequestCode, this.pauseControlType);
            } else {
                startPictureInPicture(R.drawable.luigi_play_button, "Oynat", "Oynat", this.playRequestCode, this.playControlType);
            }
        }
    }

    /**
     * Set in onCreate and read through getPlayerView.
     */
    public LayoutBinding viewBinding;
    /**
     * Not assigned in this class; invoked at the end of onDestroy when non-null.
     */
    public Function0<Unit> destroyCallback;
    /**
     * Null until the first picture-in-picture entry; later entries replace it.
     */
    public BroadcastReceiver pipReceiver;
    /**
     * Updated only by onPictureInPictureModeChanged; read by onStop and the player listener.
     */
    public boolean inPictureInPicture;

    /**
     * Only onPlayerStateChanged acts; the other callbacks just check their arguments.
     */
    public final PlayerView.PlayerListener playerListener = new PlayerView.PlayerListener() {
        @Override
        public void onPlayerDestroyed(PlayerView playerView) {
            Intrinsics.checkNotNullParameter(playerView, "playerView");
        }

        @Override
        public void onPlayerReady(PlayerView playerView) {
            Intrinsics.checkNotNullParameter(playerView, "playerView");
        }

        @Override
        public void onBufferingStateChanged(PlayerView playerView, boolean isBuffering, int bufferedPercent) {
            Intrinsics.checkNotNullParameter(playerView, "playerView");
        }

        @Override
        public void onPlayNextVideo(PlayerView playerView, VideoData videoData, VideoData previousVideoData) {
            Intrinsics.checkNotNullParameter(playerView, "playerView");
        }

        @Override
        public void onPlayerStateChanged(PlayerView playerView, PlayerView.PlayerState playerState) {
            Intrinsics.checkNotNullParameter(playerView, "playerView");
            Intrinsics.checkNotNullParameter(playerState, "state");
            StateTracker.track(playerView, playerState);
            // Every state is passed to StateTracker first; only Playing and Paused, and only while
            // in picture-in-picture, refresh the remote action.
            switch (playerState) {
                case Playing:
                    if (PlayerActivity.this.inPictureInPicture) {
                        PlayerActivity.this.startPictureInPicture(R.drawable.luigi_pause_button, "Durdur", "Durdur", PlayerActivity.this.pauseRequestCode, PlayerActivity.this.pauseControlType);
                        return;
                    }
                    return;
                case Paused:
                    if (PlayerActivity.this.inPictureInPicture) {
                        PlayerActivity.this.startPictureInPicture(R.drawable.luigi_play_button, "Oynat", "Oynat", PlayerActivity.this.playRequestCode, PlayerActivity.this.playControlType);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }

        @Override
        public void onVideoChanged(PlayerView playerView, VideoData videoData, VideoData previousVideoData) {
            Intrinsics.checkNotNullParameter(playerView, "playerView");
        }

        @Override
        public void onTimeChanged(PlayerView playerView, long timeMs) {
            Intrinsics.checkNotNullParameter(playerView, "playerView");
        }
    };

}
