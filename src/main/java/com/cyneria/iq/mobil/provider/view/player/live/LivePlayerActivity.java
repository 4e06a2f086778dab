/*
 * Plays live TV channels, pay-per-view events and match-beginning sessions, choosing one stream
 * from the CDN list passed in the launch intent. Builder (or Launcher) packs the intent extras,
 * getExtras reads them back, and prePlayContent picks a stream and starts a TicketTask whose
 * presenter call asks for the playback ticket. The six-argument generatePlayerData stores the
 * returned URL, token and ticket and builds the player data from them. Quality, language and
 * fan-audio menu choices go through updateSelectedCdnData, which saves the position, releases the
 * player and requests a new ticket. While resumed, the activity keeps a heartbeat loop, a
 * minute-tick clock receiver and a session-check receiver running. It also restarts the analytics
 * session whenever the programme under the seek bar changes.
 */
package com.cyneria.iq.mobil.provider.view.player.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.cyneria.digiplayerlib.model.PlayerData;
import com.cyneria.digiplayerlib.player.BaseDigiPlayerView;
import com.cyneria.digiplayerlib.player.BasePlayerActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.DigiAlertDialog;
import com.cyneria.iq.mobil.provider.manager.action.Action;
import com.cyneria.iq.mobil.provider.manager.action.ActionManager;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.PlayerEventBuilder;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.provider.util.ConvivaEvents;
import com.cyneria.iq.mobil.provider.util.DynamicObsalioPlayEvent;
import com.cyneria.iq.mobil.provider.util.PlayerUtil;
import com.cyneria.iq.mobil.provider.view.splash.SplashActivity;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.CdnData;
import com.cyneria.iq.models.ContentCdnModel;
import com.cyneria.iq.models.InitialDataModel;
import com.cyneria.iq.models.TvProgrammeObject;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.Util;
import com.obsalio.Obsalio;
import com.prirono.android.client.OctoStatic;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import prirono.osa2.android.PrironoSystem;
import prirono.osa2.android.StreamPlayer;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Activity side of the live player contract: it holds the launch data and the stream choice, while
 * the presenter holds the player, the ticket requests and the guide fragments.
 */
public class LivePlayerActivity extends BasePlayerActivity<LivePlayerContract.PlayerPresenter> implements LivePlayerContract.PlayerView {

    @BindView(R.id.channelsContainer)
    public FrameLayout channelsContainer;
    @BindView(R.id.playerView)
    public BaseDigiPlayerView digiPlayerView;
    @BindView(R.id.tvGuideContainer)
    public FrameLayout tvGuideContainer;
    @BindView(R.id.progressBarPlayer)
    public ProgressBar progressBarPlayer;
    /**
     * Shows the wall-clock time at the playhead; it is handed to the presenter in prePlayContent
     * and refreshed each minute by the time-tick receiver.
     */
    @BindView(R.id.textViewDvrTime)
    public TextView textViewDvrTime;
    /**
     * Both are assigned in onCreateOptionsMenu; updateSelectedCdnData reads itemQuality to refresh
     * the HD icon after a switch.
     */
    public MenuItem itemQuality, itemLanguage;
    /**
     * Rebuilt each time the language popup opens, from the player's current track groups; the fan
     * click handler reads entries 0 and 1 from it.
     */
    public List<Format> languageTracks;
    private String channelName;
    private String changedProgramName = "";
    /**
     * Becomes true once a play event has been sent, and keeps getPlayerActionBarBuilder,
     * changeActionBarTitleOnView and onResume from sending a second one; prePlayContent clears it
     * only when there is no event id.
     */
    private boolean isObsalioPlayEventSend = false;
    /**
     * Set in onPause so that the next onResume rebuilds the player instead of reusing it; only
     * prePlayContent sets it back to false.
     */
    private boolean isPaused;
    /**
     * One stream per role, filled by selectTargetCdnData, where a later list entry of the same
     * role replaces an earlier one. The menus compare selectedCdnData against these slots by
     * reference, so one object can fill more than one slot.
     */
    private CdnData cdnDataDUB, cdnDataSD, cdnDataHD, cdnDataFanSound, cdnDataFanMute, cdnDataORG;
    private CdnData selectedCdnData;
    private DefaultTrackSelector trackSelector;
    private StreamPlayer streamPlayer;
    /**
     * Holds the latest ticket request; each new request cancels a running one first, so only the
     * newest stream choice gets a ticket.
     */
    private AsyncTask<Void, String, String> ticketTask;
    private Context mContext;
    private String contentUrl;
    private String contentTicket;
    private ArrayList<CdnData> contentUrlList;
    private String proxyUrl;
    private String mEventData;
    private String drmToken;
    private String drmTicket;
    private String streamFormat;
    private String authId;
    /**
     * How far playback sits behind live, in milliseconds; changeCurrentTime subtracts it from the
     * clock, and each ticket request carries it.
     */
    private int mSeekOffset;
    private boolean isCancelBlackout, isLiveEvent;
    private String mEventId;
    private String mUsageSpecId;
    private String mProgramName;
    private String sessionId;
    /**
     * Position captured before a stream switch. The next TicketTask passes it to the live-TV
     * ticket request and then clears it, so it is applied only once.
     */
    private Long savedPlayerPosition;
    private String playSessionId;
    private PrironoSystem prironoSystem;
    private RenderersFactory renderersFactory;
    private String mChannelId;
    /**
     * True between onSeekStarted and onSeekFinished; checkProgramme does nothing during that time,
     * so programmes passed over mid-seek are not reported.
     */
    private boolean isSeeking;
    /**
     * Id of the programme the current analytics session describes; when the programme is a match,
     * the match id is stored here in place of the EPG id.
     */
    private String mEpgProgrammeId;
    private boolean isFromLiveTv;
    /**
     * Built in prePlayContent and used by onResume to register the minute-tick receiver.
     */
    private IntentFilter intentFilterTimePick;
    private String preferredAudioType;
    private String leagueName;

