/*
 * Plays one video-on-demand asset with ExoPlayer. It lets the user switch language versions or
 * audio and subtitle tracks, hand playback to a connected TV box and take it back, and reports
 * playback analytics. Intent extras written by Builder.addExtras are read back by getExtras.
 * prePlayContent then builds a fresh track selector and asks the presenter for a CDN ticket, first
 * loading the user's saved audio and subtitle choices when the asset is multi-language. The
 * presenter answers through the five-argument generatePlayerData, which stores the ticket data and
 * builds the PlayerData. The state the callbacks share is selectedAsset, cdnUrlData, the preferred
 * audio and subtitle codes, trackSelector and the global player-on-TV flag. Lifecycle callbacks
 * drive a two-minute follow-me save timer and a heartbeat timer, and a broadcast receiver reacts
 * to the multi-session check service.
 */
package com.cyneria.iq.mobil.provider.view.player.vod;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.cyneria.digiplayerlib.model.PlayerData;
import com.cyneria.digiplayerlib.player.BaseDigiPlayerView;
import com.cyneria.digiplayerlib.player.BasePlayerActivity;
import com.cyneria.digiplayerlib.player.callback.VideoMoveListener;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.DigiAlertDialog;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.provider.EventS;
import com.cyneria.iq.mobil.provider.manager.action.Action;
import com.cyneria.iq.mobil.provider.manager.action.ActionManager;
import com.cyneria.iq.mobil.provider.manager.action.event.Event;
import com.cyneria.iq.mobil.provider.manager.action.event.EventManager;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.PlayerEventBuilder;
import com.cyneria.iq.mobil.provider.manager.obsalio.BCObsalioPlayEvent;
import com.cyneria.iq.mobil.provider.network.constant.UserType;
import com.cyneria.iq.mobil.provider.util.BusRx;
import com.cyneria.iq.mobil.provider.util.ConvivaEvents;
import com.cyneria.iq.mobil.provider.util.DynamicObsalioPlayEvent;
import com.cyneria.iq.mobil.provider.view.player.helper.ListLanguage;
import com.cyneria.iq.mobil.provider.view.player.vod.smartbinge.SmartBingeView;
import com.cyneria.iq.mobil.provider.view.splash.SplashActivity;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.CdnData;
import com.cyneria.iq.models.ContentCdnModel;
import com.cyneria.iq.models.InitialDataModel;
import com.cyneria.iq.models.KeyTimeModel;
import com.cyneria.iq.models.ProductDetailModel;
import com.cyneria.iq.models.User;
import com.cyneria.iq.models.UserVideoPreferredModel;
import com.cyneria.iq.models.VersionAsset;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.obsalio.Obsalio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as the view side of the VOD player contract and as the drag listener of the player view.
 * Dragging the video up sends playback to the TV, dragging it down brings it back, and sideways
 * moves and scrolls do nothing.
 */
