/*
 * Plays one live channel stream at a time through the Prirono player system and a native
 * MediaPlayer. onCreate reads the stream URLs and titles from the launch intent's extras, titles
 * the action bar and opens the system with this activity as its listener. When the system calls
 * onConnect, a StreamPlayer is built for strPlayerStream and asked to play. The stream player
 * hands media urls to gotUrl, where each is played by a fresh MediaPlayer on the surface that
 * reports start and completion back to it, and it sends loading progress and problems to
 * gotProgress and gotProblem. onNewIntent swaps the channel by closing sp and rerunning onConnect,
 * and onDestroy releases the media player and terminates the system.
 */
package com.cyneria.iq.mobil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneria.iq.mobil.customViews.HorizontalListView;
import com.cyneria.iq.mobil.customViews.RobotoButton;
import com.cyneria.iq.mobil.livetv.LiveChannelsAdapters;
import com.cyneria.iq.models.LiveChannelsObject;
import com.cyneria.iq.models.TvProgrammeObject;
import com.cyneria.iq.models.SeltanorDataObject;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;
import com.dynatrace.android.callback.Callback;
import com.prirono.android.client.OctoStatic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import prirono.osa2.android.PrironoSystem;
import prirono.osa2.android.StreamPlayer;
import prirono.osa2.android.listeners.MediaPlayerListener;
import prirono.osa2.android.listeners.StreamPlayerListener;
import prirono.osa2.listeners.PrironoSystemListener;
import prirono.osa2.listeners.ProblemListener;
import prirono.osa2.listeners.ProgressListener;
import prirono.playback.Problem;

/**
 * Activity for live channel playback through the Prirono system, configured from intent extras
 * in onCreate and again in onNewIntent.
 */
