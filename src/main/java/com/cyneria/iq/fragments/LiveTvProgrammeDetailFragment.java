/*
 * Shows the details of one live TV programme in a dialog, with a list of its other broadcasts and
 * buttons to play a trailer, set a reminder or record. createInstance packs the arguments,
 * onCreate reads them, converts the start and end times from UTC and starts the detail fetch, and
 * onCreateDialog builds the views through createView. The fetch callback fills those views and the
 * other-broadcasts list, creating mAdapter. The reminder and record buttons act on the row
 * selected in that list, and they read the selection from the adapter each time they run.
 */
package com.cyneria.iq.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.RobotoButton;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;
import com.cyneria.iq.mobil.livetv.LiveChannelsAdapters;
import com.cyneria.iq.mobil.livetv.LiveTvChannelsFetcher;
import com.cyneria.iq.mobil.livetv.LiveTvFetcherCallback;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.util.DynamicObsalioPlayEvent;
import com.cyneria.iq.mobil.provider.view.player.basic.BasicPlayerActivity;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.mobil.volley.VolleyRequestApplication;
import com.cyneria.iq.models.ProgrammeDetailObject;
import com.cyneria.iq.models.ProgrammeDetailOthersObject;
import com.cyneria.iq.models.SeltanorDataObject;
import com.cyneria.iq.utils.CheckBlackOut;
import com.cyneria.iq.utils.ConvertUtils;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.NotificationScheduler;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class LiveTvProgrammeDetailFragment extends DialogFragment {

    /**
     * Filled by createView. The header gets the programme name from the arguments at once, and the
     * other fields wait for the fetch callback.
     */
    private TextViewRoboto txtVwProgrammeHeader,
            txtVwProgrammeDate,
            txtVwProgrammeDuration,
            txtVwProgrammeGenre,
            txtVwProgrammeDescription;
    private NetworkImageView imgProgrammePoster;
    /**
     * Stays null until a fetch returns at least one other broadcast, and the reminder and record
     * buttons return early while it is null.
     */
    private LiveChannelsAdapters.LiveChannelsProgrammeDetailOthersAdapter mAdapter;

    private ListView lstVwOtherProgrammesList;

    /**
     * Set in onCreate from getActivity(), and used for every view, dialog and Toast this fragment
     * builds.
     */
    private Context mContex;
    private RobotoButton btnPlayTrailer;
    private RobotoButton btnScheduleNotification;
    private RobotoButton btnPlay;
    /**
     * Set by the fetch callback. The trailer button and scheduleNotification read it without a
     * null check, so they assume a fetch has already succeeded.
     */
    private ProgrammeDetailObject programmeDetail;

    private ProgressBar prgsMain;
    private LinearLayout lnrMain;
    private ProgressDialog mProgressDialog;
    private ImageLoader mImageLoader;
    private ScrollView scrollProgramme;
    private LinearLayout lnrActionButtons;
    /**
     * Copy of the adapter's selected row, where a negative value means no row is picked. Each
     * handler reads it again from mAdapter before using it, so a stale copy is never acted on.
     */
    private int selectedOthersIndex;

    private GlobalState globalAppState;
    /**
     * Reset from Helper.GetLocalDateTime before each time comparison, so it always holds the
     * moment of the latest check.
     */
    private Date currentTime;
    private RobotoButton btnRecord;

    private SeltanorDataObject mSeltanorObjectToSend;
    /**
     * Holds the message from the last failed fetch, and stays "" after a successful one.
     */
    private String strError;

    /**
     * Two-step path sent with the page-view analytics in onResume: a fixed screen label, then the
     * programme name.
     */
    private ArrayList<String> pageNavigation;
    /**
     * "APP" unless the arguments contain the external-call key, in which case it is "BANNER".
     */
    private String strBannerOrApp;

    /**
     * Argument keys shared by createInstance and onCreate. The value of ARG_PROGRAMMEID is also
     * the key the record button uses for the selected broadcast's EPG id when it builds the bundle
     * for the save dialog.
     */
    static final String ARG_PROGRAMMEID = "com.cyneria.iq.programme_epg_id";
    static final String ARG_PROGRAMME_NAME = "com.cyneria.iq.programme_name";
    static final String ARG_CHANNEL_ID_ON_CMS = "com.cyneria.iq.extra_channelid_oncms";
    static final String ARG_CHANNEL_ID_ON_DBS = "com.cyneria.iq.extra_channelid_ondbs";
    static final String ARG_CHANNEL_NO = "com.cyneria.iq.extra_channelno";
    static final String ARG_CHANNEL_NAME = "com.cyneria.iq.extra_channelname";
    static final String ARG_PROGRAMME_START_DATE_UTC = "com.cyneria.iq.extra_programme_start_date_utc";
    static final String ARG_PROGRAMME_END_DATE_UTC = "com.cyneria.iq.extra_programme_end_date_utc";
    static final String ARG_PROGRAMME_CAN_WATCH_NOW = "com.cyneria.iq.extra_programme_can_watch_live_tv";

    /**
     * Builds the fragment with every value stored as an argument, so the values come back through
     * getArguments in onCreate when the system recreates the fragment. The dates are expected as
     * UTC strings in the pattern onCreate parses.
     */
    public static LiveTvProgrammeDetailFragment createInstance(String programmeEpgId,
                                                               String programmeName,
                                                               String progStartDate,
                                                               String progEndDate,
                                                               String channelIdOnCms,
                                                               String channelIdOnDbs,
                                                               String channelNo,
                                                               String channelName, Boolean canWatch) {
        LiveTvProgrammeDetailFragment programmeFragment = new LiveTvProgrammeDetailFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_PROGRAMMEID, programmeEpgId);
        args.putString(ARG_PROGRAMME_NAME, programmeName);
        args.putString(ARG_CHANNEL_ID_ON_CMS, channelIdOnCms);
        args.putString(ARG_CHANNEL_ID_ON_DBS, channelIdOnDbs);
        args.putString(ARG_CHANNEL_NO, channelNo);
        args.putString(ARG_CHANNEL_NAME, channelName);
        args.putString(ARG_PROGRAMME_START_DATE_UTC, progStartDate);
        args.putString(ARG_PROGRAMME_END_DATE_UTC, progEndDate);
        args.putBoolean(ARG_PROGRAMME_CAN_WATCH_NOW, canWatch);
        programmeFragment.setArguments(args);
        return programmeFragment;
    }

    /**
     * Copies of the arguments. Channel values default to "0" and programme values to "" when a key
     * is missing.
     */
    private String extraProgrammeEpgId;
    private String extraProgrammeName;
    private String extraChannelIdOnCMS;
    private String extraChannelIdOnDBS;
    private String extraChannelNo;
    private String extraChannelName;
    /**
     * Start and end of the programme, converted from the UTC argument strings into the default
     * time zone. Both drive the watch window and the check that hides the action buttons.
     */
    private Date eventStartDate;
    private Date eventEndDate;
    private String extraProgrammeStartDate;
    private String extraProgrammeEndDate;
    private Boolean canWatchLiveTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContex = getActivity();

        // getArguments() is read with no null check, so the fragment must be made through
        // createInstance or be given a Bundle some other way.
        extraProgrammeEpgId = getArguments().getString(ARG_PROGRAMMEID, "");
        extraProgrammeName = getArguments().getString(ARG_PROGRAMME_NAME, "");
        extraChannelIdOnCMS = getArguments().getString(ARG_CHANNEL_ID_ON_CMS, "0");
        extraChannelIdOnDBS = getArguments().getString(ARG_CHANNEL_ID_ON_DBS, "0");
        extraChannelNo = getArguments().getString(ARG_CHANNEL_NO, "0");
        extraChannelName = getArguments().getString(ARG_CHANNEL_NAME, "0");
        extraProgrammeStartDate = getArguments().getString(ARG_PROGRAMME_START_DATE_UTC, "");
        extraProgrammeEndDate = getArguments().getString(ARG_PROGRAMME_END_DATE_UTC, "");
        // The boxed Boolean argument is read back as a primitive, and an absent key gives false.
        canWatchLiveTv = getArguments().getBoolean(ARG_PROGRAMME_CAN_WATCH_NOW, false);

        // Both dates are parsed with the pattern yyyy-MM-dd'T'HH:mm:ss.SSS'Z' in UTC. An argument
        // in another format, or an empty string, goes to Helper as it is.
        eventStartDate = Helper.ConvertDateTimeFromZone1ToDefaultZone(
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                TimeZone.getTimeZone("UTC"),
                extraProgrammeStartDate);

        eventEndDate = Helper.ConvertDateTimeFromZone1ToDefaultZone(
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                TimeZone.getTimeZone("UTC"),
                extraProgrammeEndDate);

        strError = "";
        strBannerOrApp = "APP";
        // Only the presence of the key matters, not its value.
        if(getArguments().containsKey("com.cyneria.iq.is_external_call")) {
            strBannerOrApp = "BANNER";
        }

        globalAppState = GlobalState.getInstance();
        mImageLoader = VolleyRequestApplication.getInstance(mContex).getImageLoader();

        // The fetch starts here, before onCreateDialog has created the views. Its callback writes
        // to those views, so it relies on the dialog having been built by the time the result
        // arrives.
        getProgrammeDetail();

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The content view and all its listeners are built before the AlertDialog wraps them.
        View view = createView();

        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogStyle)
                .setView(view)
                .setPositiveButton(R.string.close_content_desc, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) { dismiss(); }
                })
                .create();

        // The button's layout params can only be changed after the dialog is shown, because
        // getButton returns the view created during show.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @SuppressLint("NewApi")
            @Override
            public void onShow(DialogInterface dialog) {
                AlertDialog dialogFragment = (AlertDialog) dialog;
                Button btn = dialogFragment.getButton(DialogInterface.BUTTON_POSITIVE);
                // The cast assumes the button sits inside a LinearLayout, which the gravity and
                // margin settings depend on.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn.getLayoutParams();
                params.bottomMargin = Helper.CalculatePixel(mContex, 0f);
                params.topMargin = Helper.CalculatePixel(mContex, 10f);
                params.gravity = Gravity.CENTER;
                params.rightMargin = Helper.CalculatePixel(mContex, 10f);
                // On tablets the top and right margins fall back to zero, which leaves only the
                // centring and the zero bottom margin.
                if(Helper.IsTablet(mContex)) {
                    params.rightMargin = Helper.CalculatePixel(mContex, 0f);

                    params.topMargin = Helper.CalculatePixel(mContex, 0f);
                }

                btn.setLayoutParams(params);
            }
        });

        // The window gravity is set, and the attributes are passed back in so the change is
        // applied.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(window.getAttributes());
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // On tablets the dialog is sized from resources: in landscape the height fills the parent,
        // and in portrait it uses the fixed dialog_height.
        if(getResources().getBoolean(R.bool.IsTablet)) {
            int width = getResources().getDimensionPixelSize(R.dimen.dialog_width);
            int height = getResources().getDimensionPixelSize(R.dimen.dialog_height);

            final int orientation = getResources().getConfiguration().orientation;

            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
            } else { // tablet portrait
                getDialog().getWindow();
                getDialog().getWindow().setLayout(width, height);
            }

        }

        // A new list is built on every resume, so each return to the screen sends a fresh page
        // view.
        pageNavigation = new ArrayList<>();
        pageNavigation.add("Guide/Program-detail");
        pageNavigation.add(extraProgrammeName);

        Helper.sendAnalyticsPageViewNew(mContex, pageNavigation);

        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Asks LiveTvChannelsFetcher for the guide detail of this EPG id on the DBS channel id. The
     * result or error arrives through the callback below, which updates the views created by
     * createView.
     */
    public void getProgrammeDetail() {
        new LiveTvChannelsFetcher().getTvProgrammeDetailFromGuideService(
                new LiveTvFetcherCallback.LiveTvObjectFetcherCallback() {
                    @Override
                    public void onLiveTvRetrieved(Object liveTvObject, int result, int accountStatus) {
                        // The returned object is cast without a type check. The result and
                        // accountStatus codes are not looked at, so a returned object counts as
                        // success.
                        programmeDetail = (ProgrammeDetailObject) liveTvObject;

                        // A null programme name skips populateContent, the only place in this file
                        // that makes lnrMain visible, and hides the duration and genre rows. The
                        // other-broadcasts list is still set up below.
                        if(programmeDetail.getProgramName() == null) {
                            txtVwProgrammeDuration.setVisibility(View.INVISIBLE);
                            txtVwProgrammeGenre.setVisibility(View.INVISIBLE);
                        } else {
                            populateContent();
                        }

                        if (programmeDetail.getOtherProgrammes() != null
                                && programmeDetail.getOtherProgrammes().size() > 0) {

                            mAdapter = new LiveChannelsAdapters.LiveChannelsProgrammeDetailOthersAdapter(mContex, programmeDetail.getOtherProgrammes());
                            lstVwOtherProgrammesList.setAdapter(mAdapter);
                            lstVwOtherProgrammesList.invalidate();

                            // Picks up any row the adapter marks as selected when it is created,
                            // so the buttons can work without a tap.
                            selectedOthersIndex = mAdapter.getSelectedItemIndex();

                            // Size the list so that all items fit without scrolling.
                            ViewGroup.LayoutParams params = lstVwOtherProgrammesList.getLayoutParams();
                            // The list sits inside a ScrollView, so its height is fixed to fit
                            // every row. For example, 3 broadcasts with an item height of 60 px
                            // give 180 px, plus the pixel value Helper.CalculatePixel returns for
                            // 10.
                            params.height = (int) (programmeDetail.getOtherProgrammes().size()
                                    * mContex.getResources().getDimension(R.dimen.otherProgrammesListItemHeight))
                                    + Helper.CalculatePixel(mContex, 10F);
                            lstVwOtherProgrammesList.setLayoutParams(params);
                        }


                        // The spinner is hidden and the scroll view reset to the top on every
                        // successful fetch, whatever branch ran above.
                        prgsMain.setVisibility(View.GONE);
                        scrollProgramme.smoothScrollTo(0, 0);


                        // Giving the list focus lets keyboard or D-pad navigation start on the
                        // other broadcasts.
                        lstVwOtherProgrammesList.requestFocus();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // The spinner is hidden and the message shown as a short Toast. lnrMain
                        // and mAdapter are left as they were, so the action buttons stay inert.
                        strError = errorMessage;
                        prgsMain.setVisibility(View.GONE);
                        Toast.makeText(mContex, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                },
                mContex, extraChannelIdOnDBS, extraProgrammeEpgId);

    }

    /**
     * Fills the detail views from programmeDetail and hides the parts that have no data. It is
     * called only from the fetch callback, and only when the programme name is not null.
     */
    public void populateContent() {

        txtVwProgrammeDescription.setText(programmeDetail.getProgramDescription());
        // Duration and genre get fixed label prefixes. The genre row keeps its layout text when
        // the genre is null.
        txtVwProgrammeDuration.setText(String.format("Süre : %s", programmeDetail.getDuration()));

        if(programmeDetail.getGenre() != null) {
            txtVwProgrammeGenre.setText(String.format("Tür : %s", programmeDetail.getGenre()));
        }

        txtVwProgrammeDate.setText(programmeDetail.getProgramDate());

        // The poster URL is decoded first, and only a non-empty result is loaded. Otherwise the
        // default picture set in createView remains.
        String imagePosterPath = ConvertUtils.DecodeUrl(programmeDetail.getProgramImagePath());
        if (!imagePosterPath.equals("")) {
            imgProgrammePoster.setImageUrl(imagePosterPath, mImageLoader);
        }

        // The trailer button stays visible only when a trailer path exists, which also ensures its
        // click handler has a path to decode.
        if(programmeDetail.getTrailerPath() == null
                || programmeDetail.getTrailerPath().equals("")) {
            btnPlayTrailer.setVisibility(View.GONE);
        }

        // The play button is always hidden here, so its watch-window check below runs only if
        // something else makes it visible again.
        btnPlay.setVisibility(View.GONE);

        if(programmeDetail.getProgramDescription() == null || programmeDetail.getProgramDescription().equals("")) {
            txtVwProgrammeDescription.setVisibility(View.GONE);
        }

        currentTime = Helper.GetLocalDateTime("dd.MM.yyyy HH:mm:ss", new Date());

        // For example, if the start is 20:00 and the local time is 20:30, the event has started,
        // and an empty or null other-broadcasts list hides the whole button row, since reminder
        // and record both need a selected row.
        if (eventStartDate.before(currentTime)) {
            // The event has already started; hide the actions when there is nothing else to pick
            if(programmeDetail.getOtherProgrammes() == null
                    || programmeDetail.getOtherProgrammes().size() < 1) {
                lnrActionButtons.setVisibility(View.GONE);
            }
        }

        lnrMain.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates the dialog layout without a parent, because AlertDialog attaches it through
     * setView. It binds every view field and wires all click handlers, and it must run before the
     * fetch callback touches any of these fields.
     */
    public View createView() {
        LayoutInflater inflater = (LayoutInflater) mContex.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(R.layout.fragment_live_tv_programme_detail, null, false);

        txtVwProgrammeHeader = (TextViewRoboto)v.findViewById(R.id.txtVwHeader);
        txtVwProgrammeHeader.setText(extraProgrammeName);

        imgProgrammePoster = (NetworkImageView)v.findViewById(R.id.imgProgrammePoster);
        imgProgrammePoster.setDefaultImageResId(R.drawable.ic_action_content_picture);

        txtVwProgrammeDate = (TextViewRoboto)v.findViewById(R.id.txtVwProgrammeDate);
        txtVwProgrammeDuration = (TextViewRoboto)v.findViewById(R.id.txtVwProgrammeDuration);
        txtVwProgrammeGenre = (TextViewRoboto)v.findViewById(R.id.txtVwProgrammeGenre);
        txtVwProgrammeDescription = (TextViewRoboto)v.findViewById(R.id.txtVwProgrammeDescription);
        lstVwOtherProgrammesList = (ListView)v.findViewById(R.id.lstVwProgrammeDetailList);
        btnPlayTrailer = (RobotoButton)v.findViewById(R.id.btnPlayTrailer);
        btnScheduleNotification = (RobotoButton)v.findViewById(R.id.btnScheduleNotification);
        btnPlay = (RobotoButton)v.findViewById(R.id.btnPlayWatch);
        prgsMain = (ProgressBar)v.findViewById(R.id.prgsMain);
        lnrMain = (LinearLayout)v.findViewById(R.id.lnrMain);
        scrollProgramme = (ScrollView)v.findViewById(R.id.scrollProgramme);
        lnrActionButtons = (LinearLayout)v.findViewById(R.id.lnrActionButtons);
        btnRecord = (RobotoButton)v.findViewById(R.id.btnRecord);

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowed only from the start of the event until 12 hours after its end
                currentTime = Helper.GetLocalDateTime("dd.MM.yyyy HH:mm:ss", new Date());
                // Both differences are in milliseconds against the current local time. Positive
                // diffStart means the event has begun, and positive diffEnd means it has ended.
                long diffStart = currentTime.getTime() - eventStartDate.getTime();
                long diffEnd = currentTime.getTime() - eventEndDate.getTime();

                // 43200000 ms is 12 hours. With a start at 20:00, an end at 21:00 and a click at
                // 22:30, diffStart is 2.5 h and diffEnd is 1.5 h, so the check passes. A click at
                // 19:59 gives a negative diffStart and shows the duration-limit alert.
                if (diffStart >= 0 && diffEnd <= 43200000L) {

                    CheckBlackOut mCheckBlackOut = new CheckBlackOut(mContex);

                } else {
                    // The alert cannot be cancelled by tapping outside or pressing back, so it can
                    // only be closed through its button, which logs the click. Its display is
                    // logged separately right after show().
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContex);
                    builder.setMessage(getResources().getString(R.string.info_pvr_duration_limit))
                            .setTitle(mContex.getResources().getString(R.string.info_warning))
                            .setIcon(R.drawable.busy_wheel_image)
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.btn_close),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            FirebaseAnalyticsEvents.sendDialogClickEvent(getContext(), null, "Info", getString(R.string.info_pvr_duration_limit), getString(R.string.btn_close), null);
                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                    FirebaseAnalyticsEvents.sendDialogDisplayEvent(getContext(), null, "Info", getString(R.string.info_pvr_duration_limit));
                }
            }
        });

        // PLAY TRAILER
        btnPlayTrailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the play event before the player starts. The category path ends in the
                // lower-cased genre, or is just "live_tv/" when the genre is null.
                DynamicObsalioPlayEvent.setBcObsalioPlayEvent(programmeDetail.getProgramName(),
                        "live_tv/" + (programmeDetail.getGenre() != null ? programmeDetail.getGenre().toLowerCase() : ""),
                        null,
                        null,
                        null,
                        null,
                        "vod_trailer",
                        programmeDetail.getChannelName(),
                        null,
                        "play",
                        String.valueOf(programmeDetail.getId()),
                        "live_tv");

                // Starts the basic player on the decoded trailer URL from position 0, marked as a
                // trailer. A null genre becomes the text "null" through String.valueOf here.
                new BasicPlayerActivity.Builder()
                        .setVideoUrl(ConvertUtils.DecodeUrl(programmeDetail.getTrailerPath()))
                        .setProductId(String.valueOf(programmeDetail.getId()))
                        .setVideoName(programmeDetail.getProgramName())
                        .setGenre(String.valueOf(programmeDetail.getGenre()))
                        .setFollowMePosition(0)
                        .setReleaseType(Enums.ButtonType.TRAILER)
                        .start(getActivity());
            }
        });

        // Schedule a reminder for the selected broadcast
        btnScheduleNotification.setOnClickListener(view -> {
            // With no adapter there is no list to pick from, so the tap is ignored without a
            // message.
            if (mAdapter == null) {
                return;
            }

            selectedOthersIndex = mAdapter.getSelectedItemIndex();

            // A negative index means no row is selected. The user gets an info dialog, and the
            // display and the close click are both logged.
            if (selectedOthersIndex < 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContex);
                builder.setTitle(R.string.str_info);
                builder.setIcon(R.drawable.busy_wheel_image);
                builder.setMessage(R.string.info_choose_item_from_otherlist);
                builder.setPositiveButton(R.string.close_content_desc,
                        (DialogInterface dialog, int id) -> FirebaseAnalyticsEvents.sendDialogClickEvent(getContext(), null, "Info", getString(R.string.info_choose_item_from_otherlist), getString(R.string.close_content_desc), null));
                AlertDialog alert = builder.create();
                alert.show();

                FirebaseAnalyticsEvents.sendDialogDisplayEvent(getContext(), null, "Info", getString(R.string.info_choose_item_from_otherlist));
            } else {
                scheduleNotification();
            }
        });

        // tap on list
        lstVwOtherProgrammesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter keeps the selection itself. The field is then read back from it so
                // that the other handlers and scheduleNotification see the same row.
                mAdapter.selectRow(view, position);
                selectedOthersIndex = mAdapter.getSelectedItemIndex();
            }
        });

        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter == null) {
                    return;
                }

                // Login is checked before the selection, so a logged-out user goes to the web
                // login screen even when a row is selected.
                if(!Helper.isUserLogin(mContex)) {
                    Intent intent = LoginWebActivity.newInstance(getActivity());
                    startActivity(intent);
                    return;
                }

                selectedOthersIndex = mAdapter.getSelectedItemIndex();

                if(selectedOthersIndex < 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContex);
                    builder.setTitle(R.string.str_info);
                    builder.setIcon(R.drawable.busy_wheel_image);
                    builder.setMessage(R.string.info_choose_item_from_otherlist);
                    builder.setPositiveButton(R.string.close_content_desc,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    FirebaseAnalyticsEvents.sendDialogClickEvent(getContext(), null, "Info", getString(R.string.info_choose_item_from_otherlist), getString(R.string.close_content_desc), null);
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();

                    FirebaseAnalyticsEvents.sendDialogDisplayEvent(getContext(), null, "Info", getString(R.string.info_choose_item_from_otherlist));
                    return;
                }

                // The index comes from the adapter built over this same list, so it is treated as
                // valid once it is zero or more.
                ProgrammeDetailOthersObject programme = programmeDetail.getOtherProgrammes().get(selectedOthersIndex);

                LiveTvProgrammeDetailSaveFragment dialogFragment = new LiveTvProgrammeDetailSaveFragment();
                Bundle bundle = new Bundle();

                // The save dialog gets the DBS channel id and the original programme name,
                // together with the EPG id and local start and end times of the selected broadcast
                // rather than the main programme.
                bundle.putString("com.cyneria.iq.programme_channel_id",
                        extraChannelIdOnDBS);
                bundle.putString("com.cyneria.iq.programme_channel_name",
                        extraChannelName);
                bundle.putString("com.cyneria.iq.programme_name",
                        extraProgrammeName);
                bundle.putString("com.cyneria.iq.programme_epg_id",
                        programme.getEpgBroadcastId());
                bundle.putString("com.cyneria.iq.programme_record_start_date_local",
                        programme.getProgramStartDate());
                bundle.putString("com.cyneria.iq.programme_record_end_date_local",
                        programme.getProgramEndDate());
                dialogFragment.setArguments(bundle);

                dialogFragment.show(getFragmentManager(), "ProgrammeRecordFragment");

            }
        });

        return v;
    }

    /**
     * Hides the progress dialog only if showProgress has created it and it is still showing.
     */
    private void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.hide();
        }
    }

    public void showProgress() {
        // A new ProgressDialog is made on each call, replacing the reference to any earlier one.
        // Back can cancel it, but a tap outside cannot.
        mProgressDialog = new ProgressDialog(mContex);
        mProgressDialog.setMessage(getResources().getString(R.string.info_processing));
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * Builds a reminder from the CMS channel id, number and name and the selected other broadcast,
     * then passes it to NotificationScheduler. The caller must have set selectedOthersIndex to a
     * valid row of the other-broadcasts list.
     */
    private void scheduleNotification() {
        // Schedule a live TV notification for the selected broadcast
        NotificationScheduler.ChannelInfo channelInfo = new NotificationScheduler.ChannelInfo();
        channelInfo.setChannelId(extraChannelIdOnCMS);
        channelInfo.setChannelNo(extraChannelNo);
        channelInfo.setChannelName(extraChannelName);

        ProgrammeDetailOthersObject programme = programmeDetail.getOtherProgrammes().get(selectedOthersIndex);
        // The alarm id is the hashCode of the broadcast id, so the same id gives the same int
        // every time within a run.
        int programmeId = programme.getId().hashCode();

        NotificationScheduler.LiveTvNotification alarmData = new NotificationScheduler.LiveTvNotification();
        alarmData.setId(programmeId);
        // The start date stored is the main programme's UTC start from the arguments, not the
        // selected broadcast's start.
        alarmData.setProgrammeStartDate(extraProgrammeStartDate);
        alarmData.setChannelInfo(channelInfo);
        alarmData.setProgrammeDetail(programmeDetail);
        alarmData.setProgrammeDetailOthers(programme);

        NotificationScheduler.scheduleLiveTvNotification(mContex, alarmData,true);
    }
}
