/*
 * Plays DRM-protected video on the device and can hand playback to a connected set-top box.
 * onCreate reads the launch extras and calls getFollowMeData, which may ask whether to resume,
 * then chains GetContenFile, CheckDeviceIsAvailableForDRM and RunDXDRMContentSteps. Only when
 * those succeed is the surface callback attached and the engine opened asynchronously, and
 * onVOEvent then starts playback. mPos and mDuration, in milliseconds, are shared by the local
 * engine, the seek bar, the follow-me saver and TV mode, while Handlers run repeating Runnables
 * that the lifecycle methods cancel. Selecting the pager's second page moves playback to the box,
 * which reports back through trigger broadcasts and a 10-second status poll.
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
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.cyneria.dcdsdk.DcdError;
import com.cyneria.dcdsdk.DcdOutput;
import com.cyneria.dcdsdk.DcdSetTopBox;
import com.cyneria.dcdsdk.data.DcdTriggerMediaPlayerStatus;
import com.cyneria.dcdsdk.data.IDcdTrigger;
import com.cyneria.iq.adapters.PlayerPagerAdapter;
import com.cyneria.iq.mobil.customViews.VerticalViewPager;
import com.cyneria.iq.mobil.products.ProductsAdapter;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.BasicResponseModel;
import com.cyneria.iq.models.DxContentDataObject;
import com.cyneria.iq.models.ProductModel;
import com.cyneria.iq.models.SeltanorDataObject;
import com.cyneria.iq.models.VodDataModel;
import com.cyneria.iq.utils.ConvertUtils;
import com.cyneria.iq.utils.DiscretixtUtils;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.HTTPConnection;
import com.cyneria.iq.utils.HandlerSendKeyCode;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.OTTController;
import com.cyneria.iq.utils.SessionChecker;
import com.cyneria.iq.utils.SeltanorPost;
import com.discretix.drmdlc.api.DxDrmDlc;
import com.discretix.drmdlc.api.DxLogConfig;
import com.discretix.drmdlc.api.IDxDrmDlc;
import com.discretix.drmdlc.api.exceptions.DrmClientInitFailureException;
import com.discretix.drmdlc.api.exceptions.DrmCommunicationFailureException;
import com.discretix.drmdlc.api.exceptions.DrmGeneralFailureException;
import com.discretix.drmdlc.api.exceptions.DrmInvalidFormatException;
import com.discretix.drmdlc.api.exceptions.DrmNotProtectedException;
import com.discretix.drmdlc.api.exceptions.DrmNotSupportedException;
import com.discretix.drmdlc.api.exceptions.DrmServerSoapErrorException;
import com.discretix.drmdlc.api.exceptions.DrmUpdateRequiredException;
import com.discretix.vodx.VODXPlayer;
import com.discretix.vodx.VODXPlayerImpl;
import com.visualon.OSMPPlayer.VOCommonPlayerListener;
import com.visualon.OSMPPlayer.VOOSMPInitParam;
import com.visualon.OSMPPlayer.VOOSMPOpenParam;
import com.visualon.OSMPPlayer.VOOSMPType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Acts as its own engine event listener (onVOEvent) and seek bar listener, so engine callbacks and
 * user drags both land in this activity's methods and share its fields.
 */
public class PlayerDiscretix extends SherlockActivity implements VOCommonPlayerListener, SeekBar.OnSeekBarChangeListener {

	private static final String TAG = "DXPLAYER";


	/**
	 * DRM client obtained in RunDXDRMContentSteps, which uses it for personalization and rights
	 * acquisition.
	 */
	private IDxDrmDlc mDrmProvider = null;
	/**
	 * Playback speed factor. It also sets the seek bar refresh period (speed × 1000 ms) and the
	 * blink period of the speed label (1000 / speed ms).
	 */
	private float mAudioSpeed = 1;
	private ImageButton mBtnPause, mBtnHighSpeedAudio = null, mBtnLowSpeed = null;
	private TextView mDurationText, mPositionText;
	private VODXPlayer mPlayer;
	private SeekBar mSeekBar;
	/**
	 * Background tasks are kept in fields so onDestroy can cancel the ones still running.
	 */
	private AsyncTask<String, String, String> GetContentFileTask, GetLastFollowMeMarkerTask;
	private DisplayMetrics displayMetrics;
	private LinearLayout mPlayerControlPanel, player_volume_control_panel;
	private ImageView imgViewTV;

	private ProgressBar mWaitIcon = null;
	private ProgressDialog mProcessProgressBar;

	/**
	 * Video dimensions used by the fit and stretch calculations; when they are zero, those methods
	 * fall back to 320 by 200 before computing.
	 */
	private int videoWidth = 0;
	private int videoHeight=0;

	private SurfaceView mPlayerSurfaceView = null;
	private SurfaceHolder surfaceHolder;
	/**
	 * Current position in milliseconds. The local engine, the TV status poll, the one-second TV
	 * estimate and the resume prompt all write it; seeks and the TV hand-over read it.
	 */
	public long mPos = 0L;
	/**
	 * Duration in milliseconds, read from the engine when opening completes and when seeking, or
	 * from the box status in TV mode. The seek bar math divides by it, so those paths first check
	 * that it is above zero.
	 */
	private long mDuration;
	/**
	 * Paths copied from the active content object in GetContenFile.onPostExecute; playVideo does
	 * nothing while mPlaybackPath is null.
	 */
	private String mContentUrl = null, mLocalContentPath = null, mPlaybackPath = null;
	private Boolean mIsContentStreaming;
	/**
	 * Personalization endpoint passed to the DRM client. onCreate replaces it with the decoded
	 * value from the cached init response when that response exists.
	 */
	public String PersonalizitionUrl = "https://perso.purpledrm.com/PersoServer/Personalization";

	/**
	 * True while playback, local or on the TV, is paused; playerPauseRestart uses it to choose
	 * between pause and resume.
	 */
	private boolean mIsPaused = false;
	/**
	 * Set while the user drags the seek bar, so onProgressChanged updates the position label only
	 * during a drag; setSeekBarStatus clears it.
	 */
	private boolean mTrackProgressing = false;
	/**
	 * Guards the single mPlayer.start call in surfaceCreated; onNewIntent clears it so that a new
	 * title starts again.
	 */
	private boolean mStartedPlayBack = false;
	/**
	 * Records whether stretchVideoScreen or adjustVideoScreen ran last, so the stretch button
	 * toggles between the two.
	 */
	private boolean mIsScreenStretched = false;
	private boolean isEpisodeListOpen = false;

	private ShareActionProvider mShareActionProvider;

	//EXTRAS
	private String extraMediaName, extraContentUrl, extraCastUpTicket, extraRightsUrl, extraProductId, 
	extraEpsiodeParentName,extraUsageSpecId,extraAssetType;
	private String extraSeasonId, extraReleaseName, extraReleaseID ;
	/**
	 * Resume position from the launch intent, as a string of seconds; getFollowMeData parses it.
	 */
	public String extraFollowMe;

	//EXTRA SELTANOR

	private String extraSeltanorCastsData, extraSeltanorDirectorsData, extraSeltanorEpData;
	private String extraSeltanorGenreData, extraSeltanorIsSubtitled, extraSeltanorPnData;
	private String extraSeltanorSeasonData, extraSeltanorStudioData, extraSeltanorTpData;
	private String extraLysisId, extraSeltanorActDurationData, extraSeltanorSupportLangAudio;

	private ActionBar actionbar;
	private LinearLayout lnrEpisodes;
	private ImageButton imgBtnCloseEpisodeList, imgBtnOpenEpisodeList, imgButtonVolumeUp, imgButtonVolumeDown;
	private ListView listViewEpisodes;
	private ProductsAdapter.SeasonsAdapterOnPlayer seasonsAdapter;

	/**
	 * True only when cached episodes were found for extraSeasonId. It enables the episode drawer
	 * and makes the Seltanor records use the series type.
	 */
	private Boolean isEpisode = false;
	private List<ProductModel> mSeasons;
	private RelativeLayout.LayoutParams paramsLinearEpisodes, paramsBtnOpenList;
	private Animation anim, animLeftToRight, animRightToLeft;
	/**
	 * Net minutes requested with the forward and back buttons, not yet applied by runnableDoDVR;
	 * hideDVRText resets it to zero.
	 */
	private int dvrCounter = 0;
	private TextView mTxtDVRTime;

	/**
	 * The client code and user id go out with the send-to-TV request.
	 * strSeltanorErrorOnCPPermission holds the numeric code of a failed DRM step and, when
	 * non-null, empties the Seltanor uri.
	 */
	private String sourceClienCode,partyRoleId, strSeltanorErrorOnCPPermission;
	private GlobalState applicationState;
	private Context mContext;

	private SeltanorPost mSeltanor; 
	private SeltanorDataObject mSeltanorObjectToSend;
	private SendSeltanorDataAsyncTask sendSeltanorDataTask;
	private RelativeLayout rlytTvImage, mPlayerBase;
	private ArrayList<String> pageNavigation;
	/**
	 * Becomes true only after the box reports Playing, so that a later Idle trigger finishes this
	 * activity; an Idle seen before the TV started playing is ignored.
	 */
	private boolean closePlayer = false;
	/**
	 * Makes stopTrigger unregister the trigger receiver only once, even though onPause,
	 * pressStopTV and the Idle handler can all call it; startTrigger resets it.
	 */
	private boolean isTriggeredStopped = false;
	private Handler followmeHandler = new Handler();
	private VerticalViewPager mPager;
	private LinearLayout placeHolder;
	private HandlerSendKeyCode handlerChangeVolume; 
	private SendSeltanorDataOnPlayerEventAsyncTask sendSeltanorDataOnPlayerEventTask;
	private BroadcastReceiver triggerReceiver;

	/**
	 * Engine type taken from DxContentDataObject when the activity is constructed and passed to
	 * mPlayer.init.
	 */
	private VOOSMPType.VO_OSMP_PLAYER_ENGINE mPlayerType = DxContentDataObject.getPlayerType();
	private AsyncTask<Void, Void, Boolean> CheckDeviceForDRMTask, RegisterDeviceForDRMTask;

	private AsyncTask<Void, Void, String> RunDXDRMContentStepsTask;