public class VodPlayerActivity extends BasePlayerActivity<VodPlayerContract.PlayerPresenter>
        implements VodPlayerContract.PlayerView, VideoMoveListener {

    /**
     * Bound by ButterKnife from the layout given by layoutRes; it is the view returned by
     * getPlayerView and the one queried for the current audio format in the multi-language popup.
     */
    @BindView(R.id.playerView)
    public BaseDigiPlayerView digiPlayerView;
    @BindView(R.id.progressBarPlayer)
    public ProgressBar progressBarPlayer;
    @BindView(R.id.rlytImageView)
    public RelativeLayout imageCompanionDragInfo;
    @BindView(R.id.episodesContainer)
    public FrameLayout episodesContainer;
    @BindView(R.id.smartBingeView)
    public SmartBingeView smartBingeView;

    /**
     * contentUrl is built as baseUrl + "&" + contentTicket in the five-argument
     * generatePlayerData; eventData is passed unchanged to every getCdnTicket call.
     */
    private String mediaName, parentName, proxyUrl, contentUrl, eventData, cdnRequestType, sharingUrl;
    private String mGenre, mSeasonName;
    private String contentTicket, drmTicket, drmToken;
    private String productId;
    /**
     * The version currently playing; updateContentSource replaces it only after the new CDN
     * request succeeds, so a failed switch leaves it pointing at the previous version.
     */
    private VersionAsset selectedAsset;
    private ArrayList<VersionAsset> versionAssetList;
    private ProgressDialog deviceManagerProgressBar;
    /**
     * Start offset in seconds read from the extras; generatePlayerData multiplies it by 1000, so
     * 95 becomes a start position of 95000 ms.
     */
    private int followMePosition;
    /**
     * Passed to the first getCdnTicket calls; getExtras defaults it to true, while content-source
     * switches always pass false.
     */
    private boolean doFollowMe;
    private boolean isSmartBingeEnabled;
    /**
     * Set by onPause and cleared by prePlayContent; while true, onResume rebuilds the local player
     * in a paused state.
     */
    private boolean isPaused;
    /**
     * First CDN entry from the extras, replaced by the first entry of a successful content-source
     * response; updateConvivaEvent reads its URI and provider.
     */
    private CdnData cdnUrlData;

    private String seriesId;
    private String seasonId;

    /**
     * Created anew on each prePlayContent and handed to the presenter; while it is null,
     * getTrackFormats returns null and updateContentTrack cannot apply parameters.
     */
    private DefaultTrackSelector trackSelector;
    /**
     * Set when the options menu is inflated; checkTrackLanguageAvailability only ever makes it
     * visible, never hides it.
     */
    private MenuItem itemContentSource;

    /**
     * Track preferences as codes: a blank or "-" subtitle means no subtitles, and "ORG" marks the
     * original audio track; setUserPreferredWatchingOptions saves both together.
     */
    private String preferredSubtitleType;
    private String preferredAudioType;
    private String selectedVersionName;

    /**
     * Both handlers are created with the activity, so their runnables run on the thread that built
     * it; each runnable removes its own pending copy before posting again, so at most one copy
     * stays queued.
     */
    private Handler handlerFollowMe = new Handler();
    private Handler handlerFirebaseHeartbeat = new Handler();
    /**
     * Keys iterate in the reverse of ListLanguage's natural order, which fixes the order of the
     * groups in both popups; this map is cleared on each opening of the single-version popup.
     */
    private Map<ListLanguage, List<VersionAsset>> languageListHashMap = new TreeMap<ListLanguage, List<VersionAsset>>(Collections.reverseOrder());
    /**
     * Never cleared: each popup opening overwrites the AUDIO and SUBTITLE entries, but a track
     * type that returns null keeps the list from an earlier opening.
     */
    private Map<ListLanguage, List<Format>> languageFormatListMapForMulti = new TreeMap<ListLanguage, List<Format>>(Collections.reverseOrder());
    private boolean isMultiLanguageContent;
    /**
     * The most recently shown language popup; onVisibilityChange dismisses it when the player
     * controls go GONE.
     */
    private PopupWindow popup;
    private ArrayList<KeyTimeModel> keyTimes;
    /**
     * Tracks whether the episode list is open; while it is, onVisibilityChange stops changing the
     * episodes container with the controls.
     */
    private boolean isEpisodeListOpened = false;

    /**
     * Shared by Builder.addExtras and getExtras, so both sides use the same extra key for the
     * smart-binge flag.
     */
    private static final String KEY_SMART_BINGE = "KEY_SMART_BINGE";

    @Override
    public BaseDigiPlayerView getPlayerView() {
        return digiPlayerView;
    }

    @Override
    public PlayerData.PlayerDataBuilder generatePlayerData() {
        // Builds from the fields filled by the five-argument overload. playWhenReady is false
        // while the TV has playback, so a local player rebuilt then stays paused.
        return new PlayerData.PlayerDataBuilder()
                .setContentUri(Uri.parse(contentUrl))
                .setToken(drmToken)
                .setTicket(drmTicket)
                .setProxyUrl(proxyUrl)
                .setPlayerPosition(followMePosition * 1000)
                .setPlayWhenReady(!GlobalState.getInstance().isPlayerOnTv())
                .setUserAgent(Util.getUserAgent(this, getString(R.string.userAgent)));
    }

    @Override
    public void prePlayContent() {
        // Each playback attempt gets its own track selector, given to the presenter before any
        // ticket request so that its parameters shape the first track selection.
        super.prePlayContent();

        isPaused = false;
        trackSelector = new DefaultTrackSelector(this);
        presenter.setTrackSelector(trackSelector);

        // Forward and rewind controls use the 30-second icons; the full-screen toggle is hidden
        // and its button is forced into the full-screen state.
        presenter.setForwardRewindIcons(R.drawable.ic_forward_30_white_36dp, R.drawable.ic_replay_30_white_36dp);
        digiPlayerView.getPlayerControlView().setVisibilityOfFullScreenToggle(false);
        digiPlayerView.getPlayerControlView().changeFullScreenButtonState(true);

        // Progress dialog handed to the companion device manager; cancelling it closes the whole
        // player, and touches outside it do not cancel it.
        deviceManagerProgressBar = new ProgressDialog(this);
        deviceManagerProgressBar.setCancelable(true);
        deviceManagerProgressBar.setMessage(getResources().getString(R.string.info_videoinprocess));
        deviceManagerProgressBar.setOnCancelListener(dialog -> VodPlayerActivity.this.finish());
        Window w = deviceManagerProgressBar.getWindow();
        if (w != null) {
            // The flag is set directly on the dialog window's attributes, so that window does not
            // take input focus.
            w.getAttributes().flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }

        deviceManagerProgressBar.setCanceledOnTouchOutside(false);

        // Multi-language assets carry all tracks in one stream, so the saved preferences are
        // loaded and applied to the selector before the ticket request; other assets request the
        // ticket at once with a start offset of 0.
        isMultiLanguageContent = selectedAsset.getAssetType().equals(Enums.AssetType.MULTI.getCode());
        if (isMultiLanguageContent) {
            getUserPreferredWatchingOptions();
        } else {
            presenter.getCdnTicket(cdnUrlData, selectedAsset, seriesId, seasonId, productId, doFollowMe, eventData, 0);
        }
    }

    /**
     * Set by callers that close this player in order to start another video; onDestroy then keeps
     * the player-on-TV flag and the analytics session running.
     */
    private boolean isClosingForVideoChange = false;

    public void setClosingForVideoChange(boolean closing) {
        isClosingForVideoChange = closing;
    }

    private void getUserPreferredWatchingOptions() {
        // The ticket is requested only inside the callback, after updateContentTrack has stored
        // the returned voice and subtitle types and set the selector parameters.
        presenter.getUserPreferredWatchingOptions((userVideoPreferredModel, error) -> {
            preferredAudioType = userVideoPreferredModel.getVoiceType();
            preferredSubtitleType = userVideoPreferredModel.getSubtitleType();
            updateContentTrack(preferredSubtitleType, preferredAudioType);
            presenter.getCdnTicket(cdnUrlData, selectedAsset, seriesId, seasonId, productId, doFollowMe, eventData, 0);
        });
    }

    @Override
    public ArrayList<KeyTimeModel> getKeyTimes() {
        return keyTimes;
    }

    private void setUserPreferredWatchingOptions() {
        // Saves both current preference fields together, so each caller must first update the
        // field it changed.
        UserVideoPreferredModel userVideoPreferredModel = new UserVideoPreferredModel(preferredSubtitleType, preferredAudioType);
        presenter.setUserPreferredWatchingOptions(userVideoPreferredModel);
    }

    @Override
    public VodPlayerContract.PlayerPresenter getPresenter() {
        // Returns a new presenter bound to this view on each call.
        return new VodPlayerPresenterImpl(this);
    }

    @Override
    public ProgressBar getProgressView() {
        return progressBarPlayer;
    }

    @Override
    public int layoutRes() {
        return R.layout.activity_player_vod;
    }

    @Override
    public PlayerActionBarBuilder getPlayerActionBarBuilder() {
        // The action bar title is the episode or content name alone, without the parent name.
        return super.getPlayerActionBarBuilder().setTitle(mediaName);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a pause the local player is released and rebuilt paused, so playback waits for the
        // user. This step is skipped while the TV has playback, because then there is no local
        // stream to restore.
        if (isPaused && !GlobalState.getInstance().isPlayerOnTv()) {
            presenter.releasePlayer();
            presenter.initPlayer();
            presenter.getPlayer().setPlayWhenReady(false);
        }
        // Restarts the follow-me timer at 2 × 60 × 1000 = 120000 ms; removing first keeps a single
        // pending save.
        handlerFollowMe.removeCallbacks(runnableSetFollowMeTime);
        handlerFollowMe.postDelayed(runnableSetFollowMeTime, 2 * 60 * 1000);
        // Runs the heartbeat once at once; the runnable then schedules itself again.
        runnableFirebaseHeartbeat.run();
        if (isSmartBingeEnabled) {
            smartBingeView.resume();
        }
    }

    @Override
    public void getExtras(@NonNull Bundle bundle) {
        super.getExtras(bundle);
        // Each key here must match the one written by Builder.addExtras; the unchecked casts rely
        // on the Builder having stored these ArrayList types.
        versionAssetList = (ArrayList<VersionAsset>) bundle.getSerializable("com.cyneria.iq._extra_channel_stream_version_asset_list");
        ArrayList<CdnData> cdnUrlList = (ArrayList<CdnData>) bundle.getSerializable("com.cyneria.iq.extra_channel_stream_url_list");
        if (cdnUrlList != null) {
            // only the first CDN entry is used
            cdnUrlData = cdnUrlList.get(0);
        }
        productId = bundle.getString("com.cyneria.iq.productid");
        cdnRequestType = bundle.getString("com.cyneria.iq.cdn_type");
        mediaName = bundle.getString("com.cyneria.iq.dxmediaName");

        // parentName keeps its earlier value when the extra is absent or null.
        if (bundle.getString("com.cyneria.iq.extra_parent_name") != null) {
            parentName = bundle.getString("com.cyneria.iq.extra_parent_name");
        }

        seriesId = bundle.getString("com.cyneria.iq.dxseriesid");
        seasonId = bundle.getString("com.cyneria.iq.dxseasonid");
        selectedAsset = (VersionAsset) bundle.getSerializable("com.cyneria.iq.extra_asset");
        selectedVersionName = bundle.getString("com.cyneria.iq.version_name");
        // A missing follow-me flag means true; a missing position means 0 seconds, and a missing
        // smart-binge flag means false.
        doFollowMe = bundle.getBoolean("com.cyneria.iq.do.followme", true);
        followMePosition = bundle.getInt("com.cyneria.iq.followme", 0);
        isSmartBingeEnabled = bundle.getBoolean(KEY_SMART_BINGE);
        eventData = bundle.getString("com.cyneria.iq.event_data");
        sharingUrl = bundle.getString("com.cyneria.iq.extra_sharing_url");
        mGenre = bundle.getString("com.cyneria.iq.extra_genre");
        mSeasonName = bundle.getString("com.cyneria.iq.seasonname");
        keyTimes = (ArrayList<KeyTimeModel>) bundle.getSerializable("com.cyneria.iq.extra_key_times");
    }

    @Override
    public PlayerData.PlayerDataBuilder generatePlayerData(String contentTicket, String drmToken, String proxyUrl, String baseUrl, String drmTicket) {
        // Called by the presenter once a ticket is obtained. With baseUrl "A?x=1" and ticket
        // "t=9", the content URL becomes "A?x=1&t=9". The no-argument builder then reads these
        // fields.
        this.contentTicket = contentTicket;
        this.contentUrl = baseUrl + "&" + contentTicket;
        this.proxyUrl = proxyUrl;
        this.drmTicket = drmTicket;
        this.drmToken = drmToken;
        return generatePlayerData();
    }


    @Override
    public void createCompanionDeviceManager() {
        // Dragging the video to the TV is enabled only when a stored user segment exists and its
        // user type maps to STANDARD; any other case, including no stored user, disables it.
        User user = Helper.getPrefObject(this, "com.cyneria.iq.user_segment_data", User.class);
        boolean isCompanionEnable = user != null && UserType.get(user.getUserType()) == UserType.STANDARD;
        digiPlayerView.setSupportDraggingVideo(isCompanionEnable);
        digiPlayerView.setVideoMoveListener(this);

        // The drag-info overlay can cover the video, so touches on it are passed to the player
        // view to keep drag gestures working.
        imageCompanionDragInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return playerView.onTouchEvent(event);
            }
        });

        // The presenter receives the overlay, the asset, the title and the progress dialog, which
        // are then used for sending playback to the TV.
        presenter.createCompanionDeviceManager(imageCompanionDragInfo, selectedAsset, mediaName, deviceManagerProgressBar);
    }

    @Override
    public void onPlayerReadyState() {
        // Runs on every ready state. The multi-session check starts only when the player is set to
        // play, and the language check runs only for multi-language streams because their tracks
        // come from the stream itself.
        addEpisodesOnPlayer();

        if (presenter.getPlayer() != null && presenter.getPlayer().getPlayWhenReady()) {
            presenter.startMultiSessionCheckService(this, mMessageReceiver);
        }
        if (isMultiLanguageContent) {
            checkTrackLanguageAvailability();
        }
    }

    @Override
    public void onPlayerInitiliazed() {
        // Metrics are filled from cdnUrlData and the session id before the analytics manager is
        // attached to the new player.
        updateConvivaEvent();
        ConvivaEvents.getInstance().getConvivaVideoAnalyticsManager().setPlayer(presenter.getPlayer());
    }

    @Override
    public void onStreamEnded() {
        // With smart binge on, the smart-binge view owns what happens at the end; otherwise the
        // end of the stream is treated like a back press.
        if (!isSmartBingeEnabled) closePlayer();
    }

    public void addEpisodesOnPlayer() {
        // When the episode list opens, smart binge is hidden and the flag makes onVisibilityChange
        // stop toggling the episodes container.
        presenter.addEpisodesOnPlayer(getSupportFragmentManager(), episodesContainer,
                seriesId, seasonId, selectedVersionName, getMediaName(), null, sharingUrl, parentName, mGenre, mSeasonName,
                listIsOpen -> {
                    isEpisodeListOpened = listIsOpen;
                    smartBingeView.setHardHidden(listIsOpen);
                });
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        super.onPause();

        // The pause analytics event is sent only while a local player exists, because the time
        // code is its position in seconds.
        if (presenter != null && presenter.getPlayer() != null) {

            // This local preferredSubtitleType reads the stored preference and shadows the field
            // of the same name.
            String preferredAssetType = Helper.getPrefString(this, "user_asset_type");
            String preferredSubtitleType = Helper.getPrefString(this, "user_asset_subtitle_type");

            // An empty or missing stored asset type gives a fixed default label; otherwise the
            // tag's language name is used in the device locale, so "en" gives "English" on an
            // English device.
            String language = (preferredAssetType == null || preferredAssetType.isEmpty()) ? "T\u00fcrk\u00e7e" : Locale.forLanguageTag(preferredAssetType).getDisplayLanguage();

            PlayerEventBuilder builder = new PlayerEventBuilder();
            // Content title is "parent - media" when a parent name exists; the content id is the
            // season id, falling back to the product id for non-series content.
            builder.setTimeCode(String.valueOf(presenter.getPlayer().getCurrentPosition() / 1000))
                    .setContentTitle(parentName != null && !parentName.equals("") ? parentName + " - " + mediaName : mediaName)
                    .setContentId(seasonId == null ? productId : seasonId)
                    .setType("VOD")
                    .setLanguage(language)
                    .setSubtitle(preferredSubtitleType.isEmpty() ? getResources().getString(R.string.label_no_subtitle) : "ALTYAZILI")
                    .sendEvent(this);
        }

        // Posts the season event, saves the follow-me position and asks for a watched-list
        // refresh, all before the timers stop.
        EventManager.getInstance().postAction(new Event(seasonId));
        presenter.setFollowMeTime();
        ActionManager.getInstance().postAction(Action.REFRESH_WATCHED_LIST);

        // Both timers are stopped so nothing is saved or reported in the background; onResume
        // starts them again.
        handlerFollowMe.removeCallbacks(runnableSetFollowMeTime);
        handlerFirebaseHeartbeat.removeCallbacks(runnableFirebaseHeartbeat);

        // Marks the pause so onResume rebuilds the player.
        isPaused = true;

        presenter.stopMultiSessionCheckService(this, mMessageReceiver);
        smartBingeView.pause();

        try {
            // The catch covers the case where the player view holds no player, for example after
            // it was released while playing on the TV.
            playerView.getPlayer().setPlayWhenReady(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    //region Follow Me
    private Runnable runnableSetFollowMeTime = new Runnable() {
        @Override
        public void run() {
            presenter.setFollowMeTime();
            handlerFollowMe.removeCallbacks(runnableSetFollowMeTime);
            handlerFollowMe.postDelayed(runnableSetFollowMeTime, 2 * 60 * 1000);
        }
    };
    //endregion

    //region Firebase
    private Runnable runnableFirebaseHeartbeat = new Runnable() {
        // Becomes true the first time the player is both set to play and ready, and is never
        // reset; until then the runnable polls once a second.
        private boolean startedPlaying = false;

        @Override
        public void run() {
            if (presenter != null && presenter.getPlayer() != null) {
                boolean playing = presenter.getPlayer().getPlayWhenReady();
                int playbackState = presenter.getPlayer().getPlaybackState();
                // A heartbeat is sent only while playing, ready and at a non-zero position. For
                // series, the series id is sent as the content and the product id as the episode;
                // otherwise the product id is sent alone and the episode is null.
                if (playing && playbackState == Player.STATE_READY) {
                    startedPlaying = true;
                    if (presenter.getPlayer() != null && presenter.getPlayer().getCurrentPosition() != 0) {
                        FirebaseAnalyticsEvents.sendPlayerHeartbeatEvent(VodPlayerActivity.this, null,
                                presenter.getPlaySessionId(),
                                seriesId != null ? seriesId : productId,
                                seriesId != null ? productId : null,
                                String.valueOf(presenter.getPlayer().getCurrentPosition() / 1000)
                        );

                    }
                }
            }

            // The interval comes from the cached initial response and defaults to 30 seconds; a
            // frequency of 60 gives a 60000 ms delay once playback has started.
            InitialDataModel.InitialResponse initialResponse = CacheManagerServiceData.getInstance().getInitiliazeValuesFromCache().getInitialResponse();
            int refreshInterval = 30;   // in seconds

            if (initialResponse != null) {
                if (initialResponse.getHeartbeatFrequency() != null)
                    refreshInterval = initialResponse.getHeartbeatFrequency();
            }

            handlerFirebaseHeartbeat.removeCallbacks(runnableFirebaseHeartbeat);
            handlerFirebaseHeartbeat.postDelayed(runnableFirebaseHeartbeat, startedPlaying ? 1000 * refreshInterval : 1000 /*1 second*/);
        }
    };
    //endregion

    //region Companion Device
    @Override
    public void onVideoMoveTop() {
        // Until the presenter and companion manager exist, the drag only shows a please-wait toast
        // and nothing is sent to the TV.
        if (presenter == null || presenter.getCompanionManager() == null) {
            Toast.makeText(VodPlayerActivity.this, R.string.message_please_wait_player, Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (presenter.getPlayer() != null && presenter.getPlayer().getCurrentPosition() != 0) {
                FirebaseAnalyticsEvents.sendCompanionEvent(VodPlayerActivity.this, null,
                        mediaName,
                        String.valueOf(presenter.getPlayer().getCurrentPosition() / 1000)
                );
            }
        }

        // Pass the current position to the TV
        if (presenter.getPlayer() != null && presenter.getPlayer().getCurrentPosition() != 0) {
            // The seek offset is stored in whole seconds (754300 ms becomes 754) and must be read
            // before releasePlayer, which discards the local position.
            if (presenter.getCompanionManager().getCompanionMediaData() != null)
                presenter.getCompanionManager().getCompanionMediaData().setSeekOffset((int) (presenter.getPlayer().getCurrentPosition() / 1000));
        }

        presenter.releasePlayer();

        // After sending, the player controls switch to custom callbacks, so forward, rewind and
        // play-pause act on the TV, and the drag-info overlay is shown at full size.
        presenter.getCompanionManager().send2Tv();

        playerView.getPlayerControlView().useCustomForwardAndRewindCallbacks(true);
        playerView.getPlayerControlView().useCustomPlayPauseIconCallbacks(true);

        imageCompanionDragInfo.setVisibility(View.VISIBLE);
        imageCompanionDragInfo.setAlpha(1.0f);
        imageCompanionDragInfo.setScaleX(1.0f);
        imageCompanionDragInfo.setScaleY(1.0f);
    }

    @Override
    public void onVideoMoveDown() {
        // Brings playback back from the TV: the overlay is hidden, the TV stopped, the global flag
        // cleared and the default control callbacks restored. setPlayerPositionFromTv runs after
        // the release and before initPlayer builds the new local player.
        if (presenter == null || presenter.getCompanionManager() == null) {
            return;
        }
        imageCompanionDragInfo.setVisibility(View.GONE);
        imageCompanionDragInfo.setAlpha(0.0f);
        imageCompanionDragInfo.setScaleX(0.0f);
        imageCompanionDragInfo.setScaleY(0.0f);

        presenter.getCompanionManager().pressStopTV();

        GlobalState.getInstance().setPlayerOnTv(false);

        playerView.getPlayerControlView().useCustomForwardAndRewindCallbacks(false);
        playerView.getPlayerControlView().useCustomPlayPauseIconCallbacks(false);

        presenter.releasePlayer();

        presenter.setPlayerPositionFromTv();

        presenter.initPlayer();
    }

    /**
     * Sideways moves and scrolls are ignored; only vertical moves act.
     */
    @Override
    public void onVideoMoveLeft() {
    }

    @Override
    public void onVideoMoveRight() {
    }

    @Override
    public void onVideoScroll(float y) {
    }
    //endregion

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ones not handled here.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_item_send_to_tv: {

                boolean shouldReturn;
                // Sending to the TV needs a local player, a companion manager and a control view;
                // otherwise a please-wait toast is shown.
                shouldReturn = !(presenter.getPlayer() != null && presenter.getCompanionManager() != null && playerView.getPlayerControlView() != null);

                if (shouldReturn) {
                    Toast.makeText(this, R.string.message_please_wait_player, Toast.LENGTH_SHORT).show();
                    break;
                }

                // Toggles playback between TV and phone, showing the local video when it comes
                // back and hiding it when it goes to the TV.
                if (GlobalState.getInstance().isPlayerOnTv()) {
                    onVideoMoveDown();
                    if (playerView != null)
                        playerView.showVideo();
                } else {
                    onVideoMoveTop();
                    if (playerView != null)
                        playerView.hideVideo();
                }
                break;
            }
            case R.id.menu_item_content_source: {
                // The popup is anchored to the menu item's own view; multi-language streams list
                // the player's tracks, others list the version assets.
                View anchor = findViewById(R.id.menu_item_content_source);

                if (isMultiLanguageContent) {
                    displayLanguageOptionsWindowMul(anchor);
                } else {
                    displayLanguageOptionsWindow(anchor);
                }

                break;
            }
            case R.id.menu_item_player_share:
                //region Share
                presenter.shareIntent(mediaName, sharingUrl);
                break;
            //endregion
            default:
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back always goes through closePlayer, so leaving while the TV plays asks the user first.
        closePlayer();
    }

    private void closePlayer() {
        // While the TV has playback, the user chooses between stopping the TV (YES) and leaving it
        // playing (NO); the dialog's display is reported after it is shown.
        if (GlobalState.getInstance().isPlayerOnTv()) {
            Helper.createAlertBuilder(this, getString(R.string.warning_resume_watching_on_tv))
                    .setPositiveButton(R.string.btn_YES, (dialog, which) -> {
                        FirebaseAnalyticsEvents.sendDialogClickEvent(VodPlayerActivity.this, null,
                                "Confirmation",
                                getString(R.string.warning_resume_watching_on_tv),
                                getString(R.string.btn_YES),
                                null
                        );

                        if (presenter.getCompanionManager() != null) presenter.getCompanionManager().finishTV();
                        Helper.sendAnalyticsEvent(this, "Companion", "play-on-mobile", parentName + " - " + mediaName, "0");
                        // After YES, finishTV is called and the activity closes 250 ms later
                        // instead of at once.
                        new Handler().postDelayed(super::onBackPressed, 250);
                    })
                    .setNegativeButton(R.string.btn_No, (dialog, which) -> {
                        //Do not re-watch on TV
                        FirebaseAnalyticsEvents.sendDialogClickEvent(VodPlayerActivity.this, null,
                                "Confirmation",
                                getString(R.string.warning_resume_watching_on_tv),
                                getString(R.string.btn_No),
                                null
                        );

                        // NO closes the player without stopping the TV.
                        VodPlayerActivity.super.onBackPressed();
                    })
                    .show();

            FirebaseAnalyticsEvents.sendDialogDisplayEvent(VodPlayerActivity.this, null,
                    "Confirmation",
                    getString(R.string.warning_resume_watching_on_tv));
        } else {
            // The finished event is sent only when a position other than zero can be read.
            VodPlayerActivity.super.onBackPressed();
            if (presenter.getPlayer() != null && presenter.getPlayer().getCurrentPosition() != 0) {
                FirebaseAnalyticsEvents.sendPlayerClickEvent(this, null,
                        "PLAYBACK_FINISHED",
                        String.valueOf(presenter.getPlayer().getCurrentPosition() / 1000),
                        productId, mediaName
                );
            }

        }

    }

    /*
     * The volume buttons on the toolbar send ACTION_DOWN and ACTION_UP to the TV.
     * */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The send-to-TV item is shown only with a connected TV box, and its icon changes while
        // the TV already has playback.
        getTrackFormats(C.TRACK_TYPE_TEXT);
        getMenuInflater().inflate(R.menu.playermenu, menu);
        if (GlobalState.getInstance().hasConnectedTVBox()) {
            MenuItem item = menu.findItem(R.id.menu_item_send_to_tv);
            item.setVisible(true);
            if (GlobalState.getInstance().isPlayerOnTv()) {
                item.setIcon(R.drawable.ic_tv_play);
            }
        }

        // The volume controls are shown only while the TV has playback.
        MenuItem itemVolume = menu.findItem(R.id.menu_item_volume);
        if (GlobalState.getInstance().isPlayerOnTv()) {
            itemVolume.setVisible(true);
        }
        LinearLayout layoutVolume = (LinearLayout) itemVolume.getActionView();

        ImageButton iBtnVolumeDown = (ImageButton) layoutVolume.findViewById(R.id.imgbutton_volum_down);
        ImageButton iBtnVolumeUp = (ImageButton) layoutVolume.findViewById(R.id.imgbutton_volum_up);

        // Each button sends 1 on press and 2 on release; returning false lets the touch carry on
        // to the button's own handling. The volume-down button also keeps the action bar visible.
        iBtnVolumeDown.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                presenter.setVolumeDownOnTv(1);
                getSupportActionBar().show();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                presenter.setVolumeDownOnTv(2);
                getSupportActionBar().show();
            }
            return false;
        });
        iBtnVolumeUp.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                presenter.setVolumeUpOnTv(1);
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                presenter.setVolumeUpOnTv(2);
            }
            return false;
        });

        // The content source item is made visible on every menu creation.
        this.itemContentSource = menu.findItem(R.id.menu_item_content_source);
        itemContentSource.setVisible(true);

        return super.onCreateOptionsMenu(menu);
    }

    /*
     * Playable track languages of multi-language video's are fetched from Exoplayer.
     * */
    public void displayLanguageOptionsWindowMul(final View anchor) {
        // Either list may be null before tracks are mapped, and a null list leaves the previous
        // entry in the map.
        List<Format> audioFormatList = getTrackFormats(C.TRACK_TYPE_AUDIO);
        List<Format> subtitleFormatList = getTrackFormats(C.TRACK_TYPE_TEXT);

        // The controls stay up for 50 seconds while the popup is open; dismissing it restores 5
        // seconds.
        digiPlayerView.setControllerShowTimeoutMs(50000);

        if (audioFormatList != null) {
            languageFormatListMapForMulti.put(ListLanguage.AUDIO, audioFormatList);
        }

        if (subtitleFormatList != null) {
            languageFormatListMapForMulti.put(ListLanguage.SUBTITLE, subtitleFormatList);
        }

        popup = new PopupWindow(this);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                digiPlayerView.setControllerShowTimeoutMs(5000);
            }
        });

        View layout = getLayoutInflater().inflate(R.layout.popup_content, null);

        final LinearLayout mContainer = (LinearLayout) layout.findViewById(R.id.rlContainer);

        // Each group gets a non-clickable header row; the subtitle group then gets a no-subtitle
        // row; then one row follows for each format.
        for (Map.Entry<ListLanguage, List<Format>> entry : languageFormatListMapForMulti.entrySet()) {
            final ListLanguage listLanguage = entry.getKey();
            final List<Format> formatList = entry.getValue();

            View v = getLayoutInflater().inflate(R.layout.action_item_vertical, null);

            CheckedTextView languageTypeTitle = (CheckedTextView) v.findViewById(R.id.tv_title);
            languageTypeTitle.setLines(1);
            languageTypeTitle.setTextColor(ContextCompat.getColor(this, R.color.product_accent_color));
            languageTypeTitle.setTextSize(14);
            languageTypeTitle.setChecked(false);
            languageTypeTitle.setClickable(false);
            languageTypeTitle.setText(listLanguage.getTitle());
            mContainer.addView(v);

            // Extra item for the no subtitle option.
            if (listLanguage == ListLanguage.SUBTITLE) {
                View vNoSubTitle = getLayoutInflater().inflate(R.layout.action_item_vertical, null);
                vNoSubTitle.setTag(listLanguage);

                CheckedTextView languageNoSubtitle = (CheckedTextView) vNoSubTitle.findViewById(R.id.tv_title);
                languageNoSubtitle.setLines(1);
                languageNoSubtitle.setTextSize(12);
                languageNoSubtitle.setText(getResources().getString(R.string.label_no_subtitle));

                // The no-subtitle row starts checked when the subtitle preference is blank,
                // whitespace or "-".
                if (Helper.IsNullOrWhiteSpaceOrDash(preferredSubtitleType)) {
                    languageNoSubtitle.setTextColor(Color.WHITE);
                    languageNoSubtitle.setChecked(true);
                } else {
                    languageNoSubtitle.setTextColor(ContextCompat.getColor(this, R.color.grey_buttons_theme_color));
                    languageNoSubtitle.setChecked(false);
                }

                vNoSubTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Picking no subtitles passes "-" to updateContentTrack, which disables
                        // default-flagged text tracks, and then saves the preferences.
                        popup.dismiss();
                        for (int i = 0; i < mContainer.getChildCount(); i++) {
                            View childView = mContainer.getChildAt(i);
                            if (childView instanceof CheckedTextView) {
                                ((CheckedTextView) childView).setTextColor(ContextCompat.getColor(VodPlayerActivity.this, R.color.grey_buttons_theme_color));
                                ((CheckedTextView) childView).setChecked(false);
                            }
                        }

                        languageNoSubtitle.setTextColor(Color.WHITE);
                        languageNoSubtitle.setChecked(true);
                        //Hide subtitle track..
                        updateContentTrack("-", preferredAudioType);
                        setUserPreferredWatchingOptions();
                    }
                });
                mContainer.addView(vNoSubTitle);
            }

            for (final Format format : formatList) {
                View vChild = getLayoutInflater().inflate(R.layout.action_item_vertical, null);
                vChild.setTag(listLanguage);
                CheckedTextView languageTypeChild = (CheckedTextView) vChild.findViewById(R.id.tv_title);
                languageTypeChild.setLines(1);
                languageTypeChild.setTextSize(14);

                // The row text is the language name in Turkish. A default-flagged audio track also
                // gets the Orijinal suffix, which marks the original soundtrack.
                Locale locale = new Locale(format.language);
                String selectedLanguageName = locale.getDisplayLanguage(new Locale("TR"));

                if ((format.selectionFlags & C.SELECTION_FLAG_DEFAULT) != 0 && listLanguage == ListLanguage.AUDIO) {
                    selectedLanguageName = selectedLanguageName + " Orijinal ";
                }
                languageTypeChild.setText(selectedLanguageName);

                // The checked audio row is the one whose language matches the player's current
                // audio format, while the checked subtitle row follows the stored preference.
                SimpleExoPlayer simpleExoPlayer = (SimpleExoPlayer) digiPlayerView.getPlayer();
                Format currentAudioTrack = simpleExoPlayer.getAudioFormat();

                boolean isSelectedAudio = false;
                boolean isSelectedSubTitle = false;

                // A null current audio format or a null format language throws inside this block;
                // the catch leaves that row in its inflated default state.
                try {
                    isSelectedAudio = (listLanguage == ListLanguage.AUDIO && currentAudioTrack.language.equals(format.language));
                    isSelectedSubTitle = (listLanguage == ListLanguage.SUBTITLE && format.language.equals(preferredSubtitleType));

                    if (isSelectedAudio || isSelectedSubTitle) {
                        languageTypeChild.setTextColor(Color.WHITE);
                        languageTypeChild.setChecked(true);
                    } else {
                        languageTypeChild.setTextColor(ContextCompat.getColor(this, R.color.grey_buttons_theme_color));
                        languageTypeChild.setChecked(false);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                vChild.setOnClickListener(view -> {
                    popup.dismiss();

                    String selectedTypeStr = format.language;
                    // True only when the upper-cased language equals both preferences; with "tr",
                    // audio "TR" and subtitle "TR" it is true and the tracks are not reapplied.
                    boolean isSelected = (format.language.toUpperCase().equals(preferredAudioType) && format.language.toUpperCase().equals(preferredSubtitleType));

                    ListLanguage listLanguageType = (ListLanguage) view.getTag();

                    // Subtitle languages are stored as given, while audio is upper-cased, and a
                    // default-flagged audio track is stored as "ORG".
                    switch (listLanguageType) {
                        case SUBTITLE:
                            preferredSubtitleType = format.language;
                            break;
                        case AUDIO:
                            preferredAudioType = format.language.toUpperCase();
                            if ((format.selectionFlags & C.SELECTION_FLAG_DEFAULT) != 0) {
                                preferredAudioType = "ORG";
                            }
                            break;
                    }

                    if (!isSelected) {
                        updateContentTrack(preferredSubtitleType, preferredAudioType);
                        setUserPreferredWatchingOptions();
                    }

                    // The visual selection moves to the clicked row whether or not the tracks were
                    // reapplied.
                    for (int i = 0; i < mContainer.getChildCount(); i++) {
                        View childView = mContainer.getChildAt(i);
                        if (childView instanceof CheckedTextView) {
                            ((CheckedTextView) childView).setTextColor(ContextCompat.getColor(this, R.color.grey_buttons_theme_color));
                            ((CheckedTextView) childView).setChecked(false);
                        }
                    }
                    languageTypeChild.setTextColor(Color.WHITE);
                    languageTypeChild.setChecked(true);
                });
                mContainer.addView(vChild);
            }
        }

        popup.setContentView(layout);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setFocusable(true);
        popup.showAsDropDown(anchor);
    }

    public void displayLanguageOptionsWindow(final View anchor) {
        // Rebuilt on each opening: ORIGIN-type assets go under SUBTITLE and every other type under
        // AUDIO. Each map entry holds the same list object that later assets are added to.
        languageListHashMap.clear();
        popup = new PopupWindow(this);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                digiPlayerView.setControllerShowTimeoutMs(5000);
            }
        });
        digiPlayerView.setControllerShowTimeoutMs(50000);

        View layout = getLayoutInflater().inflate(R.layout.popup_content, null);

        final LinearLayout mContainer = (LinearLayout) layout.findViewById(R.id.rlContainer);

        List<VersionAsset> audioList = new ArrayList<>();
        List<VersionAsset> subtitleList = new ArrayList<>();

        if (versionAssetList != null && !versionAssetList.isEmpty()) {
            for (VersionAsset versionAsset : versionAssetList) {
                ListLanguage listLanguage;

                if (!versionAsset.getAssetType().equals(Enums.AssetType.ORIGIN.getCode())) {
                    listLanguage = ListLanguage.AUDIO;
                    audioList.add(versionAsset);
                } else {
                    listLanguage = ListLanguage.SUBTITLE;
                    subtitleList.add(versionAsset);
                }

                if (languageListHashMap.get(listLanguage) == null) {
                    languageListHashMap.put(listLanguage, listLanguage.equals(ListLanguage.AUDIO) ? audioList : subtitleList);
                }
            }
        }

        for (Map.Entry<ListLanguage, List<VersionAsset>> entry : languageListHashMap.entrySet()) {
            final ListLanguage listLanguage = entry.getKey();
            final List<VersionAsset> assetList = entry.getValue();

            View v = getLayoutInflater().inflate(R.layout.action_item_vertical, null);

            CheckedTextView languageTypeTitle = (CheckedTextView) v.findViewById(R.id.tv_title);
            // The group header is hidden in this popup, so only the asset labels show.
            languageTypeTitle.setVisibility(View.GONE);
            languageTypeTitle.setLines(1);
            languageTypeTitle.setTextColor(ContextCompat.getColor(this, R.color.product_accent_color));
            languageTypeTitle.setTextSize(14);
            languageTypeTitle.setChecked(false);
            languageTypeTitle.setClickable(false);
            languageTypeTitle.setText(listLanguage.getTitle());
            mContainer.addView(v);


            for (final VersionAsset asset : assetList) {
                View vChild = getLayoutInflater().inflate(R.layout.action_item_vertical, null);

                CheckedTextView languageTypeChild = (CheckedTextView) vChild.findViewById(R.id.tv_title);
                languageTypeChild.setLines(1);
                languageTypeChild.setTextSize(12);
                languageTypeChild.setText(asset.getAssetLabel());

                // An asset is marked checked when its type matches the playing asset's type.
                boolean isSelected = asset.getAssetType().equals(selectedAsset.getAssetType());
                if (isSelected) {
                    languageTypeChild.setTextColor(Color.WHITE);
                    languageTypeChild.setChecked(true);
                } else {
                    languageTypeChild.setTextColor(ContextCompat.getColor(this, R.color.grey_buttons_theme_color));
                    languageTypeChild.setChecked(false);
                }

                vChild.setOnClickListener(view -> {
                    // if on the TV and buffering don't enable u to change content source
                    if (GlobalState.getInstance().isPlayerOnTv() && presenter != null && presenter.getCompanionManager() != null && presenter.getCompanionManager().isStartingVideo())
                        return;
                    popup.dismiss();
                    // Only a different type triggers a switch. ORIGIN sets audio "ORG" with "TR"
                    // subtitles, DUB sets "TR" audio with no subtitles, and any other type keeps
                    // the old preferences, which are still saved.
                    if (!asset.getAssetType().equals(selectedAsset.getAssetType())) {
                        updateContentSource(asset);
                        if (asset.getAssetType().equals(Enums.AssetType.ORIGIN.getCode())) {
                            preferredAudioType = "ORG";
                            preferredSubtitleType = "TR";
                        } else if (asset.getAssetType().equals(Enums.AssetType.DUB.getCode())) {
                            preferredAudioType = "TR";
                            preferredSubtitleType = "-";
                        }
                        setUserPreferredWatchingOptions();
                    }

                    for (int i = 0; i < mContainer.getChildCount(); i++) {
                        View childView = mContainer.getChildAt(i);
                        if (childView instanceof CheckedTextView) {
                            ((CheckedTextView) childView).setTextColor(ContextCompat.getColor(this, R.color.grey_buttons_theme_color));
                            ((CheckedTextView) childView).setChecked(false);
                        }
                    }
                    languageTypeChild.setTextColor(Color.WHITE);
                    languageTypeChild.setChecked(true);
                });
                mContainer.addView(vChild);
            }
        }

        popup.setContentView(layout);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setFocusable(true);
        popup.showAsDropDown(anchor);
    }

    /**
     * Starts from a new ParametersBuilder, so every other selector setting returns to its default;
     * the follow-me position is saved before the parameters are applied.
     */
    private void updateContentTrack(final String subtitleType, String selectedAudioType) {

        // Set preferred audio and subtitle
        DefaultTrackSelector.ParametersBuilder paramsBuilder = new DefaultTrackSelector.ParametersBuilder()
                .setPreferredAudioLanguage(selectedAudioType)
                .setPreferredTextLanguage(subtitleType);

        //If user chooses no subtitle, disable the default text tracks.
        if (Helper.IsNullOrWhiteSpaceOrDash(subtitleType)
        ) {
            paramsBuilder.setDisabledTextTrackSelectionFlags(C.SELECTION_FLAG_DEFAULT);
        }

        presenter.setFollowMeTime();

        trackSelector.setParameters(paramsBuilder.build());

        // The arguments are stored as the current preferences, so passing the fields themselves
        // keeps them unchanged.
        preferredAudioType = selectedAudioType;
        preferredSubtitleType = subtitleType;
    }

    /**
     * Restarts playback on another version of the same product, starting from the current
     * position.
     */
    private void updateContentSource(final VersionAsset asset) {
        long position = 0;

        //if already on TV save position of TV else save player position so next video starts from last position
        if (GlobalState.getInstance().isPlayerOnTv())
            position = presenter.getCompanionManager().getCompanionMediaData().getSeekOffset();
        else if (presenter.getPlayer() != null)
            position = presenter.getPlayer().getCurrentPosition();

        // Captured before the release, which discards the local position, so the new stream can
        // start at the same point.
        final long followMePosition = position;

        // The local player is released before the request, so while the request runs only the
        // progress view shows.
        presenter.showProgressView();
        presenter.setFollowMeTime();
        presenter.releasePlayer();

        ProductsFetcher.getVodCdnUrl(this, productId, asset.getUsageSpecId(), asset.getAssetId(), new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object response) {
                presenter.hideProgressView();
                ContentCdnModel contentCdnModel = (ContentCdnModel) response;
                // Success needs the "OK" code and at least one CDN entry; then the first entry and
                // the new asset replace the current ones, and the asset type is saved as a
                // preference before a ticket is requested without follow-me.
                if (contentCdnModel.getErrCode().equals("OK")) {
                    if (contentCdnModel.getCdnList().size() > 0) {
                        cdnUrlData = contentCdnModel.getCdnList().get(0);
                        selectedAsset = asset;
                        if (presenter != null) {
                            Helper.putPrefString(VodPlayerActivity.this, "user_asset_type", asset.getAssetType());
                            /*
                             * Set follow me position to set player position..
                             * */
                            presenter.getCdnTicket(cdnUrlData, selectedAsset, seriesId, seasonId, productId, false, eventData, followMePosition);
                        }
                    } else {
                        // An OK response with an empty CDN list is shown as the content play error
                        // with code 202.
                        onError(getResources().getString(R.string.msg_content_play_error, 202));
                    }
                } else {
                    onError(contentCdnModel.getMessage());
                }
            }

            @Override
            public void onError(String errorMessage) {
                // Every failure is reported as a playback failure and shown to the user, and the
                // progress view is hidden; the old player is not restored.
                ConvivaEvents.getInstance().reportPlaybackFailed(errorMessage);
                Helper.showMessageInfo(VodPlayerActivity.this, errorMessage).show();
                presenter.hideProgressView();
            }
        });
    }

    /*
     * Shows the content source item when the audio tracks hold Turkish and at least one other valid language.
     * */
    private void checkTrackLanguageAvailability() {
        List<Format> audioFormatList = getTrackFormats(C.TRACK_TYPE_AUDIO);
        List<Format> subtitleFormatList = getTrackFormats(C.TRACK_TYPE_TEXT);

        boolean isAudioFormatExists = false;
        boolean isSubtitleFormatExists = false;

        boolean showLanguageSettings;

        if (audioFormatList != null) {
            for (Format format : audioFormatList) {
                String language = format.language;
                if (Enums.TrackLanguage.TURKISH.code.equals(language)) {
                    isAudioFormatExists = true;
                } else if (Helper.isValidLocale(language)) {
                    isSubtitleFormatExists = true;
                }
                // The loop stops as soon as Turkish and one other valid language have both been
                // seen.
                if (isAudioFormatExists && isSubtitleFormatExists)
                    break;
            }
        }

        showLanguageSettings = (isAudioFormatExists && isSubtitleFormatExists);

        if (showLanguageSettings) {
            itemContentSource.setVisible(true);
        }

    }

    /**
     * Lists every format of the given track type across all renderers and groups. Returns null
     * before a track selector exists, while no local player exists (released, as when playing on
     * the TV) or before tracks are mapped, and an empty list when the type has no tracks.
     */
    public List<Format> getTrackFormats(int trackType) {

        if (trackSelector == null || presenter.getPlayer() == null) {
            return null;
        }
        List<Format> trackFormats = new ArrayList<>();
        DefaultTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return null;
        }

        for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {

            // Renderer indices of the mapped track info match the presenter's player.
            if (presenter.getPlayer().getRendererType(rendererIndex) != trackType) {
                continue;
            }

            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);

            // Formats from every group of every matching renderer go into one flat list,
            // duplicates included.
            for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                TrackGroup group = trackGroups.get(groupIndex);

                for (int j = 0; j < group.length; j++) {
                    trackFormats.add(group.getFormat(j));
                }
            }
        }
        return trackFormats;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Smart binge is set up with the presenter as its listener and an episode record holding
        // only the product id and key times, using fields that getExtras fills.
        super.onCreate(savedInstanceState);

        if (isSmartBingeEnabled) {
            smartBingeView.setListener(presenter);
            ProductDetailModel.ProductDetail episodeData = new ProductDetailModel().new ProductDetail();
            episodeData.setProductId(productId);
            episodeData.setKeyTimes(keyTimes);
            smartBingeView.setEpisodeData(episodeData);
            smartBingeView.setParentName(parentName);
            smartBingeView.setSeasonName(mSeasonName);
        }

        // The play event is sent on each creation of the activity.
        sendObsalioPlayEvent();
    }

    @Override
    public void onDestroy() {
        // While the TV has playback, its trigger and seek-bar updates are stopped. The TV flag and
        // the analytics session are ended only when the close is not for a video change.
        super.onDestroy();
        if (GlobalState.getInstance().isPlayerOnTv()) {
            presenter.getCompanionManager().stopTrigger();
            presenter.getCompanionManager().disableSeekBarUpdateHandler();
        }
        if (!isClosingForVideoChange) {
            GlobalState.getInstance().setPlayerOnTv(false);
            ConvivaEvents.getInstance().endReporting();
        }
    }

    @Override
    public void onPlayClick() {
        // Click analytics are sent only while a local player is at a non-zero position, with the
        // time in seconds.
        if (presenter.getPlayer() != null && presenter.getPlayer().getCurrentPosition() != 0) {
            FirebaseAnalyticsEvents.sendPlayerClickEvent(VodPlayerActivity.this, null,
                    "PLAY",
                    String.valueOf(presenter.getPlayer().getCurrentPosition() / 1000),
                    productId, mediaName
            );

        }
    }

    @Override
    public void onPauseClick() {
        if (presenter.getPlayer() != null && presenter.getPlayer().getCurrentPosition() != 0) {
            FirebaseAnalyticsEvents.sendPlayerClickEvent(VodPlayerActivity.this, null,
                    "PAUSED",
                    String.valueOf(presenter.getPlayer().getCurrentPosition() / 1000),
                    productId, mediaName
            );
        }
    }

    @Override
    public void onFastForwardClick() {
        // Fast-forward and rewind are both reported as SEEK.
        if (presenter.getPlayer() != null && presenter.getPlayer().getCurrentPosition() != 0) {
            FirebaseAnalyticsEvents.sendPlayerClickEvent(VodPlayerActivity.this, null,
                    "SEEK",
                    String.valueOf(presenter.getPlayer().getCurrentPosition() / 1000),
                    productId, mediaName
            );

        }
    }

    @Override
    public void onRewindClick() {
        if (presenter.getPlayer() != null && presenter.getPlayer().getCurrentPosition() != 0) {
            FirebaseAnalyticsEvents.sendPlayerClickEvent(VodPlayerActivity.this, null,
                    "SEEK",
                    String.valueOf(presenter.getPlayer().getCurrentPosition() / 1000),
                    productId, mediaName
            );
        }
    }

    @Override
    public void onFullScreenClick() {
        // The full-screen state read at click time chooses the label: true sends FULLSCREEN_ENTER,
        // false sends FULLSCREEN_EXIT.
        boolean isFullScreen = getPlayerView().getPlayerControlView().isFullScreen();
        if (presenter.getPlayer() != null && presenter.getPlayer().getCurrentPosition() != 0) {
            FirebaseAnalyticsEvents.sendPlayerClickEvent(VodPlayerActivity.this, null,
                    isFullScreen ? "FULLSCREEN_ENTER" : "FULLSCREEN_EXIT",
                    String.valueOf(presenter.getPlayer().getCurrentPosition() / 1000),
                    productId, mediaName
            );

        }
    }

    @Override
    public void onSeekFinished(boolean wasSeeking) {
        // A seek event is sent only when a seek actually took place.
        if (wasSeeking) {
            if (presenter.getPlayer() != null && presenter.getPlayer().getCurrentPosition() != 0) {
                FirebaseAnalyticsEvents.sendPlayerClickEvent(this, null,
                        "SEEK",
                        String.valueOf(presenter.getPlayer().getCurrentPosition() / 1000),
                        productId, mediaName
                );
            }
        }
    }

    /**
     * Live, next, previous, shuffle, repeat and seek-start controls have no action for this
     * player.
     */
    @Override
    public void gotoLive() {

    }

    @Override
    public void onNextClick() {

    }

    @Override
    public void onPreviousClick() {

    }

    @Override
    public void onShuffleClick() {

    }

    @Override
    public void onRepeatClick() {

    }

    @Override
    public void onSeekStarted() {

    }

    //region Session check MessageReceiver

    private void showLicenseTimeoutMessage() {
        //AlertBuilder
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.alert_licenseTimeout))
                .setTitle(getResources().getString(R.string.str_info))
                .setCancelable(false)
                .setIcon(R.drawable.busy_wheel)
                .setPositiveButton(
                        getResources().getString(R.string.btn_ok),
                        (dialog, id) -> finish())
                .show();
    }

    /***
     * Receives the messages of the multi-session check service
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        // Broadcasts without the message extra are ignored; any other message first releases the
        // local player and then matches the message types below.
        @Override
        public void onReceive(Context context, Intent intent) {

            String broadcastMessage = intent.getStringExtra("DT-IQ-BROADCAST-MESSAGE");
            if (broadcastMessage == null) return;

            if (presenter.getPlayer() != null) {
                presenter.getPlayer().release();
            }

            // On a multi-login message with the logout flag, the user is logged out at once and OK
            // restarts from the splash screen, clearing the task; without the flag, Close just
            // ends the player.
            if (broadcastMessage.equals("DT-IQ-MULTILOGIN")) {

                String alertMessage = intent.getExtras().getString("com.cyneria.iq.broadcast_string_message");
                boolean isDoLogout = intent.getExtras().getBoolean("com.cyneria.iq.broadcast_logout_user");

                final DigiAlertDialog dialog = Helper.createCustomDialog(VodPlayerActivity.this, alertMessage);
                dialog.setCancelable(false);

                if (isDoLogout) {
                    Helper.logoutUserWithServiceNonProgress(VodPlayerActivity.this);
                    dialog.setNegativeButton(getResources().getString(R.string.btn_ok), btnNegative -> {
                        dialog.dismiss();
                        Intent dialogIntent = new Intent(VodPlayerActivity.this,
                                SplashActivity.class);
                        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(dialogIntent);
                        finishAffinity();
                    });
                } else {
                    dialog.setNegativeButton(getResources()
                                    .getString(R.string.btn_close),
                            btnNegative -> {
                                dialog.dismiss();
                                finish();
                            });

                }

                ConvivaEvents.getInstance().reportPlaybackFailed(alertMessage);
                // The dialog is not shown once the activity is finishing.
                if (!isFinishing())
                    dialog.show();
            }

            // The connection-error dialog offers logging in again, which opens the login page and
            // closes the player, or closing the player.
            if (broadcastMessage.equals("DT-IQ-CONNECTION-ERROR")) {

                String connErrorMessage = getString(R.string.alert_connectionerror_sessionchecker);

                ConvivaEvents.getInstance().reportPlaybackFailed(connErrorMessage);

                final DigiAlertDialog dialog = Helper.createCustomDialog(VodPlayerActivity.this, connErrorMessage);
                dialog.setPositiveButton(getResources().getString(R.string.menu_login), btnPositive -> {
                    Intent dialogIntent = LoginWebActivity.newInstance(VodPlayerActivity.this);
                    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(dialogIntent);
                    finish();
                });
                dialog.setNegativeButton(getResources()
                                .getString(R.string.btn_close),
                        btnNegative -> {
                            finish();
                        });
                if (!isFinishing())
                    dialog.show();
            }

            // The failure is reported even when the activity is finishing. A non-empty message
            // shows a dialog whose Close logs the user out, and an empty one falls back to the
            // generic license-timeout alert, which does not.
            if (broadcastMessage.equals("DT-IQ-LICENSE-TIMEOUT")) {
                String message = intent.getExtras().getString("com.cyneria.iq.broadcast_string_message");
                ConvivaEvents.getInstance().reportPlaybackFailed(message);
                if (isFinishing()) return;
                if (message != null && !message.isEmpty()) {
                    final DigiAlertDialog dialog = Helper.createCustomDialog(VodPlayerActivity.this, message);
                    dialog.setCancelable(false);
                    dialog.setPositiveButton(getResources()
                                    .getString(R.string.btn_close),
                            btnPostive -> {
                                dialog.dismiss();
                                finish();
                                Helper.logoutUserWithService(VodPlayerActivity.this);
                            });
                    dialog.show();
                } else {
                    showLicenseTimeoutMessage();
                }

            }

            // A location error is only reported and releases the player; no dialog is shown.
            if (broadcastMessage.equals("DT-IQ-LOCATION-ERROR")) {

                ConvivaEvents.getInstance().reportPlaybackFailed("location_error");
                if (presenter.getPlayer() != null) {
                    presenter.getPlayer().release();
                }
            }
        }
    };
    //endregion

    public static class Builder extends BasePlayerActivity.Builder<VodPlayerActivity> {
        /**
         * Collects the launch values; addExtras writes them under the keys that getExtras reads.
         */
        private ArrayList<VersionAsset> versionAssetList;
        private ContentCdnModel cdnUrlData;
        private String productId;
        private String mContentName;
        private String mParentName;
        private String mSeriesId;
        private String mSeasonId;
        private VersionAsset asset;
        private String selectedVersionName;
        private boolean doFollowMe;
        private int followMeDuration;
        /**
         * Smart binge is off and the sharing URL is empty unless they are set.
         */
        private boolean isSmartBingeEnabled = false;
        private String sharingUrl = "";
        private String genre;
        private String seasonName;
        private ArrayList<KeyTimeModel> keyTimes;

        public VodPlayerActivity.Builder setVersionAssetList(ArrayList<VersionAsset> versionAssetList) {
            this.versionAssetList = versionAssetList;
            return this;
        }

        public VodPlayerActivity.Builder setCdnUrlData(ContentCdnModel cdnUrlData) {
            this.cdnUrlData = cdnUrlData;
            return this;
        }

        public VodPlayerActivity.Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public VodPlayerActivity.Builder setmContentName(String mContentName) {
            this.mContentName = mContentName;
            return this;
        }

        public VodPlayerActivity.Builder setmParentName(String mParentName) {
            this.mParentName = mParentName;
            return this;
        }

        public VodPlayerActivity.Builder setmSeriesId(String mSeriesId) {
            this.mSeriesId = mSeriesId;
            return this;
        }

        public VodPlayerActivity.Builder setmSeasonId(String mSeasonId) {
            this.mSeasonId = mSeasonId;
            return this;
        }

        public VodPlayerActivity.Builder setPreferredAsset(VersionAsset asset) {
            this.asset = asset;
            return this;
        }

        public VodPlayerActivity.Builder setSelectedVersionName(String selectedVersionName) {
            this.selectedVersionName = selectedVersionName;
            return this;
        }

        public VodPlayerActivity.Builder setDoFollowMe(boolean doFollowMe) {
            this.doFollowMe = doFollowMe;
            return this;
        }

        public VodPlayerActivity.Builder setFollowMeDuration(int followMeDuration) {
            this.followMeDuration = followMeDuration;
            return this;
        }

        public VodPlayerActivity.Builder setSmartBingeEnabled(boolean smartBingeEnabled) {
            isSmartBingeEnabled = smartBingeEnabled;
            return this;
        }

        public VodPlayerActivity.Builder setSharingUrl(String sharingUrl) {
            this.sharingUrl = sharingUrl;
            return this;
        }

        /**
         * Stores a copy as an ArrayList so the list can be put in the intent as a serializable
         * extra; a null argument keeps the earlier value.
         */
        public VodPlayerActivity.Builder setKeyTimes(List<KeyTimeModel> keyTimes) {
            if (keyTimes != null)
                this.keyTimes = new ArrayList<>(keyTimes);
            return this;
        }

        public String getGenre() {
            return genre;
        }

        /**
         * A null genre or season name is ignored and keeps the earlier value.
         */
        public VodPlayerActivity.Builder setGenre(String genre) {
            if (genre != null)
                this.genre = genre;
            return this;
        }

        public String getSeasonName() {
            return seasonName;
        }

        public VodPlayerActivity.Builder setSeasonName(String seasonName) {
            if (seasonName != null)
                this.seasonName = seasonName;
            return this;
        }

        @Override
        public Intent addExtras(Intent intent) {
            // cdnUrlData must be set before this runs: its CDN list is copied into an ArrayList,
            // and its request type and event data become separate extras.
            Intent i = super.addExtras(intent);
            i.putExtra("com.cyneria.iq._extra_channel_stream_version_asset_list", versionAssetList);
            i.putExtra("com.cyneria.iq.extra_channel_stream_url_list", new ArrayList<>(cdnUrlData.getCdnList()));
            i.putExtra("com.cyneria.iq.productid", productId);
            i.putExtra("com.cyneria.iq.cdn_type", cdnUrlData.getCdnRequestType());
            i.putExtra("com.cyneria.iq.event_data", cdnUrlData.getEventData());
            i.putExtra("com.cyneria.iq.dxmediaName", mContentName);
            i.putExtra("com.cyneria.iq.extra_parent_name", mParentName);
            i.putExtra("com.cyneria.iq.dxseriesid", mSeriesId);
            i.putExtra("com.cyneria.iq.dxseasonid", mSeasonId);
            i.putExtra("com.cyneria.iq.extra_asset", asset);
            i.putExtra("com.cyneria.iq.version_name", selectedVersionName);
            i.putExtra("com.cyneria.iq.do.followme", doFollowMe);
            i.putExtra("com.cyneria.iq.followme", followMeDuration);
            i.putExtra(KEY_SMART_BINGE, isSmartBingeEnabled);
            i.putExtra("com.cyneria.iq.extra_sharing_url", sharingUrl);
            i.putExtra("com.cyneria.iq.extra_key_times", keyTimes);
            i.putExtra("com.cyneria.iq.extra_genre", genre);
            i.putExtra("com.cyneria.iq.seasonname", seasonName);
            return i;
        }

        @Override
        public Class<VodPlayerActivity> initClass() {
            // The activity class the base builder targets.
            return VodPlayerActivity.class;
        }
    }

    @Override
    public void onVisibilityChange(int visibility) {
        // Showing the controls shows the system bars and hiding them hides the bars; smart binge
        // is told of each change.
        super.onVisibilityChange(visibility);

        if (visibility == View.VISIBLE) {
            Helper.showSystemUI(getPlayerView());
            smartBingeView.playerControlsWillToggle(false);
        } else {
            Helper.hideSystemUI(getPlayerView(), this);
            smartBingeView.playerControlsWillToggle(false, true);
        }

        // The episodes container follows the controls' visibility only while the episode list is
        // closed.
        if (!isEpisodeListOpened) {
            episodesContainer.setVisibility(visibility);
        }

        // Only GONE dismisses the popup; INVISIBLE leaves it open.
        if (visibility == View.GONE) {
            if (popup != null) {
                popup.dismiss();
            }
        }
    }

    @Override
    public void onChangeContentProductItem() {
        BusRx.getInstance().publish(new EventS.RefreshContinueWatchingEvent());
    }

    /**
     * Null or empty parent names give the media name alone; otherwise the result is "parent -
     * media".
     */
    private String getMediaName() {
        if (parentName != null && !parentName.isEmpty()) {
            return parentName + " - " + mediaName;
        } else {
            return mediaName;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the activity's current configuration, not newConfig, and shows the system bars in
        // landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Helper.showSystemUI(getPlayerView());
        }
    }

    /**
     * Send the Obsalio play event of the content
     */
    private void sendObsalioPlayEvent() {
        // A blank content category is replaced by the lower-cased static category before sending.
        BCObsalioPlayEvent obsalioPlayEvent = DynamicObsalioPlayEvent.getBCObsalioPlayEvent();
        try {
            obsalioPlayEvent.setContentCategory(!obsalioPlayEvent.getContentCategory().equals("") ? obsalioPlayEvent.getContentCategory() : DynamicObsalioPlayEvent.getStaticContentCategory().toLowerCase());
            Obsalio.sendEvent(obsalioPlayEvent);
        } catch (Exception e) {
            // Failures are logged to Crashlytics with the message and the event as JSON, but only
            // when an event object was obtained.
            if (obsalioPlayEvent != null) {
                FirebaseCrashlytics.getInstance().setCustomKey("exMessage", e.getLocalizedMessage());
                FirebaseCrashlytics.getInstance().setCustomKey("type:", new Gson().toJson(obsalioPlayEvent));
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Obsalio Event Exception"));
            }
        }

    }

    /**
     * Update Conviva event data for specific content
     */
    private void updateConvivaEvent() {
        // Stream URL and provider come from the current CDN entry, so after a content-source
        // switch they describe the new version.
        ConvivaEvents.getInstance().getConvivaMetric().setStreamUrl(cdnUrlData.getUri());
        ConvivaEvents.getInstance().getConvivaMetric().setProvider(cdnUrlData.getProvider_str());
        ConvivaEvents.getInstance().getConvivaMetric().setPlaySessionId(presenter.getPlaySessionId());
        ConvivaEvents.getInstance().updateConviva(this);
    }


}