    /**
     * ACTION_TIME_TICK arrives at each minute boundary while the receiver is registered (from
     * onResume to onPause), which keeps the DVR clock text current.
     */
    private final BroadcastReceiver m_timeChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(Intent.ACTION_TIME_TICK))
                changeCurrentTime();
        }
    };

    /**
     * Handles session-checker broadcasts, whose kind is carried in the DT-IQ-BROADCAST-MESSAGE
     * extra. The player is released before any branch runs, so every message stops playback,
     * including one that no branch matches.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("DT-IQ-BROADCAST-MESSAGE");
            if (presenter.getPlayer() != null)
                presenter.getPlayer().release();

            // Another login was detected. With the force-logout flag, the user is logged out at
            // once and OK restarts from the splash screen; without it, Close only ends this
            // screen.
            if (message.equals("DT-IQ-MULTILOGIN")) {
                String message1 = intent.getExtras().getString("com.cyneria.iq.broadcast_string_message");
                boolean forceLogOut = intent.getExtras().getBoolean("com.cyneria.iq.broadcast_logout_user");
                DigiAlertDialog digiAlertDialog = Helper.createCustomDialog(LivePlayerActivity.this, message1);
                digiAlertDialog.setCancelable(false);
                if (forceLogOut) {
                    // The logout call runs before the dialog is shown, so it goes ahead whether or
                    // not the user taps OK.
                    Helper.logoutUserWithServiceNonProgress(LivePlayerActivity.this);
                    digiAlertDialog.setNegativeButton(LivePlayerActivity.this.getResources().getString(R.string.btn_ok), view -> {
                        digiAlertDialog.dismiss();
                        ActionManager.getInstance().postAction(Action.PLAYER_FINISHED_ON_LOGOUT);
                        Intent i = new Intent(LivePlayerActivity.this, SplashActivity.class);
                        // These three flags together start the splash screen in a new, cleared
                        // task, and finishAffinity then closes the activities left in this one.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        LivePlayerActivity.this.startActivity(i);
                        LivePlayerActivity.this.finishAffinity();
                    });
                } else
                    digiAlertDialog.setNegativeButton(LivePlayerActivity.this.getResources().getString(R.string.btn_close), view -> {
                        digiAlertDialog.dismiss();
                        LivePlayerActivity.this.finish();
                    });
                ConvivaEvents.getInstance().reportPlaybackFailed(message1);
                // The dialog is skipped while the activity is finishing, because there is no
                // screen left to hold it.
                if (!isFinishing())
                    digiAlertDialog.show();
            }

            // The session check could not reach its service; the user can log in again through the
            // web login screen or close the player.
            if (message.equals("DT-IQ-CONNECTION-ERROR")) {
                String message2 = getString(R.string.alert_connectionerror_sessionchecker);
                ConvivaEvents.getInstance().reportPlaybackFailed(message2);
                // mContext is set in prePlayContent, so this branch relies on that method having
                // run first.
                new AlertDialog.Builder(mContext)
                        .setMessage(getString(R.string.alert_connectionerror_sessionchecker))
                        .setTitle(getResources().getString(R.string.str_info))
                        .setCancelable(false)
                        .setIcon(R.drawable.busy_wheel)
                        .setPositiveButton(getResources().getString(R.string.menu_login), (dialog, which) -> {
                            dialog.dismiss();
                            Intent i = LoginWebActivity.newInstance(LivePlayerActivity.this);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            LivePlayerActivity.this.startActivity(i);
                            LivePlayerActivity.this.finish();
                        })

                        .setNegativeButton(getResources().getString(R.string.btn_close), (dialog, which) -> {
                            dialog.dismiss();
                            LivePlayerActivity.this.finish();
                        })
                        .show();
            }

            // When the broadcast carries a message, it is shown, and its Close button both ends
            // the player and logs the user out. An empty or missing message falls back to the
            // fixed licence-timeout alert, which only closes the player.
            if (message.equals("DT-IQ-LICENSE-TIMEOUT")) {
                String message3 = intent.getExtras().getString("com.cyneria.iq.broadcast_string_message");
                ConvivaEvents.getInstance().reportPlaybackFailed(message3);
                if (!isFinishing()) {
                    if (message3 != null && !message3.isEmpty()) {
                        DigiAlertDialog digiAlertDialog = Helper.createCustomDialog(LivePlayerActivity.this,
                                message3);
                        digiAlertDialog.setCancelable(false);
                        digiAlertDialog.setPositiveButton(LivePlayerActivity.this.getResources().getString(R.string.btn_close), view -> {
                            digiAlertDialog.dismiss();
                            LivePlayerActivity.this.finish();
                            Helper.logoutUserWithService(LivePlayerActivity.this);
                        });
                        digiAlertDialog.show();
                    } else {
                        showLicenseTimeoutMessage();
                    }
                }
            }

            // A location error only reports the failure and releases the player; it shows no
            // dialog and leaves the screen open.
            if (message.equals("DT-IQ-LOCATION-ERROR")) {
                ConvivaEvents.getInstance().reportPlaybackFailed("location_error");
                if (presenter.getPlayer() != null)
                    presenter.getPlayer().release();

            }
        }
    };
    /**
     * Both handlers bind to the looper of the thread that builds the activity, so the heartbeat
     * runs on the main thread alongside the player calls.
     */
    private Handler handlerFirebaseHeartbeat = new Handler();
    private Handler handlerProgrammeHasEnded = new Handler();
    /**
     * Self-rescheduling heartbeat. Until playback has once been playing and ready, it polls every
     * second; after that it reposts at the server heartbeat frequency, read as seconds with 30 as
     * the default, so a frequency of 20 gives a 20000 ms delay.
     */
    private Runnable runnableFirebaseHeartbeat = new Runnable() {
        // Once set, this flag is never cleared, so the long interval stays in force even after
        // playback pauses.
        private boolean startedPlaying = false;
        public String channelId;

        @Override
        public void run() {
            if (presenter != null && presenter.getPlayer() != null) {
                boolean playWhenReady = presenter.getPlayer().getPlayWhenReady();
                int playbackState = presenter.getPlayer().getPlaybackState();

                // A heartbeat is sent only when the player both wants to play and has enough
                // buffered to play.
                if (playWhenReady && playbackState == Player.STATE_READY) {
                    startedPlaying = true;
                    this.channelId = mChannelId != null ? mChannelId : "";
                    long currentPositionInSeconds = presenter.getPlayer() != null && presenter.getPlayer().getCurrentPosition() != 0 ? presenter.getPlayer().getCurrentPosition() / 1000 : 0;
                    long leftTimeInSeconds = presenter.getPlayer().getDuration() / 1000 - currentPositionInSeconds;
                    // Time left is sent negated when it is over a minute: a 3,600,000 ms duration
                    // at position 1,200,000 ms gives 3600 - 1200 = 2400 and the string "-2400"; 60
                    // seconds or less sends "0".
                    String durationMinutes = leftTimeInSeconds > 60 ? "-" + leftTimeInSeconds : "0";
                    // Live TV reports the programme under the seek bar, preferring its master
                    // product id over its programme id; event playback reports the event id and
                    // the programme name passed in at launch.
                    if (isFromLiveTv) {
                        if (presenter.getTvGuideOnPlayerFragment() != null) {
                            String programmeName = presenter.getTvGuideOnPlayerFragment().getProgrammeNameFromSeekBar();
                            String programmeId;

                            if (presenter.getTvGuideOnPlayerFragment().getMasterProductIdFromSeekBar() != null && !presenter.getTvGuideOnPlayerFragment().getMasterProductIdFromSeekBar().equals("")) {
                                programmeId = presenter.getTvGuideOnPlayerFragment().getMasterProductIdFromSeekBar();
                            } else {
                                programmeId = presenter.getTvGuideOnPlayerFragment().getProgrammeIdFromSeekBar();
                            }
                            FirebaseAnalyticsEvents.sendPlayerHeartbeatEvent(LivePlayerActivity.this,
                                    "player/{PLAYER_LIVE}",
                                    presenter.getPlaySessionId(),
                                    channelId,
                                    programmeId != null && !programmeId.isEmpty() ? programmeId : "",
                                    programmeName != null && !programmeName.isEmpty() ? programmeName : "",
                                    durationMinutes,
                                    leagueName != null ? leagueName : null);
                        }
                    } else {

                        FirebaseAnalyticsEvents.sendPlayerHeartbeatEvent(LivePlayerActivity.this,
                                "player/{PLAYER_PPV}",
                                presenter.getPlaySessionId(),
                                channelId,
                                mEventId != null && !mEventId.isEmpty() ? mEventId : "",
                                mProgramName != null && !mProgramName.isEmpty() ? mProgramName : "",
                                durationMinutes,
                                leagueName != null ? leagueName : null);
                    }
                }
            }
            // The cached frequency is read on every run, so a changed value takes effect at the
            // next reschedule.
            InitialDataModel.InitialResponse initialResponse = CacheManagerServiceData.getInstance().getInitiliazeValuesFromCache().getInitialResponse();

            int intervalMillis = initialResponse != null && initialResponse.getHeartbeatFrequency() != null ?
                    initialResponse.getHeartbeatFrequency() :
                    30;
            // Removing pending copies first keeps a single repeating chain, even when run() is
            // also called directly from onResume or onPause.
            handlerFirebaseHeartbeat.removeCallbacks(runnableFirebaseHeartbeat);
            if (startedPlaying) {
                handlerFirebaseHeartbeat.postDelayed(runnableFirebaseHeartbeat, intervalMillis * 1000);
            } else {
                handlerFirebaseHeartbeat.postDelayed(runnableFirebaseHeartbeat, 1000);
            }
        }
    };

    @Override
    public BaseDigiPlayerView getPlayerView() {
        return digiPlayerView;
    }

    /**
     * Builds the player data from the fields stored by the six-argument overload, so that overload
     * must run first; Uri.parse needs a non-null contentUrl. The player position is always passed
     * as -1L.
     */
    @Override
    public PlayerData.PlayerDataBuilder generatePlayerData() {
        return new PlayerData.PlayerDataBuilder()
                .setContentUri(Uri.parse(contentUrl))
                .setToken(drmToken)
                .setTicket(drmTicket)
                .setProxyUrl(proxyUrl)
                .setPlayerPosition(-1L)
                .setUserAgent(Util.getUserAgent(this, getString(R.string.userAgent)));
    }

    /**
     * Gives the presenter a fresh track selector, the forward and rewind icons, the clock view and
     * a load control, then picks a stream. If no stream is usable, the activity finishes instead
     * of requesting a ticket.
     */
    @Override
    public void prePlayContent() {
        super.prePlayContent();
        trackSelector = new DefaultTrackSelector(this);
        presenter.setTrackSelector(trackSelector);
        // A fresh start has no earlier position to restore.
        savedPlayerPosition = null;

        // Register for the particular broadcast based on ACTION string
        intentFilterTimePick = new IntentFilter();
        intentFilterTimePick.addAction(Intent.ACTION_TIME_TICK);

        isPaused = false;
        mContext = this;
        // The sent flag is cleared only for channel playback; with an event id it keeps whatever
        // value it had before.
        if (mEventId == null)
            isObsalioPlayEventSend = false;

        OctoStatic.enableLog(true);

        presenter.setForwardRewindIcons(R.drawable.ic_forward_30_white_36dp, R.drawable.ic_replay_30_white_36dp);
        presenter.setTextViewDvrTime(textViewDvrTime);
        presenter.setDefaultLoadControl(createLoadControl());

        // The stream must be chosen before the ticket request, because TicketTask reads
        // selectedCdnData.
        selectTargetCdnData();
        if (selectedCdnData != null)
            initializeOSA(selectedCdnData.getUri());
        else
            finish();
    }

    /**
     * Ends the analytics session once the base class has torn down the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ConvivaEvents.getInstance().endReporting();
    }


    /**
     * Cancels a running ticket request before starting a new TicketTask; cancel(true) may
     * interrupt the background call while it is in progress.
     */
    private void initializeOSA(String uri) {
        if (ticketTask != null && ticketTask.getStatus() == AsyncTask.Status.RUNNING)
            ticketTask.cancel(true);
        ticketTask = new TicketTask();

        if (authId == null) {
            ticketTask.execute();
        } else {
            ticketTask.execute();
        }
    }

    /**
     * Requests a new ticket at the given seek offset and keeps the offset in mSeekOffset for the
     * clock and later requests. It does nothing while streamPlayer is null.
     */
    @Override
    public void executeTicketTaskForLive(int seekOffset) {
        if (streamPlayer == null)
            return;
        this.mSeekOffset = seekOffset;
        if (ticketTask != null && ticketTask.getStatus() == AsyncTask.Status.RUNNING)
            ticketTask.cancel(true);
        ticketTask = new TicketTask();
        ticketTask.execute();
    }

    /**
     * Runs the presenter's ticket request off the main thread; the task itself always returns
     * null, so no result flows back through it.
     */
    public class TicketTask extends AsyncTask<Void, String, String> {
        @Override
        public String doInBackground(Void... params) {


            // The path is chosen in this order: a session id means a match-beginning ticket,
            // otherwise an event id means an event ticket, and anything else is live TV, which
            // alone also receives the saved position.
            if (sessionId != null) {
                presenter.getTicketForMatchBeginning(streamPlayer, selectedCdnData, authId, mEventId, mUsageSpecId, mSeekOffset, sessionId, mEventData);
            } else if (mEventId != null) {
                presenter.getTicketForEvent(streamPlayer, selectedCdnData, authId, mEventId, mUsageSpecId, mSeekOffset, mEventData);

            } else {
                presenter.getTicketForLiveTV(streamPlayer, selectedCdnData, authId, mChannelId, channelName, mSeekOffset, savedPlayerPosition, mEventData);
            }
            // Clearing the position here makes a saved position apply to one request only.
            savedPlayerPosition = null;
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The finish click event is sent after the base class has handled the back press.
        sendAnalyticsClickEvent("PLAYBACK_FINISHED");
    }

    /**
     * Starts the multi-session check with mMessageReceiver, sets up the overlays for the kind of
     * playback, refreshes the time bar and, on the first play, adds stream details to the
     * analytics session.
     */
    @Override
    public void onPlayerReadyState() {
        presenter.startMultiSessionCheckService(this, mMessageReceiver);
        // Match and live-event playback has no channel guide, so both overlays are removed;
        // channel playback gets the TV guide and the quick channel list.
        if (isLiveEvent || sessionId != null) {
            presenter.removeTvGuide(mChannelId, getSupportFragmentManager());
            presenter.removeChannelList(getSupportFragmentManager());
        } else {
            presenter.addTvGuide(channelName, mChannelId, getSupportFragmentManager(), tvGuideContainer);
            presenter.addChannelList(getSupportFragmentManager(), channelsContainer);
        }
        presenter.updateTimeBarTimeText();
        if (presenter.isFirstPlay())
            updateConvivaEvent();

    }

    /**
     * Binds the analytics manager to the new player so that playback metrics follow this player
     * instance.
     */
    @Override
    public void onPlayerInitiliazed() {
        if (presenter.getPlayer() != null)
            ConvivaEvents.getInstance().getConvivaVideoAnalyticsManager().setPlayer(presenter.getPlayer());
    }

    @Override
    public void onPlayClick() {
        sendAnalyticsClickEvent("PLAY");
    }

    @Override
    public void onPauseClick() {
        sendAnalyticsClickEvent("PAUSED");
    }

    @Override
    public void onNextClick() {

    }

    @Override
    public void onPreviousClick() {

    }

    @Override
    public void onFastForwardClick() {
        sendAnalyticsClickEvent("SEEK");
    }

    @Override
    public void onRewindClick() {
        sendAnalyticsClickEvent("SEEK");
    }

    @Override
    public void onFullScreenClick() {
        // The label follows the control view's fullscreen state as read at the moment of the
        // click.
        sendAnalyticsClickEvent(getPlayerView().getPlayerControlView().isFullScreen() ? "FULLSCREEN_ENTER" : "FULLSCREEN_EXIT");
    }

    @Override
    public void onShuffleClick() {

    }

    @Override
    public void onRepeatClick() {

    }

    @Override
    public void onSeekStarted() {
        // Marks a seek in progress so that checkProgramme stays idle until onSeekFinished.
        isSeeking = true;
    }

    @Override
    public void onShowLiveText() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the keys written by Builder.addExtras; missing booleans default to false and a missing
     * seek offset to 0. sessionId and mEventId later decide which ticket path TicketTask takes.
     */
    @Override
    public void getExtras(@NonNull Bundle extras) {
        super.getExtras(extras);
        // This cast relies on the extra having been put as an ArrayList of CdnData;
        // selectTargetCdnData also needs the list to be present.
        contentUrlList = (ArrayList<CdnData>) extras.getSerializable("com.cyneria.iq.extra_channel_stream_url_list");
        mChannelId = extras.getString("com.cyneria.iq.extra_channelid");
        streamFormat = extras.getString("com.cyneria.iq.stream_format");
        mSeekOffset = extras.getInt("com.cyneria.iq.seek_offset", 0);
        mEventData = extras.getString("com.cyneria.iq.event_data");
        mProgramName = extras.getString("com.cyneria.iq.programme_name");
        channelName = extras.getString("com.cyneria.iq.extra_channelname");
        isCancelBlackout = extras.getBoolean("com.cyneria.iq.extra_cancel_blackout", false);
        isLiveEvent = extras.getBoolean("com.cyneria.iq.extra_is_live_event", false);
        mEventId = extras.getString("com.cyneria.iq.extra_ppv_product_id");
        mUsageSpecId = extras.getString("com.cyneria.iq.usage_spec_id");
        sessionId = extras.getString("com.cyneria.iq.session_id");
        mEpgProgrammeId = extras.getString("com.cyneria.iq.programme_epg_id");
        isFromLiveTv = extras.getBoolean("com.cyneria.iq.extra_from_live_tv");
        leagueName = extras.getString("com.cyneria.iq.extra_from_league_name");
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Repeats the stream choice, rebuilds the player after a pause, registers the clock receiver,
     * restarts the heartbeat and sends the play event when one is due.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The stream is chosen again on every resume, so a switch between Wi-Fi and mobile data,
        // or a changed quality setting, takes effect.
        selectTargetCdnData();
        // After a pause, the player is rebuilt and left paused until the user starts it.
        if (isPaused) {
            presenter.releasePlayer();
            presenter.initPlayer();
            presenter.getPlayer().setPlayWhenReady(false);
        }

        // Paired with the unregisterReceiver in onPause, so the receiver is registered only while
        // the activity is in the foreground.
        registerReceiver(m_timeChangedReceiver, intentFilterTimePick);
        // Running it once here sends a heartbeat now and starts the repeating chain.
        runnableFirebaseHeartbeat.run();
        try {

            // A play event whose content id is already set is resent unchanged. Otherwise the
            // programme is checked, and an event built from the launch programme id and name is
            // sent if none has gone out yet.
            if (DynamicObsalioPlayEvent.getBCObsalioPlayEvent().getContentId() != null) {
                Obsalio.sendEvent(DynamicObsalioPlayEvent.getBCObsalioPlayEvent());
                isObsalioPlayEventSend = true;
            } else {
                checkProgramme();
                if (!isObsalioPlayEventSend && mProgramName != null && mEpgProgrammeId != null) {
                    DynamicObsalioPlayEvent.getBCObsalioPlayEvent().setContentId(mEpgProgrammeId);
                    DynamicObsalioPlayEvent.getBCObsalioPlayEvent().setContentTitle(mProgramName);
                    Obsalio.sendEvent(DynamicObsalioPlayEvent.getBCObsalioPlayEvent());
                    isObsalioPlayEventSend = true;
                }

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration made in onResume.
        unregisterReceiver(m_timeChangedReceiver);

        if (presenter != null && presenter.getPlayer() != null) {
            presenter.getPlayer().setPlayWhenReady(false);
            String assetType = Helper.getPrefString(this, "user_asset_type");
            String userFanType = Helper.getPrefString(this, "user_fan_type");
            // Sends a player event with the position in whole seconds. The type is Match for live
            // events and sessions and Live otherwise, and the language and subtitle follow the
            // stored user_asset_type.
            new PlayerEventBuilder()
                    .setTimeCode(String.valueOf(presenter.getPlayer().getCurrentPosition() / 1000))
                    .setContentTitle(channelName + "-" + mProgramName)
                    .setContentId(mChannelId)
                    .setType(isLiveEvent || sessionId != null ? "Match" : "Live")
                    .setLanguage(assetType.equals(Enums.AssetType.DUB.getCode()) ? getResources().getString(R.string.track_dub) : getResources().getString(R.string.track_origin))
                    .setSubtitle(assetType.equals(Enums.AssetType.DUB.getCode()) ? getResources().getString(R.string.track_dub) : getResources().getString(R.string.track_origin))
                    .sendEvent(this);
        }
        // Tells the next onResume to rebuild the player.
        isPaused = true;
        this.presenter.stopMultiSessionCheckService(this, mMessageReceiver);
        // Cancel, run once for a last heartbeat, then cancel again to drop the repost that run()
        // has just scheduled, leaving no heartbeat pending while paused.
        handlerFirebaseHeartbeat.removeCallbacks(runnableFirebaseHeartbeat);
        runnableFirebaseHeartbeat.run();
        handlerFirebaseHeartbeat.removeCallbacks(runnableFirebaseHeartbeat);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public int layoutRes() {
        return R.layout.activity_live_player;
    }

    /**
     * Side effect: sends the play event when none has been sent, because the title is rebuilt
     * through this method. The title is channel plus programme through PlayerUtil when a channel
     * name exists, and the programme name alone otherwise.
     */
    @Override
    public PlayerActionBarBuilder getPlayerActionBarBuilder() {
        if (!isObsalioPlayEventSend && mEventId != null && !mEventId.equals("") && channelName != null && !channelName.equals("")) {
            sendObsalioPlayEvent();
        } else if (!isObsalioPlayEventSend)
            sendObsalioPlayEvent();
        if (channelName != null && !channelName.equals(""))
            return super.getPlayerActionBarBuilder().setTitle(PlayerUtil.getActionBarTitleForLive(channelName, mProgramName));
        else
            return super.getPlayerActionBarBuilder().setTitle(mProgramName);
    }

    @Override
    public LivePlayerContract.PlayerPresenter getPresenter() {
        // Creates a new presenter on every call.
        return new LivePlayerPresenterImpl(this, getSupportFragmentManager());
    }

    @Override
    public ProgressBar getProgressView() {
        return progressBarPlayer;
    }

    /**
     * Stores the ticket response values in fields, where the no-argument overload and later
     * analytics calls read them, and then builds the player data.
     */
    @Override
    public PlayerData.PlayerDataBuilder generatePlayerData(String contentTicket, String drmToken, String proxyUrl, String contentUrl, String drmTicket, String playSessionId) {

        this.contentUrl = contentUrl;
        this.contentTicket = contentTicket;
        this.proxyUrl = proxyUrl;
        this.drmTicket = drmTicket;
        this.drmToken = drmToken;
        this.playSessionId = playSessionId;

        return generatePlayerData();
    }

    /**
     * Formats the clock in the Turkish locale as hours and minutes; any exception is printed and
     * the old text stays.
     */
    public void changeCurrentTime() {
        // this is signalled once every minute at the beginning of each minute
        try {
            SimpleDateFormat dateFormat;
            // Wall-clock time at the playhead: at 21:30 with an offset of 600000 ms the text reads
            // 21:20.
            Date d = new Date(GregorianCalendar.getInstance(new Locale("tr")).getTimeInMillis() - mSeekOffset);
            dateFormat = new SimpleDateFormat("HH:mm", new Locale("tr"));
            textViewDvrTime.setText(dateFormat.format(d));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the action bar title for a new programme name, sends the pending play event when
     * due, and checks whether the analytics programme has changed.
     */
    @Override
    public void changeActionBarTitleOnView(String changedProgramName) {
        // Visibility is captured before the rebuild and the bar is hidden again afterwards, so a
        // title change never reveals hidden controls.
        boolean isVisible = actionBar.isShowing();
        // The field takes the new name before the checks below run.
        this.changedProgramName = changedProgramName;
        if (mEventId != null && !mEventId.equals("")) {
            if (channelName != null && !channelName.equals("")) {
                getPlayerActionBarBuilder().setTitle(PlayerUtil.getActionBarTitleForLive(channelName, changedProgramName)).build(getSupportActionBar());
            } else
                getPlayerActionBarBuilder().setTitle(changedProgramName).build(getSupportActionBar());
        } else if (channelName != null && !channelName.equals("")) {
            getPlayerActionBarBuilder().setTitle(PlayerUtil.getActionBarTitleForLive(channelName, changedProgramName)).build(getSupportActionBar());
        } else
            getPlayerActionBarBuilder().setTitle(changedProgramName).build(getSupportActionBar());
        if (!isVisible)
            actionBar.hide();

        // Only while no play event has been sent and the guide fragment exists; with an event or
        // session id and a non-empty name, the event is sent here.
        if (!isObsalioPlayEventSend && presenter != null && presenter.getTvGuideOnPlayerFragment() != null) {
            if ((mEventId != null || sessionId != null) && !changedProgramName.equals("")) {
                sendObsalioPlayEvent();
            } else if (changedProgramName != null && !changedProgramName.equals("") && !changedProgramName.equals(this.changedProgramName)) {
                this.changedProgramName = changedProgramName;
                sendObsalioPlayEvent();
            }
        }
        // A title change often means the programme at the live edge has changed, so the analytics
        // session is checked too.
        checkProgramme();

    }

    /**
     * Fallback for a licence timeout with no server message; its OK only closes the player and
     * does not log out.
     */
    private void showLicenseTimeoutMessage() {
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.alert_licenseTimeout))
                .setTitle(getResources().getString(R.string.str_info))
                .setCancelable(false)
                .setIcon(R.drawable.busy_wheel)
                .setPositiveButton(getResources().getString(R.string.btn_ok), (dialog, which) -> {
                    LivePlayerActivity.this.finish();
                })
                .show();
    }

    /**
     * Shows the quality toggle, the language/fan item and the blackout item according to which
     * stream slots are filled.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.livetv_player_menu, menu);

        itemLanguage = menu.findItem(R.id.action_language);
        itemQuality = menu.findItem(R.id.action_quality);

        // The language menu needs both a dubbed and an original stream. The quality menu needs
        // both HD and SD and is hidden whenever the language menu is shown.
        boolean enableLanguageMenu = cdnDataORG != null && cdnDataDUB != null;
        boolean enableFanMenu = cdnDataFanSound != null || cdnDataFanMute != null;
        boolean enableQualityMenu = !enableLanguageMenu && cdnDataSD != null && cdnDataHD != null;

        if (enableQualityMenu) {
            // The icon marks the current stream: hd_selected for HD, plain hd for SD.
            if (selectedCdnData == cdnDataHD)
                itemQuality.setIcon(R.drawable.hd_selected);
            else if (selectedCdnData == cdnDataSD)
                itemQuality.setIcon(R.drawable.hd);
        }
        itemQuality.setVisible(enableQualityMenu);
        // One item serves both language and fan audio, so it is visible when either is available.
        if (enableLanguageMenu)
            itemLanguage.setVisible(enableLanguageMenu);
        else if (enableFanMenu)
            itemLanguage.setVisible(enableFanMenu);
        else itemLanguage.setVisible(false);
        // Visible only when the launch intent or setNewCancelBlackOut allowed a blackout cancel.
        menu.findItem(R.id.menu_item_cancel_blackout).setVisible(isCancelBlackout);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_quality:
                // Toggles the stream: from SD it goes to HD, and from any other stream it goes to
                // SD.
                if (selectedCdnData == cdnDataSD) {
                    updateSelectedCdnData(cdnDataHD);

                } else {
                    updateSelectedCdnData(cdnDataSD);
                }
                break;

            case R.id.action_language:
                displayLanguageOptionsWindow(findViewById(R.id.action_language));
                break;

            case R.id.menu_item_cancel_blackout:
                // Match-beginning sessions use their own cancel call; other playback cancels by
                // usage spec and channel.
                if (sessionId != null) {
                    presenter.performCancelBlackoutForMatchBeginning(mChannelId, mUsageSpecId);
                } else
                    presenter.performCancelBlackout(mUsageSpecId, mChannelId);
                break;

            case R.id.menu_item_player_share:
                // Shares the current action bar title, when there is one.
                if (getSupportActionBar() != null && getSupportActionBar().getTitle() != null)
                    presenter.shareIntent(getSupportActionBar().getTitle().toString());
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Switches to another stream by saving the position, recording the choice, stopping the
     * session check, releasing the player and requesting a new ticket.
     */
    private void updateSelectedCdnData(CdnData newCdnData) {

        // Position and offset are captured before the release, so the new ticket request can
        // resume the new stream where the old one stopped.
        if (presenter.getPlayer() != null) {
            savedPlayerPosition = presenter.getPlayer().getCurrentPosition();
            mSeekOffset = presenter.getSeekOffset();
        }
        selectedCdnData = newCdnData;

        //Update quality icon matching with the selected cdn data
        if (selectedCdnData == cdnDataSD)
            itemQuality.setIcon(R.drawable.hd);
        else if (selectedCdnData == cdnDataHD)
            itemQuality.setIcon(R.drawable.hd_selected);
        else if (selectedCdnData == cdnDataDUB)
            Helper.putPrefString(this, "user_asset_type", Enums.AssetType.DUB.getCode());
        else if (selectedCdnData == cdnDataORG)
            Helper.putPrefString(this, "user_asset_type", Enums.AssetType.ORIGIN.getCode());
        else if (selectedCdnData == cdnDataFanSound)
            Helper.putPrefString(this, "user_fan_type", "Orjinal");

        // The session check is stopped before the release and restarted by onPlayerReadyState once
        // the new stream is playing.
        presenter.stopMultiSessionCheckService(this, mMessageReceiver);
        presenter.releasePlayer();
        initializeOSA(selectedCdnData.getUri());
    }

    /**
     * Sorts the stream list into role slots, then picks one from the stored language preference
     * and the quality or network setting. It throws if contentUrlList is null.
     */
    private void selectTargetCdnData() {

        cdnDataHD = null;
        cdnDataSD = null;
        cdnDataDUB = null;
        cdnDataORG = null;
        cdnDataFanSound = null;

        boolean isMobileNetworkConnected = true;

        // An empty list leaves every slot null, so nothing is chosen here.
        if (!contentUrlList.isEmpty()) {

            // iterate through the content url list in order to store DUB and ORIGIN cdn datas with the HD and SD
            for (CdnData cdnData : contentUrlList) {

                Enums.CdnProviderType.get(cdnData.getProvider());

                // Entries not labelled auto are audio variants, either dubbed or original;
                // auto-labelled entries are quality variants.
                if (!cdnData.getLabel().equalsIgnoreCase("auto")) {
                    if (Enums.AssetType.get(cdnData.getAssetType()).equals(Enums.AssetType.DUB)) {
                        cdnDataDUB = cdnData;
                    } else if (Enums.AssetType.get(cdnData.getAssetType()).equals(Enums.AssetType.ORIGIN)) {
                        cdnDataORG = cdnData;
                    }
                } else {
                    // A MULTI auto entry is both the fan-audio stream and the HD or SD stream,
                    // depending on isHd.
                    if (Enums.AssetType.get(cdnData.getAssetType()).equals(Enums.AssetType.MULTI)) {
                        cdnDataFanSound = cdnData;
                        if (cdnData.isHd())
                            cdnDataHD = cdnData;
                        else
                            cdnDataSD = cdnData;
                    } else {
                        if (cdnData.isHd()) {
                            cdnDataHD = cdnData;
                        } else {
                            cdnDataSD = cdnData;
                        }
                    }
                }
            }
        }

        boolean audioCdnListFound = cdnDataORG != null || cdnDataDUB != null;
        boolean fanCdnListFound = cdnDataFanSound != null;
        boolean videoCdnListFound = cdnDataSD != null || cdnDataHD != null;
        // With audio variants, the dubbed stream is taken only when the stored preference equals
        // the DUB code; any other value picks the original stream.
        if (audioCdnListFound) {
            String usrLanguagePref = Helper.getPrefString(this, "user_asset_type");
            if (usrLanguagePref.equals(Enums.AssetType.DUB.getCode()))
                selectedCdnData = cdnDataDUB;
            else
                selectedCdnData = cdnDataORG;
        } else if (fanCdnListFound) {
            String usrFanTypePref = Helper.getPrefString(this, "user_fan_type");
            selectedCdnData = cdnDataFanSound;
        }

        // The quality choice runs last and overrides the audio or fan choice whenever any HD or SD
        // slot is filled. Because a MULTI entry also fills one of those slots, fan playback is
        // always settled here.
        if (videoCdnListFound) {
            // get the preferred quality from settings and network state
            final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // In auto mode, HD is taken only on Wi-Fi; when auto is off, or there is no active
            // network, the stored streamQuality flag decides.
            if (sharedPref.getBoolean("streamQualityAuto", false) && activeNetwork != null)
                isMobileNetworkConnected = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
            else
                isMobileNetworkConnected = sharedPref.getBoolean("streamQuality", false);

            // select the stream according to the preferred quality
            if (isMobileNetworkConnected && cdnDataHD != null)
                selectedCdnData = cdnDataHD;
            else
                selectedCdnData = cdnDataSD != null ? cdnDataSD : cdnDataHD;
        }

    }

    /**
     * Builds and shows a drop-down for choosing either one of the fan stream's audio tracks or the
     * dubbed versus original stream.
     */
    public void displayLanguageOptionsWindow(View anchorView) {

        languageTracks = new ArrayList<>();

        String usrLanguagePref = Helper.getPrefString(this, "user_asset_type");
        String usrFanTypePref = Helper.getPrefString(this, "user_fan_type");

        final PopupWindow popup = new PopupWindow(this);
        final View layout = getLayoutInflater().inflate(R.layout.popup_content, null);
        LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.rlContainer);

        // Both rows come from one layout; tvOrj sits in vwDub and tvFan in vwOrg, and which row is
        // added decides what the popup shows.
        final View vwDub = getLayoutInflater().inflate(R.layout.action_item_vertical, null);
        final View vwOrg = getLayoutInflater().inflate(R.layout.action_item_vertical, null);

        final TextView tvFan = (TextView) vwOrg.findViewById(R.id.tv_title);
        final TextView tvOrj = (TextView) vwDub.findViewById(R.id.tv_title);

        // Fan path: offers the language-tagged audio tracks of the current stream instead of
        // separate streams.
        if (cdnDataFanSound != null) {
            // Only the first format of each track group is examined, and groups without a language
            // tag are skipped.
            for (int i = 0; i < getPlayerView().getPlayer().getCurrentTrackGroups().length; i++) {
                if (getPlayerView().getPlayer().getCurrentTrackGroups().get(i).getFormat(0).language != null) {
                    languageTracks.add(getPlayerView().getPlayer().getCurrentTrackGroups().get(i).getFormat(0));
                }
            }
            // With fewer than two tagged tracks nothing is shown, and the method still returns
            // below.
            boolean twoContent = languageTracks.size() > 1 ? true : false;
            if (twoContent) { // if there is more than 1 track, show audio option
                final Enums.TrackContent firstValue = Enums.TrackContent.get(languageTracks.get(0).language);
                final Enums.TrackContent secondValue = Enums.TrackContent.get(languageTracks.size() > 1 ? languageTracks.get(1).language : "null");
                final String firstDisplay = (new Locale(languageTracks.get(0).language)).getDisplayLanguage(new Locale("TR"));
                // A known track kind shows its enum name; OTHER shows the language's display name
                // in Turkish.
                tvOrj.setText(firstValue.toString().equals("OTHER") ? firstDisplay : firstValue.toString());
                if (secondValue == Enums.TrackContent.NULL) {
                    tvFan.setVisibility(View.GONE);
                    tvOrj.setTextColor(Color.RED);
                    tvOrj.setEnabled(false);
                    linearLayout.removeView(tvFan);
                } else {
                    final String secondDisplay = (new Locale(languageTracks.get(1).language)).getDisplayLanguage(new Locale("TR"));
                    tvFan.setText(secondValue.toString().equals("OTHER") ? secondDisplay : secondValue.toString());
                    // vwOrg, holding the second track, is added here and vwDub, holding the first,
                    // further down, so the second track is listed first.
                    linearLayout.addView(vwOrg);
                    // The red row is the one whose label equals the stored user_fan_type; any
                    // other stored value highlights the first track.
                    if (usrFanTypePref.equals(tvFan.getText().toString())) {
                        tvFan.setTextColor(Color.RED);
                        tvOrj.setTextColor(Color.WHITE);
                    } else {

                        tvOrj.setTextColor(Color.RED);
                        tvFan.setTextColor(Color.WHITE);
                    }
                }

                // Reloads the fan stream first, then sets the chosen track's language as the
                // preferred audio on the existing track selector. The label is stored as
                // user_fan_type, which the highlight above compares against.
                View.OnClickListener fanClickListener = v -> {
                    popup.dismiss();
                    boolean isOriginal = v == tvOrj;

                    updateSelectedCdnData(cdnDataFanSound);
                    if (isOriginal) {
                        Helper.putPrefString(this, "user_fan_type", tvOrj.getText().toString());
                        updateContentTrack(languageTracks.get(0).language);
                    } else {
                        Helper.putPrefString(this, "user_fan_type", tvFan.getText().toString());
                        updateContentTrack(languageTracks.get(1).language);
                    }
                };
                tvOrj.setOnClickListener(fanClickListener);
                tvFan.setOnClickListener(fanClickListener);
                linearLayout.addView(vwDub);

                popup.setContentView(layout);
                popup.setHeight(WRAP_CONTENT);
                popup.setWidth(WRAP_CONTENT);

                popup.setOutsideTouchable(true);
                popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Set focusable true so that it is dismissed on tapping outside
                popup.setFocusable(true);
                popup.showAsDropDown(anchorView);

            }

            return;
        }

        // Stream path: tvOrj is labelled with the dubbed track and tvFan with the original one.
        tvOrj.setText(R.string.track_dub);
        tvFan.setText(R.string.track_origin);

        // The red row follows the stored asset type: DUB highlights the dubbed row, and anything
        // else highlights the original.
        if (usrLanguagePref.equals(Enums.AssetType.DUB.getCode())) {
            tvOrj.setTextColor(Color.RED);
            tvFan.setTextColor(Color.WHITE);
        } else {
            tvOrj.setTextColor(Color.WHITE);
            tvFan.setTextColor(Color.RED);
        }

        // Reloads only when the tapped version differs from the current stream, so tapping the
        // active choice just closes the popup.
        View.OnClickListener clickListener = v -> {
            popup.dismiss();
            boolean isDUB = v == tvOrj ;
            CdnData targetCdnData = isDUB ? cdnDataDUB : cdnDataORG;
            if (selectedCdnData != targetCdnData)
                updateSelectedCdnData(targetCdnData);
        };
        tvOrj.setOnClickListener(clickListener);
        tvFan.setOnClickListener(clickListener);

        // Both rows are added here, dubbed first, then original.
        linearLayout.addView(vwDub);
        linearLayout.addView(vwOrg);

        popup.setContentView(layout);
        popup.setHeight(WRAP_CONTENT);
        popup.setWidth(WRAP_CONTENT);

        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Set focusable true so that it is dismissed on tapping outside
        popup.setFocusable(true);
        popup.showAsDropDown(anchorView);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape restores the system bars through Helper.showSystemUI.
        if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            Helper.showSystemUI(getPlayerView());
        }
    }

    @Override
    public void setNewCancelBlackOut(boolean isCancelBlackout) {
        // Only the flag changes; the menu item picks it up the next time onCreateOptionsMenu runs.
        this.isCancelBlackout = isCancelBlackout;

    }

    /**
     * Ends the current analytics session and rebinds the player; a DVR-type session starts only
     * when the clicked programme's id differs from the tracked one.
     */
    @Override
    public void onProgrammeClick(TvProgrammeObject programmeObject) {

        ConvivaEvents.getInstance().endReporting();
        if (presenter.getPlayer() != null)
            ConvivaEvents.getInstance().getConvivaVideoAnalyticsManager().setPlayer(presenter.getPlayer());
        if (mEpgProgrammeId != programmeObject.getEpgProgramId()) {
            mEpgProgrammeId = programmeObject.getEpgProgramId();
            sendConvivaEvent(programmeObject, Enums.ConvivaSessionStartType.DVR);
        }


    }

    @Override
    public void onVisibilityChange(int visibility) {
        super.onVisibilityChange(visibility);

        // 0 is View.VISIBLE, meaning the controls are showing: the system bars return and the
        // title is refreshed; otherwise they are hidden.
        if (visibility == 0) {
            Helper.showSystemUI(getPlayerView());
            presenter.changeActionBarTitle();

        } else
            Helper.hideSystemUI(getPlayerView(), this);

        // Each overlay follows the controls' visibility unless its own list is open, which keeps
        // an open list on screen.
        if (presenter.getChannelQuickListFragment() != null && !presenter.getChannelQuickListFragment().isChannelListOpen())
            channelsContainer.setVisibility(visibility);

        if (presenter.getTvGuideOnPlayerFragment() != null && !presenter.getTvGuideOnPlayerFragment().isProgrammeListOpen())
            tvGuideContainer.setVisibility(visibility);
    }

    /**
     * For forward or backward seeks, moves the guide to the new playhead time and starts a
     * DVR-type analytics session if the programme there differs. The seeking flag is cleared in
     * every case.
     */
    @Override
    public void onSeekFinished(boolean isForwardOrBackward) {
        if (isForwardOrBackward) {
            sendAnalyticsClickEvent("SEEK");
            // Playhead time is now minus the seek offset: at 21:30 with an offset of 900000 ms,
            // the guide is moved to 21:15.
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.add(Calendar.MILLISECOND, -presenter.getSeekOffset());
            if (presenter.getTvGuideOnPlayerFragment() != null) {
                presenter.getTvGuideOnPlayerFragment().setCalenderForDVRTime(calendar);
                TvProgrammeObject tvProgrammeObject = presenter.getTvGuideOnPlayerFragment().getProgrammeFromSeekbar();
                // A match programme is tracked by its match id, and any other programme by its EPG
                // id.
                if (tvProgrammeObject != null && (mEpgProgrammeId == null || !mEpgProgrammeId.equals(tvProgrammeObject.getEpgProgramId()))) {
                    ConvivaEvents.getInstance().endReporting();
                    if (presenter.getPlayer() != null)
                        ConvivaEvents.getInstance().getConvivaVideoAnalyticsManager().setPlayer(presenter.getPlayer());
                    if (tvProgrammeObject.getMatch() != null)
                        mEpgProgrammeId = tvProgrammeObject.getMatch().id;
                    else
                        mEpgProgrammeId = tvProgrammeObject.getEpgProgramId();
                    sendConvivaEvent(tvProgrammeObject, Enums.ConvivaSessionStartType.DVR);
                }
            }
            // The title is refreshed for every forward or backward seek, whether or not the
            // programme changed.
            presenter.changeActionBarTitle();
        }
        isSeeking = false;

    }

    /**
     * Sends a click event with the channel, the guide programme at the seek bar and the time left.
     */
    private void sendAnalyticsClickEvent(String clickType) {
        String programName = presenter != null && presenter.getTvGuideOnPlayerFragment() != null ? presenter.getTvGuideOnPlayerFragment().getProgrammeNameFromSeekBar() : null;
        long timeLeft = (presenter != null && presenter.getPlayer() != null ? (presenter.getPlayer().getDuration() - presenter.getPlayer().getCurrentPosition()) / 1000 : 0);
        // Time left under a minute reports "0", otherwise its negated seconds: 600000 - 500000 ms
        // gives 100 and "-100".
        FirebaseAnalyticsEvents.sendPlayerClickEvent(LivePlayerActivity.this, null, clickType, String.valueOf(timeLeft < 60 ? 0 : -timeLeft), channelName, programName);
    }

    /**
     * Sends only for live-TV playback with both a player and a guide fragment; in every other case
     * the sent flag stays false, so later callers try again.
     */
    private void sendObsalioPlayEvent() {
        if (presenter != null && presenter.getPlayer() != null) {
            if (isFromLiveTv) {
                if (presenter.getTvGuideOnPlayerFragment() != null) {
                    String programmeName = presenter.getTvGuideOnPlayerFragment().getProgrammeNameFromSeekBar();
                    DynamicObsalioPlayEvent.getBCObsalioPlayEvent().setContentId(mEpgProgrammeId);
                    try {
                        // The category is the referring page and the lowercased channel category
                        // joined by a slash; a missing category skips only this step, and the
                        // event is still sent.
                        DynamicObsalioPlayEvent.getBCObsalioPlayEvent().setContentCategory(DynamicObsalioPlayEvent.getBCObsalioPlayEvent().getReferringPage() + "/" +
                                DynamicObsalioPlayEvent.getBCObsalioPlayEvent().getChannelCategory().toLowerCase());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                    Obsalio.sendEvent(DynamicObsalioPlayEvent.getBCObsalioPlayEvent());
                    isObsalioPlayEventSend = true;
                }
            }
        }
    }

    /**
     * Rebuilds the analytics metric for a programme, starts reporting, and then adds the stream
     * details.
     */
    private void sendConvivaEvent(TvProgrammeObject tvProgrammeObject, Enums.ConvivaSessionStartType sessionStartType) {
        // The channel category name is read before the metric is cleared and written back
        // afterwards, so it survives the reset. This local shadows the field, which is why the
        // channel name uses this.channelName.
        String channelName = ConvivaEvents.getInstance().getConvivaMetric().getChannelCategoryName();
        ConvivaEvents.getInstance().cleanConvivaMetric();
        // The category type is set to EVENT here and to CHANNEL below, and only the match branch
        // sets EVENT again, so non-match programmes end as CHANNEL.
        ConvivaEvents.getInstance().getConvivaMetric().setCategoryType(Enums.ConvivaCategoryType.EVENT);
        ConvivaEvents.getInstance().getConvivaMetric().setIsLive(true);
        ConvivaEvents.getInstance().getConvivaMetric().setDuration(tvProgrammeObject.getDurationSeconds());
        ConvivaEvents.getInstance().getConvivaMetric().setChannelName(this.channelName);
        ConvivaEvents.getInstance().getConvivaMetric().setChannelId(mChannelId);
        ConvivaEvents.getInstance().getConvivaMetric().setContentType(Enums.ConvivaContentType.LIVE);
        ConvivaEvents.getInstance().getConvivaMetric().setPlaySessionId(playSessionId);
        ConvivaEvents.getInstance().getConvivaMetric().setChannelCategoryName(channelName);
        ConvivaEvents.getInstance().getConvivaMetric().setSessionStartType(sessionStartType);
        ConvivaEvents.getInstance().getConvivaMetric().setCategoryType(Enums.ConvivaCategoryType.CHANNEL);
        // The asset name is layered: the programme name first, then the product name, then for
        // episodes series plus season and episode.
        ConvivaEvents.getInstance().getConvivaMetric().setAssetName(tvProgrammeObject.getProgramName());
        ConvivaEvents.getInstance().getConvivaMetric().setProgrammeName(tvProgrammeObject.getProgramName());
        if (!Helper.IsNullOrWhiteSpace(tvProgrammeObject.getEpgProgramId()))
            ConvivaEvents.getInstance().getConvivaMetric().setProductId(tvProgrammeObject.getEpgProgramId());
        if (tvProgrammeObject.getProduct() != null) {
            ConvivaEvents.getInstance().getConvivaMetric().setAssetName(tvProgrammeObject.getProduct().getName());
            ConvivaEvents.getInstance().getConvivaMetric().setProgrammeName(tvProgrammeObject.getProduct().getName());
            ConvivaEvents.getInstance().getConvivaMetric().setGenre(tvProgrammeObject.getProduct().getGenre());
            if (!Helper.IsNullOrWhiteSpace(tvProgrammeObject.getProduct().getSeasonId())) {
                // Example: season 2, episode 5, product "Final" in series "Drama" gives the asset
                // name "Drama - 2.S:B5 - Final".
                String assetName = tvProgrammeObject.getProduct().getSeasonNo() + ".S:" + "B" + tvProgrammeObject.getProduct().getEpisodeNo() + " - " + tvProgrammeObject.getProduct().getName();
                ConvivaEvents.getInstance().getConvivaMetric().setAssetName(tvProgrammeObject.getProduct().getSeriesName() + " - " + assetName);
                ConvivaEvents.getInstance().getConvivaMetric().setSeasonName(tvProgrammeObject.getProduct().getSeasonName());
                ConvivaEvents.getInstance().getConvivaMetric().setSeasonNo(tvProgrammeObject.getProduct().getSeasonNo());
                ConvivaEvents.getInstance().getConvivaMetric().setEpisodeNo(tvProgrammeObject.getProduct().getEpisodeNo());
                ConvivaEvents.getInstance().getConvivaMetric().setSeriesName(tvProgrammeObject.getProduct().getSeriesName());
                ConvivaEvents.getInstance().getConvivaMetric().setEpisodeNo(tvProgrammeObject.getProduct().getEpisodeNo());
                ConvivaEvents.getInstance().getConvivaMetric().setSeasonName(tvProgrammeObject.getProduct().getSeasonName());
                ConvivaEvents.getInstance().getConvivaMetric().setGenre(tvProgrammeObject.getProduct().getGenre());

            }


        } else if (tvProgrammeObject.getMatch() != null) {
            // Matches are named by team pair, such as "Home - Away", and keep the match id as the
            // product id.
            ConvivaEvents.getInstance().getConvivaMetric().setAssetName(tvProgrammeObject.getMatch().getHomeTeamName() + " - " + tvProgrammeObject.getMatch().getVisitorTeamName());
            ConvivaEvents.getInstance().getConvivaMetric().setLeagueName(tvProgrammeObject.getMatch().leagueName);
            ConvivaEvents.getInstance().getConvivaMetric().setHomeTeam(tvProgrammeObject.getMatch().homeTeamName);
            ConvivaEvents.getInstance().getConvivaMetric().setAwayTeam(tvProgrammeObject.getMatch().visitorTeamName);
            ConvivaEvents.getInstance().getConvivaMetric().setHomeTeamId(tvProgrammeObject.getMatch().homeTeamId);
            ConvivaEvents.getInstance().getConvivaMetric().setAwayTeamId(tvProgrammeObject.getMatch().visitorTeamId);
            ConvivaEvents.getInstance().getConvivaMetric().setProductId(tvProgrammeObject.getMatch().id);
            ConvivaEvents.getInstance().getConvivaMetric().setCategoryType(Enums.ConvivaCategoryType.EVENT);
        }
        ConvivaEvents.getInstance().getConvivaMetric().setReferringPage("player");
        ConvivaEvents.getInstance().getConvivaMetric().setReferringCategory(PageMapping.getPageName(this, true));
        // Reporting starts first, and updateConvivaEvent then adds the session, stream URL and
        // provider to the running report.
        ConvivaEvents.getInstance().reportPlayback(this);
        updateConvivaEvent();
    }

    /**
     * Requires a non-null selectedCdnData; copies the play session, the stream URL and the
     * provider into the metric and pushes an update.
     */
    private void updateConvivaEvent() {
        ConvivaEvents.getInstance().getConvivaMetric().setPlaySessionId(playSessionId);
        ConvivaEvents.getInstance().getConvivaMetric().setStreamUrl(selectedCdnData.getUri());
        ConvivaEvents.getInstance().getConvivaMetric().setProvider(selectedCdnData.getProvider_str());
        ConvivaEvents.getInstance().updateConviva(this);
    }

    /**
     * Restarts the analytics session with a programme-auto-change start when the programme under
     * the seek bar differs from the tracked one; it is skipped during a seek.
     */
    private void checkProgramme() {
        if (isSeeking)
            return;

        if (presenter.getTvGuideOnPlayerFragment() != null) {
            TvProgrammeObject programmeFromSeekbar = presenter.getTvGuideOnPlayerFragment().getProgrammeFromSeekbar();
            if (programmeFromSeekbar != null && programmeFromSeekbar.getEpgProgramId() != null) {
                // Only a change away from a known id counts; with no id yet, nothing is sent and
                // the tracked id stays null.
                if (mEpgProgrammeId != null && !mEpgProgrammeId.equals(programmeFromSeekbar.getEpgProgramId())) {
                    try {
                        DynamicObsalioPlayEvent.getBCObsalioPlayEvent().setContentCategory(DynamicObsalioPlayEvent.getBCObsalioPlayEvent().getReferringPage() + "/" +
                                DynamicObsalioPlayEvent.getBCObsalioPlayEvent().getChannelCategory().toLowerCase());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    if (programmeFromSeekbar.getMatch() != null)
                        mEpgProgrammeId = programmeFromSeekbar.getMatch().id;
                    else
                        mEpgProgrammeId = programmeFromSeekbar.getEpgProgramId();
                    // The old session is ended and the player rebound before the new one is
                    // reported.
                    ConvivaEvents.getInstance().endReporting();
                    ConvivaEvents.getInstance().getConvivaVideoAnalyticsManager().setPlayer(presenter.getPlayer());
                    sendConvivaEvent(programmeFromSeekbar, Enums.ConvivaSessionStartType.PROGRAMME_AUTO_CHANGE);
                }


            }
        }


    }

    /**
     * Uses the server's minimum and maximum buffer durations, in milliseconds as the ExoPlayer
     * builder takes them, only when both are present and positive; otherwise the default durations
     * apply. The start-playback thresholds always keep their defaults.
     */
    private DefaultLoadControl createLoadControl() {
        InitialDataModel.InitialResponse initialResponse = CacheManagerServiceData.getInstance().getInitiliazeValuesFromCache().getInitialResponse();

        DefaultLoadControl.Builder loadControlBuilder = new DefaultLoadControl.Builder();
        if (initialResponse != null && initialResponse.getInitValues() != null
                && initialResponse.getInitValues().getBufferMaxDuration() != null && initialResponse.getInitValues().getBufferMinDuration() != null
                && initialResponse.getInitValues().getBufferMaxDuration() > 0 && initialResponse.getInitValues().getBufferMinDuration() > 0) {
            loadControlBuilder.setBufferDurationsMs(
                    initialResponse.getInitValues().getBufferMinDuration(),
                    initialResponse.getInitValues().getBufferMaxDuration(),
                    DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS,
                    DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS
            );
            return loadControlBuilder.build();
        }
        return loadControlBuilder.build();
    }

    /**
     * A new ParametersBuilder starts from default values, so setting it replaces every earlier
     * selector parameter, not only the audio language.
     */
    private void updateContentTrack(String audioType) {
        DefaultTrackSelector.ParametersBuilder builder = new DefaultTrackSelector.ParametersBuilder().setPreferredAudioLanguage(audioType);
        trackSelector.setParameters(builder.build());
        presenter.setTrackSelector(trackSelector);
        preferredAudioType = audioType;
    }

    /**
     * Collects the launch data and writes it as intent extras for LivePlayerActivity.
     */
    public static class Builder extends BasePlayerActivity.Builder<LivePlayerActivity> {
        private ContentCdnModel cdnData;
        private String channelName;
        private String channelId;
        private ArrayList<CdnData> contentUrlList;
        private String programName;
        private boolean isCancelBlackout;
        private String leagueName;
        private String eventId;
        private String usageSpecId;
        private String sessionId;
        private String epgProgrammeId;
        /**
         * Defaults: no offset behind live, and not opened from the live-TV screen.
         */
        private int seekOffset = 0;
        private boolean isFromLiveTv = false;


        public LivePlayerActivity.Builder setCdnData(ContentCdnModel cdnData) {
            this.cdnData = cdnData;
            return this;
        }

        public LivePlayerActivity.Builder setContentUrlList(ArrayList<CdnData> contentUrlList) {
            this.contentUrlList = contentUrlList;
            return this;
        }

        public LivePlayerActivity.Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public LivePlayerActivity.Builder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public LivePlayerActivity.Builder setProgramName(String programName) {
            this.programName = programName;
            return this;
        }

        public LivePlayerActivity.Builder setCancelBlackout(boolean cancelBlackout) {
            isCancelBlackout = cancelBlackout;
            return this;
        }


        public LivePlayerActivity.Builder setSeekOffset(int seekOffset) {
            this.seekOffset = seekOffset;
            return this;
        }

        public LivePlayerActivity.Builder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public LivePlayerActivity.Builder setEpgProgrammeId(String epgProgrammeId) {
            this.epgProgrammeId = epgProgrammeId;
            return this;
        }

        public LivePlayerActivity.Builder setUsageSpecId(String usageSpecId) {
            this.usageSpecId = usageSpecId;
            return this;
        }

        public LivePlayerActivity.Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public LivePlayerActivity.Builder setFromLiveTv(boolean fromLiveTv) {
            isFromLiveTv = fromLiveTv;
            return this;
        }

        public LivePlayerActivity.Builder setLeagueName(String leagueName) {
            this.leagueName = leagueName;
            return this;
        }

        /**
         * The keys must match those read in getExtras. cdnData must be set before start, because
         * its request type, event data and live-event flag are read here; the licence end date
         * extra carries the current time.
         */
        @Override
        public Intent addExtras(Intent intent) {
            intent = super.addExtras(intent);
            intent.putExtra("com.cyneria.iq.extra_channel_stream_url_list", contentUrlList);
            intent.putExtra("com.cyneria.iq.extra_channelid", channelId);
            intent.putExtra("com.cyneria.iq.cdn_type", cdnData.getCdnRequestType());
            intent.putExtra("com.cyneria.iq.extra_channelname", channelName);
            intent.putExtra("com.cyneria.iq.programme_name", programName);
            intent.putExtra("com.cyneria.iq.event_data", cdnData.getEventData());
            intent.putExtra("com.cyneria.iq.seek_offset", seekOffset);
            intent.putExtra("com.cyneria.iq.extra_channel_licence_end_date", System.currentTimeMillis());
            intent.putExtra("com.cyneria.iq.extra_is_live_event", cdnData.isLiveEvent());
            intent.putExtra("com.cyneria.iq.extra_cancel_blackout", isCancelBlackout);
            intent.putExtra("com.cyneria.iq.extra_ppv_product_id", eventId);
            intent.putExtra("com.cyneria.iq.usage_spec_id", usageSpecId);
            intent.putExtra("com.cyneria.iq.session_id", sessionId);
            intent.putExtra("com.cyneria.iq.programme_epg_id", epgProgrammeId);
            intent.putExtra("com.cyneria.iq.extra_from_live_tv", isFromLiveTv);
            intent.putExtra("com.cyneria.iq.extra_from_league_name", leagueName);
            return intent;
        }


        @Override
        public Class<LivePlayerActivity> initClass() {
            return LivePlayerActivity.class;
        }
    }

    /**
     * Starts the player for a "match beginning" session: the match's CDN list and the session
     * code, which makes the player ask for its ticket through the match-beginning service.
     */
    public static class Launcher {
        public ArrayList<CdnData> cdnList;
        public String eventCode;
        public String extraInfo;
        public String channelId;
        public ContentCdnModel contentCdnModel;
        public String competitionId;
        public String matchId;
        public String contentId;
        public boolean blackoutCanceled;

        /**
         * Maps the match fields onto Builder: eventCode becomes the session id that sends
         * TicketTask down the match-beginning path, matchId the event id, contentId the usage spec
         * id, and extraInfo the programme name in the title.
         */
        public void start(Context context) {
            new Builder()
                    .setContentUrlList(cdnList)
                    .setChannelId(channelId)
                    .setCdnData(contentCdnModel)
                    .setProgramName(extraInfo)
                    .setEventId(matchId)
                    .setUsageSpecId(contentId)
                    .setSessionId(eventCode)
                    .setCancelBlackout(blackoutCanceled)
                    .start(context);
        }
    }


}
