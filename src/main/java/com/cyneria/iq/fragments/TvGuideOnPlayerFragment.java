/*
 * Shows a slide-in programme guide for one channel over a player and finds the programme airing at
 * a given DVR time. onAttach reads the channel arguments stored by newInstance. onCreateView wires
 * the buttons and list, then fetches the channel's programmes; the fetch callback stores them in
 * lstProgrammes and shows the open button when at least one arrives. The host supplies the DVR
 * time, content duration and listeners through setters, and updateAdapter builds nothing until
 * that DVR time is set. The seekbar lookups scan lstProgrammes for the programme spanning the DVR
 * time, scroll the list to it and return its data, while an in-range tapped row goes to the
 * listeners and is logged as a play event.
 */
package com.cyneria.iq.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.livetv.LiveChannelsAdapters;
import com.cyneria.iq.mobil.livetv.LiveTvChannelsFetcher;
import com.cyneria.iq.mobil.livetv.LiveTvFetcherCallback;
import com.cyneria.iq.mobil.provider.base.BaseFragment;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.obsalio.BCObsalioPlayEvent;
import com.cyneria.iq.mobil.provider.util.DynamicObsalioPlayEvent;
import com.cyneria.iq.models.TvGuideModel;
import com.cyneria.iq.models.TvProgrammeObject;
import com.cyneria.iq.utils.Helper;
import com.obsalio.Obsalio;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Fragment that also listens to its own open and close buttons, with onClick picking the action by
 * view id.
 */
