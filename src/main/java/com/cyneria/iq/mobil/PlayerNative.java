/*
 * Plays one video-on-demand stream either on the device, in a custom video view, or on a paired
 * set-top box through OTTController, and lets the user swipe between the two. onCreate reads the
 * launch extras, wires the controls and calls getFollowMeData, which settles the start position in
 * seekSeconds (in milliseconds) and runs GetContenFile to resolve the stream URL; onPostExecute
 * then calls Play, and onPrepared starts playback, seeks and schedules the periodic runnables. A
 * vertical pager switches modes: page 1 calls pressSend2TV and page 0 calls pressStopTV, and while
 * on the TV the position comes from status polls and trigger broadcasts instead of the local
 * player. For series, an episode drawer loads items 40 at a time and relaunches the activity for a
 * chosen episode after an entitlement check. Runnables on several Handlers keep the seek bar, the
 * saved resume position and analytics ticks up to date, and onPause, onStop and the mode switches
 * cancel them.
 */
package com.cyneria.iq.mobil;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneria.dcdsdk.DcdError;
import com.cyneria.dcdsdk.DcdOutput;
import com.cyneria.dcdsdk.DcdSetTopBox;
import com.cyneria.dcdsdk.data.DcdTriggerMediaPlayerStatus;
import com.cyneria.dcdsdk.data.IDcdTrigger;
import com.cyneria.iq.adapters.PlayerPagerAdapter;
import com.cyneria.iq.mobil.customViews.DTCustomVideoView;
import com.cyneria.iq.mobil.customViews.DigiSeekBar;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;
import com.cyneria.iq.mobil.customViews.VerticalViewPager;
import com.cyneria.iq.mobil.products.ProductsAdapter;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.EntitlementDataObject;
import com.cyneria.iq.models.PVRRecordsModel;
import com.cyneria.iq.models.ProductModel;
import com.cyneria.iq.models.ProductVersionModel;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.models.Trailer;
import com.cyneria.iq.models.VersionAsset;
import com.cyneria.iq.models.SeltanorDataObject;
import com.cyneria.iq.models.VodDataModel;
import com.cyneria.iq.utils.ConvertUtils;
import com.cyneria.iq.utils.CustomScrollListener;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.HTTPConnection;
import com.cyneria.iq.utils.HandlerSendKeyCode;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.OTTController;
import com.cyneria.iq.utils.SessionChecker;
import com.dynatrace.android.callback.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlayerNative extends AppCompatActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private ProgressDialog mProgressDialog;
    private List<Products> mSeasons;
    private Context mContext;
    private DTCustomVideoView mVideoView;
    private MediaPlayer mMediaPlayer;
    private MediaController mMediaController;
    /**
     * Playback position in milliseconds, not seconds: getFollowMeData multiplies the saved value
     * by 1000, onPrepared passes it straight to seekTo, and setFollowmeTime divides by 1000 before
     * sending. It is refreshed each second from the local player or, in TV mode, from status polls
     * and the one-second estimate.
     */
    private int seekSeconds = 0;
    /**
     * Media length in milliseconds; it stays zero until onPrepared or a TV status poll sets it,
     * which is why the skip buttons and the seek-bar refreshes check it first.
     */
    private int mDuration;

    private GlobalState stateApplication;
    private RelativeLayout videoMain;
    private ActionBar actionbar;
    private ImageButton mBtnPlay;

    private Enums.ButtonType mButtonType;
    private String extraProductId;
    private String extraReleaseId;
    private String extraFollowMe;
    private String extraUsageSpecId;
    private String extraReleaseName;
    private String extraMediaName;
    private String extraContentUrl;
    private String extraButtonType;
    private String extraSeasonId;
    private String extraParentName;
    private Boolean extraIsMatch;
    /**
     * Pause flag shared by both modes; playerPauseRestart reads it to choose pause or resume, so
     * every path that changes playback updates it together with the play button icon.
     */
    private Boolean isPaused = false;

    private String extraEpisodeOrderField;
    private String extraEpisodeOrderMode;
    private ProgressBar prgsEpisodesPaging;
    /**
     * Number of 40-item episode pages already loaded; onCreate derives it from the cached count
     * and onLoadMore advances it before each fetch.
     */
    private int pageIndex = 1;
    private boolean isEpisodeListOpen = false;
    /**
     * Cleared once a page request returns no items, after which onLoadMore stops fetching.
     */
    private Boolean hasMoreItems = true;
    private Boolean isEpisode = false;
    /**
     * Set by each TV status poll: true only when the box reports the same asset id as
     * extraReleaseId, so an Idle trigger closes the player only while the box was playing this
     * release.
     */
    private boolean canClosePlayer = false;
    private ListView listViewEpisodes;
    private ImageButton mBtnForward;
    private ImageButton mBtnBackward;
    /**
     * Pending relative jump in seconds, built up by the forward and backward buttons in steps of
     * 30 and reset to zero by hideDVRText.
     */
    private int dvrCounter = 0;
    private DigiSeekBar mSeekBarVideo;
    private ProgressBar pbBuffer;
    private TextView mTxtDVRTime;
    private FrameLayout lnrEpisodes;
    private Animation animLeftToRight;
    private Animation animRightToLeft;
    private RelativeLayout.LayoutParams paramsLinearEpisodes;
    private RelativeLayout.LayoutParams paramsBtnOpenList;
    private ImageButton imgBtnOpenEpisodeList;
    private ImageButton imgBtnCloseEpisodeList;

    private String extraCallerScreen;
    /**
     * When false, getFollowMeData resumes from the saved position without asking; onCreate and
     * onNewIntent force it false for launches from the last-watched list.
     */
    private boolean extraDoFollowme = true;
    private boolean onPauseMode = false;

    private AsyncTask<String, String, String> GetContentFileTask;
    /**
     * Lets stopTrigger unregister the trigger receiver only once after each startTrigger.
     */
    private boolean isTriggeredStopped = false;
    private BroadcastReceiver triggerReceiver;
    private String srtSeltanorErrorOnCPPermission;

    private RelativeLayout mPlayerBase;
    private String extraAssetType;
    private PVRRecordsModel mPVRProduct;
    private String sourceClienCode;
    private String partyRoleId;

    private String extraSeltanorCastsData, extraSeltanorDirectorsData, extraSeltanorEpData,
            extraSeltanorGenreData, extraSeltanorIsSubtitled, extraSeltanorPnData,
            extraSeltanorSeasonData, extraSeltanorStudioData, extraSeltanorTpData,extraLysisId,extraSeltanorActDurationData,extraSeltanorSupportLangAudio;
    private ArrayList<String> pageNavigation;
    private SeltanorDataObject mSeltanorObjectToSend;
    private HandlerSendKeyCode handlerChangeVolume;

    private VerticalViewPager mPager;
    private ImageView imgViewTV;
    private RelativeLayout rlytTvImage;
    private ImageButton btnFullScreen;
    private LinearLayout placeHolder;
    private Boolean extraIsPVR;
    private TextViewRoboto mDurationTextNew;
    private TextViewRoboto mDvrText;
    private ProductVersionModel previousSelectedVersion = null;
    /**
     * True while the user drags the seek bar; onProgressChanged only shows the time bubble and the
     * DVR text while it is set.
     */
    private boolean mTrackProgressing = false;
    private LinearLayout mPlayerControlPanelNew;
    private ProductsAdapter.SeasonsAdapterOnPlayerNew seasonsAdapter;

    /**
     * Each periodic job has its own Handler so it can be cancelled on its own; they are created
     * with the activity on the main thread, so their runnables run on the UI thread.
     */
    private Handler followmeHandler = new Handler();
    private final Handler handlerPlayerControlPanel = new Handler();
    private final Handler handlerSeekbarUpdateCurrentPosition = new Handler();
    private Handler handlerCallAnalyticsEvent = new Handler();
    private Handler handlerSeekbarUpdateCurrentPositionFromTV = new Handler();
    private final Handler handlerDoDVR = new Handler();
    private final Handler handlerBack2Mobile = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The Callback calls around lifecycle and click methods are instrumentation hooks; each
        // click handler pairs ENTER with EXIT in a finally block so EXIT runs even when the
        // handler returns early or throws.
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);

        mContext = this;
        setContentView(R.layout.activity_multiproduct_detail_player);

        // All playback parameters arrive as extras; string extras read without a default come back
        // null when absent. extraFollowMe is parsed later, and a null or non-numeric value simply
        // means starting from the beginning.
        Bundle extras = getIntent().getExtras();
        extraMediaName = extras.getString("com.cyneria.iq.videoname");
        extraParentName = extras.getString("com.cyneria.iq.extra_parent_name");
        extraContentUrl = extras.getString("com.cyneria.iq.videostreamurl");
        extraProductId = extras.getString("com.cyneria.iq.productid");

        extraIsMatch = extras.getBoolean("com.cyneria.iq.isLaegueMatch",false);
        extraButtonType = extras.getString("com.cyneria.iq.releasetype","");
        extraFollowMe = extras.getString("com.cyneria.iq.followme");
        extraReleaseName = extras.getString("com.cyneria.iq.releasename");
        extraReleaseId = extras.getString("com.cyneria.iq.dxreleaseid");
        extraSeasonId = extras.getString("com.cyneria.iq.seasonid");

        extraSeltanorCastsData = extras.getString("com.cyneria.iq.seltanor_casts_data");
        extraSeltanorDirectorsData = extras.getString("com.cyneria.iq.seltanor_directors_data");
        extraSeltanorEpData = extras.getString("com.cyneria.iq.seltanor_ep_data");
        extraSeltanorGenreData = extras.getString("com.cyneria.iq.seltanor_genre_data");
        extraSeltanorIsSubtitled = extras.getString("com.cyneria.iq.seltanor_is_subtitled");
        extraSeltanorPnData = extras.getString("com.cyneria.iq.seltanor_pn_data");
        extraSeltanorSeasonData = extras.getString("com.cyneria.iq.seltanor_season_data");
        extraSeltanorStudioData = extras.getString("com.cyneria.iq.seltanor_studio_data");
        extraSeltanorTpData = extras.getString("com.cyneria.iq.seltanor_tp_data");
        extraLysisId = extras.getString("com.cyneria.iq.lysis_id");
        extraSeltanorActDurationData = extras.getString("com.cyneria.iq.seltanor_act_duration_data");
        extraSeltanorSupportLangAudio = extras.getString("com.cyneria.iq.seltanor_support_lang_data");
        extraUsageSpecId = extras.getString("com.cyneria.iq.usage_spec_id","");
        extraAssetType = extras.getString("com.cyneria.iq.asset_type","");
        extraDoFollowme = extras.getBoolean("com.cyneria.iq.do.followme",true);
        extraCallerScreen = extras.getString("com.cyneria.iq.caller_screen_type","");

        mPlayerBase = (RelativeLayout) findViewById(R.id.PlayerBase);
        // Client code sent with the handover to the box, chosen by device type.
        sourceClienCode = Helper.IsTablet(mContext) ? "ANDROID_TABLET" : "ANDROID_PHONE";
        partyRoleId = Helper.getPrefString(mContext, "com.cyneria.iq.userid");
        // Launches from the last-watched list resume silently instead of asking.
        if(extraCallerScreen.equals(Enums.IntentType.LAST_WATCHED_PRODUCTS.toString())){
            extraDoFollowme = false;
        }
        extraIsPVR = extras.getBoolean("com.cyneria.iq.extra_is_pvr",false);
        // A season id marks the content as an episode, which enables the episode drawer, its open
        // button and the episode fetch in onPrepared.
        if(extraSeasonId!=null){
            isEpisode = true;
        }

        stateApplication = GlobalState.getInstance();

        mVideoView = (DTCustomVideoView) findViewById(R.id.videoView);
        videoMain = (RelativeLayout) findViewById(R.id.native_player_main);
        mButtonType = Enums.ButtonType.get(extraButtonType);
        mBtnPlay = (ImageButton) findViewById(R.id.btnPlay);
        mSeekBarVideo = (DigiSeekBar) findViewById(R.id.seekBarVideoNew);
        mTxtDVRTime = (TextView) findViewById(R.id.txtPlayerDVRTime);

        lnrEpisodes = (FrameLayout) findViewById(R.id.lnrEpisodes);
        mPlayerControlPanelNew = (LinearLayout) findViewById(R.id.playerControlPanelNew);
        listViewEpisodes = (ListView) findViewById(R.id.lstVwEpisodes);
        mBtnForward = (ImageButton)findViewById(R.id.btnForward);
        mBtnBackward = (ImageButton)findViewById(R.id.btnBackward);
        imgBtnCloseEpisodeList = (ImageButton)findViewById(R.id.btnCloseEpisodeList);
        imgBtnOpenEpisodeList = (ImageButton)findViewById(R.id.btnOpenEpisodeList);
        prgsEpisodesPaging = (ProgressBar) findViewById(R.id.prgsEpisodesPaging);
        pbBuffer = (ProgressBar) findViewById(R.id.pbBuffer);
        pbBuffer.setVisibility(View.VISIBLE);

        rlytTvImage = (RelativeLayout) findViewById(R.id.rlytImageView);
        mPager = (VerticalViewPager) findViewById(R.id.mPager);
        placeHolder = (LinearLayout) findViewById(R.id.placeHolder);
        imgViewTV = (ImageView) findViewById(R.id.imgViewTV);
        btnFullScreen = (ImageButton) findViewById(R.id.btnFullScreen);

        mDurationTextNew = (TextViewRoboto) findViewById(R.id.txtTotalTime);
        mDvrText = (TextViewRoboto) findViewById(R.id.txtDvrTime);

        // Pager pages: page 0 is the on-device player, and page 1, the TV placeholder, is added
        // only when a box is connected, OTT is available and this is not a trailer, so without it
        // the pager has no TV page to reach.
        List<ViewGroup> views = new ArrayList<ViewGroup>();
        views.add(mPlayerBase);

        if(stateApplication.hasConnectedTVBox() && OTTController.checkOTTStatus() && !mButtonType.equals(Enums.ButtonType.TRAILER)){
            views.add(placeHolder);
        }

        btnFullScreen.setVisibility(View.GONE);

        // Kept disabled here and in onNewIntent; onPrepared enables it once the stream is ready
        // and its duration is known.
        mPager.setEnabled(false);
        mPager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Landing on page 1 hands playback to the box and shows the TV image at full size;
                // landing on page 0 calls pressStopTV, which restarts local playback and stops the
                // box.
                if(position==1){
                    pressSend2TV();
                    rlytTvImage.setAlpha(1);
                    rlytTvImage.setScaleX(1);
                    rlytTvImage.setScaleY(1);
                } else {
                    pressStopTV();
                    rlytTvImage.setAlpha(0);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // While dragging toward page 1 the offset, from 0 to 1, drives both alpha and
                // scale, so at 0.5 the TV image is half transparent and half its size.
                if(arg1 > 0){
                    rlytTvImage.setAlpha(arg1);
                    rlytTvImage.setScaleX(arg1);
                    rlytTvImage.setScaleY(arg1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        PlayerPagerAdapter mAdapter = new PlayerPagerAdapter(views);
        mPager.setAdapter(mAdapter);

        imgBtnOpenEpisodeList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);
                try {
                    showEpisodeList();
                } finally {
                    Callback.onClick_EXIT();
                }
            }
        });

        imgBtnCloseEpisodeList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);
                try {
                    hideEpisodeList();
                } finally {
                    Callback.onClick_EXIT();
                }
            }
        });

        mBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);
                try {
                    playerPauseRestart();
                } finally {
                    Callback.onClick_EXIT();
                }
            }
        });

        mSeekBarVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the drag ends; setSeekBarStatus turns the progress
                // into milliseconds of the current duration and seeks locally or on the box.
                mTrackProgressing = false;
                setSeekBarStatus(seekBar.getProgress(), seekBar.getMax());
                mDvrText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTrackProgressing = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                    // Maps the thumb to a time: with a 3,600,000 ms duration, progress 25 and max
                    // 100, newPosition is 900,000 ms and the remaining time shown is 45:00.
                    int newPosition = mDuration*progress/mSeekBarVideo.getMax();
                    String dvrTimeLeft = DateUtils.formatElapsedTime((mDuration-newPosition)/1000);
                    mDurationTextNew.setText(dvrTimeLeft);

                    // Whole minutes from the start; up to 60 they are shown alone, above that
                    // split into hours and minutes, so 5,400,000 ms gives 90 minutes, shown as 01
                    // and 30.
                    int dvrLike = newPosition/1000/60;
                    String dvrMinutes;

                    if(dvrLike<=60){
                        dvrMinutes = String.format(Locale.US, "<strong>%1$02d dk.</strong>", dvrLike);
                    } else {
                        int hours = dvrLike/60;
                        dvrLike = dvrLike - (hours * 60);
                        dvrMinutes = String.format(Locale.US, "<strong>%1$02d saat %2$02d dk.</strong>", hours, dvrLike);
                    }

                    // Thumb position in pixels along the track; the bubble is then centred over it
                    // by subtracting half its own width.
                    int leftPos = (progress*(seekBar.getWidth()-2*seekBar.getThumbOffset()))/seekBar.getMax();

                    mDvrText.setText(Html.fromHtml(dvrMinutes) + "\n" + dvrTimeLeft);
                    mDvrText.setX(seekBar.getX() + leftPos+seekBar.getThumbOffset()/2-mDvrText.getWidth()/2);

                    // While dragging, each change makes the bubble visible and restarts its
                    // fade-out, so it lingers briefly after the last move; onStopTrackingTouch
                    // hides it.
                    final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
                    if(mTrackProgressing){
                        mDvrText.setVisibility(View.VISIBLE);
                        mDvrText.startAnimation(animation);
                    }

                if(mTrackProgressing){
                    mTxtDVRTime.setText(Html.fromHtml(dvrMinutes));
                    mTxtDVRTime.setVisibility(View.VISIBLE);
                }
            }
        });

        mBtnForward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);
                try {
                    // Without a duration there is no range to skip within, so taps before
                    // preparation are ignored.
                    if(mDuration==0){
                        return;
                    }

                    // Each tap adds 30 seconds to the pending jump and restarts the 2-second timer
                    // in showDVRText, so three quick taps produce a single 90-second seek.
                    dvrCounter += 30;

                    showDVRText();
                } finally {
                    Callback.onClick_EXIT();
                }
            }
        });

        mBtnBackward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);
                try {
                    if(mDuration==0){
                        return;
                    }

                    // Moves the pending jump back by 30 seconds; the counter may go negative, and
                    // runnableDoDVR adds it to the current position as it is.
                    dvrCounter -= 30;
                    showDVRText();
                } finally {
                    Callback.onClick_EXIT();
                }
            }
        });

        listViewEpisodes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Callback.onItemClick_ENTER(view, position);
                try {
                    final Products episode = (Products) seasonsAdapter.getItem(position);
                    // Tapping the episode already playing does nothing.
                    if(!extraProductId.equals(episode.getProductId())){
                        // The previous id and name are kept so onError can roll the selection back
                        // if the entitlement check fails.
                        final String previousProductId = extraProductId;
                        final String previousMediaName = extraMediaName;
                        seasonsAdapter.setSelectedProductId(episode.getProductId());
                        seasonsAdapter.notifyDataSetChanged();
                        extraProductId = episode.getProductId();
                        // The chosen episode will offer to resume from its own saved position.
                        extraDoFollowme = true;
                        extraMediaName = episode.getTitleRegional();

                        // When the regional and original titles differ, the original is appended,
                        // so titles A and B give A( B ).
                        if(!episode.getTitleRegional().trim().equals(episode.getTitleOriginal().trim())){
                            extraMediaName += "( " + episode.getTitleOriginal() + " )";
                        }

                        pbBuffer.setVisibility(View.VISIBLE);
                        hideEpisodeList();
                        final ProgressDialog dialog = Helper.showProgressDialog(mContext, mContext.getResources().getString(R.string.info_processing));
                        // Entitlement is checked first and cached by product id; a stream URL is
                        // requested only on success.
                        new ProductsFetcher().checkEntitlement(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
                            @Override
                            public void onProductsRetrieved(Object obj) {
                                Helper.hideProgress(dialog);
                                EntitlementDataObject entitlementDataObject = (EntitlementDataObject)obj;
                                CacheManagerServiceData.getInstance().getProductEntitlemenData().put(episode.getProductId(), entitlementDataObject);
                                // Picks the asset whose label matches the current release name, so
                                // the new episode plays in the matching release; break leaves only
                                // the inner loop, so a match in a later version overwrites one
                                // found earlier.
                                for(ProductVersionModel version : entitlementDataObject.getVersions()) {
                                    for(VersionAsset asset: version.getVersionAssets()) {
                                       if(asset.getAssetLabel().trim().equals(extraReleaseName.trim())){
                                           extraReleaseId = asset.getAssetId();
                                           extraReleaseName = asset.getAssetLabel().trim();
                                           break;
                                       }
                                    }
                                }

                                // extraAssetType goes into the buttonType parameter, which
                                // getVodUrl stores under the release type extra.
                                getVodUrl(extraSeasonId, extraProductId, extraReleaseId, extraReleaseName, extraAssetType, extraMediaName);

                            }

                            @Override
                            public void onError(String error) {
                                Helper.hideProgress(dialog);
                                pbBuffer.setVisibility(View.INVISIBLE);
                                extraProductId = previousProductId;
                                extraMediaName = previousMediaName;
                                seasonsAdapter.setSelectedProductId(previousProductId);
                                seasonsAdapter.notifyDataSetChanged();
                            }
                        }, mContext, episode.getProductId());
                    }
                } finally {
                    Callback.onItemClick_EXIT();
                }
            }
        });

        listViewEpisodes.setOnScrollListener(new CustomScrollListener() {
            @Override
            public void onLoadMore(int page) {
                // onLoadMore fires as the list nears its end; pageIndex is advanced before the
                // fetch, and getEpisodesData steps it back if the request fails.
                if(hasMoreItems){
                    pageIndex += 1;
                    getEpisodesData();
                }
            }
        });

        // Taps on either pager page toggle the action bar, control panel and system UI together
        // through manageControlPanel.
        mPlayerBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);
                try {
                    manageControlPanel();
                } finally {
                    Callback.onClick_EXIT();
                }
            }
        });

        placeHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);
                try {
                    manageControlPanel();
                } finally {
                    Callback.onClick_EXIT();
                }
            }
        });

        actionbar = getSupportActionBar();
        actionbar.setHomeButtonEnabled(true);
        actionbar.setDisplayShowHomeEnabled(false);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle("   " + extraMediaName);

        // The action bar starts hidden; the first tap on the player shows it through
        // manageControlPanel.
        actionbar.hide();

        paramsBtnOpenList = (RelativeLayout.LayoutParams) imgBtnOpenEpisodeList.getLayoutParams();
        // The open button and the drawer both sit below the action bar and status bar;
        // adjustVideoScreen recomputes these margins when the orientation changes.
        paramsBtnOpenList.topMargin = Helper.getActionBarHeight(mContext) + Helper.getStatusBarHeight(mContext) + Helper.CalculatePixel(mContext, 1);
        imgBtnOpenEpisodeList.setLayoutParams(paramsBtnOpenList);

        paramsLinearEpisodes = (RelativeLayout.LayoutParams) lnrEpisodes.getLayoutParams();
        paramsLinearEpisodes.topMargin = Helper.getActionBarHeight(mContext) + Helper.getStatusBarHeight(mContext) + Helper.CalculatePixel(mContext, 1);
        lnrEpisodes.setLayoutParams(paramsLinearEpisodes);

        if(isEpisode){
            // Loaded page count from the cached episodes, rounded up: 85 cached items give 85/40 =
            // 2 plus 1 for the remainder, so pageIndex is 3 and the next load asks for page 4.
            mSeasons = CacheManagerServiceData.getInstance().getEpisodesFromCacheNew(extraSeasonId);
            pageIndex = mSeasons.size()/40;
            if(mSeasons.size()%40 > 0){
                pageIndex +=1;
            }
        }

        if(mSeasons!= null){
            // Built only when a cached season list exists, with the current product marked as
            // selected.
            seasonsAdapter = new ProductsAdapter().new SeasonsAdapterOnPlayerNew(mContext, mSeasons, extraParentName);
            listViewEpisodes.invalidate();
            listViewEpisodes.setAdapter(seasonsAdapter);
            seasonsAdapter.setSelectedProductId(extraProductId);
        }

        // Trailers always start from the beginning: with a follow-me value of 0, every branch of
        // getFollowMeData sets seekSeconds to 0.
        if(mButtonType.equals(Enums.ButtonType.TRAILER)){
            extraFollowMe = "0";
        }

        // The receiver passes set-top box trigger intents to triggerCallback; it is registered
        // only through startTrigger.
        triggerReceiver = OTTController.getTriggerBroadcast(triggerCallback);

        // Starts the load sequence: resume decision, URL resolution in GetContenFile, then Play.
        getFollowMeData();

        // Volume keys for the box can only be sent when a box is connected at creation; the TV
        // volume menu items post to this handler.
        if(stateApplication.getConnectedSetTopBox()!=null){
            handlerChangeVolume = new HandlerSendKeyCode(stateApplication.getConnectedSetTopBox().getSetTopBoxProperties());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the playback extras for a new item; unlike onCreate, it does not reread the
        // parent name or the descriptive extras, and the usage spec id and asset type have no
        // empty-string default here.
        Bundle extras = intent.getExtras();
        extraMediaName = extras.getString("com.cyneria.iq.videoname");
        extraContentUrl = extras.getString("com.cyneria.iq.videostreamurl");
        extraProductId = extras.getString("com.cyneria.iq.productid");

        extraIsMatch = extras.getBoolean("com.cyneria.iq.isLaegueMatch",false);
        extraButtonType = extras.getString("com.cyneria.iq.releasetype","");
        extraFollowMe = extras.getString("com.cyneria.iq.followme");
        extraReleaseName = extras.getString("com.cyneria.iq.releasename");
        extraSeasonId = extras.getString("com.cyneria.iq.seasonid");
        extraUsageSpecId = extras.getString("com.cyneria.iq.usage_spec_id");
        extraAssetType = extras.getString("com.cyneria.iq.asset_type");
        extraReleaseId = extras.getString("com.cyneria.iq.dxreleaseid");
        extraDoFollowme = extras.getBoolean("com.cyneria.iq.do.followme",true);
        extraCallerScreen = extras.getString("com.cyneria.iq.caller_screen_type","");

        mPager.setEnabled(false);

        if(extraCallerScreen.equals(Enums.IntentType.LAST_WATCHED_PRODUCTS.toString())){
            extraDoFollowme = false;
        }

        mVideoView = (DTCustomVideoView) findViewById(R.id.videoView);
        videoMain = (RelativeLayout) findViewById(R.id.native_player_main);

        actionbar.setTitle("   " + extraMediaName);

        stateApplication.setShareIntent(getShareIntent());

        // Both TV position jobs are cancelled because the new item starts from its own position.
        handlerSeekbarUpdateCurrentPositionFromTV.removeCallbacks(runnableCheckSeekBarPositionFromTV);
        handlerSeekbarUpdateCurrentPosition.removeCallbacks(runnableCheckSeekBarPositionForOTT);

        // Reruns the resume decision and URL resolution, which ends in Play with the new stream.
        getFollowMeData();
    }

    @Override
    public void onResume() {
        Callback.onResume(this);
        super.onResume();

        // Returning in TV mode restarts status polling at once and re-registers the trigger
        // receiver that onPause removed.
        if(stateApplication.isPlayerOnTv()){
            handlerSeekbarUpdateCurrentPositionFromTV.post(runnableCheckSeekBarPositionFromTV);
            startTrigger();
        }

        onPauseMode = false;

        handlerCallAnalyticsEvent.removeCallbacks(callAnalyticsEvent);
        // Sends a play analytics event every 4 minutes; the runnable reposts itself, and removing
        // it first keeps a single chain running.
        handlerCallAnalyticsEvent.postDelayed(callAnalyticsEvent, 4 * 60 * 1000);

        // Page-view breadcrumb in order: player, menu title, submenu title, release, parent and
        // media names.
        pageNavigation = new ArrayList<String>();
        pageNavigation.add("Player");
        pageNavigation.add(stateApplication.getSelectedMenuItem().getTitle());
        pageNavigation.add(stateApplication.getSelectedSubmenuItem().getTitle());
        pageNavigation.add(extraReleaseName);
        pageNavigation.add(extraParentName);
        pageNavigation.add(extraMediaName);

        Helper.sendAnalyticsPageViewNew(mContext, pageNavigation);
    }

    @Override
    public void onPause() {
        Callback.onPause(this);
        onPauseMode = true;

        // In TV mode the box keeps playing, so only the trigger receiver and the status polling
        // stop; the poll is removed 300 ms later through a separate Handler.
        if(stateApplication.isPlayerOnTv()){
            stopTrigger();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    handlerSeekbarUpdateCurrentPositionFromTV.removeCallbacks(runnableCheckSeekBarPositionFromTV);
                }
            }, 300);
        } else {
            // On the device, playback pauses and the position and resume-save jobs stop; isPaused
            // stays true, so the user resumes with the play button.
            if(mVideoView!=null){
                followmeHandler.removeCallbacks(runnableSetFollowmeTime);
                handlerSeekbarUpdateCurrentPosition.removeCallbacks(runnableUpdateSeekBarPosition);

                PausePlayback();
            }
        }

        super.onPause();
    }


    @Override
    public void onBackPressed() {
        closePlayer();
    }

    /**
     * Registers this activity as error, prepared and completion listener and then sets the path,
     * which starts preparation; onPrepared or onError follows. The media controller is shown for
     * 16 seconds.
     */
    @SuppressLint("NewApi")
    private void Play(){
        mMediaController = new MediaController(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setVideoPath(extraContentUrl);

        mMediaController.bringToFront();
        mMediaController.show(16000);
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion;
     * the dialog closes the activity once dismissed.
     */
    @Override
    public boolean onError(MediaPlayer mediaplayer, int what, int extra) {
        showErrorMessage();
        return true;
    }

    /**
     * The activity closes when the stream reaches its end.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mButtonType.equals(Enums.ButtonType.TRAILER);

        finish();
    }

    /**
     * Runs once the stream is ready: records the duration, enables the pager and either starts
     * local playback at the resume position or, when already in TV mode, hands over to the box. It
     * then schedules the seek-bar refresh after 1 second and a single resume-position save after 2
     * minutes, removing each first so a repeated prepare does not double them.
     */
    @Override
    public void onPrepared(MediaPlayer mediaplayer) {

        pbBuffer.setVisibility(View.INVISIBLE);
        mDuration = mediaplayer.getDuration();

        Helper.hideSystemUI(mVideoView,mContext);

        // Shows the full length, for example 5,400,000 ms as 1:30:00, until the seek-bar refresh
        // replaces it with the remaining time.
        String seconds = DateUtils.formatElapsedTime(mDuration/1000);
        mDurationTextNew.setText(seconds);

        mPager.setEnabled(true);

        if(!stateApplication.isPlayerOnTv()){

            mediaplayer.start();
            // seekSeconds already holds milliseconds, the unit seekTo expects.
            if (seekSeconds > 0){
                mediaplayer.seekTo(seekSeconds);
            }
            mBtnPlay.setImageResource(R.drawable.ic_player_pause_new);

        } else {
            pressSend2TV();

        }

        handlerSeekbarUpdateCurrentPosition.removeCallbacks(runnableUpdateSeekBarPosition);
        handlerSeekbarUpdateCurrentPosition.postDelayed(runnableUpdateSeekBarPosition, 1000);

        followmeHandler.removeCallbacks(runnableSetFollowmeTime);
        followmeHandler.postDelayed(runnableSetFollowmeTime, 2 * 60 * 1000);

        videoMain.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

        // Shows the buffer spinner while buffering and hides it through hideDVRText when buffering
        // ends, which also resets any pending skip counter. Returning false leaves the event to
        // other handling.
        mediaplayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    pbBuffer.setVisibility(View.VISIBLE);
                }

                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    hideDVRText();
                }

                return false;
            }
        });

        // Only episodes have a season whose list can be requested.
        if(isEpisode){
            getEpisodesbySeasonId();
        }


    }

    /**
     * Saves the resume position on the server in whole seconds together with the duration, for
     * example 754,321 ms as 754; trailers and a zero position are skipped. runnableSetFollowmeTime
     * calls it, and onStop calls it once more when finishing.
     */
    public void setFollowmeTime(){
        if(mButtonType.equals(Enums.ButtonType.TRAILER)){
            return;
        }

        if(seekSeconds>0){
            new ProductsFetcher().setFollowMe(mContext, null, extraProductId, String.valueOf(seekSeconds/1000), String.valueOf(mDuration/1000));
        }
    }

    public void showControlPanel() {
        // The skip buttons appear only in landscape.
        if(mPlayerControlPanelNew!=null){
            mPlayerControlPanelNew.setVisibility(LinearLayout.VISIBLE);
        }

        if(isEpisode){
            imgBtnOpenEpisodeList.setVisibility(View.VISIBLE);
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mBtnBackward.setVisibility(View.VISIBLE);
            mBtnForward.setVisibility(View.VISIBLE);
        } else {
            mBtnBackward.setVisibility(View.GONE);
            mBtnForward.setVisibility(View.GONE);
        }
    }

	/**
	 * Hiding the panel also hides the action bar and closes an open episode drawer, so the
	 * controls and drawer disappear together.
	 */
	public void hideControlPanel() {
        if(mPlayerControlPanelNew!=null){
            mPlayerControlPanelNew.setVisibility(LinearLayout.INVISIBLE);
        }

        hideActionBar();
        if(isEpisodeListOpen){
            hideEpisodeList();
        }

        imgBtnOpenEpisodeList.setVisibility(View.INVISIBLE);

    }

    /**
     * Converts step out of max into milliseconds as step * (mDuration / max) with integer
     * division, then seeks. From the seek bar, progress 25 of 100 with 3,600,000 ms gives 36,000 *
     * 25 = 900,000 ms; callers passing a millisecond target use max = mDuration, so the ratio is
     * 1. A zero max gives position 0.
     */
    public void setSeekBarStatus(final int step, int max) {
        if(stateApplication.isPlayerOnTv()){
            seekSeconds = max != 0 ? step * (mDuration / max) : 0;
            final int barProgress = max != 0 ? (int) ((long) step * mSeekBarVideo.getMax() / max) : 0;
            // On the box the seek is sent in seconds and the bar moves only once the box confirms;
            // either outcome hides the skip text and spinner.
            OTTController.seekOTT(mContext, seekSeconds/1000, new OTTController.OTTControllerCallback() {
                @Override
                public void succesfull(Object obj) {
                    mSeekBarVideo.setProgress(barProgress);
                    hideDVRText();
                }

                @Override
                public void error(DcdError dcdError) {
                    hideDVRText();
                }
            });

        } else {
            try {
                // Local seeks are ignored while the player is not playing.
                if(!mVideoView.isPlaying()){
                    return;
                }

                seekSeconds = max != 0 ? step * (mDuration / max) : 0;

                // If start or seekTo throws IllegalStateException, Play sets the path again; the
                // new preparation ends in onPrepared, which seeks to the seekSeconds value set
                // just above.
                mVideoView.start();
                mVideoView.seekTo(seekSeconds);

            } catch (IllegalStateException ex) {
                Play();
            }
        }
	}

    /**
     * Runs once, 2 minutes after playback starts or resumes, and does not repost itself. Locally
     * it takes the player's current position; in TV mode seekSeconds already holds the last
     * position from the box. A zero position or a league match is not saved.
     */
    private Runnable runnableSetFollowmeTime = new Runnable() {
        public void run() {
            if (!stateApplication.isPlayerOnTv()) {
                seekSeconds = mVideoView.getCurrentPosition();
            }
            if (seekSeconds > 0) {
                if (extraIsMatch!=true) {
                    setFollowmeTime();
                }
            }
        }
    };

    /**
     * Polls the box every 10 seconds while in TV mode and stops itself once TV mode has ended.
     */
    private Runnable runnableCheckSeekBarPositionFromTV = new Runnable() {
        public void run() {
            if(!stateApplication.isPlayerOnTv()){
                handlerSeekbarUpdateCurrentPositionFromTV.removeCallbacks(runnableCheckSeekBarPositionFromTV);
                return;
            }

            OTTController.statusOfOTT(mContext, new OTTController.OTTControllerCallback() {
                @Override
                public void succesfull(Object obj) {
                    DcdOutput dcdOutput = (DcdOutput) obj;
                        // Records whether the box is still playing this release, for the Idle case
                        // in triggerCallback.
                        if(dcdOutput.getAssetID().trim().equals(extraReleaseId)){
                            canClosePlayer = true;
                        } else {
                            canClosePlayer = false;
                        }

                        // The box reports seconds, converted to milliseconds here; with offset 900
                        // and duration 3,600 the bar goes to 900,000 / 36,000 = 25.
                        seekSeconds = dcdOutput.getOffset() * 1000;
                        mDuration = dcdOutput.getDuration() * 1000;

                        if(mDuration>0){
                            mSeekBarVideo.setProgress(seekSeconds/(mDuration/100));
                            mDurationTextNew.setText(DateUtils.formatElapsedTime((mDuration-seekSeconds)/1000));
                        }

                    // A pause made on the box itself is mirrored in the local play button and
                    // stops the position jobs.
                    if (dcdOutput.getStatus() == DcdOutput.DcdOutputStatus.Pause) {
                        PausePlaybackOnOTTMode();
                    }

                    handlerSeekbarUpdateCurrentPositionFromTV.removeCallbacks(runnableCheckSeekBarPositionFromTV);
                    handlerSeekbarUpdateCurrentPositionFromTV.postDelayed(runnableCheckSeekBarPositionFromTV, 10000);
                }

                @Override
                public void error(DcdError dcdError) {

                    // Lost connection or pairing closes the player; any other error retries after
                    // 10 seconds unless the activity is already finishing.
                    if (dcdError.hasReason("noconnection")) {

                        finish();

                    }else if (dcdError.hasReason("notpaired")){

                        finish();

                    }else{

                        if (!isFinishing()) {

                            handlerSeekbarUpdateCurrentPositionFromTV.removeCallbacks(runnableCheckSeekBarPositionFromTV);
                            handlerSeekbarUpdateCurrentPositionFromTV.postDelayed(runnableCheckSeekBarPositionFromTV, 10000);

                        }
                    }

                }
            });
        }
    };

    /**
     * Between the 10-second polls, advances the shown TV position by 1 second each second so the
     * bar keeps moving; the next poll replaces the estimate with the box's real offset.
     */
    private Runnable runnableCheckSeekBarPositionForOTT = new Runnable() {
        public void run() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    seekSeconds += 1000;

                    if(mDuration>0){
                        mSeekBarVideo.setProgress(seekSeconds/(mDuration/100));
                        mDurationTextNew.setText(DateUtils.formatElapsedTime((mDuration-seekSeconds)/1000));
                    }
                }
            });


            handlerSeekbarUpdateCurrentPosition.removeCallbacks(runnableCheckSeekBarPositionForOTT);
            handlerSeekbarUpdateCurrentPosition.postDelayed(this, 1000);
        }
    };

    /**
     * Fires 2 seconds after the last skip tap and seeks once by the whole pending amount: at
     * 600,000 ms with dvrCounter 60 the target is 660,000 ms, passed with max = mDuration so
     * setSeekBarStatus uses a ratio of 1.
     */
    private Runnable runnableDoDVR = new Runnable() {
        public void run() {
            pbBuffer.setVisibility(View.VISIBLE);
            handlerDoDVR.removeCallbacks(runnableDoDVR);
            setSeekBarStatus(seekSeconds + (dvrCounter*1000), mDuration);
            hideDVRText();
        }
    };


    /**
     * Reposts itself every 4 minutes while playing; PausePlayback and onStop remove it.
     */
    private Runnable callAnalyticsEvent = new Runnable() {
        public void run() {
            Helper.sendAnalyticsEvent(mContext, "Player", "Play", "", "0");
            handlerCallAnalyticsEvent.removeCallbacks(callAnalyticsEvent);
            handlerCallAnalyticsEvent.postDelayed(callAnalyticsEvent, 4 * 60 * 1000);
		}
	};

    /**
     * Fallback posted by pressSend2TV: unless a Playing trigger or a failed send cancels it within
     * 30 seconds, the pager returns to page 0, the mobile page.
     */
    private Runnable runnableBack2Mobile = new Runnable() {
        @Override
        public void run() {
            mPager.post(new Runnable() {
                @Override
                public void run() {
                    mPager.setCurrentItem(0, false);
                }
            });
        }
    };

    /**
     * Shows the default error text; like every use of the string overload, dismissing it closes
     * the player.
     */
    private void showErrorMessage(){
		showErrorMessage("Hata oluştu, lütfen yayını tekrar başlatınız.");
	}

    /**
     * Landscape switches the window to full screen and hides the controls, and the drawer margins
     * leave out the status bar height; portrait clears full screen, shows the system UI and adds
     * the status bar height back.
     */
    public void adjustVideoScreen() {
        paramsLinearEpisodes = (RelativeLayout.LayoutParams) lnrEpisodes.getLayoutParams();
        paramsBtnOpenList = (RelativeLayout.LayoutParams) imgBtnOpenEpisodeList.getLayoutParams();
        imgViewTV.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_action_player_on_tv));

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            paramsLinearEpisodes.topMargin = Helper.getActionBarHeight(mContext) + Helper.CalculatePixel(mContext, 1);
            paramsBtnOpenList.topMargin = Helper.getActionBarHeight(mContext) + Helper.CalculatePixel(mContext, 1);
            hideControlPanel();
            imgBtnOpenEpisodeList.setVisibility(View.INVISIBLE);

        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Helper.showSystemUI(mVideoView);
            paramsLinearEpisodes.topMargin = Helper.getActionBarHeight(mContext) + Helper.getStatusBarHeight(mContext) + Helper.CalculatePixel(mContext, 1);
            paramsBtnOpenList.topMargin = Helper.getActionBarHeight(mContext) + Helper.getStatusBarHeight(mContext) + Helper.CalculatePixel(mContext, 1);
        }

        lnrEpisodes.setLayoutParams(paramsLinearEpisodes);
        imgBtnOpenEpisodeList.setLayoutParams(paramsBtnOpenList);
    }

    /**
     * Low-profile system UI dims the status and navigation bars while the controls are hidden.
     */
    public void hideActionBar(){
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        videoMain.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    /**
     * Showing the action bar also arms a 16-second auto-hide of the controls, restarted on each
     * show.
     */
    public void showActionBar(){
        ActionBar actionBar = getSupportActionBar();
        actionBar.show();

        handlerPlayerControlPanel.removeCallbacks(playerControlPanelHide);
        handlerPlayerControlPanel.postDelayed(playerControlPanelHide, 16000);
    }

	/**
	 * The dialog cannot be cancelled; its OK button logs the click, stores the message and closes
	 * the activity.
	 */
	private void showErrorMessage(String message){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final String srtMessage = message;
        alert.setMessage(message)
                .setTitle(getResources().getString(R.string.str_info))
                .setCancelable(false)
                .setIcon(R.drawable.busy_wheel)
                .setPositiveButton(getResources().getString(R.string.btn_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                FirebaseAnalyticsEvents.sendDialogClickEvent(PlayerNative.this, null, "Error", srtMessage, getString(R.string.btn_ok), null);
                                dialog.dismiss();
                                srtSeltanorErrorOnCPPermission = srtMessage;
                                finish();
                            }
                        });
        alert.show();
        FirebaseAnalyticsEvents.sendDialogDisplayEvent(this, null, "Error", srtMessage);
	}

	/**
	 * The share text embeds the media name, or an empty title when the name is missing.
	 */
	private Intent getShareIntent() {
        String tempTitle = "";
		if(extraMediaName != null && extraMediaName.length() > 0)
			tempTitle = extraMediaName;
		
		Intent mTempIntent = new Intent(Intent.ACTION_SEND);
		mTempIntent.setType("text/plain");
		mTempIntent.putExtra(Intent.EXTRA_TITLE, "StreamApp Android");
		mTempIntent.putExtra(Intent.EXTRA_SUBJECT, "#StreamApp Android ile \"" + tempTitle + "\" izliyorum. #StreamApp - http://link.example/1nyo");
		mTempIntent.putExtra(Intent.EXTRA_TEXT, "#StreamApp Android ile \"" + tempTitle + "\" izliyorum. #StreamApp - http://link.example/1nyo");
		
		return mTempIntent;
	}

	/**
	 * The send-to-TV item uses the same condition as the pager's TV page and changes its icon
	 * while playback is on the TV. The volume item works only in TV mode; otherwise it is hidden
	 * and true is returned without calling super.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.playermenu, menu);

        MenuItem itemTV = menu.findItem(R.id.menu_item_send_to_tv);
        itemTV.setVisible(false);

        if(stateApplication.hasConnectedTVBox() && OTTController.checkOTTStatus() && !mButtonType.equals(Enums.ButtonType.TRAILER)){
            itemTV.setIcon(R.drawable.ic_tv_connect);
            itemTV.setVisible(true);
            if(stateApplication.isPlayerOnTv()){
                itemTV.setIcon(R.drawable.ic_tv_play);
            }
        }

        MenuItem contentSourceItem = menu.findItem(R.id.menu_item_content_source);
        contentSourceItem.setVisible(false);

        MenuItem volumeItem = menu.findItem(R.id.menu_item_volume);

        if(!stateApplication.isPlayerOnTv()){
            volumeItem.setVisible(false);
            return true;
        } else {
            final LinearLayout linearLayoutVolume = (LinearLayout) volumeItem.getActionView();
            ImageButton imgButtonMute = (ImageButton)linearLayoutVolume.findViewById(R.id.imgbutton_volum_down);
            imgButtonMute.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Press sends what 1 and release sends what 2 with the volume key code, so
                    // press and release reach the handler as separate messages.
                    if(event.getActionMasked() == MotionEvent.ACTION_DOWN){
                        Message msg = Message.obtain();
                        msg.obj = DcdSetTopBox.DcdRemoteKeyCode.VolumeDown;
                        msg.what = 1;
                        handlerChangeVolume.sendMessage(msg);
                    } else if(event.getActionMasked() == MotionEvent.ACTION_UP) {
                        Message msg = Message.obtain();
                        msg.obj = DcdSetTopBox.DcdRemoteKeyCode.VolumeDown;
                        msg.what = 2;
                        handlerChangeVolume.sendMessage(msg);
                    }

                    return false;
                }
            });

            ImageButton imgButtonVolume = (ImageButton)linearLayoutVolume.findViewById(R.id.imgbutton_volum_up);
            imgButtonVolume.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getActionMasked() == MotionEvent.ACTION_DOWN){
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = DcdSetTopBox.DcdRemoteKeyCode.VolumeUp;
                        handlerChangeVolume.sendMessage(msg);
                    } else if(event.getActionMasked() == MotionEvent.ACTION_UP) {
                        Message msg = Message.obtain();
                        msg.what = 2;
                        msg.obj = DcdSetTopBox.DcdRemoteKeyCode.VolumeUp;
                        handlerChangeVolume.sendMessage(msg);
                    }

                    return false;
                }
            });

        }

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Callback.onOptionsItemSelected_ENTER(item);
		try {
			// Up navigation goes through closePlayer, as the back key does; the TV item only moves
			// the pager, and the page listener performs the switch. The method always returns
			// false.
			switch (item.getItemId()) {
	            case android.R.id.home:
	                closePlayer();
	                break;
	            case R.id.menu_item_player_share:
	                if(stateApplication.getShareIntent()!=null){
	                    startActivity(Intent.createChooser(stateApplication.getShareIntent(), mContext.getString(R.string.menu_player_share)));
	                }
	                break;
	            case R.id.menu_item_send_to_tv:
	                if(stateApplication.isPlayerOnTv()){
	                    mPager.setCurrentItem(0, true);
	                } else {
	                    mPager.setCurrentItem(1, true);
	                }
	                break;
	            default:
	                break;
			}
			return false;
		} finally {
			Callback.onOptionsItemSelected_EXIT();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Margins and full-screen flags are recomputed on each orientation change delivered to the
        // activity.
        adjustVideoScreen();
	}
	
	@Override
    public void onStart() {
		Callback.onStart(this);

        // Listens for session broadcasts while started; the session checker service runs only for
        // the DEFAULT button type and is stopped in onStop once the activity is finishing.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("DT-IQ-BROADCAST-EVENTS"));
        Intent serviceIntent = new Intent(mContext, SessionChecker.class);
        if(mButtonType.equals(Enums.ButtonType.DEFAULT)){
            startService(serviceIntent);
        }

        super.onStart();
	}

    @Override
    public void onStop() {
        Callback.onStop(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

        // Cleanup runs only when finishing, so a stop while merely in the background leaves the
        // jobs and service in place; the resume position is saved one last time before the jobs
        // are cancelled.
        if(this.isFinishing()){
            Intent serviceIntent = new Intent(mContext, SessionChecker.class);
            stopService(serviceIntent);
            handlerCallAnalyticsEvent.removeCallbacks(callAnalyticsEvent);

            handlerSeekbarUpdateCurrentPosition.removeCallbacks(runnableUpdateSeekBarPosition);
            handlerSeekbarUpdateCurrentPosition.removeCallbacks(runnableCheckSeekBarPositionForOTT);

            setFollowmeTime();
            followmeHandler.removeCallbacks(runnableSetFollowmeTime);
            handlerPlayerControlPanel.removeCallbacks(playerControlPanelHide);
            handlerSeekbarUpdateCurrentPositionFromTV.removeCallbacks(runnableCheckSeekBarPositionFromTV);
            handlerDoDVR.removeCallbacks(runnableDoDVR);
            handlerBack2Mobile.removeCallbacks(runnableBack2Mobile);

        }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
        // The TV flag lives in the shared application state, so it is cleared when the activity is
        // destroyed.
        stateApplication.setPlayerOnTv(false);
    }

    /**
     * Posted by showActionBar 16 seconds after the controls appear.
     */
    private Runnable playerControlPanelHide = new Runnable() {
        public void run() {
            hideControlPanel();
        }
    };

    /**
     * Requests the season's episodes at the current page index, 40 per page.
     */
    private void getEpisodesbySeasonId() {
        new ProductsFetcher().getEpisodesBySeasonId(new ProductsFetcherCallBack() {
            @Override
            public void onProductsRetrieved(List<ProductModel> items, String message, int totalCount) {

            }

            @Override
            public void onError(String error) {

            }

        }, mContext, extraSeasonId, extraEpisodeOrderField, extraEpisodeOrderMode, pageIndex, 40);
    }

    /**
     * Slides the drawer in from the left over 300 ms, starting one list width off screen; it
     * becomes visible when the animation ends and is scrolled to the playing episode.
     */
    private void showEpisodeList() {
        animLeftToRight = new TranslateAnimation(
                listViewEpisodes.getWidth() * -1, 0f,0f,0f);

        animLeftToRight.setDuration(300);
        animLeftToRight.setFillAfter(false);

        lnrEpisodes.requestFocus();
        imgBtnOpenEpisodeList.setVisibility(View.INVISIBLE);
        lnrEpisodes.setAnimation(animLeftToRight);
        lnrEpisodes.startAnimation(animLeftToRight);
        isEpisodeListOpen = true;
        scrollToSelectedEpisode();

        animLeftToRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                lnrEpisodes.clearAnimation();
                lnrEpisodes.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Scrolls to each item whose id matches the playing product; the loop does not stop early, so
     * with duplicates the last match wins.
     */
    private void scrollToSelectedEpisode() {
        if(seasonsAdapter!=null && seasonsAdapter.getCount() > 0){
            for(int i=0; i < seasonsAdapter.getCount(); i++){
                Products episodeProduct = (Products) seasonsAdapter.getItem(i);
                if(episodeProduct.getProductId().equals(extraProductId)){
                    listViewEpisodes.smoothScrollToPosition(i);
                }
            }
        }
    }

    private void hideEpisodeList() {
        // Reverse slide of showEpisodeList; the open button returns at once and the drawer turns
        // invisible when the animation ends.
        animRightToLeft = new TranslateAnimation(0, listViewEpisodes.getWidth() * -1, 0f, 0f);

        animRightToLeft.setDuration(300);

        imgBtnOpenEpisodeList.setVisibility(View.VISIBLE);
        lnrEpisodes.setAnimation(animRightToLeft);
        lnrEpisodes.startAnimation(animRightToLeft);
        isEpisodeListOpen = false;

        animRightToLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                lnrEpisodes.clearAnimation();
                lnrEpisodes.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Decides the start position, and every branch ends by starting GetContenFile, directly or
     * from a dialog button: silent resume when extraDoFollowme is false, a question when a
     * positive saved position exists, otherwise from 0. For example, a follow-me value of 125
     * becomes 125,000 ms.
     */
    private void getFollowMeData(){
        try {
            final int followMeSeconds = Integer.parseInt(extraFollowMe) * 1000;
            if(!extraDoFollowme){
                seekSeconds = followMeSeconds;
                GetContentFileTask = new GetContenFile().execute();

            } else {
                if(followMeSeconds>0){
                    // Yes, No and cancelling the dialog all start loading; only Yes keeps the
                    // saved position.
                    new AlertDialog.Builder(mContext)
                            .setIcon(R.drawable.busy_wheel)
                            .setTitle(getString(R.string.str_info))
                            .setMessage(getString(R.string.info_followme))
                            .setNeutralButton(R.string.btn_YES, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    FirebaseAnalyticsEvents.sendDialogClickEvent(mContext, null, "Option", getString(R.string.info_followme), getString(R.string.btn_YES), null);
                                    seekSeconds = followMeSeconds;
                                    GetContentFileTask = new GetContenFile().execute();
                                }
                            })
                            .setNegativeButton(R.string.btn_No, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    FirebaseAnalyticsEvents.sendDialogClickEvent(mContext, null, "Option", getString(R.string.info_followme), getString(R.string.btn_No), null);
                                    seekSeconds = 0;
                                    GetContentFileTask = new GetContenFile().execute();
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    FirebaseAnalyticsEvents.sendDialogClickEvent(mContext, null, "Option", getString(R.string.info_followme), getString(R.string.btn_cancel), null);
                                    seekSeconds = 0;
                                    GetContentFileTask = new GetContenFile().execute();
                                }
                            })
                            .show();
                    FirebaseAnalyticsEvents.sendDialogDisplayEvent(mContext, null, "Option", getString(R.string.info_followme));

                } else {
                    seekSeconds = 0;
                    GetContentFileTask = new GetContenFile().execute();
                }
            }
        } catch (Exception e) {
            // A null or non-numeric follow-me value makes parseInt throw and lands here, starting
            // from the beginning.
            seekSeconds = 0;
            GetContentFileTask = new GetContenFile().execute();
        }
    }

    /**
     * Fetches page pageIndex of 40 episodes and appends them to mSeasons; an empty page clears
     * hasMoreItems, and a failure undoes the page increment so the same page is asked for next
     * time.
     */
    public void getEpisodesData() {
        if(pageIndex>0){
            prgsEpisodesPaging.setVisibility(View.VISIBLE);
        }

        new ProductsFetcher().getEpisodesBySeasonIdNew(new ProductsFetcherCallBack.ProductsFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(List<Products> items, List<Trailer> items2, String message, int totalCount) {

                hasMoreItems = true;
                mSeasons.addAll(items);
                prgsEpisodesPaging.setVisibility(View.INVISIBLE);

                if(items.size() > 0){
                    populateSeasonItems();
                } else{
                    hasMoreItems = false;
                }
            }

            @Override
            public void onError(String error) {
                prgsEpisodesPaging.setVisibility(View.INVISIBLE);
                pageIndex -= 1;
            }

        }, mContext, extraSeasonId, extraEpisodeOrderField, extraEpisodeOrderMode, pageIndex, 40);
    }

    /**
     * Fetches stream data for a product and release and relaunches this activity with it: the URL
     * is decoded first, and the saved follow-me time, usage spec id and asset type come from the
     * response. Errors are shown as an info message.
     */
    public void getVodUrl(final String seasonId, final String productId, final String releaseId, final String releaseName, final String buttonType, final String mediaName) {
        new ProductsFetcher().getVodUrl(mContext, new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object obj) {
                VodDataModel object = (VodDataModel) obj;
                String sdUrl = object.getStreamData().getStreamSdUrl();
                sdUrl = ConvertUtils.DecodeUrl(sdUrl);
                Enums.CodecType.get(object.getStreamData().getCodecType());
                Intent mIntent = new Intent(mContext, PlayerNative.class);
                mIntent.putExtra("com.cyneria.iq.videostreamurl", sdUrl);
                mIntent.putExtra("com.cyneria.iq.videoname", mediaName);
                mIntent.putExtra("com.cyneria.iq.productid", productId);
                mIntent.putExtra("com.cyneria.iq.releasetype", buttonType);
                mIntent.putExtra("com.cyneria.iq.followme", object.getStreamData().getFollowMeTime());
                mIntent.putExtra("com.cyneria.iq.releasename", releaseName);
                mIntent.putExtra("com.cyneria.iq.seasonid", seasonId);
                mIntent.putExtra("com.cyneria.iq.usage_spec_id", object.getUsageSpecId());
                mIntent.putExtra("com.cyneria.iq.asset_type", object.getAssetType());
                mIntent.putExtra("com.cyneria.iq.dxreleaseid", releaseId);
                mContext.startActivity(mIntent);
            }

            @Override
            public void onError(String error)
            {
                Helper.showMessageInfo(mContext, error).show();
            }
        },productId,releaseId);
    }

    private void populateSeasonItems() {
        seasonsAdapter.notifyDataSetChanged();
    }

    /**
     * Closes the shared progress dialog used by the TV handover and stop; it may be called when
     * the dialog is absent or hidden, and any exception from dismiss is ignored.
     */
    private void hideProgress(){
        if(mProgressDialog!=null && mProgressDialog.isShowing()){
            try{
                mProgressDialog.dismiss();
            } catch(Exception e){
            }
        }
    }

    /**
     * Creates the dialog once and reuses it; cancelling it with back closes the whole activity.
     */
    public void showProgress()
    {
        if (mProgressDialog == null)
        {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage(getResources().getString(R.string.info_processing));
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                public void onCancel(DialogInterface dialog)
                {
                    finish();
                }
            });
        }
        if (!mProgressDialog.isShowing())
        {
            mProgressDialog.show();
        }
    }

    /**
     * Resolves the final stream URL off the main thread: doInBackground follows the redirect of
     * extraContentUrl, and onPostExecute shows the error dialog for a result containing ERR: or
     * stores the resolved URL and calls Play. The progress dialog can be cancelled, which cancels
     * the task and closes the player.
     */
    public class GetContenFile extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog = null;

        private GetContenFile() {
        }

        @Override
        public void onPreExecute(){
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(mContext.getResources().getString(R.string.info_videoinprocess));
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // GetContentFileTask holds the running instance, assigned by getFollowMeData
                    // or onNewIntent's call to it.
                    GetContentFileTask.cancel(true);
                    finish();
                }
            });
            progressDialog.show();

            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String result) {
            progressDialog.dismiss();
            if(result.contains("ERR:")){
                showErrorMessage();
            } else {
                extraContentUrl = result;
                Play();
                super.onPostExecute(result);
            }
        }

        @Override
        public String doInBackground(String... arg0) {

            HTTPConnection mHttpConnection = new HTTPConnection();
            return mHttpConnection.getRedirectionUrl(mContext, extraContentUrl);

        }

    }

    /**
     * Toggles pause in the current mode: commands go to the box in TV mode, to the local player
     * otherwise. In TV mode isPaused changes only when the box reports back through a trigger or a
     * status poll.
     */
    private void playerPauseRestart(){
        if(stateApplication.isPlayerOnTv()){
            if(!isPaused){
                pressPauseTV();
            } else {
                pressResumeTV();
            }

        } else {
            if(mVideoView!=null){
                if(!isPaused){
                    PausePlayback();

                } else {
                    ResumePlayback();
                }
            }
        }
    }

    /**
     * Restarts the jobs PausePlayback stopped: seek-bar refresh after 1 second, analytics after 4
     * minutes and the one-shot resume save after 2 minutes.
     */
    private void ResumePlayback() {
        isPaused = false;
        mBtnPlay.setImageResource(R.drawable.ic_player_pause_new);
        mVideoView.resume();

        handlerSeekbarUpdateCurrentPosition.removeCallbacks(runnableUpdateSeekBarPosition);
        handlerSeekbarUpdateCurrentPosition.postDelayed(runnableUpdateSeekBarPosition, 1000);

        handlerCallAnalyticsEvent.removeCallbacks(callAnalyticsEvent);
        handlerCallAnalyticsEvent.postDelayed(callAnalyticsEvent, 4 * 60 * 1000);

        followmeHandler.removeCallbacks(runnableSetFollowmeTime);
        followmeHandler.postDelayed(runnableSetFollowmeTime, 2 * 60 * 1000);
    }

    /**
     * Stops the same three jobs so nothing refreshes, reports or saves while paused.
     */
    private void PausePlayback() {

        mVideoView.pause();
        isPaused = true;
        mBtnPlay.setImageResource(R.drawable.ic_play_arrow_white_36dp);
        followmeHandler.removeCallbacks(runnableSetFollowmeTime);
        handlerCallAnalyticsEvent.removeCallbacks(callAnalyticsEvent);
        handlerSeekbarUpdateCurrentPosition.removeCallbacks(runnableUpdateSeekBarPosition);
    }

    /**
     * Hands playback to the box at the current position: listens for triggers, pauses the local
     * player, sets the shared TV flag and refreshes the menu before the request. The 30-second
     * fallback returns to the mobile page unless a Playing trigger cancels it; a failed request
     * cancels it, returns to page 0 and shows an error that closes the player.
     */
    private void pressSend2TV() {
        showProgress();

        startTrigger();

        pbBuffer.setVisibility(View.GONE);

        if(mVideoView!=null){
            mVideoView.pause();
        }

        stateApplication.setPlayerOnTv(true);
        invalidateOptionsMenu();
        handlerBack2Mobile.postDelayed(runnableBack2Mobile, 30000);

        // seekSeconds / 1000 sends whole seconds, so 900,500 ms becomes 900.
        OTTController.send2TV(this, stateApplication.getConnectedSetTopBox().getSetTopBoxProperties(), extraProductId, extraReleaseId, extraUsageSpecId,
                sourceClienCode, partyRoleId, seekSeconds/1000, new OTTController.OTTControllerCallback() {
                    @Override
                    public void succesfull(Object obj) {
                        invalidateOptionsMenu();
                    }

                    @Override
                    public void error(DcdError dcdError) {
                        hideProgress();
                        handlerBack2Mobile.removeCallbacks(runnableBack2Mobile);
                        mPager.post(new Runnable() {
                            @Override
                            public void run() {
                                mPager.setCurrentItem(0, false);
                            }
                        });
                        showErrorMessage(mContext.getString(R.string.err_general));
                    }
                });
    }

    /**
     * Returns playback to the device first, restarting the local player at the last known
     * position, then stops listening for triggers and, 250 ms later, asks the box to stop; the
     * progress dialog closes when the box answers.
     */
    private void pressStopTV(){
        showProgress();
        backToMobileScreen();
        stopTrigger();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                OTTController.stopOTT(PlayerNative.this, new OTTController.OTTControllerCallback() {
                    @Override
                    public void succesfull(Object obj) {
                        hideProgress();
                        Helper.sendAnalyticsEvent(mContext, "Companion", "play-on-mobile", extraParentName + " - " + extraMediaName, "0");
                    }

                    @Override
                    public void error(DcdError dcdError) {
                        hideProgress();
                    }
                });
            }
        }, 250);
    }

    /**
     * Stops playback on the box without waiting for the answer; closePlayer calls it just before
     * finishing.
     */
    private void finishTV(){
        OTTController.stopOTT(this, new OTTController.OTTControllerCallback() {
            @Override
            public void succesfull(Object obj) {
                Helper.sendAnalyticsEvent(mContext, "Companion", "play-on-mobile", extraParentName + " - " + extraMediaName, "0");
            }

            @Override
            public void error(DcdError dcdError) {
            }
        });
    }

    /**
     * In TV mode asks before closing: the positive button stops TV playback and closes, the
     * negative button only closes. Otherwise the activity just finishes.
     */
    private void closePlayer(){
        if(stateApplication.isPlayerOnTv()){
            Helper.createAlertBuilder(mContext, mContext.getString(R.string.warning_resume_watching_on_tv))
                    .setPositiveButton(R.string.btn_YES, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            FirebaseAnalyticsEvents.sendDialogClickEvent(mContext, null, "Confirmation", mContext.getString(R.string.warning_resume_watching_on_tv), mContext.getString(R.string.btn_YES), null);
                            finishTV();
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.btn_No, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            FirebaseAnalyticsEvents.sendDialogClickEvent(mContext, null, "Confirmation", mContext.getString(R.string.warning_resume_watching_on_tv), mContext.getString(R.string.btn_No), null);
                            finish();
                        }
                    })
                    .show();
            FirebaseAnalyticsEvents.sendDialogDisplayEvent(mContext, null, "Confirmation", mContext.getString(R.string.warning_resume_watching_on_tv));
        } else{
            finish();
        }
    }

    /**
     * Hides the skip text and buffer spinner and resets the pending jump; used after each seek and
     * when buffering ends.
     */
    private void hideDVRText(){
        mTxtDVRTime.setVisibility(View.GONE);
        pbBuffer.setVisibility(View.GONE);
        dvrCounter = 0;
    }

    /**
     * Shows the pending jump with at least two digits, for example 90 after three forward taps,
     * and restarts the 2-second timer so only the last tap leads to a seek.
     */
    private void showDVRText(){
        String mDVRSeconds = String.format(Locale.US, "<strong>%1$02d sn.</strong>", dvrCounter);
        mTxtDVRTime.setVisibility(View.VISIBLE);
        mTxtDVRTime.setText(Html.fromHtml(mDVRSeconds));

        handlerDoDVR.removeCallbacks(runnableDoDVR);
        handlerDoDVR.postDelayed(runnableDoDVR, 2000);
    }

    /**
     * Clears the shared TV flag, restarts the local player and seeks to seekSeconds, which TV
     * polling kept current, with max = mDuration so the ratio is 1; then swaps the TV position
     * jobs for the local seek-bar refresh.
     */
    private void backToMobileScreen(){
        GlobalState.getInstance().setPlayerOnTv(false);
        invalidateOptionsMenu();
        mVideoView.start();
        isPaused = false;
        mBtnPlay.setImageResource(R.drawable.ic_player_pause_new);
        setSeekBarStatus(seekSeconds, mDuration);
        handlerSeekbarUpdateCurrentPosition.removeCallbacks(runnableUpdateSeekBarPosition);
        handlerSeekbarUpdateCurrentPosition.postDelayed(runnableUpdateSeekBarPosition, 1000);
        handlerSeekbarUpdateCurrentPositionFromTV.removeCallbacks(runnableCheckSeekBarPositionFromTV);
        handlerSeekbarUpdateCurrentPosition.removeCallbacks(runnableCheckSeekBarPositionForOTT);
    }

    /**
     * isPaused is not changed here; a Pause trigger or status poll updates it through
     * PausePlaybackOnOTTMode.
     */
    private void pressPauseTV(){
        OTTController.pauseOTT(mContext, new OTTController.OTTControllerCallback() {
            @Override
            public void succesfull(Object obj) {
            }

            @Override
            public void error(DcdError dcdError) {

            }
        });
    }

    private void pressResumeTV(){
        OTTController.resumePlay(mContext);
    }

    /**
     * The action bar's visibility is the single toggle state: hidden means show everything, shown
     * means hide everything and close an open drawer.
     */
    private void manageControlPanel(){
        if(!getSupportActionBar().isShowing()){
            showActionBar();
            showControlPanel();
            Helper.showSystemUI(mVideoView);

            if(isEpisode){
                imgBtnOpenEpisodeList.setVisibility(View.VISIBLE);
            }
        } else {
            hideActionBar();
            hideControlPanel();
            Helper.hideSystemUI(mVideoView,mContext);
            if(isEpisodeListOpen){
                hideEpisodeList();
            }

            imgBtnOpenEpisodeList.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Refreshes the bar and remaining time each second and reposts itself; callers remove it
     * before posting so only one chain runs. The position is read only while playing, so a paused
     * position stays in seekSeconds. Example: 1,800,000 ms into 3,600,000 ms gives progress 50 and
     * 30:00 left.
     */
    private Runnable runnableUpdateSeekBarPosition = new Runnable() {
        public void run() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mVideoView.isPlaying()){
                        seekSeconds = mVideoView.getCurrentPosition();
                    }

                    if(mDuration>0){
                        mSeekBarVideo.setProgress(seekSeconds/(mDuration/100));
                        mDurationTextNew.setText(DateUtils.formatElapsedTime((mDuration-seekSeconds)/1000));
                    }
                }
            });


            handlerSeekbarUpdateCurrentPosition.postDelayed(this, 1000);
        }
    };

    /**
     * Handles session broadcasts: a multiple-login message may log the user out, pauses playback
     * and offers login or close; a connection error offers the same two choices. Neither dialog
     * can be cancelled, both buttons close the player, and login opens the login screen with
     * clear-top and new-task flags.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("DT-IQ-BROADCAST-MESSAGE");
            if(message.equals("DT-IQ-MULTILOGIN")){
                boolean userHasNotExpired = intent.getExtras().getBoolean("com.cyneria.iq.broadcast_logout_user", false);
                // Logout happens only when the broadcast sets this flag; the dialog is shown
                // either way.
                if(userHasNotExpired){
                    Helper.logOutUser(mContext);
                }

                mVideoView.pause();
                new AlertDialog.Builder(mContext)
                        .setMessage(getString(R.string.alert_multilogin))
                        .setTitle(getResources().getString(R.string.str_info))
                        .setCancelable(false)
                        .setIcon(R.drawable.busy_wheel)
                        .setPositiveButton(getResources().getString(R.string.menu_login),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        FirebaseAnalyticsEvents.sendDialogClickEvent(mContext, null, "Error", getString(R.string.alert_multilogin), getString(R.string.menu_login), PageMapping.LOGIN.id);

                                        dialog.dismiss();
                                        Intent intent = LoginWebActivity.newInstance(context);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();

                                    }
                                })
                        .setNegativeButton(getResources().getString(R.string.btn_close),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        FirebaseAnalyticsEvents.sendDialogClickEvent(mContext, null, "Error", getString(R.string.alert_multilogin), getString(R.string.btn_close), null);
                                        dialog.dismiss();
                                        finish();
                                    }
                                })
                        .show();
                FirebaseAnalyticsEvents.sendDialogDisplayEvent(mContext, null, "Error", getString(R.string.alert_multilogin));
            }

            if(message.equals("DT-IQ-CONNECTION-ERROR")){
                new AlertDialog.Builder(mContext)
                        .setMessage(getString(R.string.alert_connectionerror_sessionchecker))
                        .setTitle(getResources().getString(R.string.str_info))
                        .setCancelable(false)
                        .setIcon(R.drawable.busy_wheel)
                        .setPositiveButton(getResources().getString(R.string.menu_login),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        FirebaseAnalyticsEvents.sendDialogClickEvent(mContext, null, "Error", context.getString(R.string.alert_connectionerror_sessionchecker), getString(R.string.menu_login), PageMapping.LOGIN.id);

                                        dialog.dismiss();
                                        Intent intent = LoginWebActivity.newInstance(PlayerNative.this);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();
                                    }
                                })
                        .setNegativeButton(getResources().getString(R.string.btn_close),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        FirebaseAnalyticsEvents.sendDialogClickEvent(mContext, null, "Error", context.getString(R.string.alert_connectionerror_sessionchecker), getString(R.string.btn_close), null);
                                        dialog.dismiss();
                                        finish();
                                    }
                                })
                        .show();
                FirebaseAnalyticsEvents.sendDialogDisplayEvent(mContext, null, "Error", context.getString(R.string.alert_connectionerror_sessionchecker));
            }

            if(message.equals("DT-IQ-LOCATION-ERROR")){
            }
        }
    };

    /**
     * Reacts to media status triggers from the box. Playing confirms the handover: the progress
     * and 30-second fallback are cancelled, the controls toggle, local seek-bar refreshes give way
     * to the one-second estimate, and status polling starts after 2 seconds. Pause mirrors the
     * pause locally; Idle closes the player only if the last poll showed this release on the box.
     */
    public OTTController.OTTControllerCallback triggerCallback = new  OTTController.OTTControllerCallback(){

        @Override
        public void succesfull(Object obj) {
            Intent triggerData = (Intent) obj;
            if(triggerData.getAction().equalsIgnoreCase("DcdSdkTriggerReceivedNotification")){
                IDcdTrigger trigger = (IDcdTrigger)triggerData.getParcelableExtra("Trigger");
                if(trigger.getType() == IDcdTrigger.DcdTriggerType.MediaPlayerStatus){
                    DcdTriggerMediaPlayerStatus mediaPlayerStatus = (DcdTriggerMediaPlayerStatus) trigger;
                    if(mediaPlayerStatus.getStatus() == DcdOutput.DcdOutputStatus.Playing){
                        hideProgress();

                        handlerBack2Mobile.removeCallbacks(runnableBack2Mobile);
                        Helper.sendAnalyticsEvent(mContext, "Companion", "play-on-stb", extraParentName + " - " + extraMediaName, "0");

                        isPaused = false;
                        manageControlPanel();
                        mBtnPlay.setImageResource(R.drawable.ic_player_pause_new);
                        handlerSeekbarUpdateCurrentPosition.removeCallbacks(runnableUpdateSeekBarPosition);
                        handlerSeekbarUpdateCurrentPosition.post(runnableCheckSeekBarPositionForOTT);
                        handlerSeekbarUpdateCurrentPositionFromTV.removeCallbacks(runnableCheckSeekBarPositionFromTV);
                        handlerSeekbarUpdateCurrentPositionFromTV.postDelayed(runnableCheckSeekBarPositionFromTV, 2000);
                    } else if(mediaPlayerStatus.getStatus() == DcdOutput.DcdOutputStatus.Pause){
                        PausePlaybackOnOTTMode();

                    } else if(mediaPlayerStatus.getStatus() == DcdOutput.DcdOutputStatus.Idle){
                        if(canClosePlayer) {
                            stopTrigger();
                            finish();
                        }
                    }
                }
            }
        }

        @Override
        public void error(DcdError dcdError) {

        }
    };

    /**
     * Local pause state for TV mode: stops the estimate and the polling so the bar holds still,
     * and shows the play icon.
     */
    private void PausePlaybackOnOTTMode() {
        isPaused = true;
        handlerSeekbarUpdateCurrentPosition.removeCallbacks(runnableCheckSeekBarPositionForOTT);
        handlerSeekbarUpdateCurrentPositionFromTV.removeCallbacks(runnableCheckSeekBarPositionFromTV);
        mBtnPlay.setImageResource(R.drawable.ic_play_arrow_white_36dp);
    }

    /**
     * Unregisters at most once per startTrigger, although onPause, pressStopTV and the Idle
     * trigger can all call it.
     */
    private void stopTrigger(){
        if(!isTriggeredStopped){
            OTTController.stopTrigger(mContext, triggerReceiver);
            isTriggeredStopped = true;
        }
    }

    /**
     * Registers the trigger receiver and lets stopTrigger unregister it again.
     */
    private void startTrigger(){
        OTTController.startTrigger(mContext, triggerReceiver);
        isTriggeredStopped = false;
    }

    /**
     * Instrumentation hooks only; the rest is the platform default.
     */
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
}
