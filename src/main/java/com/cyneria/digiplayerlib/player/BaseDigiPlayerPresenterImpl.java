/*
 * Drives one ExoPlayer instance for a player view. It builds the player from a renderers factory,
 * track selector and load control, and can attach a Widevine DRM session manager that reuses a
 * stored offline licence. It turns the content URI into a DASH, SmoothStreaming, HLS or
 * progressive source and resumes from the position saved in PlayerData. attachView must come
 * first, because initPlayer casts the attached view and the seek-step setters use it; without
 * PlayerData the player is created but never prepared. releasePlayer writes the play state and
 * position back into that same PlayerData, so the next initPlayer resumes there. View state and
 * control callbacks arrive here too, mostly as empty hooks that toggle the progress bar and the
 * buffering or paused flags.
 */
package com.cyneria.digiplayerlib.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import butterknife.Unbinder;

import com.cyneria.digiplayerlib.download.DownloadUtil;
import com.cyneria.digiplayerlib.model.PlayerData;
import com.cyneria.digiplayerlib.player.callback.ControlViewCallback;
import com.cyneria.digiplayerlib.player.callback.DigiMediaDrmCallback;
import com.cyneria.digiplayerlib.player.callback.PlayerStateListener;
import com.cyneria.digiplayerlib.player.util.Utils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.source.hls.playlist.FilteringHlsPlaylistParserFactory;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;

import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;

public class BaseDigiPlayerPresenterImpl implements BaseDigiPlayerContract.Presenter, PlayerStateListener, ControlViewCallback {

    public BaseDigiPlayerView baseDigiPlayerView;
    public Unbinder unbinder;
    private static final String TAG = "BaseDigiPlayerPresenterImpl";

    public BaseDigiPlayerContract.PlayerView view;
    public PlayerData playerData;
    /**
     * Scratch window reused by releasePlayer to check whether the current window is seekable.
     */
    private Timeline.Window window;
    private RenderersFactory renderersFactory;
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    private DefaultLoadControl loadControl;

    /**
     * Shared by the chunk, HLS and progressive sources built in generateMediaSource. It is null
     * when buildDataSourceFactory failed, and generateMediaSource then tries to build it again.
     */
    public DataSource.Factory mediaDataSourceFactory;

    private ProgressBar progressBar;
    /**
     * Stays null when no DRM is in use, and the media sources then fall back to
     * DrmSessionManager.DRM_UNSUPPORTED.
     */
    private DefaultDrmSessionManager drmSessionManager = null;

    private UUID drmUuid;
    private boolean multiSession;
    public int seekOffset = 0;
    /**
     * Set true by initPlayer and false by releasePlayer. While it is true, initPlayer seeks to the
     * saved position and prepares without resetting that position.
     */
    private boolean isTimelineStatic;
    /**
     * Window index captured at release and reused as the seek target on the next init.
     */
    public int currentWindowIndex;

    private boolean isVideoFirstPlay = true;
    private boolean isVideoBuffering = false;
    private boolean isVideoPaused = false;

    /**
     * When true, initPlayer skips the saved-position seek entirely.
     */
    public boolean isUsingSeekBar = false;

    public EventLogger eventLogger;
    public Player.Listener eventListener;

    public Context context;
    private boolean isPlayWhenReady;
    private UUID uuid;

    /**
     * Installs a default renderers factory, track selector and load control. The setters below
     * replace them, but only take effect if called before initPlayer, which reads them once when
     * it builds the player.
     */
    public BaseDigiPlayerPresenterImpl(Context context) {
        this.context = context;


        renderersFactory = new DefaultRenderersFactory(context);
        trackSelector = new DefaultTrackSelector(context);
        loadControl = new DefaultLoadControl();
    }

    @Override
    public void setPlayerData(PlayerData playerData) {
        this.playerData = playerData;
    }

    @Override
    public void attachView(BaseDigiPlayerContract.PlayerView view, Unbinder unbinder) {
        if (view != null) {
            this.view = view;
            if (view instanceof BaseDigiPlayerView) {
                baseDigiPlayerView = (BaseDigiPlayerView) view;
            }
            // Both the state listener and the control callback are this presenter, so view events
            // land in the callback methods below.
            baseDigiPlayerView.setPlayerStateListener(this);
            baseDigiPlayerView.getPlayerControlView().setPlayControllerCallback(this);
            this.unbinder = unbinder;

        }
    }