public class PlayerPrirono extends AppCompatActivity implements
        PrironoSystemListener, ProgressListener, StreamPlayerListener, ProblemListener {

    private ImageButton mPlayOrPauseButton;
    private ImageButton mPlayBackButton;
    private ImageButton mResulationControlButton;
    private ImageButton mPlayStrechScreen;
    private ImageButton mPlayForwardButton;
    private ProgressBar mProgress;
    private TextView mTxtDVRTime;
    private TextView txtDVRMinTime;
    private TextView txtCurrentTime;
    private SeekBar mSeekbar;
    private LinearLayout mPlayerControlPanel;
    private TranslateAnimation animRightToLeftProgrammes2;
    private TranslateAnimation animLeftToRightProgrammes2;
    private SurfaceView mOverlay;
    private SurfaceHolder mHolder;
    private ImageButton btnOpenQuickList;
    private ImageButton btnCloseQuickList;
    private LinearLayout channelList;
    private LinearLayout lnrlytProgrammeList;
    private ListView lstVwProgrammeList;
    private ImageButton btnOpenProgrammesList;
    private ImageButton btnCloseProgrammesList;

    private HorizontalListView mLive_tv_QuickList_List;
    private ArrayList<String> pageNavigation;

    private static final String TAG = "OCTOPLAYER";
    private SeltanorDataObject mSeltanorObjectToSend;
    /**
     * Replaced on every gotUrl call after the previous instance is released; null until the first
     * url arrives.
     */
    private MediaPlayer mMediaPlayer;
    private LinkedList<Uri> urlQueue = new LinkedList<Uri>();
    private String mUSerId = "";
    private String mUSerIdForShowError = "";
    private int timeToLive = 12;
    private int mPageIndex;
    private int seekOffset = 0; // seek offset to resume video from a specific position
    private int mOCnt = 0;
    /**
     * Link handed to createStreamPlayer in onConnect; set from the HD extra before the system
     * connects, and set again in onNewIntent before a reconnect.
     */
    private String strPlayerStream="";

    private int videoWidth = 0;
    private int videoHeight = 0;
    private String mStreamUrlHD;
    private String mStreamUrlSD;
    private String mStreamP;
    private Long mLicenceTimeOut;
    private String mProgrammeName;
    private List<TvProgrammeObject> lstProgrammes;
    private Calendar calenderForDVRTime;
    private Date dvrTime;
    private String strCurrentTime;
    private ProgressBar prgsHorizontalListChannels;
    private Boolean isLiveChannelDataLoading = false;
    private LiveChannelsAdapters.LiveChannelsQuickListScreenAdapter horizontalListViewadapter;
    private List<LiveChannelsObject> mLiveChannelList;
    private boolean isChannelListOpen = false;
    private Boolean mCancelBlackOut;
    private Context mContext;
    private GlobalState applicationState;
    private String mCatId;
    private String mProductId;
    private String mChannelName = "";
    private String mChannelNo;
    private String strSeltanorErrorOnCPPermission;
    private String actionBarTitle;
    /**
     * Holds the last title sent as a page view from onNewIntent; it stays empty after onCreate
     * when a product id is present.
     */
    private String actionBarTitleOld = "";
    private Enums.OctoUserIdPosition userIdPosition;
    private Boolean isProgrammesListOpen = false;
    private ShareActionProvider mShareActionProvider;
    private Boolean mIsScreenStretched = false;
    private Boolean isInDVRMode = false;
    private final Handler handlerPlayerControlPanel = new Handler();
    private final Handler handlerDoDVR = new Handler();
    private final Handler licenseHandler = new Handler();

    private ActionBar mActionbar;

    private Boolean mIsMatch;

    private Animation animrigttoleft,animlefttoright;

    private Handler handlerCallAnalyticsEvent = new Handler();
    private Handler mOverlayFloat = new Handler();
    private Handler mOverlayDeneme = new Handler();

    private static AsyncTask<Void, String, String> getTicketTask = null;

    private Map<String, String> octoMetaData;
    private Long durationAmount;
    private String authID;
    private LiveChannelsAdapters.LiveChannelsTvGuideAdapter mTvGuideAdapter;
    private RobotoButton btnSendToTV;

    private SurfaceView mPreview;
    /**
     * Null until onConnect runs, which is how onNewIntent tells whether the system has connected
     * yet.
     */
    private StreamPlayer sp;
    /**
     * Opened once in onCreate and used by every onConnect call to create stream players.
     */
    private PrironoSystem os;

    /**
     * Reads the launch extras, then opens the player system; playback only starts later, when
     * onConnect is called back.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tv_player_new);

        mContext = this;

        applicationState = GlobalState.getInstance();

        // Every getString below dereferences mBundle, so the launching intent must carry extras.
        Bundle mBundle = this.getIntent().getExtras();

        mStreamUrlHD = mBundle.getString("com.cyneria.iq.extra_channel_stream_url_hd");
        mStreamUrlSD = mBundle.getString("com.cyneria.iq.extra_channel_stream_url_sd");
        mStreamP = mBundle.getString("com.cyneria.iq.extra_channel_stream_p");
        mBundle.getString("com.cyneria.iq.extra_channel_vast_url");
        // Bundle.getLong returns 0 when the key is missing, so an absent end date gives 0 rather
        // than null.
        mLicenceTimeOut = mBundle.getLong("com.cyneria.iq.extra_channel_licence_end_date");
        mProgrammeName = mBundle.getString("com.cyneria.iq.extra_channel_programmename");
        // The blackout flag is true only for the exact string "1"; the extra has to be present,
        // because equals is called on the returned value.
        mCancelBlackOut = mBundle.getString("com.cyneria.iq.extra_cancel_blackout").equals("1");
        mCatId = mBundle.getString("com.cyneria.iq.extra_channel_cat_id");
        mProductId = mBundle.getString("com.cyneria.iq.extra_ppv_product_id");
        mChannelName = mBundle.getString("com.cyneria.iq.extra_channelname");
        mChannelNo = mBundle.getString("com.cyneria.iq.extra_channelno");

        // Without the key, seekOffset keeps its field default of 0.
        if (mBundle.containsKey("com.cyneria.iq.seek_offset")) {
            seekOffset = mBundle.getInt("com.cyneria.iq.seek_offset");
        }

        IntentFilter mTimeFilter = new IntentFilter();
        mTimeFilter.addAction(Intent.ACTION_TIME_TICK);
        LocalBroadcastManager.getInstance(PlayerPrirono.this).registerReceiver(m_timeChangedReceiver, mTimeFilter);

        this.calenderForDVRTime = Calendar.getInstance(Locale.getDefault());

        mIsMatch = false;

        // A non-empty product id keeps the programme name as the whole title and sets mIsMatch.
        // Otherwise the title joins the channel name with the trimmed Helper.subString result,
        // e.g. channel "Ch1" and a result of "News" give "Ch1 - News", which is also stored in
        // actionBarTitleOld.
        if (mProductId != null && !mProductId.equals("")) {
            actionBarTitle = mProgrammeName;
            mIsMatch = true;
        } else {
            mProgrammeName = Helper.subString(mProgrammeName, "-").trim();
            actionBarTitle = mChannelName + " - " + mProgrammeName;
            actionBarTitleOld = actionBarTitle;
        }

        mActionbar = getSupportActionBar();

        mActionbar.setHomeButtonEnabled(true);
        mActionbar.setDisplayShowHomeEnabled(true);
        mActionbar.setDisplayHomeAsUpEnabled(true);
        mActionbar.setIcon(mContext.getResources().getDrawable(R.drawable.actionbar_logo));
        // Three spaces are prepended here only for display; on this path actionBarTitle itself
        // stays without them, unlike in onNewIntent.
        mActionbar.setTitle("   " + actionBarTitle);

        mUSerIdForShowError = Helper.getPrefString(mContext, "com.cyneria.iq.userid");

        // The stream link is played from the HD url, as onNewIntent does. The process's player
        // system is told of this screen's media player; this screen is its connect and start-up
        // listener, and the stream player is made once the system has connected; the urls it
        // gets are played by this screen's media player on its surface.
        strPlayerStream = mStreamUrlHD;
        mProgress = (ProgressBar) findViewById(R.id.progressPrirono);
        mOverlay = (SurfaceView) findViewById(R.id.surfacePrirono);
        mHolder = mOverlay.getHolder();
        // Both extra arguments are passed as null; the returned system is kept in os for
        // onConnect.
        os = OctoStatic.create(mContext, null, null);
        os.addPlayerNameAndVersion(PrironoSystem.MEDIA_PLAYER_NATIVE, BuildConfig.VERSION_NAME, android.os.Build.VERSION.RELEASE);
        os.setPrironoSystemListener(this);
        os.setStartupListener(this);
        // Listeners are set before open() so that the connect and start-up callbacks it leads to
        // find this activity registered.
        os.open();
    }

    /**
     * Refreshes the stream URLs, channel number, programme, channel name and category when a new
     * intent reaches this activity, and plays its stream link. The licence end date is read as a
     * string and discarded, so mLicenceTimeOut keeps its onCreate value.
     */
    @Override
    public void onNewIntent(Intent data) {

        super.onNewIntent(data);

        // As in onCreate, the new intent must carry extras, since every read below dereferences
        // mBundle.
        Bundle mBundle = data.getExtras();

        mStreamUrlHD = mBundle.getString("com.cyneria.iq.extra_channel_stream_url_hd");
        mStreamUrlSD = mBundle.getString("com.cyneria.iq.extra_channel_stream_url_sd");
        mStreamP = mBundle.getString("com.cyneria.iq.extra_channel_stream_p");
        mChannelNo = mBundle.getString("com.cyneria.iq.extra_channelno");

        mBundle.getString("com.cyneria.iq.extra_channel_vast_url");
        mBundle.getString("com.cyneria.iq.extra_channel_licence_end_date");
        mProgrammeName = mBundle.getString("com.cyneria.iq.extra_channel_programmename");

        mChannelName = mBundle.getString("com.cyneria.iq.extra_channelname");

        // Built from the channel name of this intent. The three leading spaces become part of
        // actionBarTitle here, so they also reach the analytics path and actionBarTitleOld.
        actionBarTitle = "   " + mChannelName + " - "
                        + Helper.subString(mProgrammeName, "-").trim();

        mActionbar.setTitle(actionBarTitle);

        mCatId = mBundle.getString("com.cyneria.iq.extra_channel_cat_id");

        String liveChannelStreamUrl = mStreamUrlHD;

        strPlayerStream = liveChannelStreamUrl;
        // Once the system has connected, the stream player of the previous link is closed and
        // one is made for this link as onConnect made the first; before that, onConnect makes it.
        if (sp != null) {
            // The old MediaPlayer is not released here; gotUrl releases it when the new stream
            // player delivers its first url.
            sp.close(null);
            onConnect(null);
        }

        if (mShareActionProvider != null) mShareActionProvider
                .setShareIntent(getShareIntent());

        this.calenderForDVRTime = Calendar.getInstance(Locale.getDefault());
        // A fresh list per intent, e.g. [Player/LiveTV, "   Ch1 - News"], is sent as the page
        // view; the title keeps the leading spaces added above.
        pageNavigation = new ArrayList<String>();
        pageNavigation.add("Player/LiveTV");
        pageNavigation.add(actionBarTitle);
        Helper.sendAnalyticsPageViewNew(mContext, pageNavigation);
        actionBarTitleOld = actionBarTitle;
        if (mShareActionProvider != null) mShareActionProvider
                .setShareIntent(getShareIntent());

    }

    /**
     * Builds a plain-text ACTION_SEND intent whose subject and text are the same message and whose
     * title is the fixed app name. With channel "Ch1" and programme "News", the quoted part reads
     * 'Ch1 - News'. With no channel name only the programme name is quoted, and trim drops any
     * surrounding spaces.
     */
    private Intent getShareIntent() {

        String strSubject = "StreamBox Android";
        String strTitle = mProgrammeName;

        if (mChannelName != null) {
            strTitle = mChannelName + " - " + mProgrammeName;
        }

        String strMessage = "StreamBox ile şu an '" + strTitle.trim() + "' izliyorum. #StreamBox";

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TITLE, strSubject);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, strMessage);
        shareIntent.putExtra(Intent.EXTRA_TEXT, strMessage);

        return shareIntent;
    }

    /**
     * Registered with the LocalBroadcastManager in onCreate and unregistered in onDestroy, so it
     * is held only while the activity lives.
     */
    private final BroadcastReceiver m_timeChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals(Intent.ACTION_TIME_TICK)) {
            }
        }
    };

    /**
     * Ignores status, which lets onNewIntent call it with null to rebuild the player. Each call
     * overwrites sp with a new StreamPlayer for the current strPlayerStream and registers this
     * activity for its urls, progress and problems. It then initializes the player with true and
     * requests play; the urls arrive later through gotUrl.
     */
    @Override
    public void onConnect(String status) {
        sp = os.createStreamPlayer(strPlayerStream);
        sp.setListener(this);
        sp.setProblemListener(this);
        sp.initialize(true);
        sp.requestPlay();
    }

    /**
     * Posted with runOnUiThread, so the value reaches the bar on the UI thread whichever thread
     * reports it.
     */
    @Override
    public void gotProgress(final int permille) {
        runOnUiThread(() -> mProgress.setProgress(permille));
    }

    /** A url of the stream replaces the one playing; its start and end are told to the stream player. */
    @Override
    public void gotUrl(final String url, long playOffset, final MediaPlayerListener mediaPlayerListener) {
        // All MediaPlayer work runs on the UI thread, and the previous player is released first so
        // only one is held at a time. Display and listeners are attached before setDataSource, and
        // prepareAsync returns at once. The prepared listener starts playback and only then
        // reports onMediaPlaybackStarted; completion is reported through the completion listener.
        runOnUiThread(() -> {
            if (mMediaPlayer != null) mMediaPlayer.release();
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDisplay(mHolder);
            mMediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                mediaPlayerListener.onMediaPlaybackStarted();
            });
            mMediaPlayer.setOnCompletionListener(mp -> mediaPlayerListener.onMediaPlaybackCompleted());
            try {
                mMediaPlayer.setDataSource(url);
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                // An IOException from setDataSource becomes a generated media-player problem shown
                // through gotProblem; because this already runs on the UI thread, the
                // runOnUiThread there shows the dialog at once.
                gotProblem(OctoStatic.generateMediaPlayerProblem(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO));
            }
        });
    }

    /** A problem of the stream is shown; a normal end (the screen's own close) is none. */
    @Override
    public void gotProblem(final Problem problem) {
        // The dialog puts the problem's error code into the localized message, and its click
        // listener finishes the activity, which leads on to onDestroy releasing the player.
        if (problem.isNormal()) return;
        runOnUiThread(() -> Helper.showMessageInfoWithClickListener(mContext,
                getString(R.string.msg_technical_live_tv_error, problem.getErrorCode()),
                (dialog, which) -> finish()).show());
    }

    /**
     * Seek results and on-demand durations need no handling, since no seek is requested anywhere
     * in this activity.
     */
    @Override
    public void gotNewOnDemandStreamDuration(long duration) {
    }

    @Override
    public void resolvedOsaSeek(boolean success, long resolvedOffsetInMsec, String url) {
    }

    @Override
    public void resolvedNativeSeek(boolean successful, String failureReason) {
    }

    @Override
    public void resolvedNoSeek(boolean successful, String failureReason) {
    }

    @Override
    public void onDestroy() {
        Callback.onDestroy(this);
        // Leaving the screen closes its media player and the player system it opened, so that
        // the next player screen opens its own.
        if (mMediaPlayer != null) mMediaPlayer.release();
        // Unregistered from the same LocalBroadcastManager instance it was registered with in
        // onCreate.
        LocalBroadcastManager.getInstance(PlayerPrirono.this).unregisterReceiver(m_timeChangedReceiver);
        OctoStatic.terminate(null);
        super.onDestroy();
    }

    /**
     * Like onCreate and onDestroy, this and the remaining lifecycle overrides report to Callback
     * first and then delegate to super, with no other work.
     */
    @Override
    public void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    public void onResume() {
        Callback.onResume(this);
        super.onResume();
    }

    @Override
    public void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        Callback.onStop(this);
        super.onStop();
    }

}
