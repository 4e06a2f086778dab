/*
 * Player screen built on PlayerActivity that picks a playback adapter for each kind of video data
 * and reports player events to Firebase Analytics. loadVideo stamps the device info, swaps in the
 * matching adapter, hands over the data and prepares playback. The listener created in the
 * constructor is attached in onCreate. From then on, seeks, control visibility changes and the
 * Playing, Paused and Ended states each go through sendPlayerEvent, which reads the position from
 * the ExoPlayer and the names from the current video data.
 */
package com.cyneria.iq.mobil.provider.view.player.base;

import android.os.Bundle;

import com.cyneria.luigiPlayer.player.PlayerActivity;
import com.cyneria.luigiPlayer.player.PlayerView;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.firebase.analytics.FirebaseAnalytics;

import unnamed.AppUtils;
import unnamed.CommonUtils;
import unnamed.DefaultPlayerAdapter;
import unnamed.DownloadPlayerAdapter;
import unnamed.DownloadVideoData;
import unnamed.LivePlayerAdapter;
import unnamed.LiveVideoData;
import unnamed.PlayerEvent;
import unnamed.ResettableVideoData;
import unnamed.StateTracker;
import unnamed.StringUtils;
import unnamed.TrailerPlayerAdapter;
import unnamed.TrailerVideoData;
import unnamed.VideoData;
import unnamed.VodPlayerAdapter;
import unnamed.VodVideoData;

public final class BasePlayerActivity extends PlayerActivity {


    /**
     * Created in the constructor so it exists before onCreate attaches it; only the seek, control
     * visibility and state callbacks do any work.
     */
    public final PlayerView.PlayerListener playerEventListener;

    public BasePlayerActivity() {

        playerEventListener = new PlayerView.PlayerListener() {
            @Override
            public void onSeek(PlayerView playerView) {
                BasePlayerActivity.sendPlayerEvent(BasePlayerActivity.this, PlayerEvent.SEEK.name());
            }
            @Override
            public void onReady(PlayerView playerView) {
            }
            @Override
            public void  onControlsVisibilityChanged(PlayerView playerView,boolean isVisible,int visibility) {
                String eventName = isVisible ? PlayerEvent.SHOW_CONTROLS.name() : PlayerEvent.HIDE_CONTROLS.name();
                BasePlayerActivity.sendPlayerEvent(BasePlayerActivity.this, eventName);
            }
            @Override
            public void onVideoDataChanging(PlayerView playerView,VideoData  prevVideoData,VideoData nextVideoData) {
            }
            @Override
            public void onStateChanged(PlayerView playerView,PlayerView.PlayerState playerState) {
                // Every state goes to StateTracker first; only Playing, Paused and Ended also
                // become analytics events, and other states are only tracked.
                StateTracker.track(playerView, playerState);
                switch (playerState) {
                    case Playing:
                        BasePlayerActivity.sendPlayerEvent(BasePlayerActivity.this, PlayerEvent.PLAY.name());
                        break;
                    case Paused:
                        BasePlayerActivity.sendPlayerEvent(BasePlayerActivity.this, PlayerEvent.PAUSED.name());
                        break;
                    case Ended:
                        BasePlayerActivity.sendPlayerEvent(BasePlayerActivity.this, PlayerEvent.PLAYBACK_FINISHED.name());
                        break;
                }
            }
            @Override
            public void onVideoDataChanged(PlayerView playerView,VideoData prevVideoData,VideoData nextVideoData) {
            }
            @Override
            public void onPositionChanged(PlayerView playerView,long position) {
            }
        };
    }








    @Override
    public void loadVideo( VideoData videoData) {
        // Device info is written into the video data before any adapter sees it.
        videoData.deviceInfo = AppUtils.getDeviceInfo(this);

        // Resettable data is reset on every load, before the adapter and player view receive it.
        if (videoData instanceof ResettableVideoData) {
            ((ResettableVideoData) videoData).reset();
        }

        // The first matching type wins, and data matching none of the four falls back to
        // DefaultPlayerAdapter. An adapter already of the wanted type is kept, so loading one live
        // item after another reuses the same LivePlayerAdapter instead of building a new one.
        if(videoData instanceof LiveVideoData){
            getPlayerView().setAdapter(getPlayerView().getAdapter() instanceof LivePlayerAdapter ?
                    getPlayerView().getAdapter() :new  LivePlayerAdapter(getPlayerView()));
        }
        else if(videoData instanceof VodVideoData){
            getPlayerView().setAdapter(getPlayerView().getAdapter() instanceof VodPlayerAdapter ?
                    getPlayerView().getAdapter() :new  VodPlayerAdapter(getPlayerView()));
        }
        else if(videoData instanceof DownloadVideoData){
            getPlayerView().setAdapter(getPlayerView().getAdapter() instanceof DownloadPlayerAdapter ?
                    getPlayerView().getAdapter() :new  DownloadPlayerAdapter(getPlayerView()));
        }
        else if(videoData instanceof TrailerVideoData){
            getPlayerView().setAdapter(getPlayerView().getAdapter() instanceof TrailerPlayerAdapter ?
                    getPlayerView().getAdapter() :new  TrailerPlayerAdapter(getPlayerView()));
        }
        else{
            getPlayerView().setAdapter(
                    getPlayerView().getAdapter() instanceof DefaultPlayerAdapter ?
                            getPlayerView().getAdapter() :
                            new  DefaultPlayerAdapter(getPlayerView())
            );
        }



        // The data is set before prepare, so prepare works on the item just chosen.
        getPlayerView().setVideoData(videoData);
        getPlayerView().prepare();
    }


    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From here on the listener receives the player view's callbacks; nothing is reported
        // before onCreate.
        getPlayerView().addPlayerListener(playerEventListener);
    }


    @Override
    public void onResume() {
        super.onResume();
        // System bars are hidden again on every resume, not only on creation.
        AppUtils.hideSystemBars(getWindow().getDecorView(), this);
    }

    public static final void sendPlayerEvent( BasePlayerActivity activity,  String eventName) {
        // Nothing is logged while there is no player or the position is exactly 0. Elapsed time is
        // in whole seconds, truncated: a position of 83,750 ms gives "83".
        ExoPlayer player = activity.getPlayerView().getRequireExoPlayer();

        if (player != null && player.getCurrentPosition() != 0) {
            String elapsedTimeInSeconds = String.valueOf(player.getCurrentPosition() / 1000);

            VideoData videoData = activity.getVideoData();
            String programName = (videoData != null) ? videoData.programName : null;
            videoData = activity.getVideoData();
            String channelName = (videoData != null) ? videoData.channelName : null;

            Bundle bundle = new Bundle();
            // The label joins the event name, the elapsed seconds and "program \ channel"; when
            // there is no video data, both names are passed to StringUtils.concat as null.
            bundle.putString("category", CommonUtils.formatCategory("player"));
            bundle.putString("label", CommonUtils.formatLabel(eventName, elapsedTimeInSeconds, StringUtils.concat(programName, " \\ ", channelName), null));

            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            // Every event is sent under the name player_click, and the kind of event is carried
            // only in the label.
            firebaseAnalytics.logEvent("player_click", bundle);
            bundle.toString();
        }
    }


}
