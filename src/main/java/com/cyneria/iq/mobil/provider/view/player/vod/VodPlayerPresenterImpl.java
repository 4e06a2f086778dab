/*
 * Plays video-on-demand content on top of the base player presenter. It fetches a content ticket,
 * optionally looks up a saved resume point, builds PlayerData and restarts the player. When
 * playback is mirrored to a connected set-top box, seek, play, pause and volume go to a companion
 * manager instead of the local player. The activity passed to the constructor is both the context
 * and the view, and results go back through playerView callbacks. productId and playSessionId are
 * set when the ticket arrives and are later reused by resume saving, companion data, sharing,
 * episodes and the session checker, so getCdnTicket should run first.
 */
package com.cyneria.iq.mobil.provider.view.player.vod;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneria.dcdsdk.DcdSetTopBox;
import com.cyneria.digiplayerlib.model.PlayerData;
import com.cyneria.digiplayerlib.player.BaseDigiPlayerPresenterImpl;
import com.cyneria.iq.fragments.EpisodesOnPlayerFragment;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.network.base.Error;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.base.NetworkListener;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.util.ConvivaEvents;
import com.cyneria.iq.mobil.provider.util.IntentUtil;
import com.cyneria.iq.models.BasicResponseModel;
import com.cyneria.iq.models.CdnData;
import com.cyneria.iq.models.CdnTicketData;
import com.cyneria.iq.models.CompanionMultimediaData;
import com.cyneria.iq.models.ContentTicketModel;
import com.cyneria.iq.models.FollowMeListDataModel;
import com.cyneria.iq.models.KeyTimeModel;
import com.cyneria.iq.models.UserVideoPreferredModel;
import com.cyneria.iq.models.VersionAsset;
import com.cyneria.iq.utils.CompanionDeviceMultimediaManager;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.HandlerSendKeyCode;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.SessionChecker;
import com.google.android.exoplayer2.ui.TimeBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Player lifecycle, playerData, view and baseDigiPlayerView come from the base presenter; every
 * overridden lifecycle callback calls super first, so base handling runs before the VOD-specific
 * steps.
 */
public class VodPlayerPresenterImpl extends BaseDigiPlayerPresenterImpl implements VodPlayerContract.PlayerPresenter {

    private VodPlayerContract.PlayerView playerView;
    private Intent intentSessionCheckService;
    private String productId;
    private String seriesId;
    private String seasonId;
    /**
     * Stays empty until a ticket response supplies the multi-play session key, so getPlaySessionId
     * returns "" before that.
     */
    private String playSessionId = "";
    /**
     * Held in seconds and multiplied by 1000 whenever it becomes a player position; it keeps its
     * value between ticket requests on the same presenter.
     */
    private int followMePosition = 0;
    /**
     * Created only when a set-top box is connected; both volume methods send through it.
     */
    private HandlerSendKeyCode handlerChangeVolume;
    private CompanionDeviceMultimediaManager companionManager;
    private CompanionMultimediaData companionMultimediaData;
    /**
     * TV-side position in milliseconds; it is divided by 1000 before every seekOTT call.
     */
    private int positionOnTv = 0;
    /**
     * Kept across addEpisodesOnPlayer calls and replaced only when a non-null guid is passed.
     */
    private String episodeParentName = "";
    private String selectedVersionName;

    public VodPlayerPresenterImpl(Context context) {
        super(context);
        // The context must implement PlayerView or this cast throws; it is later also cast to
        // Activity for companion data and checked against VodPlayerActivity in closePlayer.
        playerView = (VodPlayerContract.PlayerView) context;
    }

    @Override
    public void initPlayer() {
        super.initPlayer();
        // When output goes to the TV, the local video is hidden right after base initialisation,
        // so the phone keeps only the controls.
        if (GlobalState.getInstance().isPlayerOnTv()) {
            if (baseDigiPlayerView != null) {
                baseDigiPlayerView.hideVideo();
            }
        }
    }

    @Override
    public void onInitiliazed() {
        playerView.onPlayerInitiliazed();
    }

    @Override
    public void setPlayerPositionFromTv() {
        // Takes the offset last stored in companion data, which createCompanionDeviceManager and
        // onReady keep up to date.
        if(playerData != null)
        playerData.setPlayerPosition(companionMultimediaData.getSeekOffset());
    }