public class TvGuideOnPlayerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle keys shared by newInstance and onAttach for the channel id and channel name
     * arguments.
     */
    private static String channel_id = "channelID";
    private static String channel_name = "channelName";
    private String mChannelNo;
    private String mChannelName;
    /**
     * Content duration from setContentDuration, passed unchanged to each adapter built in
     * updateAdapter.
     */
    private long mDuration;
    private ListView lstVwProgrammeList;
    private ImageButton imgButtonOpenList, imgButtonCloseList;
    /**
     * Programmes of the current channel, filled by the fetch callback and null until then; every
     * seekbar lookup treats null or empty as no match.
     */
    public List<TvProgrammeObject> lstProgrammes;
    /**
     * Both animations are rebuilt from the list's current width on every show and hide.
     */
    private TranslateAnimation animLeftToRightProgrammes2;
    private TranslateAnimation animRightToLeftProgrammes2;
    /**
     * Set at the start of showProgrammesList and hideProgrammesList, before the animation ends,
     * and read through isProgrammeListOpen.
     */
    private boolean isProgrammesListOpen;
    private LinearLayout lnrLytProgrammeList;
    private LiveChannelsAdapters.LiveChannelsTvGuideAdapter mTvGuideAdapter;
    private RelativeLayout rootTvGuide;
    /**
     * Time set by the host through setCalenderForDVRTime; the seekbar lookups compare programme
     * bounds against it, and updateAdapter builds nothing while it is null.
     */
    private Calendar calenderForDVRTime;
    /**
     * Local-time copy of calenderForDVRTime made in updateAdapter and handed to the adapter.
     */
    private Date dvrTime;

    private TvGuideListStatusListener guideListStatusListener;

    public TvGuideOnPlayerFragment() {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Without arguments the channel number falls back to an empty string, which
        // sendObsalioPlayEvent treats as no channel.
        if (getArguments() != null) {
            mChannelNo = getArguments().getString(channel_id);
            mChannelName = getArguments().getString(channel_name);
        } else {
            mChannelNo = "";
        }
        mChannelName = "";
    }

    /**
     * Stores both values under the shared keys for onAttach to read back; the name comes before
     * the id in the parameter list.
     */
    public static TvGuideOnPlayerFragment newInstance(String channel_name, String channel_id) {
        Bundle args = new Bundle();
        args.putString(TvGuideOnPlayerFragment.channel_id, channel_id);
        args.putString(TvGuideOnPlayerFragment.channel_name, channel_name);
        TvGuideOnPlayerFragment fragment = new TvGuideOnPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tv_programmes_onplayer, container, false);

        lstVwProgrammeList = (ListView) view.findViewById(R.id.lstVwTvGuide);
        imgButtonOpenList = (ImageButton) view.findViewById(R.id.btnOpenProgrammesList);
        imgButtonCloseList = (ImageButton) view.findViewById(R.id.btnCloseProgrammesList);
        lnrLytProgrammeList = (LinearLayout) view.findViewById(R.id.lnrLytProgrammeList);
        rootTvGuide = (RelativeLayout) view.findViewById(R.id.rootTvGuide);

        // Both buttons route to onClick, which picks the action by view id.
        imgButtonOpenList.setOnClickListener(this);
        imgButtonCloseList.setOnClickListener(this);

        //We retrieve channel epg info from WS
        getChannelProgrammeList(mChannelNo);

        // The top and bottom padding and the two button top margins below all use one offset: the
        // action bar height plus Helper.CalculatePixel for 1.00.
        lstVwProgrammeList.setPadding(0, Helper.getActionBarHeight(getActivity()) + Helper.CalculatePixel(getActivity(), (float) 1.00),
                0, Helper.getActionBarHeight(getActivity()) + Helper.CalculatePixel(getActivity(), (float) 1.00));

        //Set button position according to action bar's height
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgButtonOpenList.getLayoutParams();
        // The open button's params are cast to RelativeLayout params and the close button's to
        // LinearLayout params, so each cast must match that button's parent in the layout.
        params.topMargin = Helper.getActionBarHeight(getActivity()) + Helper.CalculatePixel(getActivity(), (float) 1.00);
        imgButtonOpenList.setLayoutParams(params);

        //Set button position according to action bar's height
        LinearLayout.LayoutParams paramsA = (LinearLayout.LayoutParams) imgButtonCloseList.getLayoutParams();
        paramsA.topMargin = Helper.getActionBarHeight(getActivity()) + Helper.CalculatePixel(getActivity(), (float) 1.00);
        imgButtonCloseList.setLayoutParams(paramsA);

        lstVwProgrammeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped programme's UTC start and end strings are parsed into the default
                // zone and compared with the current local time.
                TvProgrammeObject tvProgrammeObject = (TvProgrammeObject) parent.getItemAtPosition(position);
                Date dtProgrammeStartTime = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss", TimeZone.getTimeZone("UTC"), tvProgrammeObject.getUtcStartDateTime());
                Date dtProgrammeEndTime = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss", TimeZone.getTimeZone("UTC"), tvProgrammeObject.getUtcEndDateTime());
                Date dtCurrentTime = Helper.GetLocalDateTime("dd.MM.yyyy HH:mm:ss", new Date());
                // Accepted only if the programme has started and ended no more than 12 hours ago;
                // a programme that ended 13 hours ago, or that starts in five minutes, shows the
                // warning dialog instead.
                if ((dtCurrentTime.getTime() - dtProgrammeStartTime.getTime() >= 0) && (dtCurrentTime.getTime() - dtProgrammeEndTime.getTime() <= TimeUnit.HOURS.toMillis(12))) {
                    long dtSeconds = dtCurrentTime.getTime() - dtProgrammeStartTime.getTime();
                    // The offset is in milliseconds since the programme start, less one minute: a
                    // programme that began 10 minutes ago gives 600000 - 60000 = 540000, narrowed
                    // to int.
                    int seconds = (int) (dtSeconds - 60 * 1000);
                    // Both click listeners are called without a null check, so the host must set
                    // them before the user can tap a row in range.
                    programmeClickListener.onProgrammeClick(tvProgrammeObject);
                    itemClickListener.onItemClick(seconds);
                    mTvGuideAdapter.notifyDataSetChanged();
                    hideProgrammesList();
                    // Sent after hideProgrammesList; its content id comes from the lookups against
                    // calenderForDVRTime, not from the tapped programme.
                    sendObsalioPlayEvent(tvProgrammeObject);
                }
                else{
                    // Out-of-range taps show a non-cancelable dialog whose only button closes it,
                    // and both its display and the close click are logged to analytics.
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(getActivity());
                    builder.setMessage(getResources().getString(R.string.info_pvr_duration_limit))
                            .setTitle(getResources().getString(R.string.info_warning))
                            .setIcon(R.drawable.busy_wheel_image)
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.btn_close),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Log the close button click
                                            FirebaseAnalyticsEvents.sendDialogClickEvent(getContext(), null,"Info",getString(R.string.info_pvr_duration_limit),getString(R.string.btn_close),null);
                                        }
                                    });
                    //Creating dialog box
                    AlertDialog alert = builder.create();
                    alert.show();
                    FirebaseAnalyticsEvents.sendDialogDisplayEvent(getContext(), null,"Info",getString(R.string.info_pvr_duration_limit));
                }
            }

        });

        return view;
    }

    private void getChannelProgrammeList(String channelId) {
        // A new fetcher is made on each call, and its result arrives through the callback as an
        // Object cast to TvGuideModel.
        LiveTvChannelsFetcher liveTvChannelsFetcher = new LiveTvChannelsFetcher();
        liveTvChannelsFetcher.getTvGuideByChannelId(new LiveTvFetcherCallback.LiveTvObjectFetcherCallback() {
            @Override
            public void onLiveTvRetrieved(Object result, int totalContentCount, int totalPageCount) {
                TvGuideModel tvGuideModel = (TvGuideModel)result;
                lstProgrammes = tvGuideModel.getProgrammes();
                // The open button is hidden first and shown again only for a non-null, non-empty
                // list, so a null or empty guide leaves it hidden.
                imgButtonOpenList.setVisibility(View.GONE);
                if(lstProgrammes == null)
                    return;
                if (lstProgrammes.size() > 0) {
                    imgButtonOpenList.setVisibility(View.VISIBLE);
                }
                // Builds the adapter here only if the DVR time is already set; otherwise
                // showProgrammesList builds it when the list opens.
                updateAdapter();
            }

            @Override
            public void onError(String message) {

            }
        }, getActivity(), channelId);
    }

    public void setCalenderForDVRTime(Calendar calender) {
        calenderForDVRTime = calender;
    }

    public Calendar getCalenderForDVRTime() {
        return calenderForDVRTime;
    }

    public void setContentDuration(long duration) {
        mDuration = duration;
    }

    public boolean isProgrammeListOpen() {
        return isProgrammesListOpen;
    }

    /**
     * Scans lstProgrammes in order and returns the EPG id of the first programme whose start is
     * strictly before the DVR time and whose end is strictly after it, scrolling the list to that
     * index; no match or no programmes gives an empty string. calenderForDVRTime must be set
     * whenever the list is non-empty, since each pass reads it. Example: at 20:30 a 20:00-21:00
     * programme matches, but a DVR time exactly on a boundary matches neither neighbour.
     */
    public String getProgrammeIdFromSeekBar() {
        if (lstProgrammes != null && lstProgrammes.size() > 0) {
            int i = 0;
            for (TvProgrammeObject programme : lstProgrammes) {
                Date startTimeDate = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss", TimeZone.getTimeZone("UTC"), programme.getUtcStartDateTime());
                Date endTimeDate = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss", TimeZone.getTimeZone("UTC"), programme.getUtcEndDateTime());

                if (endTimeDate != null && endTimeDate.getTime() > calenderForDVRTime.getTime().getTime()) {
                    if (startTimeDate != null && startTimeDate.getTime() < calenderForDVRTime.getTime().getTime()) {
                        String currentProgramme = programme.getEpgProgramId();
                        lstVwProgrammeList.smoothScrollToPosition(i);
                        return currentProgramme;
                    }
                }
                i++;
            }
        }
        return "";


    }

    /**
     * Same scan as getProgrammeIdFromSeekBar, but returns the matching programme itself; with no
     * match it returns a new placeholder object named with the same literal that
     * getProgrammeNameFromSeekBar falls back to.
     */
    public TvProgrammeObject getProgrammeFromSeekbar() {

        TvProgrammeObject tvProgrammeObject = new TvProgrammeObject();
        tvProgrammeObject.setProgramName("Az Sonra");
        if (lstProgrammes != null && lstProgrammes.size() > 0) {
            int i = 0;
            for (TvProgrammeObject programme : lstProgrammes) {
                Date startTimeDate = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss", TimeZone.getTimeZone("UTC"), programme.getUtcStartDateTime());
                Date endTimeDate = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss", TimeZone.getTimeZone("UTC"), programme.getUtcEndDateTime());

                if (endTimeDate != null && endTimeDate.getTime() > calenderForDVRTime.getTime().getTime()) {
                    if (startTimeDate != null && startTimeDate.getTime() < calenderForDVRTime.getTime().getTime()) {
                        lstVwProgrammeList.smoothScrollToPosition(i);
                        return programme;
                    }
                }
                i++;

            }
        }
        return tvProgrammeObject;
    }

    /**
     * Same scan, returning the trimmed programme name, or the fixed fallback literal when nothing
     * spans the DVR time.
     */
    public String getProgrammeNameFromSeekBar() {
        if (lstProgrammes != null && lstProgrammes.size() > 0) {
            int i = 0;
            for (TvProgrammeObject programme : lstProgrammes) {
                Date startTimeDate = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss", TimeZone.getTimeZone("UTC"), programme.getUtcStartDateTime());
                Date endTimeDate = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss", TimeZone.getTimeZone("UTC"), programme.getUtcEndDateTime());

                if (endTimeDate != null && endTimeDate.getTime() > calenderForDVRTime.getTime().getTime()) {
                    if (startTimeDate != null && startTimeDate.getTime() < calenderForDVRTime.getTime().getTime()) {
                        String current = programme.getProgramName().trim();
                        lstVwProgrammeList.smoothScrollToPosition(i);
                        return current;
                    }
                }
                i++;
            }
        }

        return "Az Sonra";
    }

    /**
     * Same scan, returning the master product id or an empty string; sendObsalioPlayEvent prefers
     * this and falls back to the EPG id when it is null or empty.
     */
    public String getMasterProductIdFromSeekBar() {
        if (lstProgrammes != null && lstProgrammes.size() > 0) {
            int i = 0;
            for (TvProgrammeObject programme : lstProgrammes) {
                Date startTimeDate = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss", TimeZone.getTimeZone("UTC"), programme.getUtcStartDateTime());
                Date endTimeDate = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss", TimeZone.getTimeZone("UTC"), programme.getUtcEndDateTime());

                if (endTimeDate != null && endTimeDate.getTime() > calenderForDVRTime.getTime().getTime()) {
                    if (startTimeDate != null && startTimeDate.getTime() < calenderForDVRTime.getTime().getTime()) {
                        String currentProgramme = programme.getMasterProductId();
                        lstVwProgrammeList.smoothScrollToPosition(i);
                        return currentProgramme;
                    }
                }
                i++;

            }
        }
        return "";

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOpenProgrammesList:
                showProgrammesList();
                break;
            case R.id.btnCloseProgrammesList:
                hideProgrammesList();
                break;
            default:
                break;
        }
    }

    /**
     * Marks the list open and notifies the status listener before the slide-in runs.
     */
    public void showProgrammesList() {
        isProgrammesListOpen = true;

        if (guideListStatusListener != null) {
            guideListStatusListener.onTvGuideListOpened(true);
        }

        // The list width sets the slide distance: a 400-pixel list moves from x = -400 to 0 over
        // 300 ms, and a width of zero gives no visible slide.
        int x1 = lstVwProgrammeList.getWidth();

        animLeftToRightProgrammes2 = new TranslateAnimation(-x1, 0, 0, 0);
        animRightToLeftProgrammes2 = new TranslateAnimation(0, -x1, 0, 0);
        animLeftToRightProgrammes2.setDuration(300);
        lnrLytProgrammeList.startAnimation(animLeftToRightProgrammes2);
        // The open button hides at once, but the panel becomes visible only in onAnimationEnd.
        imgButtonOpenList.setVisibility(View.GONE);
        animLeftToRightProgrammes2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Rebuilds the adapter as the slide starts, so the rows use the DVR time at the
                // moment of opening.
                updateAdapter();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                lnrLytProgrammeList.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Creates a fresh adapter from lstProgrammes, mDuration and the DVR time on each call instead
     * of updating the old one; while calenderForDVRTime is null it does nothing and any earlier
     * adapter stays in place.
     */
    private void updateAdapter() {
        if(calenderForDVRTime != null) {
            // Converted through Helper.GetLocalDateTime with the same pattern the click handler
            // uses for the current time.
            dvrTime = Helper.GetLocalDateTime("dd.MM.yyyy HH:mm:ss", calenderForDVRTime.getTime());
            mTvGuideAdapter = new LiveChannelsAdapters.LiveChannelsTvGuideAdapter(getActivity(), lstProgrammes, mDuration, dvrTime);
            lstVwProgrammeList.setAdapter(mTvGuideAdapter);

            mTvGuideAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Mirror of showProgrammesList: marks the list closed, notifies the listener, slides the panel
     * from 0 to minus its width over 300 ms and shows the open button at once.
     */
    public void hideProgrammesList() {
        isProgrammesListOpen = false;

        if (guideListStatusListener != null) {
            guideListStatusListener.onTvGuideListOpened(false);
        }

        int x1 = lstVwProgrammeList.getWidth();

        animLeftToRightProgrammes2 = new TranslateAnimation(-x1, 0, 0, 0);
        animRightToLeftProgrammes2 = new TranslateAnimation(0, -x1, 0, 0);
        animRightToLeftProgrammes2.setDuration(300);
        lnrLytProgrammeList.startAnimation(animRightToLeftProgrammes2);
        imgButtonOpenList.setVisibility(View.VISIBLE);
        animRightToLeftProgrammes2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The finished animation is cleared before the panel is hidden; INVISIBLE keeps
                // the panel's space in the layout, unlike GONE.
                lnrLytProgrammeList.clearAnimation();
                lnrLytProgrammeList.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Called with true when the list opens and false when it closes, at the start of each slide.
     */
    public interface TvGuideListStatusListener {
        void onTvGuideListOpened(boolean isEpisodeListOpened);
    }

    /**
     * Stores the TvGuideListStatusListener; it may be left unset, since both show and hide check
     * it for null.
     */
    public void setEpisodeListStatusListener(TvGuideListStatusListener statusListener) {
        guideListStatusListener = statusListener;
    }

    /**
     * Receives the int offset from the item click handler, which is milliseconds since the
     * programme start minus one minute.
     */
    public interface ItemClickListener {
        void onItemClick(int seconds);
    }

    /**
     * Receives the tapped programme just before the offset is passed to ItemClickListener.
     */
    public interface ProgrammeClickListener {
        void onProgrammeClick(TvProgrammeObject programme);
    }

    private ItemClickListener itemClickListener;
    public void setItemClickListener(ItemClickListener listener)
    {
        itemClickListener = listener;
    }

    private ProgrammeClickListener programmeClickListener;
    public void setProgrammeClickListener(ProgrammeClickListener listener)
    {
        programmeClickListener = listener;
    }

    /**
     * Fills the shared play event; the content id comes from the DVR-time scans, not from
     * currentProgramme.
     */
    private void sendObsalioPlayEvent(TvProgrammeObject currentProgramme) {
        BCObsalioPlayEvent playEvent = DynamicObsalioPlayEvent.getBCObsalioPlayEvent();

        // Each getMasterProductIdFromSeekBar call rescans and rescrolls the list; an empty result
        // falls back to the EPG id, which may itself be empty.
        if(getMasterProductIdFromSeekBar() != null && !getMasterProductIdFromSeekBar().equals("")) {
            playEvent.setContentId(getMasterProductIdFromSeekBar());
        }
        else {
            playEvent.setContentId(getProgrammeIdFromSeekBar());
        }
        // The channel, title, referring page and type fields are set only for a non-empty channel
        // number, but the event is sent either way; setContentTitle is called first with the
        // lowercased channel name and then with the programme name.
        if(mChannelNo != null && !mChannelNo.equals("")) {
            playEvent.setChannelId(mChannelNo);
            playEvent.setContentTitle(mChannelName.toLowerCase());
            playEvent.setReferringPage("epg_list");
            playEvent.setContentTitle(currentProgramme.getProgramName()); //içerik başlığı program adı olarka set edildi
            playEvent.setEventType("changeContent");
            playEvent.setContentType("live_channel");

        }
        Obsalio.sendEvent(playEvent);

    }
}