    @Override
    public void initPlayer() {
        showProgressView();
        isTimelineStatic = true;
        window = new Timeline.Window();

        // getPlayerUUID returns Widevine here, so this DRM branch runs unless that method is
        // overridden to return null.
        uuid = getPlayerUUID();

        if (uuid != null) {
            try {
                // buildDrmSessionManager returns null below API 18. An UnsupportedDrmException, or
                // a null PlayerData or content URI, lands in the catch, and playback goes on
                // without the offline key.
                drmSessionManager = buildDrmSessionManager(uuid, BANDWIDTH_METER, playerData.getUserAgent(), playerData.getProxyUrl());

                // Looks up a stored offline licence by user id and content URI string. When one
                // exists, the manager switches to MODE_PLAYBACK with that key set id, so keys come
                // from the stored licence rather than a new request.
                byte[] keySetId = DownloadUtil.getInstance(context).getOfflineLicenseKeySetId(playerData.getUserId(), playerData.getContentUri().toString());
                if (keySetId != null && drmSessionManager != null)
                    drmSessionManager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, keySetId);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Built before any media source so that generateMediaSource can reuse it; it is null if
        // PlayerData is missing.
        mediaDataSourceFactory = buildDataSourceFactory(BANDWIDTH_METER);
        player = new SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
        ((BaseDigiPlayerView) view).setPlayer(player);

        if (playerData != null) {
            // Applied both before and after the onInitiliazed hook, so the saved value wins over
            // anything the hook changes.
            player.setPlayWhenReady(playerData.isPlayWhenReady());
            onInitiliazed();
            player.setPlayWhenReady(playerData.isPlayWhenReady());

            if (isTimelineStatic && !isUsingSeekBar) {
                // Example: a saved 90000 ms seeks window currentWindowIndex to 1:30, while a saved
                // -1 falls through to the default position.
                int startPosition = (int) playerData.getPlayerPosition();
                // -1 marks a position that releasePlayer could not save
                if (startPosition == -1) {
                    player.seekToDefaultPosition(currentWindowIndex);
                } else {
                    player.seekTo(currentWindowIndex, startPosition);
                }
            }
            // The default listener logs state changes and stops the player on error. A caller's
            // listener from setEventListener is added after it.
            player.addListener(new DefaultEventListener());

            if (eventListener != null) {
                player.addListener(eventListener);
            }

            // A fresh EventLogger is created on each init and logs track selection and other
            // analytics events.
            eventLogger = new EventLogger(trackSelector);
            player.addAnalyticsListener(eventLogger);

            // isTimelineStatic is true here, so both reset flags are false and the seek above
            // survives preparation.
            player.prepare(generateMediaSource(playerData.getContentUri()), !isTimelineStatic, !isTimelineStatic);
        }

    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    @Override
    public void releasePlayer() {
        // Nothing happens, release included, unless both player and playerData are set.
        if (player != null) {
            if (playerData != null) {
                playerData.setPlayWhenReady(player.getPlayWhenReady());
                // Defaults to -1 and is overwritten only when the timeline has content and the
                // current window is seekable. Example: a non-seekable live window keeps -1, so the
                // next initPlayer seeks to the default position.
                playerData.setPlayerPosition(-1L);
                currentWindowIndex = player.getCurrentWindowIndex();
                Timeline timeline = player.getCurrentTimeline();
                if (!timeline.isEmpty() && timeline.getWindow(currentWindowIndex, window).isSeekable) {
                    playerData.setPlayerPosition(player.getCurrentPosition());
                }

                // Objects.nonNull and Consumer need API 24 (N), hence the version check; both
                // branches store the same PlayerData object.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    setIfNotNull(playerData, this::setPlayerData);
                } else {
                    setPlayerData(playerData);
                }

                player.release();
                player = null;

                // The caller's listener is dropped, so setEventListener must be called again
                // before the next initPlayer to keep receiving events.
                eventListener = null;
                isTimelineStatic = false;
            }
        }
    }

    private DefaultDrmSessionManager buildDrmSessionManager(UUID uuid,
                                                                                  DefaultBandwidthMeter bandwidthMeter,
                                                                                  String userAgent,
                                                                                  String proxyUrl) throws UnsupportedDrmException {
        // The framework MediaDrm needs API 18, so below that no DRM manager is built.
        if (Util.SDK_INT < 18) {
            return null;
        }
        HttpMediaDrmCallback drmCallback =
                new HttpMediaDrmCallback(proxyUrl,
                        buildHttpDataSourceFactory(
                                userAgent,
                                bandwidthMeter));

        // The same ticket is sent under two request headers, and the token, when present, goes in
        // Authorization.
        if (playerData.getTicket() != null) {
            drmCallback.setKeyRequestProperty("X-ErDRM-Message", playerData.getTicket());
            drmCallback.setKeyRequestProperty("X-CB-Ticket", playerData.getTicket());
        }

        if (playerData.getToken() != null) {
            drmCallback.setKeyRequestProperty("Authorization", playerData.getToken());
        }

        // The session manager sends its licence requests through this wrapper rather than through
        // the HTTP callback directly.
        DigiMediaDrmCallback mediaDrmCallback = new DigiMediaDrmCallback(drmCallback);

        // FrameworkMediaDrm.newInstance throws UnsupportedDrmException when the device lacks this
        // scheme. multiSession comes from setMultiSession, so that must be called before
        // initPlayer.
        return new DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(uuid,
                new ExoMediaDrm.AppManagedProvider(FrameworkMediaDrm.newInstance(uuid)))
                .setMultiSession(multiSession)
                .build(mediaDrmCallback);
    }

    @Override
    public void setRenderersFactory(RenderersFactory renderersFactory) {
        this.renderersFactory = renderersFactory;
    }

    @Override
    public void setTrackSelector(DefaultTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    @Override
    public void setDefaultLoadControl(DefaultLoadControl loadControl) {
        this.loadControl = loadControl;
    }

    @Override
    public void setProgressView(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void showProgressView() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgressView() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setForwardValue(int forwardValue) {
        // Needs a prior attachView with a BaseDigiPlayerView, and the value goes straight to the
        // view as milliseconds.
        baseDigiPlayerView.setFastForwardIncrementMs(forwardValue);
    }

    @Override
    public void setRewindValue(int rewindValue) {
        baseDigiPlayerView.setRewindIncrementMs(rewindValue);
    }

    @Override
    public void setForwardRewindIcons(int forwardIcon, int rewindIcon) {
        // Both images are stored first, and changeImageOfButtons then applies them.
        baseDigiPlayerView.getPlayerControlView().setRewindButtonImage(rewindIcon);
        baseDigiPlayerView.getPlayerControlView().setForwardButtonImage(forwardIcon);
        baseDigiPlayerView.getPlayerControlView().changeImageOfButtons();
    }

    @Override
    public UUID getPlayerUUID() {
        // Always Widevine here; a null return would make initPlayer skip DRM setup entirely.
        return C.WIDEVINE_UUID;
    }

    @Override
    public void setDrmSessionManager(DefaultDrmSessionManager defaultDrmSessionManager) {
        // Replaces any manager built by initPlayer. Media sources read this field when they ask
        // for a DRM manager, so the replacement applies to sources prepared after it.
        this.drmSessionManager = defaultDrmSessionManager;
    }

    @Override
    public void detachView() {
        view = null;
        // Requires a prior attachView with a non-null Unbinder; baseDigiPlayerView is left set.
        unbinder.unbind();
        unbinder = null;
    }

    /**
     * One bandwidth meter, built without a Context, is shared by every presenter in the process
     * and passed as the transfer listener to each HTTP data source factory.
     */
    public static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter.Builder(null).build();

    @Override
    public void setMultiSession(boolean multiSession) {
        this.multiSession = multiSession;
    }

    @Override
    public MediaSource generateMediaSource(Uri uri) {

        @C.ContentType
        int type = uri != null ? Utils.inferContentType(uri) : C.TYPE_OTHER;

        if (mediaDataSourceFactory == null) {
            mediaDataSourceFactory = buildDataSourceFactory(BANDWIDTH_METER);
        }

        MediaSource mediaSource;
        // Each factory's DRM provider reads drmSessionManager when the source asks for it,
        // returning DRM_UNSUPPORTED while the field is null.
        switch (type) {
            case C.TYPE_DASH:
                // DASH and SmoothStreaming load manifests through a fresh data source factory and
                // chunks through the shared one. The manifest parser keeps only the downloaded
                // stream keys, and an empty key list leaves the manifest unchanged.
                mediaSource = new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(this.mediaDataSourceFactory),
                        buildDataSourceFactory(BANDWIDTH_METER))
                        .setManifestParser(
                                new FilteringManifestParser<>(new DashManifestParser(), getOfflineStreamKeys(uri)))
                        .setDrmSessionManagerProvider(mediaItem -> drmSessionManager != null ? drmSessionManager : DrmSessionManager.DRM_UNSUPPORTED)
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            case C.TYPE_SS:
                mediaSource = new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(this.mediaDataSourceFactory),
                        buildDataSourceFactory(BANDWIDTH_METER))
                        .setManifestParser(
                                new FilteringManifestParser<>(new SsManifestParser(), getOfflineStreamKeys(uri)))
                        .setDrmSessionManagerProvider(mediaItem -> drmSessionManager != null ? drmSessionManager : DrmSessionManager.DRM_UNSUPPORTED)
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            case C.TYPE_HLS:
                // HLS uses one data source factory for both playlists and segments, and its
                // playlist parser is filtered by the same offline stream keys.
                mediaSource = new HlsMediaSource.Factory(this.mediaDataSourceFactory)
                        .setPlaylistParserFactory(
                                new FilteringHlsPlaylistParserFactory(new DefaultHlsPlaylistParserFactory(), getOfflineStreamKeys(uri)))
                        .setDrmSessionManagerProvider(mediaItem -> drmSessionManager != null ? drmSessionManager : DrmSessionManager.DRM_UNSUPPORTED)
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            case C.TYPE_OTHER:
                // Progressive media has no manifest, so no stream-key filtering applies.
                mediaSource = new ProgressiveMediaSource.Factory(
                        this.mediaDataSourceFactory)
                        .setDrmSessionManagerProvider(mediaItem -> drmSessionManager != null ? drmSessionManager : DrmSessionManager.DRM_UNSUPPORTED)
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            default: {
                // Any other inferred type is rejected with IllegalStateException.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
        return mediaSource;
    }

    private List<StreamKey> getOfflineStreamKeys(Uri uri) throws NullPointerException {

        // Asks the download tracker for the stream keys recorded for this URI; generateMediaSource
        // calls this for every adaptive type.
        return DownloadUtil.getInstance(context).getDownloadTracker().getOfflineStreamKeys(uri);
    }

    @Override
    public void setEventListener(Player.Listener eventListener) {
        this.eventListener = eventListener;
    }

    // region Player callbacks region
    @Override
    public void onFirstPlay(boolean firstPlay) {
        isVideoFirstPlay = firstPlay;
    }

    @Override
    public void onPlayerError(Exception e) {
    }

    @Override
    public void onInitiliazed() {
    }

    @Override
    public void onReady(boolean firstPlay) {
        // Example: onReady(true) clears the paused flag, and onReady(false) sets it.
        hideProgressView();
        setVideoPaused(!firstPlay);
    }

    @Override
    public void onPauseButtonPressed() {
    }

    @Override
    public void onPlayButtonPressed() {
    }

    @Override
    public void onBuffering() {
        // Only this sets the flag true, and only setVideoBuffering clears it.
        isVideoBuffering = true;
    }

    @Override
    public void onForwardButtonPressed() {
    }

    @Override
    public void onRewindButtonPressed() {
    }

    @Override
    public void onDragging(int pos, TimeBar seekBar) {
    }

    @Override
    public void onDragged(int pos, TimeBar seekBar) {
        // The bar is shown after a seek and hidden again by onReady or onFinished.
        showProgressView();
    }

    @Override
    public void onFinished() {
        hideProgressView();
    }

    @Override
    public void onPlayerViewClicked(boolean hideAtms) {
    }

    @Override
    public void makeFullScreen(boolean isToFull) {
        // Stays 0, auto-rotate off, if the setting cannot be read.
        int orientation = 0;
        try {
            orientation = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        int orientationConfig = context.getResources().getConfiguration().orientation;

        // Requests the opposite of the current orientation; context must be an Activity for the
        // casts to work.
        if (orientationConfig == Configuration.ORIENTATION_PORTRAIT) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (orientation == 1) {
                // With auto-rotate on, the lock is lifted after 5000 ms so the sensor can rotate
                // the screen again. new Handler() needs a Looper on the calling thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    }
                }, 5000);
            }

        } else if (orientationConfig == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (orientation == 1) {
                // Same delayed return to sensor orientation as in the portrait branch.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    }
                }, 5000);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTouchProgress(SeekBar seekBar) {
    }

    @Override
    public void onStopTouchProgress(SeekBar seekBar) {
        // Shows the bar when a seek bar drag ends, as onDragged does for the time bar.
        showProgressView();
    }

    @Override
    public void gotoSeekLive() {
    }

    @Override
    public void onLive() {
    }

    @Override
    public void onStartDrag() {
    }

    public class DefaultEventListener implements Player.Listener {
        /**
         * The private constructor means only the presenter creates these, one on each initPlayer.
         */
        private DefaultEventListener() {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            String stateString = "";
            // Maps the state to a padded label that is used only in the debug log.
            switch (playbackState) {
                case Player.STATE_IDLE:
                    stateString = "ExoPlayer.STATE_IDLE      -";
                    break;
                case Player.STATE_BUFFERING:
                    stateString = "ExoPlayer.STATE_BUFFERING -";
                    break;
                case Player.STATE_READY:
                    stateString = "ExoPlayer.STATE_READY     -";
                    break;
                case Player.STATE_ENDED:
                    stateString = "ExoPlayer.STATE_ENDED     -";
                    break;
                default:
                    stateString = "UNKNOWN_STATE             -";
                    break;
            }
            Log.d(TAG, "changed state to " + stateString + " playWhenReady: " + playWhenReady);
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Log.d(TAG, "onLoadingChanged: " + isLoading);
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            Log.e("Listener", "Listener-onPlayerError...");
            // Any playback error stops the player and clears playWhenReady, so it will not resume
            // on its own.
            player.stop();
            player.setPlayWhenReady(false);
        }
    }

    // Play/Pause helpers region
    public boolean isVideoFirstPlay() {
        return this.isVideoFirstPlay;
    }

    public boolean isVideoBuffering() {
        return isVideoBuffering;
    }

    public boolean isVideoPaused() {
        return isVideoPaused;
    }

    public void setVideoBuffering(boolean buffering) {
        this.isVideoBuffering = buffering;
    }

    public void setVideoPaused(boolean paused) {
        this.isVideoPaused = paused;
    }

    @Override
    public boolean isUsingSeekBar() {
        return isUsingSeekBar;
    }

    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // Any exception, including a missing PlayerData, yields null instead of a factory.
        try {
            String ua = playerData.getUserAgent();
            // DefaultDataSourceFactory serves local schemes itself and sends http(s) through the
            // HTTP factory built below.
            return new DefaultDataSourceFactory(context, bandwidthMeter, buildHttpDataSourceFactory(ua, bandwidthMeter));
        } catch (Exception ex) {
            return null;
        }
    }

    private static final ExoTrackSelection.Factory FIXED_FACTORY = (definitions, bandwidthMeter, mediaPeriodId, timeline) -> {
        // Takes the first track of each definition. Null definitions stay null, so the output
        // array lines up index for index with the input.
        ExoTrackSelection[] selections = new ExoTrackSelection[definitions.length];
        for (int i = 0; i < definitions.length; i++)
            selections[i] = definitions[i] == null ? null : new FixedTrackSelection(definitions[i].group, definitions[i].tracks[0], definitions[i].type);
        return selections;
    };
    private static final ExoTrackSelection.Factory RANDOM_FACTORY = new RandomTrackSelection.Factory();

    public static HttpDataSource.Factory buildHttpDataSourceFactory(String ua, DefaultBandwidthMeter bandwidthMeter) {
        // Cross-protocol redirects are allowed, so an http URL redirecting to https, or back, is
        // followed. The timeouts are the library defaults.
        return new DefaultHttpDataSource.Factory().setUserAgent(ua).setTransferListener(bandwidthMeter).setConnectTimeoutMs(DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS)
                .setReadTimeoutMs(DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS).setAllowCrossProtocolRedirects(true);
    }

    /**
     * NewApi is suppressed because Objects.nonNull and Consumer need API 24; releasePlayer only
     * calls this behind that check.
     */
    @SuppressLint("NewApi")
    public static <V> void setIfNotNull(V v, Consumer<V> callable) {
        if (Objects.nonNull(v)) {
            callable.accept(v);
        }
    }

}