    @Override
    public void getCdnTicket(CdnData cdnUrlData, VersionAsset assetData, String seriesId, String seasonId, String productId,
                             boolean followMeFlag, String episodeGuid, long playerPreviewPositionWithMillis) {
        // Ids are stored before the asynchronous request because the callbacks, follow-me saving
        // and sharing read them later.
        this.seriesId = seriesId;
        this.seasonId = seasonId;
        this.productId = productId;
        ProductsFetcher.getVodCdnTicket(context, cdnUrlData.getProvider(), productId,
                assetData.getUsageSpecId(), assetData.getAssetId(), cdnUrlData.getStreamFormat(),
                cdnUrlData.getUri(), episodeGuid, new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
                    @Override
                    public void onProductsRetrieved(Object response) {
                        ContentTicketModel cdnTicketModel = (ContentTicketModel) response;
                        if (cdnTicketModel != null && cdnTicketModel.getCdnTicketList() != null
                                && cdnTicketModel.getCdnTicketList().size() >= 1) {
                            String contentUrl = cdnUrlData.getUri();
                            String proxyUrl = cdnTicketModel.getProxy_url();
                            String drmToken = cdnTicketModel.getDrmToken();
                            String contentTicket = "";
                            String drmTicket = "";
                            // Saved for startMultiSessionCheckService, which compares it with the
                            // session the checker is already watching.
                            playSessionId = cdnTicketModel.getMulti_play_session_key();
                            // A CDN entry fills both tickets and a DRM entry replaces only the DRM
                            // ticket, so order matters: [DRM:a, CDN:b] ends with drmTicket b,
                            // while [CDN:b, DRM:a] ends with drmTicket a.
                            for (CdnTicketData ticketData : cdnTicketModel.getCdnTicketList()) {
                                if (Enums.TicketType.get(ticketData.getTicket_type()).equals(Enums.TicketType.CDN)) {
                                    contentTicket = ticketData.getTicket();
                                    drmTicket = ticketData.getTicket();
                                } else if (Enums.TicketType.get(ticketData.getTicket_type()).equals(Enums.TicketType.DRM)) {
                                    drmTicket = ticketData.getTicket();
                                }
                            }

                            // With the flag set, the saved resume point is fetched before the
                            // player is built; getFollowMe then builds the data and starts
                            // playback itself.
                            if (followMeFlag) {
                                getFollowMe(productId, contentTicket, drmToken, proxyUrl, contentUrl, drmTicket);
                            } else {
                                // The running player is released before new data is set, so the
                                // old stream does not keep playing alongside the new one.
                                releasePlayer();
                                // A non-zero preview position wins; otherwise followMePosition
                                // from an earlier lookup is used, e.g. preview 0 with
                                // followMePosition 95 starts at 95000 ms, and a fresh presenter
                                // starts at 0.
                                PlayerData.PlayerDataBuilder playerDataBuilder =
                                        playerView.generatePlayerData(contentTicket, drmToken, proxyUrl, contentUrl, drmTicket)
                                                .setPlayerPosition((playerPreviewPositionWithMillis == 0) ?
                                                        followMePosition * 1000 :
                                                        playerPreviewPositionWithMillis);
                                setPlayerData(playerDataBuilder.build());
                                // The player is only started when the base view is attached;
                                // otherwise the data waits in place for a later initPlayer.
                                if (view != null)
                                    initPlayer();
                            }
                        } else {
                            // A missing or empty ticket list ends here without starting playback,
                            // and the failure is reported under this message.
                            ConvivaEvents.getInstance().reportPlaybackFailed("Ticket list is null or empty");
                        }
                    }

                    @Override
                    public void onError(String errorCode) {
                        ConvivaEvents.getInstance().reportPlaybackFailed(errorCode);
                    }
                });
    }

    private void getFollowMe(String productId, String contentTicket, String drmToken, String proxyUrl, String contentUrl, String drmTicket) {
        // The fetcher takes a list of products, so the single current product is wrapped in one.
        List<String> productList = new ArrayList<>();
        productList.add(productId);
        new ProductsFetcher().getFollowMe(context, new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object response) {
                int timeOffset = 0;
                FollowMeListDataModel followMeListDataModel = (FollowMeListDataModel) response;
                // Only the first entry is read, and its time and duration are parsed as integers;
                // an empty list leaves followMePosition unchanged and timeOffset at 0.
                if (followMeListDataModel.getFollowMeList() != null && followMeListDataModel.getFollowMeList().size() > 0) {
                    followMePosition = Integer.parseInt(followMeListDataModel.getFollowMeList().get(0).getTime());
                    timeOffset = Integer.parseInt(followMeListDataModel.getFollowMeList().get(0).getDuration());
                }

                // Resume points within 10 of the end restart from the beginning, e.g. time 5395
                // with duration 5400 gives 5395 >= 5390, so 0; with an empty list timeOffset is 0,
                // so any position of -10 or more also becomes 0.
                if (followMePosition >= timeOffset - 10) {
                    followMePosition = 0;
                }

                // A resume point at or after the start of either ending-credits marker also
                // restarts from 0, e.g. credits starting at 5200 with a position of 5250; the loop
                // stops at the first match.
                if (followMePosition > 0 && playerView != null) {
                    List<KeyTimeModel> keyTimeList = playerView.getKeyTimes();
                    if (keyTimeList != null)
                        for (int i = 0; i < keyTimeList.size(); i++) {
                            if (keyTimeList.get(i).getType() == Enums.KeyTimeType.ENDING_CREDITS_1 || keyTimeList.get(i).getType() == Enums.KeyTimeType.ENDING_CREDITS_2) {
                                if (keyTimeList.get(i).getStartTime() <= followMePosition) {
                                    followMePosition = 0;
                                    break;
                                }
                            }
                        }
                }

                // Here the new data is stored before the current player is released, and a new
                // player starts only when a view is attached.
                if (playerView != null) {
                    PlayerData playerData = playerView.generatePlayerData(contentTicket, drmToken, proxyUrl, contentUrl, drmTicket)
                            .setPlayerPosition(followMePosition * 1000).build();
                    setPlayerData(playerData);
                }
                releasePlayer();
                if (view != null)
                    initPlayer();
            }

            @Override
            public void onError(String errorCode) {
                // On failure, playback starts at whatever followMePosition already holds, which is
                // 0 on a fresh presenter.
                releasePlayer();
                PlayerData playerData = playerView.generatePlayerData(contentTicket, drmToken, proxyUrl, contentUrl, drmTicket)
                        .setPlayerPosition(followMePosition * 1000).build();
                setPlayerData(playerData);
                if (view != null)
                    initPlayer();
            }
        }, productList);

    }

    @Override
    public void setFollowMeTime() {
        // Without player data or a player there is no position to save.
        if (playerData == null) return;
        if (getPlayer() == null) return;
        long currentPlayerPositionInMillis = getPlayer().getContentPosition();
        // The current position is written back into playerData, so a rebuilt player resumes at the
        // same point.
        playerData.setPlayerPosition(currentPlayerPositionInMillis);
        // A zero position is not sent; the server receives seconds, e.g. 125400 ms becomes "125"
        // and a 5400000 ms duration becomes "5400". The view is notified only on success, and
        // errors are ignored.
        if (currentPlayerPositionInMillis > 0)
            new ProductsFetcher().setFollowMe(context, new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
                @Override
                public void onProductsRetrieved(Object response) {
                    playerView.onChangeContentProductItem();
                }

                @Override
                public void onError(String errorCode) {

                }
            }, productId, String.valueOf(currentPlayerPositionInMillis / 1000), String.valueOf(getPlayer().getDuration() / 1000));
    }

    @Override
    public String getPlaySessionId() {
        return playSessionId;
    }

    @Override
    public void createCompanionDeviceManager(RelativeLayout companionHolder, VersionAsset assetData, String contentName,
                                             ProgressDialog progressDialog) {
        // The volume handler exists only if a box is connected at this moment; setVolumeUpOnTv and
        // setVolumeDownOnTv send through it.
        if (GlobalState.getInstance().getConnectedSetTopBox() != null) {
            handlerChangeVolume = new HandlerSendKeyCode(GlobalState.getInstance().getConnectedSetTopBox().getSetTopBoxProperties());
        }
        // The manager and its data object are created once and reused, and each later call only
        // refreshes the fields below.
        if (companionManager == null) {
            companionMultimediaData = new CompanionMultimediaData();
            companionMultimediaData.setCompanionHolder(companionHolder);
            companionMultimediaData.setPlayerActivity((Activity) context);
            companionManager = new CompanionDeviceMultimediaManager();

        }
        companionMultimediaData.setAssetId(assetData.getAssetId());
        companionMultimediaData.setProductId(productId);
        // The seek offset is in seconds: the local player position while playing on the phone,
        // otherwise positionOnTv, e.g. 73500 ms gives 73.
        if (!GlobalState.getInstance().isPlayerOnTv()) {
            companionMultimediaData.setSeekOffset((int) (getPlayer().getCurrentPosition() / 1000));
        } else {
            companionMultimediaData.setSeekOffset(positionOnTv / 1000);
        }
        companionMultimediaData.setUsageSpecId(assetData.getUsageSpecId());
        companionMultimediaData.setContentName(contentName);
        companionManager.setCompanionMediaData(companionMultimediaData);
        // Needs baseDigiPlayerView and the player to exist; onReady asks the view to create the
        // companion manager once the player is ready.
        companionManager.setDigiPlayerControlView(baseDigiPlayerView.getPlayerControlView());
        companionManager.initReceiver();
        companionManager.setProgressDialog(progressDialog);
        companionManager.setCyneriaPlayer(getPlayer());

    }

    @Override
    public void onDragged(int positionOfTv, TimeBar timeBar) {
        // Acts only while output is on the TV; the dragged position in milliseconds becomes the
        // new TV position.
        if (GlobalState.getInstance().isPlayerOnTv()) {
            positionOnTv = positionOfTv;
            companionManager.seekOTT(positionOnTv / 1000);
        }
    }

    @Override
    public CompanionDeviceMultimediaManager getCompanionManager() {
        return companionManager;
    }

    @Override
    public void onRewindButtonPressed() {
        if (GlobalState.getInstance().isPlayerOnTv()) {
            // Rewinds 30 seconds but never below 0, e.g. 20000 ms gives 0 and 45000 ms gives
            // 15000, sent as 15.
            positionOnTv = Math.max(0, positionOnTv - 30000);
            companionManager.seekOTT(positionOnTv / 1000);
        }
    }

    @Override
    public void onForwardButtonPressed() {
        if (GlobalState.getInstance().isPlayerOnTv()) {
            // Moves forward 30 seconds, e.g. 60000 ms gives 90000, sent as 90.
            positionOnTv = positionOnTv + 30000;
            companionManager.seekOTT(positionOnTv / 1000);
        }

    }

    @Override
    public void onPlayButtonPressed() {
        if (GlobalState.getInstance().isPlayerOnTv()) {
            companionManager.resumeTv();
            // While the TV plays, touching the view hides the controls again; while paused,
            // touching does not hide them.
            baseDigiPlayerView.setControllerHideOnTouch(true);
        }
    }

    @Override
    public void onPauseButtonPressed() {
        if (GlobalState.getInstance().isPlayerOnTv()) {
            companionManager.pauseTV();
            baseDigiPlayerView.setControllerHideOnTouch(false);
        }
    }

    @Override
    public void setVolumeDownOnTv(int duration) {
        // obj carries the remote key code and what carries the duration for HandlerSendKeyCode;
        // Message.obtain takes the message from the platform pool.
        Message message = Message.obtain();
        message.obj = DcdSetTopBox.DcdRemoteKeyCode.VolumeDown;
        message.what = duration;
        handlerChangeVolume.sendMessage(message);
    }

    @Override
    public void setVolumeUpOnTv(int duration) {
        Message message = Message.obtain();
        message.obj = DcdSetTopBox.DcdRemoteKeyCode.VolumeUp;
        message.what = duration;
        handlerChangeVolume.sendMessage(message);

    }

    @Override
    public void shareIntent(String title, String description) {
        // Opens the system chooser with a localized title, then logs a social event with the
        // product id and the shared text.
        Intent sendIntent = IntentUtil.getShareIntent(title, description);
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.menu_player_share)));
        FirebaseAnalyticsEvents
                .sendSocialEvent(context, null, null, productId, title
                        , sendIntent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Override
    public void onReady(boolean playWhenReady) {
        super.onReady(playWhenReady);
        // With a connected box, the view builds the companion manager and the TV position starts
        // from the local position in milliseconds.
        if (GlobalState.getInstance().hasConnectedTVBox()) {
            playerView.createCompanionDeviceManager();
            positionOnTv = (int) getPlayer().getCurrentPosition();
        }
        if (playerView == null) return;
        // When output is on the TV, the companion offset is refreshed in seconds and the view
        // moves the video to the top.
        if (GlobalState.getInstance().isPlayerOnTv()) {
            companionMultimediaData.setSeekOffset((int) (getPlayer().getCurrentPosition() / 1000));
            playerView.onVideoMoveTop();

        }
        playerView.onPlayerReadyState();
    }

    @Override
    public void onBuffering() {
        super.onBuffering();
        showProgressView();
    }

    @Override
    public void startMultiSessionCheckService(Context context, BroadcastReceiver multiSessionReceiver) {
        // The checker is restarted only when the session id changed; for example, if the static id
        // and the current id are both "abc", nothing happens. Otherwise the old receiver and
        // service are stopped first.
        if (SessionChecker.playSessionId == null || !SessionChecker.playSessionId.equals(getPlaySessionId())) {

            stopMultiSessionCheckService(context, multiSessionReceiver);
            IntentFilter intentFilter = new IntentFilter("DT-IQ-BROADCAST-EVENTS");
            LocalBroadcastManager.getInstance(context).registerReceiver(multiSessionReceiver, intentFilter);
            intentSessionCheckService = new Intent(context, SessionChecker.class);
            intentSessionCheckService.putExtra("DT-SESSION_CHECKER_PLAY_SESSION_ID", playSessionId);
            context.startService(intentSessionCheckService);
            // The static field records which session is being checked and is shared by every
            // presenter instance.
            SessionChecker.playSessionId = getPlaySessionId();
        }
    }

    @Override
    public void stopMultiSessionCheckService(Context context, BroadcastReceiver multiSessionReceiver) {
        // Stops only if this presenter started a checker, because intentSessionCheckService is
        // null otherwise.
        if (SessionChecker.playSessionId != null && intentSessionCheckService != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(multiSessionReceiver);
            context.stopService(intentSessionCheckService);
            SessionChecker.playSessionId = null;
        }
    }

    @Override
    public void addEpisodesOnPlayer(FragmentManager fragmentManager, FrameLayout frameLayoutEpisodes,
                                    String seriesId, String seasonId, String selectedVersionName, String mediaName, ProgressDialog progressDialog,
                                    String guid, @Nullable String contentGuidFromActivity, String usageSpecId, String contentType,
                                    EpisodesOnPlayerFragment.EpisodeListStatusListener episodeListStatusListener) {
        this.selectedVersionName = selectedVersionName;
        if (contentGuidFromActivity != null) this.episodeParentName = contentGuidFromActivity;
        // The container's views are cleared before the fragment for the new episode list is added.
        frameLayoutEpisodes.removeAllViews();
        EpisodesOnPlayerFragment episodesOnPlayerFragment = new EpisodesOnPlayerFragment
                (productId, seriesId, seasonId, episodeParentName, guid, usageSpecId, contentType);
        episodesOnPlayerFragment.setProcessProgressBar(progressDialog);
        episodesOnPlayerFragment.setSelectedVersionName(selectedVersionName);
        episodesOnPlayerFragment.setMediaName(mediaName);
        episodesOnPlayerFragment.setEpisodeListStatusListener(episodeListStatusListener);
        // commitAllowingStateLoss lets the add go through even after the activity saved its state,
        // at the cost of that transaction not being restored.
        fragmentManager.beginTransaction()
                .add(frameLayoutEpisodes.getId(), episodesOnPlayerFragment, "EpisodesOnPlayerFragment")
                .commitAllowingStateLoss();
    }

    @Override
    public void onFinished() {
        super.onFinished();
        // The view learns of the end only after the base class has handled it.
        playerView.onStreamEnded();
    }

    @Override
    public void getUserPreferredWatchingOptions(NetworkListener<UserVideoPreferredModel> callback) {
        getUserPreferredWatchingOptions(context, callback);
    }

    @Override
    public void setUserPreferredWatchingOptions(UserVideoPreferredModel userVideoPreferredModel) {
        setUserVideoPreferredData(context, userVideoPreferredModel);
    }

    public static void getUserPreferredWatchingOptions(Context context, NetworkListener<UserVideoPreferredModel> networkListener) {
        // Holds the time of the last successful fetch in epoch milliseconds, stored as a string.
        String preffered_video_time = Helper.getPrefString(context, "user_preffered_video_last_called_time");
        // With a stored time less than a day old, the stored values return immediately with
        // defaults "TR" and "ORG", e.g. a fetch 3 hours ago skips the network.
        if (!Helper.IsNullOrWhiteSpace(preffered_video_time)) {
            try {
                Date currentTime = new Date();
                long diff = currentTime.getTime() - Long.parseLong(preffered_video_time);
                // stored preferences are reused for one day before asking the server again
                if (diff < 86400000) {
                    networkListener.onResponse(new UserVideoPreferredModel(Helper.getPrefString(context, "user_asset_subtitle_type", "TR"),
                            Helper.getPrefString(context, "user_asset_audio_type", "ORG")), null);
                    return;
                }
            } catch (Exception e) {
                networkListener.onResponse(new UserVideoPreferredModel(Helper.getPrefString(context, "user_asset_subtitle_type", "TR"),
                        Helper.getPrefString(context, "user_asset_audio_type", "ORG")), null);
                return;
            }
        }


        // Without a recent stored time, the server is asked; preferences and the timestamp are
        // saved only for a non-null result, but the listener is called either way, and errors
        // yield null with a new Error.
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(
                NetworkService.get().getUserPreferredWatchingOption()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new InterfaceSingleObserver<UserVideoPreferredModel>(context) {
                            @Override
                            public void onResponse(UserVideoPreferredModel result, Error error) {
                                super.onResponse(result, error);
                                if (result != null) {
                                    Helper.putPrefString(context, "user_asset_audio_type", result.getVoiceType());
                                    Helper.putPrefString(context, "user_asset_subtitle_type", result.getSubtitleType());
                                    Helper.putPrefString(context, "user_preffered_video_last_called_time", String.valueOf(new Date().getTime()));
                                }
                                networkListener.onResponse(result, null);

                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                networkListener.onResponse(null, new Error());

                            }
                        }));
    }

    public static void setUserVideoPreferredData(Context context, UserVideoPreferredModel userVideoPreferredData) {
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(
                NetworkService.get().setUserPreferredWatchingOption(userVideoPreferredData)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new InterfaceSingleObserver<BasicResponseModel>(context) {
                            @Override
                            public void onResponse(BasicResponseModel result, Error error) {
                                super.onResponse(result, error);
                                // Any response stores the values that were sent rather than
                                // anything from the result; an error stores nothing.
                                Helper.putPrefString(context, "user_asset_audio_type", userVideoPreferredData.getVoiceType());
                                Helper.putPrefString(context, "user_asset_subtitle_type", userVideoPreferredData.getSubtitleType());
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        }));
    }

    @Override
    public int getCurrentTime() {
        // The player reports unknown positions as negative, so those map to 0; otherwise
        // milliseconds are truncated to whole seconds.
        if (getPlayer() == null || getPlayer().getCurrentPosition() < 0) return 0;
        return (int) (getPlayer().getCurrentPosition() / 1000);
    }

    @Override
    public int getDuration() {
        // ExoPlayer reports an unknown duration as a negative constant, which is mapped to 0 here.
        if (getPlayer() == null || getPlayer().getDuration() < 0) return 0;
        return (int) (getPlayer().getDuration() / 1000);
    }

    @Override
    public boolean isVideoLoading() {
        // With no player yet, the video counts as loading.
        if (getPlayer() == null) return true;
        // 3 = ready, 4 = ended
        return !(getPlayer().getPlaybackState() == 3 || getPlayer().getPlaybackState() == 4);
    }

    @Override
    public void seekTo(int seconds) {
        // Seconds are converted to the milliseconds the player expects, e.g. 90 becomes 90000.
        if (getPlayer() != null)
            getPlayer().seekTo(seconds * 1000);
    }

    @Override
    public String getSeriesId() {
        return seriesId;
    }

    @Override
    public String getSelectedVersionName() {
        return selectedVersionName;
    }

    @Override
    public void userInteracted() {
        if (baseDigiPlayerView != null) {
            if (baseDigiPlayerView.getPlayerControlView() != null) {
                baseDigiPlayerView.getPlayerControlView().hideAfterTimeout();
            }
        }
    }

    @Override
    public void closePlayer(boolean shouldResumeOnPlayer) {

        // The activity is told whether this close is for a video change before it finishes.
        if (playerView instanceof VodPlayerActivity) {
            ((VodPlayerActivity) playerView).setClosingForVideoChange(shouldResumeOnPlayer);
        }
        if (playerView != null) playerView.finish();

    }

    @Override
    public void showLoading(boolean isLoadingForSmallEpisodes) {
        // Playback pauses by clearing playWhenReady, and the progress view covers the wait.
        getPlayer().setPlayWhenReady(false);
        showProgressView();
    }

    @Override
    public void onPlayerError(Exception playbackException) {
        // Errors are handled entirely by the base presenter.
        super.onPlayerError(playbackException);
    }

}