	/**
	 * Static, so the content chosen in GetContenFile is visible to other code through
	 * getActiveContent and is shared by every instance of this activity.
	 */
	private static DxContentDataObject mActiveContantItem;
	/* PLAYER HANDLERS */
	private final Handler handlerPlayerControlPanel = new Handler();
	/**
	 * These Handlers are created on the main thread together with the activity, so the Runnables
	 * posted to them run on the UI thread.
	 */
	private final Handler handlerSeekbarUpdateCurrentPosition = new Handler();
	private Handler handlerCallAnalyticsEvent = new Handler();
	private Handler handlerSeekbarUpdateCurrentPositionFromTV = new Handler();
	private final Handler handlerDoDVR = new Handler();
	private final Handler handlerBack2Mobile = new Handler();
	private final Handler handlerVolume = new Handler();
	/**
	 * Receives the local broadcasts registered in onStart. A multi-login message logs the user
	 * out, pauses local playback and offers a choice between login and close; a connection error
	 * offers the same two choices without logging out. Both dialogs are non-cancelable, so the
	 * user has to pick a button, and either button finishes this activity.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String message = intent.getStringExtra("DT-IQ-BROADCAST-MESSAGE");
			Log.d(TAG, "Got message: " + message);
			if(message.equals("DT-IQ-MULTILOGIN")) {
				Helper.logOutUser(mContext);
				PausePlayback();
				new AlertDialog.Builder(mContext)
				.setMessage(getString(R.string.alert_multilogin))
				.setTitle(getResources().getString(R.string.str_info))
				.setCancelable(false)
				.setIcon(R.drawable.busy_wheel)
				.setPositiveButton(getResources().getString(R.string.menu_login),  new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						Intent i = new Intent(mContext, LoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
						finish();
					}
				})
				.setNegativeButton(getResources().getString(R.string.btn_close), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						finish();
					}
				}).show();
			}

			if(message.equals("DT-IQ-CONNECTION-ERROR")) {
				new AlertDialog.Builder(mContext)
				.setMessage(getString(R.string.alert_connectionerror_sessionchecker))
				.setTitle(getResources().getString(R.string.str_info))
				.setCancelable(false)
				.setIcon(R.drawable.busy_wheel)
				.setPositiveButton(getResources().getString(R.string.menu_login),  new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						Intent i = new Intent(mContext, LoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
						finish();
					}
				})
				.setNegativeButton(getResources().getString(R.string.btn_close), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						finish();
					}
				}).show();
			}

			if(message.equals("DT-IQ-LOCATION-ERROR")) {

			}

		}
	};

	/**
	 * Builds the screen and starts the loading chain, but does not open the engine itself. The
	 * extras are read before getFollowMeData, which needs extraFollowMe, and before the episode
	 * lookup, which needs extraSeasonId.
	 */
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_discretix_player);
		mContext = this;

		// The cached init response may be absent; in that case the default personalization
		// endpoint stays.
		if (CacheManagerServiceData.getInstance().getInitiliazeValuesFromCache().getInitialResponse() != null) {
			PersonalizitionUrl = ConvertUtils.DecodeUrl(CacheManagerServiceData.getInstance().getInitiliazeValuesFromCache().getInitialResponse().getInitValues().getPersonalizationUrl());
		}

		applicationState = GlobalState.getInstance();
		mSeltanor = SeltanorPost.getInstance();

		// Tablet or phone code, sent later with the send-to-TV request.
		sourceClienCode = Helper.IsTablet(mContext) ? "ANDROID_TABLET" : "ANDROID_PHONE";
		partyRoleId = Helper.getPrefString(mContext, "com.cyneria.iq.userid");

		// Expects the extras that getVodUrl or another launcher writes; the keys read here match
		// the ones getVodUrl puts in its DRM branch.
		Bundle extras = getIntent().getExtras();
		extraMediaName 	= extras.getString("com.cyneria.iq.dxmediaName");
		extraContentUrl 	= extras.getString("com.cyneria.iq.dxstreamUrl");
		// A fixed suffix is appended to the custom data that acquireRights receives later. If the
		// extra is missing, string concatenation produces the text null followed by the suffix.
		extraCastUpTicket 	= extras.getString("com.cyneria.iq.dxcastupticket") + ";ai=636";
		extraRightsUrl 		= extras.getString("com.cyneria.iq.dxrightsurl");
		extraProductId 		= extras.getString("com.cyneria.iq.dxproductid");
		extraFollowMe 		= extras.getString("com.cyneria.iq.dxfollowme");
		extraReleaseName 	= extras.getString("com.cyneria.iq.dxreleasename");
		extraReleaseID		= extras.getString("com.cyneria.iq.dxreleaseid");
		// Only the parent name has a default, the empty string; every other extra is null when it
		// is absent.
		extraEpsiodeParentName = extras.getString("com.cyneria.iq.extra_parent_name","");
		extraSeasonId 		= extras.getString("com.cyneria.iq.dxseasonid");
		extraSeltanorCastsData 			= extras.getString("com.cyneria.iq.seltanor_casts_data");
		extraSeltanorDirectorsData 		= extras.getString("com.cyneria.iq.seltanor_directors_data");
		extraSeltanorEpData 			= extras.getString("com.cyneria.iq.seltanor_ep_data");
		extraSeltanorGenreData 			= extras.getString("com.cyneria.iq.seltanor_genre_data");
		extraSeltanorIsSubtitled 		= extras.getString("com.cyneria.iq.seltanor_is_subtitled");
		extraSeltanorPnData 			= extras.getString("com.cyneria.iq.seltanor_pn_data");
		extraSeltanorSeasonData 		= extras.getString("com.cyneria.iq.seltanor_season_data");
		extraSeltanorStudioData 		= extras.getString("com.cyneria.iq.seltanor_studio_data");
		extraSeltanorTpData 			= extras.getString("com.cyneria.iq.seltanor_tp_data");
		extraLysisId 					= extras.getString("com.cyneria.iq.lysis_id");
		extraSeltanorActDurationData 	= extras.getString("com.cyneria.iq.seltanor_act_duration_data");
		extraSeltanorSupportLangAudio	= extras.getString("com.cyneria.iq.seltanor_support_lang_data");
		extraUsageSpecId				= extras.getString("com.cyneria.iq.usage_spec_id");
		extraAssetType					= extras.getString("com.cyneria.iq.asset_type");

		mBtnPause = (ImageButton) findViewById(R.id.playOrPauseButton);
		mSeekBar = (SeekBar) findViewById(R.id.seekBarVideo);
		mPlayerControlPanel = (LinearLayout) findViewById(R.id.playerControlPanel);
		mPositionText = (TextView) findViewById(R.id.currenDuration);
		mDurationText = (TextView) findViewById(R.id.totalDuration);
		mWaitIcon = (ProgressBar) findViewById(R.id.pbBuffer);

		mPlayerSurfaceView = (SurfaceView) findViewById(R.id.dxvo_Surface_view);
		mBtnHighSpeedAudio = (ImageButton) findViewById(R.id.playForward);
		mBtnLowSpeed = (ImageButton) findViewById(R.id.playBack);
		mPlayStrechScreen = (ImageButton) findViewById(R.id.playStretchScreen);
		mAudioSpeedTxt = (TextView) findViewById(R.id.tvAudioSpeed);
		mAudioSpeedTxt.setText("1.0X");
		listViewEpisodes = (ListView) findViewById(R.id.lstVwEpisodes);
		lnrEpisodes 				   = (LinearLayout) findViewById(R.id.lnrEpisodes);
		mTxtDVRTime = (TextView) findViewById(R.id.txtPlayerDVRTime);
		imgBtnCloseEpisodeList = (ImageButton) findViewById(R.id.btnCloseEpisodeList);
		imgBtnOpenEpisodeList  = (ImageButton) findViewById(R.id.btnOpenEpisodeList);

		rlytTvImage 				   = (RelativeLayout) findViewById(R.id.rlytImageView);
		mPlayerBase				 	   = (RelativeLayout) findViewById(R.id.PlayerBase);
		player_volume_control_panel    = (LinearLayout) findViewById(R.id.playerVolumeControlPanel);
		imgButtonVolumeUp            = (ImageButton) findViewById(R.id.imgbutton_volum_up);
		imgButtonVolumeDown      = (ImageButton) findViewById(R.id.imgbutton_volum_down);
		mPager 						   = (VerticalViewPager) findViewById(R.id.mPager);
		placeHolder					   = (LinearLayout) findViewById(R.id.placeHolder);
		imgViewTV	 				   = (ImageView) findViewById(R.id.imgViewTV);

		// Pages of the vertical pager. Page 0 is the video. Page 1 is the placeholder whose
		// selection sends playback to the TV, and it is added only when a box is connected and the
		// OTT status check passes.
		List<ViewGroup> mPages = new ArrayList<ViewGroup>();
		mPages.add(mPlayerBase);

		if(applicationState.hasConnectedTVBox() && OTTController.checkOTTStatus()){
			mPages.add(placeHolder);
		}

		mPager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pageIndex) {
				// The page listener turns page 1 into a send to the TV and page 0 into a return to
				// the device, and it sets the TV image to its final look.
				if (pageIndex == 1) {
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
			public void onPageScrolled(int pageIndex, float position, int arg2) {
				// The scroll offset, a fraction from 0 to 1, drives the fade and zoom of the TV
				// image: at 0.5 the image is half transparent and half size. An offset of zero is
				// skipped, and onPageSelected sets the final state.
				if(position > 0) {
					rlytTvImage.setAlpha(position);
					rlytTvImage.setScaleX(position);
					rlytTvImage.setScaleY(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		mPager.setAdapter(new PlayerPagerAdapter(mPages));

		surfaceHolder = mPlayerSurfaceView.getHolder();
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);

		// Above JELLY_BEAN the surface is marked secure, which keeps its content out of
		// screenshots and off non-secure displays; initPlayer repeats this.
		if(Helper.getAndroidVersion() > Build.VERSION_CODES.JELLY_BEAN) {
			mPlayerSurfaceView.setSecure(true);
		}

		// An episode list exists only when the intent carried a season id and the cache holds
		// episodes for that season.
		if(extraSeasonId != null) {
			mSeasons = CacheManagerServiceData.getInstance().getEpisodesFromCache(extraSeasonId);
		}

		if(mSeasons != null) {
			isEpisode = true;
		}

		pageNavigation = new ArrayList<String>();

		actionbar = getSupportActionBar();
		actionbar.setHomeButtonEnabled(true);
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayHomeAsUpEnabled(true);

		// Leading spaces pad the title. The bar starts hidden, and manageControlPanel shows it on
		// tap.
		actionbar.setTitle("   " + extraMediaName);
		actionbar.hide();
		// Blinking animation for the speed label: it fades in over one second and reverses without
		// end. updateAudioSpeed shortens the period as the speed rises.
		anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(1000);
		anim.setStartOffset(20);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		imgBtnOpenEpisodeList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEpisodeList();
			}
		});

		imgBtnCloseEpisodeList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideEpisodeList();
			}
		});

		listViewEpisodes.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Touching the list postpones the auto-hide by restarting the 16-second timer.
				// Returning false lets the list still handle the scroll.
				handlerPlayerControlPanel.removeCallbacks(playerControlPanelHide);
				handlerPlayerControlPanel.postDelayed(playerControlPanelHide, 16000);
				return false;
			}
		});

		listViewEpisodes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter,	View view, int pos,	long id) {

				// Builds the title from the regional title and appends the original title in
				// parentheses when the two differ after trimming; titles A and B give A( B ).
				ProductModel episode = (ProductModel) adapter.getItemAtPosition(pos);

				LinearLayout lnrEpisodeButtons = (LinearLayout) view.findViewById(R.id.episodebuttons);
				extraMediaName = episode.getTitleRegional();
				if (!episode.getTitleRegional().trim().equals(episode.getTitleOriginal().trim())) {
					extraMediaName += "("+ " " + episode.getTitleOriginal() + " )";
				}	
				// With more than one release, the row expands its release buttons instead of
				// playing. With exactly one, that release is requested directly through getVodUrl.
				if (episode.getRelease() != null && episode.getRelease().size() > 1) {
					seasonsAdapter.doInvisiblePreviousReleaseButtons();
					seasonsAdapter.doVisibleReleaseButtons(lnrEpisodeButtons, pos);
					seasonsAdapter.setShownIndex(pos);
					seasonsAdapter.setSelectedProductId(episode.getProductId());
					seasonsAdapter.notifyDataSetChanged();
				} else {
					seasonsAdapter.setSelectedProductId(episode.getProductId());
					seasonsAdapter.notifyDataSetChanged();
					getVodUrl(extraSeasonId,episode.getProductId(),
							episode.getRelease().get(0).getReleaseId(),episode.getRelease().get(0).getButtonText(),
							episode.getRelease().get(0).getButtonType(),extraMediaName);
				}

			}
		});
		mBtnHighSpeedAudio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap moves the pending jump one minute forward, and the back button's
				// handler moves it one minute back. showDVRText restarts a 2-second timer, so
				// runnableDoDVR seeks only after the taps stop.
				dvrCounter += 1;
				showDVRText();
			}
		});

		mBtnLowSpeed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dvrCounter -= 1;
				showDVRText();
			}
		});
		mBtnPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				playerPauseRestart();
			}
		});

		mPlayStrechScreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The same button toggles between filling the screen and fitting the video to it.
				if (!mIsScreenStretched) {
					stretchVideoScreen();
				} else{
					adjustVideoScreen();
				}
			}
		});

		mSeekBar.setOnSeekBarChangeListener(this);
		// The adapter marks the launching product as selected, and the list scrolls to that
		// product's index.
		if (isEpisode) {
			seasonsAdapter = new ProductsAdapter().new SeasonsAdapterOnPlayer(mContext,mSeasons,extraEpsiodeParentName);
			seasonsAdapter.setSelectedProductId(extraProductId);

			listViewEpisodes.invalidate();

			listViewEpisodes.setAdapter(seasonsAdapter);

			int selectedIndex = ProductsAdapter.getIndexofSelectedProduct(mSeasons, extraProductId);
			listViewEpisodes.setSelection(selectedIndex);
		}

		// The drawer and its open button sit below the action bar and the status bar, plus one
		// converted unit. adjustVideoScreen recomputes these margins on rotation and leaves out
		// the status bar term in landscape.
		paramsLinearEpisodes = (RelativeLayout.LayoutParams) lnrEpisodes.getLayoutParams();
		paramsLinearEpisodes.topMargin = Helper.getActionBarHeight(mContext) + Helper.getStatusBarHeight(mContext) + Helper.CalculatePixel(mContext, 1);
		lnrEpisodes.setLayoutParams(paramsLinearEpisodes);

		paramsBtnOpenList = (RelativeLayout.LayoutParams) imgBtnOpenEpisodeList.getLayoutParams();
		paramsBtnOpenList.topMargin = Helper.getActionBarHeight(mContext) + Helper.getStatusBarHeight(mContext) + Helper.CalculatePixel(mContext, 1);
		imgBtnOpenEpisodeList.setLayoutParams(paramsBtnOpenList);
		// Receiver for box triggers, whose results go to triggerCallback. startTrigger registers
		// it and stopTrigger unregisters it; nothing is registered here.
		triggerReceiver = OTTController.getTriggerBroadcast(triggerCallback);

		// Starts the loading chain that ends in playVideo.
		getFollowMeData();

		mPlayerSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

		mPlayerSurfaceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				manageControlPanel();
			}
		});

		placeHolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				manageControlPanel();
			}
		});

		// The volume buttons send key codes to the box, so they are wired only when a box is
		// already connected at creation.
		if (applicationState.hasConnectedTVBox()) {

			setVolumeTouchEvents();
		}
	}

	/**
	 * Registers the broadcast receiver and starts the session checker service. onStop undoes both,
	 * so they are active only while the activity is visible.
	 */
	@Override
	protected void onStart() {
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("DT-IQ-BROADCAST-EVENTS"));
		Intent i = new Intent(mContext, SessionChecker.class);
		startService(i);
		super.onStart();
	}

	/**
	 * Reloads every extra for a new title and restarts the loading chain without recreating the
	 * activity. The previous engine keeps running until RunDXDRMContentSteps succeeds and
	 * ChangePlaybackSource replaces it. mSeasons and isEpisode are not read again here.
	 * mShareActionProvider must already exist, which is the case once onCreateOptionsMenu has run.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle extras = intent.getExtras();
		extraMediaName 	= extras.getString("com.cyneria.iq.dxmediaName");
		extraContentUrl 	= extras.getString("com.cyneria.iq.dxstreamUrl");
		extraCastUpTicket 	= extras.getString("com.cyneria.iq.dxcastupticket") + ";ai=636";
		extraRightsUrl 		= extras.getString("com.cyneria.iq.dxrightsurl");
		extraProductId 		= extras.getString("com.cyneria.iq.dxproductid");
		extraFollowMe 		= extras.getString("com.cyneria.iq.dxfollowme");
		extraReleaseName 	= extras.getString("com.cyneria.iq.dxreleasename");
		extraSeasonId 		= extras.getString("com.cyneria.iq.dxseasonid");
		extraSeltanorCastsData 			= extras.getString("com.cyneria.iq.seltanor_casts_data");
		extraSeltanorDirectorsData 		= extras.getString("com.cyneria.iq.seltanor_directors_data");
		extraSeltanorEpData 			= extras.getString("com.cyneria.iq.seltanor_ep_data");
		extraSeltanorGenreData 			= extras.getString("com.cyneria.iq.seltanor_genre_data");
		extraSeltanorIsSubtitled 		= extras.getString("com.cyneria.iq.seltanor_is_subtitled");
		extraSeltanorPnData 			= extras.getString("com.cyneria.iq.seltanor_pn_data");
		extraSeltanorSeasonData 		= extras.getString("com.cyneria.iq.seltanor_season_data");
		extraSeltanorStudioData 		= extras.getString("com.cyneria.iq.seltanor_studio_data");
		extraSeltanorTpData 			= extras.getString("com.cyneria.iq.seltanor_tp_data");
		extraLysisId 					= extras.getString("com.cyneria.iq.lysis_id");
		extraSeltanorActDurationData 	= extras.getString("com.cyneria.iq.seltanor_act_duration_data");
		extraSeltanorSupportLangAudio	= extras.getString("com.cyneria.iq.seltanor_support_lang_data");
		extraEpsiodeParentName 			= extras.getString("com.cyneria.iq.extra_parent_name","");
		extraUsageSpecId				= extras.getString("com.cyneria.iq.usage_spec_id");
		extraAssetType					= extras.getString("com.cyneria.iq.asset_type");
		extraReleaseID 		= extras.getString("com.cyneria.iq.dxreleaseid");

		// Clears a DRM error code left by the previous title, so the new Seltanor records carry
		// the normal uri.
		strSeltanorErrorOnCPPermission = null;

		actionbar.setTitle("   " + extraMediaName);
		mStartedPlayBack = false;
		mShareActionProvider.setShareIntent(getShareIntent());
		closePlayer = false;
		getFollowMeData();
	}

	/**
	 * Cancels every repeating timer and saves the follow-me position once through setFollowmeTime
	 * before the screen goes away.
	 */
	@Override
	protected void onStop() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		Intent i = new Intent(mContext, SessionChecker.class);
		stopService(i);
		handlerCallAnalyticsEvent.removeCallbacks(callAnalyticsEvent);
		handlerSeekbarUpdateCurrentPosition.removeCallbacks(runnableUpdateSeekBarPosition);
		followmeHandler.removeCallbacks(runnableSetFollowmeTime);
		setFollowmeTime();
		handlerPlayerControlPanel.removeCallbacks(playerControlPanelHide);
		handlerDoDVR.removeCallbacks(runnableDoDVR);
		handlerSeekbarUpdateCurrentPositionFromTV.removeCallbacks(runnableCheckSeekBarPositionFromTV);
		super.onStop();
	}	

	/**
	 * Inflates the share and send-to-TV items. The share intent is rebuilt whenever a target is
	 * picked, so it names the current title. The TV item is shown only when a box is connected and
	 * the OTT status passes, and it uses a different icon while playback is on the TV;
	 * invalidateOptionsMenu elsewhere rebuilds the menu when that state changes.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.playermenu, menu);

		MenuItem item = menu.findItem(R.id.menu_item_player_share);
		mShareActionProvider = (ShareActionProvider) item.getActionProvider();
		mShareActionProvider.setShareIntent(getShareIntent());

		mShareActionProvider.setOnShareTargetSelectedListener(new ShareActionProvider.OnShareTargetSelectedListener() {
			@Override
			public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
				mShareActionProvider.setShareIntent(getShareIntent());
				return false;
			}
		});

		item = menu.findItem(R.id.menu_item_send_to_tv);	
		item.setVisible(false);
		if(applicationState.hasConnectedTVBox() && OTTController.checkOTTStatus()) {
			item.setIcon(R.drawable.ic_tv_connect);
			item.setVisible(true);

			if(applicationState.isPlayerOnTv()){
				item.setIcon(R.drawable.ic_tv_play);	
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The TV item only moves the pager, and the page listener then starts or stops TV playback.
	 * The method returns false in every case.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			closePlayer();
			break;
		case R.id.menu_item_send_to_tv:
			if(applicationState.isPlayerOnTv()) {
				mPager.setCurrentItem(0, true);
			} else {
				mPager.setCurrentItem(1, true);
			}
			break;
		}
		return false;
	}

	/**
	 * Builds a plain-text share intent that names the current title; with no title the quotes stay
	 * empty.
	 */
	private Intent getShareIntent() {

		String twitDesc = "";

		if (extraMediaName != null && extraMediaName.length() > 0) {
			twitDesc = extraMediaName;
		}

		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(android.content.Intent.EXTRA_TITLE, "Cyneria Dilediğin Yerde Android");
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Cyneria Dilediğin Yerde ile şu an '" + twitDesc + "' izliyorum #CyneriaDilediginYerde");
		i.putExtra(Intent.EXTRA_TEXT, "Cyneria Dilediğin Yerde ile şu an '" + twitDesc + "' izliyorum #CyneriaDilediginYerde");
		return i;
	}

	private ImageButton mPlayStrechScreen;
	private TextView mAudioSpeedTxt;

	/**
	 * Shows the speed with one decimal and passes it to the engine. The label is hidden when the
	 * speed rounds to 1 under the #.# pattern, so 1.04 counts as normal speed. Any other speed
	 * makes the label blink with a period of 1000 / speed ms, for example 500 ms at 2.0. If the
	 * engine rejects the speed, the speed is reset to 1 and the label is hidden.
	 */
	private void updateAudioSpeed()
	{
		VOOSMPType.VO_OSMP_RETURN_CODE ret = VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;

		mAudioSpeedTxt.setText(String.format("%.1f", mAudioSpeed)+"X");
		DecimalFormat df = new DecimalFormat("#.#");
		String round = df.format(mAudioSpeed);
		if (round.equals("1"))
		{
			mAudioSpeedTxt.setVisibility(View.GONE);
			anim.cancel();
			anim.reset();
		}
		else
		{
			mAudioSpeedTxt.setVisibility(View.VISIBLE);
			anim.setDuration((long) (1000/ mAudioSpeed));
			mAudioSpeedTxt.startAnimation(anim);
		}

		if (mPlayer != null) {
			ret = mPlayer.setAudioPlaybackSpeed(mAudioSpeed);
			if (ret != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE)
			{
				mAudioSpeedTxt.setText("1.0X");
				mAudioSpeed = 1;
				mAudioSpeedTxt.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Routes the play/pause button. In TV mode it sends pause or resume to the box and leaves the
	 * local state to the trigger updates; otherwise it pauses or resumes the local engine.
	 * mIsPaused decides which action runs.
	 */
	private void playerPauseRestart()
	{
		if (applicationState.isPlayerOnTv()) {
			if(!mIsPaused) {
				pressPauseTV();
			} else {
				pressResumeTV();
			}
		} else if(mPlayer != null) {
			if(!mIsPaused) {
				PausePlayback();
			} else {
				ResumePlayback();
			}

		}
	}

	/**
	 * Also refreshes the duration label: 5,400,000 ms is shown as 1:30:00.
	 */
	public void showControlPanel() {

		if (mPlayerControlPanel != null) {
			mPlayerControlPanel.setVisibility(View.VISIBLE);
		}

		String str = DateUtils.formatElapsedTime(mDuration / 1000);
		mDurationText.setText(str);
		Log.i(TAG, String.format("Duration is %s.", str));
	}

	public void hideControlPanel() {
		if (mPlayerControlPanel != null) {
			mPlayerControlPanel.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Showing the bar schedules playerControlPanelHide 16 seconds later and replaces any hide that
	 * was already pending.
	 */
	public void showActionBar() {

		getSupportActionBar().show();
		handlerPlayerControlPanel.removeCallbacks(playerControlPanelHide);
		handlerPlayerControlPanel.postDelayed(playerControlPanelHide, 16000);
	}

	/**
	 * Low-profile mode dims the system bars again once the action bar is gone.
	 */
	public void hideActionBar() {

		getSupportActionBar().hide();
		mPlayerSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	}



	/**
	 * Engine event callback. When opening finishes, it dismisses the loading dialog and reads the
	 * duration. If TV mode is already active it forwards playback to the box; otherwise it starts
	 * local playback, the seek bar refresh (every speed × 1000 ms, so one second at normal speed)
	 * and the 2-minute follow-me saver. A positive mPos, set by the resume prompt, is converted to
	 * a percentage for setSeekBarStatus: 600,000 of 2,400,000 ms gives 25. Completion finishes the
	 * activity, and the buffer events toggle the spinner.
	 */
	@Override
	public VOOSMPType.VO_OSMP_RETURN_CODE onVOEvent(final VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID nID,
			int nParam1, int nParam2, Object arg3) {
		switch (nID) {
		case VO_OSMP_SRC_CB_OPEN_FINISHED:
			Log.v(TAG, "OnEvent VOOSMP_SRC_CB_Open_Finished, param is " + nParam1);
			Log.i(TAG, "Starting playback");
			mProcessProgressBar.dismiss();
			mBtnPause.setImageResource(R.drawable.ic_player_pause_button);

			mDuration = mPlayer.getDuration();

			hideProgress();

			if(GlobalState.getInstance().isPlayerOnTv()) {
				pressSend2TV();
			} else {
				mPlayer.start();

				handlerSeekbarUpdateCurrentPosition.removeCallbacks(runnableUpdateSeekBarPosition);
				handlerSeekbarUpdateCurrentPosition.postDelayed(runnableUpdateSeekBarPosition, (long) (mAudioSpeed*1000));

				followmeHandler.removeCallbacks(runnableSetFollowmeTime);
				followmeHandler.postDelayed(runnableSetFollowmeTime, 120000);
			}

			// Posts the first Seltanor record for this title once the stream has opened.
			sendSeltanorDataTask = new SendSeltanorDataAsyncTask();
			sendSeltanorDataTask.execute();

			if (mPos > 0) {
				setSeekBarStatus(((float)mPos/mDuration)*100, mSeekBar.getMax());
			}
			break;
		case VO_OSMP_CB_PLAY_COMPLETE:
			finish();
			Log.i(TAG, "Content completed");
			break;

		case VO_OSMP_CB_VIDEO_START_BUFFER:
			mWaitIcon.setVisibility(View.VISIBLE);
			Log.i(TAG, "Video buffering started");
			break;

		// When video buffering ends, the DVR label and counter are also cleared, because a DVR
		// seek shows the spinner until buffering stops.
		case VO_OSMP_CB_VIDEO_STOP_BUFFER:
			mWaitIcon.setVisibility(View.GONE);
			hideDVRText();
			Log.i(TAG, "Video buffering stopped");
			break;
		case VO_OSMP_CB_AUDIO_START_BUFFER:
			mWaitIcon.setVisibility(View.VISIBLE);
			Log.i(TAG, "Audio buffering started");
			break;

		case VO_OSMP_CB_AUDIO_STOP_BUFFER:
			mWaitIcon.setVisibility(View.GONE);
			Log.i(TAG, "Audio buffering stopped");
			break;
		default:
			break;
		}

		return null;
	}

	@Override
	public VOOSMPType.VO_OSMP_RETURN_CODE onVOSyncEvent(
			VOCommonPlayerListener.VO_OSMP_CB_SYNC_EVENT_ID nSyncId, int nParam1,
			int nParam2, Object data) {
		return null;
	}

	/**
	 * Repeats every speed × 1000 ms while local playback runs. For live streams the bar spans the
	 * buffered window: with a minimum position of -600,000 ms and a position of -300,000 ms,
	 * progress is 300,000 / 6,000 = 50, and the label shows the window length with a minus sign.
	 * For other content, progress is the position divided by one hundredth of the duration:
	 * 900,000 of 3,600,000 ms gives 25.
	 */
	private Runnable runnableUpdateSeekBarPosition = new Runnable()
	{
		public void run()
		{
			Log.i(TAG, "Player Control Panel Hide");
			runOnUiThread(new Runnable() {
				public void run() {
					mPos = mPlayer.getPosition();

					String str;
					if(mPlayer.isLiveStreaming()){
						long totlaBuff = Math.abs(mPlayer.getMinPosition());
						if (totlaBuff == 0 || totlaBuff == 0) {
							mSeekBar.setProgress(0);
						} else {
							mSeekBar.setProgress( (int) ((mPos + totlaBuff) / (totlaBuff / 100)));
						}
						str = DateUtils.formatElapsedTime(totlaBuff / 1000);
						mPositionText.setText("-" + str);
					} else if (mDuration > 0) {
						mSeekBar.setProgress((int)(mPos / (mDuration / 100)));
						str = DateUtils.formatElapsedTime(mPos / 1000);
						mPositionText.setText(str);

						mDurationText.setText(DateUtils.formatElapsedTime(mDuration / 1000));
					}
				}
			});
			// Reposts itself; PausePlayback, onStop and onDestroy remove it.
			handlerSeekbarUpdateCurrentPosition.postDelayed(this, (long) (mAudioSpeed*1000));
		};
	};

	/**
	 * Runs while the box is playing. The box does not send a position every second, so mPos is
	 * advanced locally by 1000 ms per tick, and runnableCheckSeekBarPositionFromTV corrects it
	 * every 10 seconds.
	 */
	private Runnable runnableCheckSeekBarPositionForOTT = new Runnable()	{
		public void run()
		{
			Log.i(TAG, "Player Control Panel Hide");
			runOnUiThread(new Runnable() {
				public void run() {
					mPos += 1000;
					if(mDuration > 0) {
						mSeekBar.setProgress( (int) (mPos / (mDuration / 100)));
						String str = DateUtils.formatElapsedTime(mPos / 1000);
						mPositionText.setText(str);

						mDurationText.setText(DateUtils.formatElapsedTime(mDuration / 1000));
					}

				}
			});

			// Removing before reposting keeps only one tick pending, even if this runnable was
			// also posted from triggerCallback.
			handlerSeekbarUpdateCurrentPosition.removeCallbacks(runnableCheckSeekBarPositionForOTT);
			handlerSeekbarUpdateCurrentPosition.postDelayed(this, 1000);
		};
	};

	/**
	 * Auto-hide that runs 16 seconds after the bar is shown. It hides the bars, the controls, the
	 * volume buttons and the episode drawer, and also the button that opens the drawer.
	 */
	private Runnable playerControlPanelHide = new Runnable()
	{
		public void run()
		{
			Log.i(TAG, "Player Control Panel Hide");
			hideActionBar();
			hideControlPanel();
			hideVolumeButtons();

			if (isEpisodeListOpen) {
				hideEpisodeList();
			}

			imgBtnOpenEpisodeList.setVisibility(View.INVISIBLE);
		};
	};

	/**
	 * Every 240 seconds (4 minutes) sends an analytics play event and a Seltanor RESUME record.
	 * onResume schedules the first run, and onPause and onStop cancel it.
	 */
	private Runnable callAnalyticsEvent = new Runnable() {
		@Override
		public void run() {
			Helper.sendAnalyticsEvent(mContext, "Player", "Play", "","0");
			sendSeltanorDataOnPlayerEventTask = new SendSeltanorDataOnPlayerEventAsyncTask();
			sendSeltanorDataOnPlayerEventTask.execute(Enums.PlayerEvents.RESUME);
			handlerCallAnalyticsEvent.removeCallbacks(callAnalyticsEvent);
			handlerCallAnalyticsEvent.postDelayed(callAnalyticsEvent, 240000);
		}
	};

	/**
	 * Seeks to the fraction currentDuration / maxDuration of the duration. A drag to 50 of 100 on
	 * a 3,600,000 ms title targets 1,800,000 ms. runnableDoDVR instead passes an absolute position
	 * with the duration as the max, so the ratio gives back that position. mPos is set first. In
	 * TV mode the bar moves when the box confirms; locally it moves only when the target lies
	 * between the engine's minimum and maximum positions, and otherwise the seek is logged and
	 * dropped.
	 */
	public void setSeekBarStatus(final float currentDuration, int maxDuration) {
		if (mPlayer != null) {
			mDuration = mPlayer.getDuration();
		}
		int iNewPosition =  (int)((mDuration * currentDuration)/maxDuration);
		// Progress in bar units; a max of zero gives 0 instead of a division by zero.
		final int barProgress = maxDuration != 0 ? (int) ((long) currentDuration * mSeekBar.getMax() / maxDuration) : 0;

		mTrackProgressing = false;
		mPos = iNewPosition;
		if (applicationState.isPlayerOnTv()) {
			// The box takes seconds: (int) mPos is divided by 1000, so 754,321 ms becomes 754.
			OTTController.seekOTT(mContext, (int) mPos / 1000, new OTTController.OTTControllerCallback() {
				@Override
				public void succesfull(Object data) {
					mSeekBar.setProgress(barProgress);
					hideDVRText();
				}
				@Override
				public void error(DcdError error) {
					hideDVRText();
				}
			});
		} else {
			if (mPlayer != null) {
				long maxPos = mPlayer.getMaxPosition();
				long minPos = mPlayer.getMinPosition();
				if (iNewPosition <= maxPos && iNewPosition >= minPos)
				{
					mPlayer.setPosition(iNewPosition);
					mSeekBar.setProgress(barProgress);
				}
				else
				{
					Log.e(TAG, "Seek out of bounds [" + minPos + ", " + maxPos + "]");
				}
			}
		}
	}

	/**
	 * During a drag the label previews the target time: progress 30 of 100 on a 600,000 ms title
	 * shows 03:00. No seek happens until the drag ends.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (mTrackProgressing)
		{
			int currentPos = (int)(progress * mDuration / mSeekBar.getMax());
			String str = DateUtils.formatElapsedTime(currentPos / 1000);
			mPositionText.setText(str);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		mTrackProgressing = true;
	}

	/**
	 * Releasing the bar performs the seek with the bar's own progress and max.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
		setSeekBarStatus(seekbar.getProgress(), seekbar.getMax());
	}

	public static DxContentDataObject getActiveContent() {
		return mActiveContantItem;
	}

	public static void setActiveContent(DxContentDataObject dxcontentitem) {
		mActiveContantItem = dxcontentitem;
	}

	/**
	 * Uses the default message. Both variants finish the activity when OK is pressed, and neither
	 * can be dismissed any other way.
	 */
	private void showErrorMessage(String title)
	{
		showErrorMessage("Hata oluştu, lütfen yayını tekrar başlatınız.", title);
	}

	private void showErrorMessage(String message,String title)
	{
		new AlertDialog.Builder(this)
		.setMessage(message)
		.setTitle(title)
		.setCancelable(false)
		.setIcon(R.drawable.busy_wheel)
		.setPositiveButton(getResources().getString(R.string.btn_ok),  new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				finish();
			}
		})
		.show();
	}

	/**
	 * Creates and configures a new engine. mPlayer is assigned before loadLicenseFile and
	 * setDeviceCapability run, because each of them passes its file path only when mPlayer is
	 * non-null. The native library folder is the lib directory inside the app's data directory.
	 * The view size starts at the full display size, and the fit methods adjust it later.
	 */
	@SuppressLint("NewApi")
	private void initPlayer() {
		mPlayer = new VODXPlayerImpl();
		String apkPath = getFilesDir().getParent()+"/lib/";
		loadLicenseFile("voVidDec.dat");

		VOOSMPInitParam initParam = new VOOSMPInitParam();
		initParam.setLibraryPath(apkPath);
		initParam.setContext(this);

		mPlayer.init(mPlayerType, initParam);

		VOOSMPType.VO_OSMP_RETURN_CODE ret = VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;

		setDeviceCapability("Android-cap.xml");

		if(Helper.getAndroidVersion() > Build.VERSION_CODES.JELLY_BEAN) {
			mPlayerSurfaceView.setSecure(true);
		}
		mPlayer.setView(mPlayerSurfaceView);
		displayMetrics = getResources().getDisplayMetrics();
		mPlayer.setViewSize(displayMetrics.widthPixels, displayMetrics.heightPixels);
		mPlayer.setOnEventListener(this);

	}

	/**
	 * Copies the named asset into the app's data directory in 4096-byte chunks, overwriting any
	 * earlier copy, and then points the engine at the file. On an IOException the stack trace is
	 * printed and the engine does not get the path.
	 */
	private void loadLicenseFile(String fileName) {
		try {
			String filePath = getFilesDir().getParent()+"/"+fileName;
			InputStream inputStream=getAssets().open(fileName);

			File desFile = new File(filePath);
			desFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(desFile);

			int bytesRead;
			byte[] buf = new byte[4096];
			while((bytesRead=inputStream.read(buf))!=-1)
			{
				fos.write(buf, 0, bytesRead);
			}

			fos.flush();
			fos.close();

			if (mPlayer != null) {
				mPlayer.setLicenseFilePath(filePath);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same asset copy as loadLicenseFile, except that the copied file becomes the engine's device
	 * capability file.
	 */
	private void setDeviceCapability(String fileName) {
		try {
			String filePath = getFilesDir().getParent()+"/"+fileName;
			InputStream inputStream=getAssets().open(fileName);

			File desFile = new File(filePath);
			desFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(desFile);

			int bytesRead;
			byte[] buf = new byte[4096];
			while((bytesRead=inputStream.read(buf))!=-1)
			{
				fos.write(buf, 0, bytesRead);
			}

			fos.flush();
			fos.close();

			if (mPlayer != null) {
				mPlayer.setDeviceCapabilityByFile(filePath);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A custom subtitle path takes priority. Otherwise a selected track index other than -1 is
	 * enabled, and otherwise subtitles are switched off. The choice takes effect with
	 * commitSelection in surfaceCreated.
	 */
	private void setSubtitles() {
		String customSubtitle = DxContentDataObject.getSubtitleCustom();
		if(customSubtitle != null){
			mPlayer.enableSubtitle(true);
			mPlayer.setSubtitlePath(customSubtitle);
		} else if(DxContentDataObject.getSubtitleSelected() != -1) {
			mPlayer.enableSubtitle(true);
			mPlayer.selectSubtitle(DxContentDataObject.getSubtitleSelected());
		} else {
			mPlayer.enableSubtitle(false);
		}
	}

	/**
	 * An index of -1 leaves the engine's default audio track.
	 */
	private void setAudioChannel() {
		if(DxContentDataObject.getAudioSelected() != -1){
			mPlayer.selectAudio(DxContentDataObject.getAudioSelected());
		}
	}

	/**
	 * Does nothing until GetContenFile has set mPlaybackPath. Opening is asynchronous: the return
	 * value only says whether the request was accepted, and playback starts later in onVOEvent. A
	 * null result is reported as error 1; any other non-success code is reported with its own
	 * numeric value.
	 */
	private void playVideo() {

		if (mPlaybackPath != null) {
			initPlayer();
			mIsPaused = false;
			VOOSMPOpenParam openParam = new VOOSMPOpenParam();
			VOOSMPType.VO_OSMP_RETURN_CODE nRet = mPlayer.open(mPlaybackPath, VOOSMPType.VO_OSMP_SRC_FLAG.VO_OSMP_FLAG_SRC_OPEN_ASYNC, VOOSMPType.VO_OSMP_SRC_FORMAT.VO_OSMP_SRC_AUTO_DETECT, openParam);

			if(nRet == null) {
				Log.e(TAG, "mPlayer.open returned null - using default onError with 1.");
				onError(mPlayer, 1, 0);
			}
			else if( nRet != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE ) {
				onError(mPlayer, nRet.getValue(), 0);
			}
		}
	}

	/**
	 * Toggles the overlay depending on whether the action bar is showing. The episode button
	 * appears only for episodes, and the volume buttons only in TV mode.
	 */
	private void manageControlPanel() {
		if (!getSupportActionBar().isShowing()) {
			showActionBar();
			Helper.showSystemUI(mPlayerSurfaceView);
			showControlPanel();
			if (isEpisode) {
				imgBtnOpenEpisodeList.setVisibility(View.VISIBLE);
			}
			if(applicationState.isPlayerOnTv()) {
				showVolumeButtons();
			}
		} else {
			hideActionBar();
			hideControlPanel();
			hideVolumeButtons();
			if (isEpisodeListOpen) {
				hideEpisodeList();
			}
			imgBtnOpenEpisodeList.setVisibility(View.INVISIBLE);
			Helper.hideSystemUI(mPlayerSurfaceView, mContext);
		}
	}

	/**
	 * May be called off the main thread, so the dialog is built on the UI thread.
	 */
	public void onError(final VODXPlayer mp, final int what, final int extra)
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onErrorImpl(mp, what, extra);
			}
		});
	}

	private void onErrorImpl(VODXPlayer mp, int what, int extra) {
		Log.v(TAG, "Error message, what is " + what + " extra is " + extra);
		// The code is shown in hexadecimal, so a value of 255 appears as ff.
		String errStr = "Error code is " + Integer.toHexString(what) + "\nExtra(" + extra + ")";

		AlertDialog ad = new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon)
		.setTitle("HATA")
		.setMessage(errStr)
		.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back on the dialog finishes the activity; returning false still lets the dialog
				// handle the key.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
				}
				return false;
			}
		})
		.setPositiveButton(mContext.getString(R.string.btn_close), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();

			}
		})
		.create();

		ad.show();
	}

	/**
	 * Restarts the local engine and the seek bar refresh, and resets the speed to 1 before
	 * updateAudioSpeed applies it. A Seltanor PLAY record follows.
	 */
	private void ResumePlayback() {
		if (mPlayer != null)
		{
			mPlayer.start();
			mBtnPause.setImageResource(R.drawable.ic_player_pause_button);
			mIsPaused = false;
			handlerSeekbarUpdateCurrentPosition.removeCallbacks(runnableUpdateSeekBarPosition);
			handlerSeekbarUpdateCurrentPosition.postDelayed(runnableUpdateSeekBarPosition,
					(long) (mAudioSpeed * 1000));
			if (mAudioSpeed != 1.0) {
				mAudioSpeed = 1;

			}
			updateAudioSpeed();
			sendSeltanorDataOnPlayerEventTask = new SendSeltanorDataOnPlayerEventAsyncTask();
			sendSeltanorDataOnPlayerEventTask.execute(Enums.PlayerEvents.PLAY);
		}

	}

	/**
	 * Releases the engine in the order stop, close, destroy and then drops the reference, so later
	 * null checks skip engine work. A Seltanor STOP record is sent only if an engine existed.
	 */
	private void StopPlayback() {
		if (mPlayer != null)
		{
			mPlayer.stop();
			mPlayer.close();
			mPlayer.destroy();
			mPlayer = null;
			sendSeltanorDataOnPlayerEventTask = new SendSeltanorDataOnPlayerEventAsyncTask();
			sendSeltanorDataOnPlayerEventTask.execute(Enums.PlayerEvents.STOP);
		}

		DxContentDataObject.setVideoSpecifics(false);

	}

	/**
	 * Runs after the DRM steps succeed. It releases any existing engine, for example the previous
	 * title's engine after onNewIntent, and opens mPlaybackPath in a fresh engine through
	 * playVideo.
	 */
	private void ChangePlaybackSource() {

		if (mPlayer != null) {
			mPlayer.redrawVideo();
			mPlayer.stop();
			mPlayer.close();
			mPlayer.destroy();
		}


		DxContentDataObject.setVideoSpecifics(false);
		playVideo();
	}

	/**
	 * Pauses the local engine, shows the controls, stops the seek bar refresh and the follow-me
	 * saver, and sends a Seltanor PAUSE record. Nothing happens when there is no engine.
	 */
	private void PausePlayback() {

		if (mPlayer != null) {
			showControlPanel();
			mPlayer.pause();
			mIsPaused = true;
			mBtnPause.setImageResource(R.drawable.ic_player_play_button);
			handlerSeekbarUpdateCurrentPosition.removeCallbacks(runnableUpdateSeekBarPosition);
			followmeHandler.removeCallbacks(runnableSetFollowmeTime);
			sendSeltanorDataOnPlayerEventTask = new SendSeltanorDataOnPlayerEventAsyncTask();
			sendSeltanorDataOnPlayerEventTask.execute(Enums.PlayerEvents.PAUSE);
		}
	}

	/**
	 * Mirrors a pause on the box. Both the one-second estimate and the 10-second status poll stop
	 * until a Playing trigger restarts them.
	 */
	private void PausePlaybackOnOTTMode() {	
		mIsPaused = true;
		handlerSeekbarUpdateCurrentPosition.removeCallbacks(runnableCheckSeekBarPositionForOTT);
		handlerSeekbarUpdateCurrentPositionFromTV.removeCallbacks(runnableCheckSeekBarPositionFromTV);
		mBtnPause.setImageResource(R.drawable.ic_player_play_button);
	}	

	/**
	 * In TV mode the trigger receiver is unregistered and the status poll is removed 300 ms later;
	 * otherwise the local engine is suspended. The 4-minute analytics timer stops in both cases.
	 */
	protected void onPause() {
		Log.i(TAG, "On Pause");

		if (applicationState.isPlayerOnTv()){
			stopTrigger();
			new Handler().postDelayed(new Runnable() {
				public void run() {
					handlerSeekbarUpdateCurrentPositionFromTV.removeCallbacks(runnableCheckSeekBarPositionFromTV);					
				}
			}, 300);
		} else {
			if(mPlayer != null) {
				mPlayer.suspend(false);
			}
		}

		handlerCallAnalyticsEvent.removeCallbacks(callAnalyticsEvent);
		super.onPause();
	}

	/**
	 * Sends the page path Player, menu, submenu, release, parent and title to analytics, and
	 * restarts the 2-minute follow-me and 4-minute analytics timers. In TV mode the status poll is
	 * posted at once and the trigger receiver is registered again.
	 */
	public void onResume() {
		Log.i(TAG, "On Resume");

		if (applicationState.isPlayerOnTv()){
			handlerSeekbarUpdateCurrentPositionFromTV.post(runnableCheckSeekBarPositionFromTV);
			startTrigger();
		}
		pageNavigation = new ArrayList<String>();
		pageNavigation.add("Player");
		pageNavigation.add(applicationState.getSelectedMenuItem().getTitle());
		pageNavigation.add(applicationState.getSelectedSubmenuItem().getTitle());
		pageNavigation.add(extraReleaseName);
		pageNavigation.add(extraEpsiodeParentName);
		pageNavigation.add(extraMediaName);
		Helper.sendAnalyticsPageViewNew(mContext, pageNavigation);

		followmeHandler.removeCallbacks(runnableSetFollowmeTime);
		followmeHandler.postDelayed(runnableSetFollowmeTime, 120000);
		handlerCallAnalyticsEvent.removeCallbacks(callAnalyticsEvent);
		handlerCallAnalyticsEvent.postDelayed(callAnalyticsEvent, 240000);
		super.onResume();
	}

	/**
	 * Releases the engine and clears the global TV flag, so other screens do not assume TV
	 * playback. It then removes the timers and cancels the background tasks that are still
	 * running.
	 */
	@Override
	protected void onDestroy() {
		Log.i(TAG, "On Destroy");

		StopPlayback();
		applicationState.setPlayerOnTv(false);
		handlerSeekbarUpdateCurrentPosition.removeCallbacks(runnableUpdateSeekBarPosition);
		handlerSeekbarUpdateCurrentPosition.removeCallbacks(runnableCheckSeekBarPositionForOTT);
		followmeHandler.removeCallbacks(runnableSetFollowmeTime);
		handlerSeekbarUpdateCurrentPositionFromTV.removeCallbacks(runnableCheckSeekBarPositionFromTV);
		handlerDoDVR.removeCallbacks(runnableDoDVR);

		if (RunDXDRMContentStepsTask != null)
			if(RunDXDRMContentStepsTask.getStatus()==AsyncTask.Status.RUNNING) {
				RunDXDRMContentStepsTask.cancel(true);
			}

		if (CheckDeviceForDRMTask != null)
			if(CheckDeviceForDRMTask.getStatus()==AsyncTask.Status.RUNNING) {
				CheckDeviceForDRMTask.cancel(true);
			}
		if (GetContentFileTask!=null&&GetContentFileTask.getStatus()==AsyncTask.Status.RUNNING)
			GetContentFileTask.cancel(true);
		if (GetLastFollowMeMarkerTask != null && GetLastFollowMeMarkerTask.getStatus() == AsyncTask.Status.RUNNING) {
			GetLastFollowMeMarkerTask.cancel(true);
		}
		super.onDestroy();
	}

	/**
	 * Rotation fits the video to the new screen size again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		adjustVideoScreen();
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Sends the follow-me position and the duration in whole seconds: 754,321 ms becomes 754.
	 * Nothing is sent without an engine or at a position of 0 or less. runnableSetFollowmeTime
	 * calls this every 2 minutes, and onStop calls it once.
	 */
	public void setFollowmeTime() {
		if (mPlayer != null) {
			long currentPosition = mPlayer.getPosition();
			
			if(currentPosition > 0) {
				Log.i("DXPLAYER","FOLLOWME SENT : " + currentPosition/1000);
				new ProductsFetcher().setFollowMe(mContext, null, extraProductId, String.valueOf(currentPosition / 1000), String.valueOf(mDuration / 1000));
			}
		}
	}

	/**
	 * Repeats every 120,000 ms (2 minutes); removing before reposting keeps one run pending.
	 */
	private Runnable runnableSetFollowmeTime = new Runnable() {
		@Override
		public void run() {
			setFollowmeTime();
			followmeHandler.removeCallbacks(runnableSetFollowmeTime);
			followmeHandler.postDelayed(runnableSetFollowmeTime, 120000);
		}
	};

	/**
	 * Fills the whole screen with the surface and ignores the video's aspect ratio. Above
	 * JELLY_BEAN the real metrics are used, which include the system bar areas. In landscape the
	 * window goes fullscreen and the system UI is hidden. In portrait the window leaves
	 * fullscreen, keeps the system UI and gets top and bottom margins of a tenth of the height,
	 * 192 px on a 1920 px screen.
	 */
	@SuppressLint("NewApi")
	public void stretchVideoScreen() {

		if (mPlayer != null) {
			if (videoHeight == 0 || videoHeight == 0) {
				videoWidth = 320;
				videoHeight = 200;
			}

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			if(Helper.getAndroidVersion() > Build.VERSION_CODES.JELLY_BEAN){
				getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
			}

			int screenWidth = metrics.widthPixels;
			int screenHeigth = metrics.heightPixels;
			ViewGroup.LayoutParams  video_VIEWLAYOUT = mPlayerSurfaceView.getLayoutParams();
			video_VIEWLAYOUT.width = screenWidth;
			video_VIEWLAYOUT.height = screenHeigth;

			mIsScreenStretched = true;
			mPlayStrechScreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_player_collapse_screen));

			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				Helper.hideSystemUI(mPlayerSurfaceView, mContext);

				Rect visibleRect = new Rect(0,0, screenWidth, screenHeigth);
				mPlayer.setVideoAspectRatio(VOOSMPType.VO_OSMP_ASPECT_RATIO.VO_OSMP_RATIO_169);
				mPlayer.setViewSize(screenWidth, screenWidth);

				if (screenHeigth - video_VIEWLAYOUT.height > 0) {
					((ViewGroup.MarginLayoutParams)video_VIEWLAYOUT).setMargins(0, (screenHeigth - video_VIEWLAYOUT.height) / 2, 0,(screenHeigth - video_VIEWLAYOUT.height) / 2);
				} else {
					((ViewGroup.MarginLayoutParams)video_VIEWLAYOUT).setMargins(0, 0, 0, 0);
				}
			} else {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

				((ViewGroup.MarginLayoutParams)video_VIEWLAYOUT).setMargins(0, video_VIEWLAYOUT.height / 10, 0, video_VIEWLAYOUT.height / 10);

				Helper.showSystemUI(mPlayerSurfaceView);
			}

			mPlayerSurfaceView.setLayoutParams(video_VIEWLAYOUT);
			mPlayerSurfaceView.requestLayout();
			surfaceHolder.setFixedSize(videoWidth, videoHeight);

		}
	}

	/**
	 * Fits the video inside the screen and keeps its aspect ratio. The height is first scaled to
	 * the screen width; if it overflows, the height is capped and the width is scaled instead.
	 * With 320 by 200 on a 1920 by 1080 landscape screen, 200/320 × 1920 = 1200 > 1080, so the
	 * result is 1728 by 1080. In portrait on 1080 by 1920 the result is 1080 by 675, with margins
	 * of 67. Landscape hides the controls and the action bar; portrait shows them, plus the volume
	 * buttons in TV mode.
	 */
	@SuppressLint("NewApi")
	public void adjustVideoScreen() {

		if (mPlayer != null) {
			if (videoHeight == 0 || videoHeight == 0) {
				videoWidth = 320;
				videoHeight = 200;
			}

			imgViewTV.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_action_player_on_tv));

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			if(Helper.getAndroidVersion() > Build.VERSION_CODES.JELLY_BEAN){
				getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
			}

			int screenWidth = metrics.widthPixels;
			int screenHeigth = metrics.heightPixels;

			int nVideoHeight = (int) (((float)videoHeight / videoWidth) * screenWidth); 
			int nScreenWidth = screenWidth;

			if (nVideoHeight > screenHeigth) {
				nVideoHeight = screenHeigth;
				nScreenWidth = (int) (((float)videoWidth / videoHeight) * screenHeigth);
			} 

			ViewGroup.LayoutParams  video_VIEWLAYOUT = mPlayerSurfaceView.getLayoutParams();
			video_VIEWLAYOUT.width = nScreenWidth;
			video_VIEWLAYOUT.height = nVideoHeight;

			mIsScreenStretched = false;
			mPlayStrechScreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_player_streech_screen));


			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				Helper.hideSystemUI(mPlayerSurfaceView, mContext);

				hideControlPanel();
				hideVolumeButtons();

				if (actionbar.isShowing()) {
					hideActionBar();
				}

				Rect visibleRect = new Rect(0,0, screenWidth, screenHeigth);
				mPlayer.setVideoAspectRatio(VOOSMPType.VO_OSMP_ASPECT_RATIO.VO_OSMP_RATIO_169);
				mPlayer.setViewSize(screenWidth, screenWidth);
				paramsLinearEpisodes.topMargin = Helper.getActionBarHeight(mContext) + Helper.CalculatePixel(mContext, 1);
				paramsBtnOpenList.topMargin = Helper.getActionBarHeight(mContext) + Helper.CalculatePixel(mContext, 1);

				// Centres a video that is shorter than the screen with equal margins: 1080 - 900 =
				// 180 gives 90 above and 90 below.
				if (screenHeigth - video_VIEWLAYOUT.height > 0) {
					((ViewGroup.MarginLayoutParams)video_VIEWLAYOUT).setMargins(0, (screenHeigth - video_VIEWLAYOUT.height) / 2, 0,(screenHeigth - video_VIEWLAYOUT.height) / 2);
				} else {
					((ViewGroup.MarginLayoutParams)video_VIEWLAYOUT).setMargins(0, 0, 0, 0);
				}

			} else {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

				((ViewGroup.MarginLayoutParams)video_VIEWLAYOUT).setMargins(0, video_VIEWLAYOUT.height / 10, 0, video_VIEWLAYOUT.height / 10);
				Helper.showSystemUI(mPlayerSurfaceView);
				if (!actionbar.isShowing()) {
					showActionBar();
				}
				showControlPanel();
				if(applicationState.isPlayerOnTv()) {
					showVolumeButtons();
				}

				paramsLinearEpisodes.topMargin = Helper.getActionBarHeight(mContext) + Helper.getStatusBarHeight(mContext) + Helper.CalculatePixel(mContext, 1);
				paramsBtnOpenList.topMargin = Helper.getActionBarHeight(mContext) + Helper.getStatusBarHeight(mContext) + Helper.CalculatePixel(mContext, 1);		
			}

			mPlayerSurfaceView.setLayoutParams(video_VIEWLAYOUT);
			mPlayerSurfaceView.requestLayout();
			surfaceHolder.setFixedSize(videoWidth, videoHeight);
		}
	}

	/**
	 * Back goes through closePlayer, so TV playback can either be ended or left running.
	 */
	@Override
	public void onBackPressed() {
		closePlayer();
	}

	/**
	 * Attached only after the DRM steps succeed. With no engine, any surface event opens one.
	 * Otherwise a recreated surface reattaches the engine, starts it once per title, applies the
	 * audio and subtitle choices and commits them; in TV mode the engine is not reattached here.
	 * Destroying the surface detaches the view but keeps the engine.
	 */
	SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
			Log.i(TAG, "Surface Changed");
			if (null == mPlayer) {
				playVideo();
			} else {
				mPlayer.setSurfaceChangeFinished();
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Log.i(TAG, "Surface Created");
			if (null == mPlayer) {
				playVideo();
			} else {
				if (!applicationState.isPlayerOnTv()){
					mPlayer.setView(mPlayerSurfaceView);
					mPlayer.resume(mPlayerSurfaceView);
					if (!mStartedPlayBack) {
						mStartedPlayBack = true;
						mPlayer.start();
					}
					setAudioChannel();
					setSubtitles();
					mPlayer.commitSelection();
				}
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.i(TAG, "Surface Destroyed");
			if (null != mPlayer) {
				mPlayer.setView(null);
			}
		}
	};

	/**
	 * Slides the drawer in from the left by the list width over 300 ms; the drawer is made visible
	 * only when the animation ends.
	 */
	private void showEpisodeList() {

		animLeftToRight = new TranslateAnimation( (listViewEpisodes.getWidth() * -1),0.0f, 0.0f,0.0f) ;
		animLeftToRight.setDuration(300);
		animLeftToRight.setFillAfter(false);
		imgBtnOpenEpisodeList.setVisibility(View.INVISIBLE);
		lnrEpisodes.setAnimation(animLeftToRight);
		lnrEpisodes.startAnimation(animLeftToRight);
		isEpisodeListOpen = true;
		animLeftToRight.setAnimationListener(new Animation.AnimationListener(){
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
	 * Slides the drawer out, hides it at the end of the animation and collapses any expanded
	 * release buttons. The open button comes back only for episodes.
	 */
	private void hideEpisodeList() {

		animRightToLeft = new TranslateAnimation(0.0f, (listViewEpisodes.getWidth() * -1),0.0f, 0.0f) ;
		animRightToLeft.setDuration(300);
		if (isEpisode) {
			imgBtnOpenEpisodeList.setVisibility(View.VISIBLE);
		}
		lnrEpisodes.setAnimation(animRightToLeft);
		lnrEpisodes.startAnimation(animRightToLeft);
		isEpisodeListOpen = false;
		animRightToLeft.setAnimationListener(new Animation.AnimationListener(){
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
				seasonsAdapter.resetReleaseButtons();
			}
		});
	}

	/**
	 * Shows a cancelable loading dialog, whose cancel finishes the activity, and then decides the
	 * start position. extraFollowMe is in seconds, so 90 gives 90,000 ms. A positive value asks
	 * whether to resume: yes uses that position, and no or cancel starts at 0. A missing or
	 * non-numeric value throws and is treated as 0. Every path starts GetContenFile.
	 */
	private void getFollowMeData() {

		mProcessProgressBar = new ProgressDialog(mContext);
		mProcessProgressBar.setCancelable(true);
		mProcessProgressBar.setCanceledOnTouchOutside(false);
		mProcessProgressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		mProcessProgressBar.setMessage(mContext.getResources().getString(R.string.info_videoinprocess));

		mProcessProgressBar.show();

		try {
			final int followMePos = Integer.parseInt(extraFollowMe) * 1000;

			if (followMePos > 0) {
				new AlertDialog.Builder(mContext)
				.setIcon(R.drawable.busy_wheel)
				.setTitle(getString(R.string.str_info))
				.setMessage(getString(R.string.info_followme))
				.setNeutralButton(R.string.btn_YES, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						mPos = followMePos;
						GetContentFileTask = new GetContenFile().execute();
					}
				})
				.setNegativeButton(R.string.btn_No, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						mPos = 0;
						GetContentFileTask = new GetContenFile().execute();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						mPos = 0;
						GetContentFileTask = new GetContenFile().execute();
					}
				}).show();
			} else {
				mPos = 0;
				GetContentFileTask = new GetContenFile().execute();
			}
		} catch (Exception e) {
			mPos = 0;
			GetContentFileTask = new GetContenFile().execute();

		}
	}

	/**
	 * Requests the stream data for another episode or release and launches the matching player.
	 * DRM codec types relaunch this class with the keys it reads and require a rights URL; other
	 * types go to PlayerNative. A missing SD stream URL or a missing rights URL shows a numbered
	 * message instead. The Seltanor fields are copied one to one from the response.
	 */
	public void getVodUrl(final String seasonId, final String productId, final String releaseId, final String releaseName, final String buttonType, final String mediaName) {

		hideEpisodeList();
		showProgress();

		new ProductsFetcher().getVodUrl(mContext,
				new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {

			@Override
			public void onProductsRetrieved(Object item) {

				hideProgress();
				VodDataModel vodData = (VodDataModel)item;

				if (vodData.getStreamData().getStreamSdUrl() == null) {
					Helper.showMessageInfo(mContext, "Hata:129 Lütfen daha sonra tekrar deneyiniz..").show();
				} else {
					String ticketUrl = ConvertUtils.DecodeUrl(vodData.getStreamData().getStreamSdUrl());
					Enums.CodecType codecType = Enums.CodecType.get(vodData.getStreamData().getCodecType());

					if (codecType.equals(Enums.CodecType.ERSTREAMHLSDRM) || codecType.equals(Enums.CodecType.DISCRETIXDRM) || codecType.equals(Enums.CodecType.CASTUPDRM)) {
						if (vodData.getStreamData().getDrmRightsUrl() == null) {
							Helper.showMessageInfo(mContext, "Hata:121 Lütfen daha sonra tekrar deneyiniz..").show();
						} else {
							String rightsUrl = ConvertUtils.DecodeUrl(vodData.getStreamData().getDrmRightsUrl()); 
							Intent i = new Intent(mContext, PlayerDiscretix.class);
							i.putExtra("com.cyneria.iq.dxstreamUrl", 	ticketUrl); 
							i.putExtra("com.cyneria.iq.dxmediaName", mediaName); 
							i.putExtra("com.cyneria.iq.dxcastupticket", 	vodData.getStreamData().getDxCustomData());
							i.putExtra("com.cyneria.iq.dxfollowme", 	vodData.getStreamData().getFollowMeTime());
							i.putExtra("com.cyneria.iq.dxrightsurl", 	rightsUrl); 
							i.putExtra("com.cyneria.iq.dxproductid", 	String.valueOf(productId));
							i.putExtra("com.cyneria.iq.dxseasonid", 	seasonId);
							i.putExtra("com.cyneria.iq.releasetype", buttonType);
							i.putExtra("com.cyneria.iq.dxreleasename", releaseName);
							i.putExtra("com.cyneria.iq.lysis_id", vodData.getStreamData().getLysisId());	
							i.putExtra("com.cyneria.iq.seltanor_casts_data", vodData.getStreamData().getSeltanorData().getCasts());
							i.putExtra("com.cyneria.iq.seltanor_directors_data",vodData.getStreamData().getSeltanorData().getDirectors());
							i.putExtra("com.cyneria.iq.seltanor_ep_data",vodData.getStreamData().getSeltanorData().getEp());
							i.putExtra("com.cyneria.iq.seltanor_genre_data",vodData.getStreamData().getSeltanorData().getGenre());
							i.putExtra("com.cyneria.iq.seltanor_is_subtitled",vodData.getStreamData().getSeltanorData().getSubtitle());
							i.putExtra("com.cyneria.iq.seltanor_pn_data",vodData.getStreamData().getSeltanorData().getPn());
							i.putExtra("com.cyneria.iq.seltanor_season_data",vodData.getStreamData().getSeltanorData().getSeason());
							i.putExtra("com.cyneria.iq.seltanor_studio_data",vodData.getStreamData().getSeltanorData().getStudio());
							i.putExtra("com.cyneria.iq.seltanor_tp_data",vodData.getStreamData().getSeltanorData().getTp());
							i.putExtra("com.cyneria.iq.seltanor_act_duration_data",vodData.getStreamData().getSeltanorData().getActdur());
							i.putExtra("com.cyneria.iq.seltanor_support_lang_data",vodData.getStreamData().getSeltanorData().getLangad());
							i.putExtra("com.cyneria.iq.usage_spec_id", vodData.getUsageSpecId());
							i.putExtra("com.cyneria.iq.asset_type", vodData.getAssetType());
							i.putExtra("com.cyneria.iq.dxreleaseid", releaseId);

							mContext.startActivity(i);
						}

					} else {
						Intent i = new Intent(mContext, PlayerNative.class);
						i.putExtra("com.cyneria.iq.videostreamurl", ticketUrl);
						i.putExtra("com.cyneria.iq.videoname",  mediaName);
						i.putExtra("com.cyneria.iq.productid",  productId);
						i.putExtra("com.cyneria.iq.releasetype", buttonType);
						i.putExtra("com.cyneria.iq.followme",vodData.getStreamData().getFollowMeTime());
						i.putExtra("com.cyneria.iq.releasename", releaseName);
						i.putExtra("com.cyneria.iq.seasonid", seasonId);
						i.putExtra("com.cyneria.iq.lysis_id", vodData.getStreamData().getLysisId());
						i.putExtra("com.cyneria.iq.seltanor_casts_data",vodData.getStreamData().getSeltanorData().getCasts());
						i.putExtra("com.cyneria.iq.seltanor_directors_data",vodData.getStreamData().getSeltanorData().getDirectors());
						i.putExtra("com.cyneria.iq.seltanor_ep_data",vodData.getStreamData().getSeltanorData().getEp());
						i.putExtra("com.cyneria.iq.seltanor_genre_data",vodData.getStreamData().getSeltanorData().getGenre());
						i.putExtra("com.cyneria.iq.seltanor_is_subtitled",vodData.getStreamData().getSeltanorData().getSubtitle());
						i.putExtra("com.cyneria.iq.seltanor_pn_data",vodData.getStreamData().getSeltanorData().getPn());
						i.putExtra("com.cyneria.iq.seltanor_season_data",vodData.getStreamData().getSeltanorData().getSeason());
						i.putExtra("com.cyneria.iq.seltanor_studio_data",vodData.getStreamData().getSeltanorData().getStudio());
						i.putExtra("com.cyneria.iq.seltanor_tp_data",vodData.getStreamData().getSeltanorData().getTp());
						i.putExtra("com.cyneria.iq.seltanor_act_duration_data",vodData.getStreamData().getSeltanorData().getActdur());
						i.putExtra("com.cyneria.iq.seltanor_support_lang_data",vodData.getStreamData().getSeltanorData().getLangad());
						i.putExtra("com.cyneria.iq.usage_spec_id",vodData.getUsageSpecId());
						i.putExtra("com.cyneria.iq.asset_type",vodData.getAssetType());
						i.putExtra("com.cyneria.iq.dxreleaseid", releaseId);

						mContext.startActivity(i);
					}
				}
			}

			@Override
			public void onError(String strError) {

				hideProgress();
				Helper.showMessageInfo(mContext, strError).show();
			}
		}, productId, releaseId);
	}

	/**
	 * Dismisses the shared progress dialog and ignores exceptions, such as one from a dialog whose
	 * window is already gone.
	 */
	private void hideProgress() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception ignored) { }
	}

	private ProgressDialog mProgressDialog;
	/**
	 * Creates the dialog once and reuses it afterwards; cancelling it finishes the activity. It is
	 * not shown while the activity is finishing, so no window is attached to a closing activity.
	 */
	public void showProgress() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage(getResources().getString(R.string.info_processing));
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
		}
		if (!mProgressDialog.isShowing() && !isFinishing()) {
			mProgressDialog.show();
		}
	}

	/**
	 * Asks the server whether this device may use DRM. An OK code starts RunDXDRMContentSteps. Any
	 * other code shows the server's message with a button that finishes the activity. A request
	 * error still goes on to the DRM steps.
	 */
	private class CheckDeviceIsAvailableForDRM extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {

			new ProductsFetcher().checkIsAvailableForDRM(new ProductsFetcherCallBack.BasicResponseFetcherGSONCallBack() {
				@Override
				public void onProductsRetrieved(BasicResponseModel item) {
					if (item.getErrCode().equals("OK")) {
						RunDXDRMContentStepsTask = new RunDXDRMContentSteps().execute();
					} else {
						Helper.createAlertBuilder(mContext, item.getMessage()).setNegativeButton("Tamam", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								finish();
							}
						}).show();
					}
				}

				@Override
				public void onError(String strError) {
					RunDXDRMContentStepsTask = new RunDXDRMContentSteps().execute();
				}
			}, mContext, Helper.getDeviceId(mContext), "");

			return null;

		}
	}

	/**
	 * Resolves extraContentUrl to its redirect target off the main thread.
	 */
	private class GetContenFile extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute()  {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {

			// A result containing ERR: stops the chain with error 1018. Otherwise the resolved URL
			// becomes the content URL of a new active content object marked as streaming, and the
			// paths needed by the DRM steps and by playVideo are read back from that object.
			if (result.contains("ERR:")) {
				showErrorMessage("HATA : 1018");
			} else {
				extraContentUrl = result;

				DxContentDataObject dxcontenitem = new DxContentDataObject();
				dxcontenitem.setName(extraMediaName);
				dxcontenitem.setDescription(extraMediaName);
				dxcontenitem.setContentUrl(extraContentUrl);
				dxcontenitem.setInitiatorUrl("");
				dxcontenitem.setmIsStreaming(true);

				PlayerDiscretix.setActiveContent(dxcontenitem);

				mContentUrl = PlayerDiscretix.getActiveContent().getContentUrl();
				mLocalContentPath = PlayerDiscretix.getActiveContent().getTemplocalFile();
				mIsContentStreaming = PlayerDiscretix.getActiveContent().IsStreaming();
				mPlaybackPath = PlayerDiscretix.getActiveContent().getPlayBackPath();

				CheckDeviceForDRMTask = new CheckDeviceIsAvailableForDRM ().execute();

				super.onPostExecute(result);
			}
		}

		@Override
		protected String doInBackground(String... params) {
			HTTPConnection connection = new HTTPConnection();
			return connection.getRedirectionUrl(mContext, extraContentUrl);
		}	
	}

	/**
	 * Started by RunDXDRMContentSteps right after a new personalization, to register the device id
	 * with the server.
	 */
	private class RegisterDeviceForDRM extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			new ProductsFetcher().registerDeviceForDRM(new ProductsFetcherCallBack.BasicResponseFetcherGSONCallBack() {
				@Override
				public void onProductsRetrieved(BasicResponseModel item) {

				}
				@Override
				public void onError(String strError) {

				}
			}, mContext, Helper.getDeviceId(mContext), "");

			return true;
		}
	}

	/**
	 * Prepares the DRM content off the main thread and returns either OK or a message of the form
	 * code:text.
	 */
	private class RunDXDRMContentSteps extends AsyncTask<Void, Void, String>{

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String message) {

			// Only the code before the first colon is shown, so 1009:IOException... appears as
			// HATA : 1009. The code is also stored, and a Seltanor record with an empty uri is
			// posted. On OK the surface callback is attached and the content opens.
			if(!message.equals("OK")) {
				showErrorMessage("HATA : " + message.split(":")[0].trim());
				strSeltanorErrorOnCPPermission = message.split(":")[0].trim();
				sendSeltanorDataTask = new SendSeltanorDataAsyncTask();
				sendSeltanorDataTask.execute();
			} else {
				surfaceHolder.addCallback(mSHCallback);
				ChangePlaybackSource();
			}

			super.onPostExecute(message);
		}

		@Override
		protected String doInBackground(Void... params) {

			// The steps run in order: login check (1001), content directory (1002), DRM client
			// setup and personalization (1003 to 1007, 1011, 1020), download (1008, 1009) and
			// rights acquisition (1010, 1012 to 1017, 1019). The setup and download blocks return
			// as soon as they fail; the rights block stores its message and falls through to the
			// final return.
			String message = "OK";

			if(!Helper.isUserLogin(mContext)) {
				message =  "1001:Üyelik Girişi Yapılmalı";
			} else if (!new File(Enums.DX_CONTENT_DIR).mkdirs() && !new File(Enums.DX_CONTENT_DIR).exists()) {
				message =  "1002:Content Dosyası Oluşturulamadı";
			} else {
				try {
					DxLogConfig config = new DxLogConfig(DxLogConfig.LogLevel.Info, 10);
					mDrmProvider = DxDrmDlc.getDxDrmDlc(mContext, config);

					// The custom data nests the DRM client's device id and the app's own device id
					// inside the session object that personalization receives.
					JSONStringer CustomDataObject = new JSONStringer().object()
							.key("DeviceId").value(mDrmProvider.getDeviceID())
							.key("OldDeviceId").value(Helper.getDeviceId(mContext))
							.endObject();

					JSONStringer SessionObject = new JSONStringer().object()
							.key("OPID").value("cyneria") 
							.key("DeviceManufacturer").value(android.os.Build.MANUFACTURER.toString()) 
							.key("CustomData").value(CustomDataObject) 
							.endObject(); 

					// Personalization runs only when the client reports that it is not yet
					// personalized, and device registration follows it.
					if(!mDrmProvider.personalizationVerify()) {
						mDrmProvider.performPersonalization("cyneria", PersonalizitionUrl, SessionObject.toString()); 
						RegisterDeviceForDRMTask = new RegisterDeviceForDRM().execute();
					}
				} catch (JSONException e) {
					message = "1003:Session Objesi Oluşturulamadı -> " + e.getMessage();
					return message;
				} catch (DrmGeneralFailureException e) {
					message = "1005:DrmGeneralFailureException -> " + e.getMessage();
					return message;
				} catch (DrmUpdateRequiredException e) {
					message =  "1006:DrmUpdateRequiredException -> " + e.getMessage();
					return message;
				} catch (DrmNotSupportedException e) {
					message =  "1007:DrmNotSupportedException -> " + e.getMessage();
					return message;
				} catch (NullPointerException e) {
					message =  "1011:NullPointerException -> " + e.getMessage();
					return message;
				} catch (DrmCommunicationFailureException e) {
					message =  "1020:DrmCommunicationFailureException -> " + e.getMessage();
					return message;
				} catch (DrmClientInitFailureException e) {
					message =  "1004:DrmClientInitFailureException -> " + e.getMessage();
					return message;
				}

				try {

					// Streaming content is downloaded with the three-argument overload, which
					// receives 102,400 (100 × 1024); other content uses the two-argument overload.
					if(mIsContentStreaming) {
						DiscretixtUtils.DownloadFile(mContentUrl, mLocalContentPath, (100 * 1024));
					} else {
						DiscretixtUtils.DownloadFile(mContentUrl, mLocalContentPath);
					}

				} catch (FileNotFoundException e) {
					message =  "1008:FileNotFoundException -> " + e.getMessage();
					return message;
				} catch (IOException e) {
					message = "1009:IOException, download failed -> " + e.getMessage();
					return message;
				}

				try {
					// Rights are acquired only if the download produced the local file. The custom
					// data and the rights URL come from the intent.
					if (!DiscretixtUtils.checkFileExists(mLocalContentPath)) {
						message =  "1010:Need file download";
					} else {
						mDrmProvider.acquireRights(mLocalContentPath, extraCastUpTicket, extraRightsUrl);   
					}
				} catch (DrmGeneralFailureException e) {
					message =  "1012:DrmGeneralFailureException -> " + e.getMessage();
				} catch (FileNotFoundException e) {
					message =  "1013:FileNotFoundException -> " + e.getMessage();
				} catch (DrmNotProtectedException e) {
					message =  "1014:DrmNotProtectedException -> " + e.getMessage();
				} catch (DrmInvalidFormatException e) {
					message =  "1015:DrmInvalidFormatException -> " + e.getMessage();
				} catch (IOException e) {
					message =  "1016:IOException, download failed -> " + e.getMessage();
				} catch (DrmServerSoapErrorException e) {
					String customData = e.getCustomData();
					String redirectUrl =  e.getRedirectUrl();
					message =  "1017:DrmServerSoapErrorException: CustomData = " + customData + " RedirectUrl = " + redirectUrl;
				} catch (DrmCommunicationFailureException e) {
					message =  "1019:DrmCommunicationFailureException -> " + e.getMessage();
				}	
			}

			return message;
		}
	}

	private void hideVolumeButtons() {
		player_volume_control_panel.setVisibility(View.INVISIBLE);
	}

	public void showVolumeButtons() {	
		player_volume_control_panel.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the DVR label and the spinner and resets the pending minutes. It runs after a TV seek
	 * returns and when local video buffering stops.
	 */
	private void hideDVRText() {
		mTxtDVRTime.setVisibility(View.GONE);
		mWaitIcon.setVisibility(View.GONE);
		dvrCounter = 0;
	}

	/**
	 * Shows the pending minutes in bold as two digits, so 3 appears as 03 dk. It also restarts a
	 * 2-second timer, so repeated taps add up to a single seek.
	 */
	private void showDVRText() {
		String strDisplay = String.format(Locale.US, "<strong>%1$02d dk.</strong>", dvrCounter);
		mTxtDVRTime.setVisibility(View.VISIBLE);
		mTxtDVRTime.setText(Html.fromHtml(strDisplay));

		handlerDoDVR.removeCallbacks(runnableDoDVR);
		handlerDoDVR.postDelayed(runnableDoDVR, 2000);
	}

	/**
	 * Applies the pending jump. With mPos at 600,000 ms and three forward taps, the target is
	 * 600,000 + 180,000 = 780,000 ms. Passing the duration as the max makes setSeekBarStatus treat
	 * the first argument as an absolute position. The spinner stays until buffering stops or the
	 * box answers.
	 */
	private Runnable runnableDoDVR = new Runnable() {
		@Override
		public void run() {
			mWaitIcon.setVisibility(View.VISIBLE);
			handlerDoDVR.removeCallbacks(runnableDoDVR);
			setSeekBarStatus(mPos + (dvrCounter * 60 * 1000), (int)mDuration);
		}
	};

	/**
	 * Forwards presses and releases of the volume buttons to the box. Each message has what 1 on
	 * touch down and 2 on touch up, with the key code in obj. Returning false keeps the normal
	 * button handling.
	 */
	private void setVolumeTouchEvents() {

		handlerChangeVolume = new HandlerSendKeyCode(applicationState.getConnectedSetTopBox().getSetTopBoxProperties());

		imgButtonVolumeDown.setOnTouchListener(new View.OnTouchListener()  {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					Message msg1 = Message.obtain();
					msg1.obj = DcdSetTopBox.DcdRemoteKeyCode.VolumeDown;
					msg1.what = 1;
					handlerChangeVolume.sendMessage(msg1);
				} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					Message msg2 = Message.obtain();
					msg2.obj = DcdSetTopBox.DcdRemoteKeyCode.VolumeDown;
					msg2.what = 2;
					handlerChangeVolume.sendMessage(msg2);
				}
				return false;
			}
		});

		imgButtonVolumeUp.setOnTouchListener(new View.OnTouchListener()  {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = DcdSetTopBox.DcdRemoteKeyCode.VolumeUp;
					handlerChangeVolume.sendMessage(msg);
				} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					Message msg = Message.obtain();
					msg.what = 2;
					msg.obj = DcdSetTopBox.DcdRemoteKeyCode.VolumeUp;
					handlerChangeVolume.sendMessage(msg);
				}
				return false;
			}
		});
	}

	/**
	 * Hands playback to the box at the current second. The local engine is suspended, and the
	 * trigger receiver is registered to learn when the box starts. A 30-second fallback returns
	 * the pager to page 0 unless a Playing trigger cancels it. On an error the fallback is
	 * cancelled, the pager returns to page 0, and an error dialog finishes the activity when it is
	 * dismissed.
	 */
	private void pressSend2TV() {

		showProgress();
		mWaitIcon.setVisibility(View.GONE);

		mPlayer.suspend(false);
		handlerBack2Mobile.postDelayed(runnableBack2Mobile, 30000);
		startTrigger();
		OTTController.send2TV(this, applicationState.getConnectedSetTopBox().getSetTopBoxProperties(), extraProductId, extraReleaseID, extraUsageSpecId, sourceClienCode, partyRoleId, (int) mPos / 1000, new OTTController.OTTControllerCallback() {
			@Override
			public void succesfull(Object data) {
			}
			@Override
			public void error(DcdError error) {
				hideProgress();
				handlerBack2Mobile.removeCallbacks(runnableBack2Mobile);
				// The page change is posted, so it runs after the current callback instead of
				// inside it.
				mPager.post(new Runnable() {
					@Override
					public void run() {
						mPager.setCurrentItem(0, false);
					}
				});
				showErrorMessage(mContext.getString(R.string.err_general), mContext.getString(R.string.str_info));
			}
		});

	}

	/**
	 * Fallback for a box that never reports Playing: the pager goes back to the device page
	 * without animation.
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
	 * Brings playback back to the device. Local playback resumes at once and the trigger receiver
	 * is removed, then 250 ms later the box is told to stop. The progress dialog closes when the
	 * box answers, whether it succeeds or fails.
	 */
	private void pressStopTV() {
		showProgress();
		hideVolumeButtons();
		backToMobileScreen();
		adjustVideoScreen();
		closePlayer = false;
		stopTrigger();
		new Handler().postDelayed(new Runnable() {			
			@Override
			public void run() {
				OTTController.stopOTT(PlayerDiscretix.this, new OTTController.OTTControllerCallback() {
					@Override
					public void succesfull(Object data) {
						hideProgress();
						Helper.sendAnalyticsEvent(mContext, "Companion", "play-on-mobile", extraEpsiodeParentName + " - " + extraMediaName,"0");
					}
					@Override
					public void error(DcdError error) {
						hideProgress();
					}
				});
			}
		}, 250);

	}

	/**
	 * Stops the box without touching the local engine or the UI; closePlayer uses it when the
	 * activity closes from TV mode.
	 */
	private void finishTV() {
		OTTController.stopOTT(PlayerDiscretix.this, new OTTController.OTTControllerCallback() {
			@Override
			public void succesfull(Object data) {
				Helper.sendAnalyticsEvent(mContext, "Companion", "play-on-mobile", extraEpsiodeParentName + " - " + extraMediaName,"0");
			}
			@Override
			public void error(DcdError error) {
			}
		});

	}

	/**
	 * Leaves TV mode, rebuilds the menu and seeks the local engine to where the box was, as a
	 * percentage: 1,200,000 of 4,800,000 ms gives 25. The local seek bar refresh restarts and both
	 * TV timers stop.
	 */
	private void backToMobileScreen(){
		GlobalState.getInstance().setPlayerOnTv(false);
		closePlayer = false;
		invalidateOptionsMenu();
		setSeekBarStatus(((float)mPos/mDuration)*100, mSeekBar.getMax());
		mPlayer.setView(mPlayerSurfaceView);
		mPlayer.resume(mPlayerSurfaceView);
		handlerSeekbarUpdateCurrentPosition.removeCallbacks(runnableUpdateSeekBarPosition);
		handlerSeekbarUpdateCurrentPosition.postDelayed(runnableUpdateSeekBarPosition, (long) (mAudioSpeed*1000));
		handlerSeekbarUpdateCurrentPositionFromTV.removeCallbacks(runnableCheckSeekBarPositionFromTV);
		handlerSeekbarUpdateCurrentPosition.removeCallbacks(runnableCheckSeekBarPositionForOTT);
	}

	/**
	 * Only sends the pause. The local paused state changes when the box reports Pause, either
	 * through triggerCallback or through the status poll.
	 */
	private void pressPauseTV() {
		OTTController.pauseOTT(mContext, new OTTController.OTTControllerCallback() {
			@Override
			public void succesfull(Object data) {	
			}
			@Override
			public void error(DcdError error) {	
			}
		});
	}

	private void pressResumeTV() {
		OTTController.resumePlay(mContext);
	}

	/**
	 * In TV mode this asks whether to stop the TV as well. Yes stops the box and finishes 250 ms
	 * later; no finishes and leaves the box playing. Outside TV mode the activity finishes
	 * directly.
	 */
	private void closePlayer() {

		if (applicationState.isPlayerOnTv()) {
			Helper.createAlertBuilder(mContext, mContext.getString(R.string.warning_resume_watching_on_tv))
			.setPositiveButton(R.string.btn_YES, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finishTV();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 250);
				}
			})
			.setNegativeButton(R.string.btn_No, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			})

			.show();
		} else {
			finish();
		}
	}

	/**
	 * The flag makes repeated calls unregister the receiver only once.
	 */
	private void stopTrigger() {
		if(!isTriggeredStopped) {
			OTTController.stopTrigger(mContext, triggerReceiver);
			isTriggeredStopped = true;
		}
	}

	private void startTrigger() {
		OTTController.startTrigger(mContext, triggerReceiver);
		isTriggeredStopped = false;
	}

	/**
	 * Handles box triggers. Playing enters TV mode: it closes the progress dialog, arms
	 * closePlayer, toggles the overlay, sets the global TV flag, cancels the 30-second fallback,
	 * replaces the local seek bar refresh with the one-second estimate and schedules the 10-second
	 * status poll. Pause stops those timers. Idle finishes the activity only when closePlayer is
	 * set.
	 */
	OTTController.OTTControllerCallback triggerCallback = new OTTController.OTTControllerCallback() {
		@Override
		public void succesfull(Object data) {
			Intent intent = (Intent) data;
			if(intent.getAction().equalsIgnoreCase("DcdSdkTriggerReceivedNotification")) {
				IDcdTrigger trigger = (IDcdTrigger) intent.getParcelableExtra("Trigger");

				if(trigger.getType() == IDcdTrigger.DcdTriggerType.MediaPlayerStatus) {
					if(((DcdTriggerMediaPlayerStatus)trigger).getStatus() == DcdOutput.DcdOutputStatus.Playing) {
						hideProgress();

						closePlayer = true;

						mIsPaused = false;
						manageControlPanel();

						Helper.sendAnalyticsEvent(mContext, "Companion", "play-on-stb", extraEpsiodeParentName + " - " + extraMediaName,"0");
						applicationState.setPlayerOnTv(true);
						invalidateOptionsMenu();

						handlerBack2Mobile.removeCallbacks(runnableBack2Mobile);
						mBtnPause.setImageResource(R.drawable.ic_player_pause_button);
						handlerSeekbarUpdateCurrentPosition.removeCallbacks(runnableUpdateSeekBarPosition);
						handlerSeekbarUpdateCurrentPosition.post(runnableCheckSeekBarPositionForOTT);
						handlerSeekbarUpdateCurrentPositionFromTV.removeCallbacks(runnableCheckSeekBarPositionFromTV);
						handlerSeekbarUpdateCurrentPositionFromTV.postDelayed(runnableCheckSeekBarPositionFromTV, 10000);
					} else if (((DcdTriggerMediaPlayerStatus)trigger).getStatus() == DcdOutput.DcdOutputStatus.Pause) {
						PausePlaybackOnOTTMode();
					} else if (((DcdTriggerMediaPlayerStatus)trigger).getStatus() == DcdOutput.DcdOutputStatus.Idle && closePlayer) {
						stopTrigger();
						finish();
					}
				}


			}
		}

		@Override
		public void error(DcdError error) {
		}
	};

	/**
	 * Polls the box every 10 seconds while in TV mode. A different content id on the box finishes
	 * the activity. The offset and duration arrive in seconds and are stored in milliseconds, so
	 * 754 becomes 754,000. The no-connection, not-paired and status errors finish the activity;
	 * any other error retries after 10 seconds unless the activity is finishing.
	 */
	private Runnable runnableCheckSeekBarPositionFromTV = new Runnable()	{
		public void run() {
			if(!applicationState.isPlayerOnTv()) {
				handlerSeekbarUpdateCurrentPositionFromTV.removeCallbacks(runnableCheckSeekBarPositionFromTV);
			} else {
				OTTController.statusOfOTT(mContext, new OTTController.OTTControllerCallback() {
					@Override
					public void succesfull(Object data) {
						DcdOutput output = (DcdOutput)data;
						if(!output.getContentID().trim().equals(extraProductId.trim())){
							finish();
						}
						mPos = output.getOffset()*1000;
						mDuration = output.getDuration()*1000;
						if (mDuration > 0) {
							mSeekBar.setProgress((int)(mPos / (mDuration / 100)));
							String str = DateUtils.formatElapsedTime(mPos / 1000);
							mPositionText.setText(str);

							mDurationText.setText(DateUtils.formatElapsedTime(mDuration / 1000));
						}
						if(output.getStatus() == DcdOutput.DcdOutputStatus.Pause){
							PausePlaybackOnOTTMode();
						}
						handlerSeekbarUpdateCurrentPositionFromTV.removeCallbacks(runnableCheckSeekBarPositionFromTV);
						handlerSeekbarUpdateCurrentPositionFromTV.postDelayed(runnableCheckSeekBarPositionFromTV, 10000);
					}
					@Override
					public void error(DcdError error) {
						if(error.hasReason("noconnection")) {
							finish();
						} else if(error.hasReason("notpaired")) {
							finish();
						} else if(error.hasReason("status")) {
							finish();

						} else {
							if(!PlayerDiscretix.this.isFinishing()) {
								handlerSeekbarUpdateCurrentPositionFromTV.removeCallbacks(runnableCheckSeekBarPositionFromTV);
								handlerSeekbarUpdateCurrentPositionFromTV.postDelayed(runnableCheckSeekBarPositionFromTV, 10000);
							}
						}
					}
				});

			}
		}
	};

	/**
	 * Builds the viewing record in the background from the launch extras, the user preferences and
	 * the selected menu items, then posts it. The uri is /izleniyor unless a DRM step failed, in
	 * which case the uri is empty and the error code goes with the record. The type is dizi for
	 * episodes and film otherwise.
	 */
	private class SendSeltanorDataAsyncTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			mSeltanorObjectToSend = new SeltanorDataObject();
			if(strSeltanorErrorOnCPPermission == null) {
				mSeltanorObjectToSend.setUri("/izleniyor");
			} else {
				mSeltanorObjectToSend.setUri("");
			}
			mSeltanorObjectToSend.setCg("yeni_dz");
			mSeltanorObjectToSend.setExVisitorID(Helper.getPrefString(mContext, "com.cyneria.iq.usermail"));
			mSeltanorObjectToSend.setNewvisit(Helper.getPrefString(mContext, "com.cyneria.iq.usermail"));
			mSeltanorObjectToSend.setNielsen(Helper.getPrefString(mContext, "com.cyneria.iq.nielsenid"));
			mSeltanorObjectToSend.setPv(extraProductId);
			mSeltanorObjectToSend.setLysisid(extraLysisId);
			mSeltanorObjectToSend.setVplay(extraProductId);
			mSeltanorObjectToSend.setSubtitle(extraSeltanorIsSubtitled);
			mSeltanorObjectToSend.setGenre(extraSeltanorGenreData);
			mSeltanorObjectToSend.setPn(extraSeltanorPnData);
			mSeltanorObjectToSend.setCasts(extraSeltanorCastsData);
			mSeltanorObjectToSend.setDirectors(extraSeltanorDirectorsData);
			if(isEpisode) {
				mSeltanorObjectToSend.setTp("dizi");
			} else {
				mSeltanorObjectToSend.setTp("film");
			}
			mSeltanorObjectToSend.setSeason(extraSeltanorSeasonData);
			mSeltanorObjectToSend.setEp(extraSeltanorEpData);
			mSeltanorObjectToSend.setStudio(extraSeltanorStudioData);
			mSeltanorObjectToSend.setCat1(applicationState.getSelectedMenuItem().getSeltanorCg());
			mSeltanorObjectToSend.setCat2(applicationState.getSelectedSubmenuItem().getSeltanorCg());
			mSeltanorObjectToSend.setCat3(null);
			mSeltanorObjectToSend.setChannel(null);
			mSeltanorObjectToSend.setActdur(extraSeltanorActDurationData);
			mSeltanorObjectToSend.setLangad(extraSeltanorSupportLangAudio);
			mSeltanorObjectToSend.setErrorOnCPPermission(strSeltanorErrorOnCPPermission);

			SeltanorPost.postSeltanorDataOnPlayer(mContext, mSeltanorObjectToSend);

			return "";
		}

	}

	/**
	 * Same record as SendSeltanorDataAsyncTask, posted together with the player event in
	 * params[0].
	 */
	private class SendSeltanorDataOnPlayerEventAsyncTask extends AsyncTask<Enums.PlayerEvents, Void, String> {

		@Override
		protected String doInBackground(Enums.PlayerEvents... params) {
			mSeltanorObjectToSend = new SeltanorDataObject();
			if(strSeltanorErrorOnCPPermission == null) {
				mSeltanorObjectToSend.setUri("/izleniyor");
			} else {
				mSeltanorObjectToSend.setUri("");
			}
			mSeltanorObjectToSend.setCg("yeni_dz");
			mSeltanorObjectToSend.setExVisitorID(Helper.getPrefString(mContext, "com.cyneria.iq.usermail"));
			mSeltanorObjectToSend.setNewvisit(Helper.getPrefString(mContext, "com.cyneria.iq.usermail"));
			mSeltanorObjectToSend.setNielsen(Helper.getPrefString(mContext, "com.cyneria.iq.nielsenid"));
			mSeltanorObjectToSend.setPv(extraProductId);
			mSeltanorObjectToSend.setLysisid(extraLysisId);
			mSeltanorObjectToSend.setVplay(extraProductId);
			mSeltanorObjectToSend.setSubtitle(extraSeltanorIsSubtitled);
			mSeltanorObjectToSend.setGenre(extraSeltanorGenreData);
			mSeltanorObjectToSend.setPn(extraSeltanorPnData);
			mSeltanorObjectToSend.setCasts(extraSeltanorCastsData);
			mSeltanorObjectToSend.setDirectors(extraSeltanorDirectorsData);
			if(isEpisode) {
				mSeltanorObjectToSend.setTp("dizi");
			} else {
				mSeltanorObjectToSend.setTp("film");
			}
			mSeltanorObjectToSend.setSeason(extraSeltanorSeasonData);
			mSeltanorObjectToSend.setEp(extraSeltanorEpData);
			mSeltanorObjectToSend.setStudio(extraSeltanorStudioData);
			mSeltanorObjectToSend.setCat1(applicationState.getSelectedMenuItem().getSeltanorCg());
			mSeltanorObjectToSend.setCat2(applicationState.getSelectedSubmenuItem().getSeltanorCg());
			mSeltanorObjectToSend.setCat3(null);
			mSeltanorObjectToSend.setChannel(null);
			mSeltanorObjectToSend.setActdur(extraSeltanorActDurationData);
			mSeltanorObjectToSend.setLangad(extraSeltanorSupportLangAudio);
			mSeltanorObjectToSend.setErrorOnCPPermission(strSeltanorErrorOnCPPermission);

			// Same payload as the plain record, posted through the player-event method together
			// with the event passed to execute.
			SeltanorPost.postSeltanorDataOnPlayerEvents(mContext, mSeltanorObjectToSend, params[0]);

			return "";
		}

	}
}
