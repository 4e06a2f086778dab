/*
 * Plays one trailer stream in a player screen and reports the session to Firebase, Conviva and
 * Obsalio analytics. A caller fills Builder, whose addExtras writes extras under the keys that
 * getExtras reads back into fields. onCreate sends the play event and sets up Conviva from those
 * fields, and prePlayContent hands the URL and start position to the presenter and rebuilds its
 * player. A heartbeat runnable that re-posts itself is started in onResume and stopped in onPause,
 * and the control callbacks log click events with the current position in whole seconds. No click
 * event is sent while the player position is zero.
 */
package com.cyneria.iq.mobil.provider.view.player.basic;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;

import com.cyneria.digiplayerlib.model.PlayerData;
import com.cyneria.digiplayerlib.player.BaseDigiPlayerView;
import com.cyneria.digiplayerlib.player.BasePlayerActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.PlayerEventBuilder;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.provider.util.ConvivaEvents;
import com.cyneria.iq.mobil.provider.util.DynamicObsalioPlayEvent;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.InitialDataModel;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.Util;
import com.obsalio.Obsalio;

public class BasicPlayerActivity extends BasePlayerActivity<BasicPlayerContract.PlayerPresenter>
        implements BasicPlayerContract.PlayerView {

    @BindView(R.id.playerView)
    public BaseDigiPlayerView digiPlayerView;

    @BindView(R.id.progressBarPlayer)
    public ProgressBar progressBarPlayer;

    /**
     * Start position passed to PlayerData.setPlayerPosition; it is 0 when the extra is absent.
     */
    private int followMePosition;

    /**
     * Filled in getExtras; a value the Builder never set arrives as null.
     */
    private String videoName, contentUrl, productId, genreData, cdnProvider, seasonName, parentName;

    private int seasonNo;

    private Enums.ButtonType releaseType;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * activity.
     */
    private Handler handlerFirebaseHeartbeat = new Handler();

    //Send Heartbeat event to firebase
    private Runnable runnableFirebaseHeartbeat = new Runnable() {

        // Becomes true on the first tick that sees playback and never resets, because the runnable
        // lives as long as the activity. After that the long interval is used even while paused.
        private boolean startedPlaying = false;

        public void run() {

            // A tick counts as playing only when play-when-ready is set and the state is READY, so
            // buffering and paused ticks send no heartbeat.
            boolean isPlaying = presenter != null && presenter.getPlayer() != null
                    && presenter.getPlayer().getPlayWhenReady()
                    && presenter.getPlayer().getPlaybackState() == Player.STATE_READY;

            if (isPlaying) {

                startedPlaying = true;

                // The position is in milliseconds, and integer division gives whole seconds: 61500
                // is sent as "61".
                if (presenter.getPlayer() != null && presenter.getPlayer().getCurrentPosition() != 0) {

                    FirebaseAnalyticsEvents.sendPlayerHeartbeatEvent(BasicPlayerActivity.this, null,
                            null,
                            productId, null,
                            String.valueOf(presenter.getPlayer().getCurrentPosition() / 1000));
                }
            }

            // The interval is read from the cached initial data on every tick, so a changed value
            // applies from the next delay.
            InitialDataModel.InitialResponse initialResponse = CacheManagerServiceData.getInstance()
                    .getInitiliazeValuesFromCache().getInitialResponse();

            // Get heartbeat interval from cache
            int heartbeatFrequency = 30;

            if (initialResponse != null && initialResponse.getHeartbeatFrequency() != null) {

                // The value is in seconds and is multiplied by 1000 below: 30 gives a 30000 ms
                // delay, and before playback starts the delay is 1000 ms.
                heartbeatFrequency = initialResponse.getHeartbeatFrequency();
            }

            // Removing pending posts first leaves a single queued tick, even when run is called
            // directly from onResume or onPause while one is already queued.
            handlerFirebaseHeartbeat.removeCallbacks(runnableFirebaseHeartbeat);

            // Poll every second until playback starts, then send at the heartbeat interval
            handlerFirebaseHeartbeat.postDelayed(runnableFirebaseHeartbeat, startedPlaying ? heartbeatFrequency * 1000 : 1000);
        }
    };

    /**
     * Ends the Conviva reporting that onCreate set up, after the base stop has run.
     */
    @Override
    public void onStop() {
        super.onStop();

        ConvivaEvents.getInstance().endReporting();
    }

    @Override
    public ProgressBar getProgressView() {

        return progressBarPlayer;
    }

    @Override
    public BaseDigiPlayerView getPlayerView() {

        return digiPlayerView;
    }

    /**
     * Uses the video name from the extras as the action bar title.
     */
    @Override
    public PlayerActionBarBuilder getPlayerActionBarBuilder() {

        return super.getPlayerActionBarBuilder().setTitle(videoName);
    }

    @Override
    public void getExtras(@NonNull Bundle args) {

        super.getExtras(args);

        contentUrl = args.getString("com.cyneria.iq.videostreamurl");
        videoName = args.getString("com.cyneria.iq.videoname");
        productId = args.getString("com.cyneria.iq.productid");
        cdnProvider = args.getString("com.cyneria.iq.cdn_type");
        seasonName = args.getString("com.cyneria.iq.seasonname");
        seasonNo = args.getInt("com.cyneria.iq.seasonid");
        parentName = args.getString("com.cyneria.iq.extra_parent_name");
        releaseType = (Enums.ButtonType) args.get("com.cyneria.iq.releasetype");
        followMePosition = args.getInt("com.cyneria.iq.followme", 0);
        genreData = args.getString("com.cyneria.iq.seltanor_genre_data");
    }

    /**
     * Sets the skip icons, hides the fullscreen toggle while keeping the button in its fullscreen
     * state, then gives the presenter new PlayerData. The old player is released before
     * initPlayer, so the new player is built from the new data.
     */
    @Override
    public void prePlayContent() {

        super.prePlayContent();

        presenter.setForwardRewindIcons(R.drawable.ic_forward_30_white_36dp, R.drawable.ic_replay_30_white_36dp);

        digiPlayerView.getPlayerControlView().setVisibilityOfFullScreenToggle(false);
        digiPlayerView.getPlayerControlView().changeFullScreenButtonState(true);

        presenter.setPlayerData(generatePlayerData().build());
        presenter.releasePlayer();
        presenter.initPlayer();
    }

    @Override
    public int layoutRes() {

        return R.layout.activity_player_demo;
    }

    @Override
    public BasicPlayerContract.PlayerPresenter getPresenter() {

        return new BasicPlayerPresenterImpl(this);
    }

    /**
     * Combines the stream URL and start position from the extras with a user agent built from the
     * app's userAgent string.
     */
    @Override
    public PlayerData.PlayerDataBuilder generatePlayerData() {

        return new PlayerData.PlayerDataBuilder()
                .setContentUri(Uri.parse(contentUrl))
                .setPlayerPosition(followMePosition)
                .setUserAgent(Util.getUserAgent(this, getString(R.string.userAgent)));
    }

    /**
     * The play event and the Conviva setup read fields that getExtras fills, so that call has to
     * have happened by this point.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        sendObsalioPlayEvent();
        sendConvivaEvent();
    }

    /**
     * Logs PLAY with the position in seconds; nothing is sent when there is no player or the
     * position is still zero.
     */
    @Override
    public void onPlayClick() {

        if (presenter.getPlayer() != null && presenter.getPlayer().getCurrentPosition() != 0) {

            FirebaseAnalyticsEvents.sendPlayerClickEvent(BasicPlayerActivity.this, null,
                    "PLAY", String.valueOf(presenter.getPlayer().getCurrentPosition() / 1000), productId,
                    videoName);
        }
    }

    @Override
    public void onPauseClick() {

        if (presenter.getPlayer() != null && presenter.getPlayer().getCurrentPosition() != 0) {

            FirebaseAnalyticsEvents.sendPlayerClickEvent(BasicPlayerActivity.this, null,
                    "PAUSED", String.valueOf(presenter.getPlayer().getCurrentPosition() / 1000), productId,
                    videoName);
        }
    }

    /**
     * Fast forward and rewind are both logged with the same SEEK label.
     */
    @Override
    public void onFastForwardClick() {

        if (presenter.getPlayer() != null && presenter.getPlayer().getCurrentPosition() != 0) {

            FirebaseAnalyticsEvents.sendPlayerClickEvent(BasicPlayerActivity.this, null,
                    "SEEK", String.valueOf(presenter.getPlayer().getCurrentPosition() / 1000), productId,
                    videoName);
        }
    }

    @Override
    public void onRewindClick() {

        if (presenter.getPlayer() != null && presenter.getPlayer().getCurrentPosition() != 0) {

            FirebaseAnalyticsEvents.sendPlayerClickEvent(BasicPlayerActivity.this, null,
                    "SEEK", String.valueOf(presenter.getPlayer().getCurrentPosition() / 1000), productId,
                    videoName);
        }
    }

    /**
     * The label follows isFullScreen when the callback runs: true logs FULLSCREEN_ENTER and false
     * logs FULLSCREEN_EXIT.
     */
    @Override
    public void onFullScreenClick() {

        boolean fullScreen = getPlayerView().getPlayerControlView().isFullScreen();

        if (presenter.getPlayer() != null && presenter.getPlayer().getCurrentPosition() != 0) {

            FirebaseAnalyticsEvents.sendPlayerClickEvent(BasicPlayerActivity.this, null,
                    fullScreen ? "FULLSCREEN_ENTER" : "FULLSCREEN_EXIT", String.valueOf(presenter.getPlayer().getCurrentPosition() / 1000), productId,
                    videoName);
        }
    }

    /**
     * Jumps to the player's default position, which for a live stream is the live edge, and logs
     * no event.
     */
    @Override
    public void gotoLive() {

        presenter.getPlayer().seekToDefaultPosition();
    }

    /**
     * Only the end of a seek is logged, as SEEK; onSeekStarted is empty.
     */
    @Override
    public void onSeekFinished(boolean seekFinished) {

        if (seekFinished && presenter.getPlayer() != null && presenter.getPlayer().getCurrentPosition() != 0) {

            FirebaseAnalyticsEvents.sendPlayerClickEvent(BasicPlayerActivity.this, null,
                    "SEEK", String.valueOf(presenter.getPlayer().getCurrentPosition() / 1000), productId,
                    videoName);
        }
    }

    /**
     * Gives the new player to the Conviva analytics manager so it can track playback; the
     * presenter calls this from onInitiliazed.
     */
    @Override
    public void onPlayerInitiliazed() {

        if (presenter.getPlayer() != null) {

            ConvivaEvents.getInstance().getConvivaVideoAnalyticsManager().setPlayer(presenter.getPlayer());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // In landscape the system UI is shown again after a configuration change.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            Helper.showSystemUI(getPlayerView());
        }
    }

    @Override
    public void onVisibilityChange(int visibility) {

        super.onVisibilityChange(visibility);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Helper.showSystemUI(getPlayerView());
        }

        // Showing and hiding the controls is logged only while the activity is at least RESUMED,
        // so visibility changes during start or teardown send nothing.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED) && presenter.getPlayer() != null && presenter.getPlayer().getCurrentPosition() != 0) {

            FirebaseAnalyticsEvents.sendPlayerClickEvent(BasicPlayerActivity.this, null,
                    visibility == View.VISIBLE ? "SHOW_CONTROLS" : "HIDE_CONTROLS", String.valueOf(presenter.getPlayer().getCurrentPosition() / 1000), productId,
                    videoName);
        }
    }

    /**
     * Logs PLAYBACK_FINISHED with the position at the moment back is pressed, after the base back
     * handling has run.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

        if (presenter.getPlayer() != null && presenter.getPlayer().getCurrentPosition() != 0) {

            FirebaseAnalyticsEvents.sendPlayerClickEvent(this, null, "PLAYBACK_FINISHED",
                    String.valueOf(presenter.getPlayer().getCurrentPosition() / 1000), productId,
                    videoName);
        }
    }

    /**
     * Starts the heartbeat loop: the direct run checks once and posts the next tick, one second
     * ahead until playback has started.
     */
    @Override
    public void onResume() {

        super.onResume();

        runnableFirebaseHeartbeat.run();
    }

    /**
     * Sends a Trailer player event with the position, title and product id, only when the position
     * is non-zero, and does so before the base pause runs.
     */
    @Override
    public void onPause() {

        if (presenter != null && presenter.getPlayer() != null && presenter.getPlayer().getCurrentPosition() != 0) {

            new PlayerEventBuilder()
                    .setTimeCode(String.valueOf((presenter.getPlayer().getCurrentPosition() / 1000)))
                    .setContentTitle(videoName)
                    .setContentId(productId)
                    .setType("Trailer")
                    .sendEvent(this);
        }

        // Send a last heartbeat, then turn off firebase heartbeat
        handlerFirebaseHeartbeat.removeCallbacks(runnableFirebaseHeartbeat);
        // The direct run sends a final heartbeat if the player is still playing, but it also
        // re-posts itself. The callbacks are removed again right after it, so no tick stays queued
        // while paused.
        runnableFirebaseHeartbeat.run();
        handlerFirebaseHeartbeat.removeCallbacks(runnableFirebaseHeartbeat);

        super.onPause();
    }

    private void sendObsalioPlayEvent() {

        Obsalio.sendEvent(DynamicObsalioPlayEvent.getBCObsalioPlayEvent());
    }

    /**
     * Clears the previous metric, fills it from the extras as VOD content in the TRAILER category,
     * then starts reporting and pushes the update once every field is set.
     */
    private void sendConvivaEvent() {

        ConvivaEvents.getInstance().cleanConvivaMetric();
        ConvivaEvents.getInstance().getConvivaMetric().setAssetName(videoName);

        ConvivaEvents.getInstance().getConvivaMetric().setProvider(cdnProvider);
        ConvivaEvents.getInstance().getConvivaMetric().setStreamUrl(contentUrl);
        ConvivaEvents.getInstance().getConvivaMetric().setContentType(Enums.ConvivaContentType.VOD);
        ConvivaEvents.getInstance().getConvivaMetric().setCategoryType(Enums.ConvivaCategoryType.TRAILER);
        ConvivaEvents.getInstance().getConvivaMetric().setProductId(productId);
        ConvivaEvents.getInstance().getConvivaMetric().setGenre(genreData);
        ConvivaEvents.getInstance().getConvivaMetric().setSeriesName(parentName);
        ConvivaEvents.getInstance().getConvivaMetric().setReferringPage("content_detail");
        ConvivaEvents.getInstance().getConvivaMetric().setReferringCategory(PageMapping.getPageName(BasicPlayerActivity.this, true));
        // With a non-blank season name the asset name becomes the video name, " - ", then the
        // season name, for example "Show - Season 1", and the season name and number are added.
        // Otherwise seasonNo, which is 0 when absent, is not sent.
        if (!Helper.IsNullOrWhiteSpace(seasonName)) {
            ConvivaEvents.getInstance().getConvivaMetric().setAssetName(videoName + " - " + seasonName);
            ConvivaEvents.getInstance().getConvivaMetric().setSeasonName(seasonName);
            ConvivaEvents.getInstance().getConvivaMetric().setSeasonNo(String.valueOf(seasonNo));
        }
        ConvivaEvents.getInstance().reportPlayback(BasicPlayerActivity.this);
        ConvivaEvents.getInstance().updateConviva(BasicPlayerActivity.this);
    }

    /**
     * The playlist callbacks and onSeekStarted are empty and log no event.
     */
    @Override
    public void onNextClick() {
    }

    @Override
    public void onPreviousClick() {
    }

    @Override
    public void onRepeatClick() {
    }

    @Override
    public void onShuffleClick() {
    }

    @Override
    public void onSeekStarted() {
    }

    /**
     * Collects the launch values for BasicPlayerActivity; addExtras writes them under the keys
     * getExtras reads.
     */
    public static class Builder extends BasePlayerActivity.Builder<BasicPlayerActivity> {

        private String videoUrl;
        private String videoName;
        private String productId;
        private String cdnProvider;
        private int seasonNo;
        private String seasonName;
        private String parentName;
        private String genre;
        private Enums.ButtonType releaseType;
        private int followMePosition;

        public Builder setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public Builder setVideoName(String videoName) {
            this.videoName = videoName;
            return this;
        }

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setCdnProvider(String cdnProvider) {
            this.cdnProvider = cdnProvider;
            return this;
        }

        public Builder setSeasonNo(int seasonNo) {
            this.seasonNo = seasonNo;
            return this;
        }

        public Builder setParentName(String parentName) {
            this.parentName = parentName;
            return this;
        }

        public Builder setSeasonName(String seasonName) {
            this.seasonName = seasonName;
            return this;
        }

        public Builder setGenre(String genre) {
            this.genre = genre;
            return this;
        }

        public Builder setReleaseType(Enums.ButtonType releaseType) {
            this.releaseType = releaseType;
            return this;
        }

        public Builder setFollowMePosition(int followMePosition) {
            this.followMePosition = followMePosition;
            return this;
        }

        /**
         * Each key has to match getExtras exactly, or the field arrives as null or 0. productId is
         * written under three keys, and getExtras reads only the productid key. releaseType is
         * written as a serializable enum and read back with args.get.
         */
        @Override
        public Intent addExtras(Intent intent) {

            Intent i = super.addExtras(intent);

            i.putExtra("com.cyneria.iq.videostreamurl", videoUrl);
            i.putExtra("com.cyneria.iq.videoname", videoName);
            i.putExtra("com.cyneria.iq.productid", productId);
            i.putExtra("com.cyneria.iq.releasetype", releaseType);
            i.putExtra("com.cyneria.iq.followme", followMePosition);
            i.putExtra("com.cyneria.iq.dxreleaseid", productId);
            i.putExtra("com.cyneria.iq.lysis_id", productId);
            i.putExtra("com.cyneria.iq.cdn_type", cdnProvider);
            i.putExtra("com.cyneria.iq.seltanor_genre_data", genre);
            i.putExtra("com.cyneria.iq.seasonname", seasonName);
            i.putExtra("com.cyneria.iq.seasonid", seasonNo);
            i.putExtra("com.cyneria.iq.extra_parent_name", parentName);

            return i;
        }

        /**
         * Tells the base builder which activity the intent opens.
         */
        @Override
        public Class<BasicPlayerActivity> initClass() {

            return BasicPlayerActivity.class;
        }
    }
}
