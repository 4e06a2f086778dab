/*
 * Shows one channel's daily programme guide in a list. onCreateView reads the channel and category
 * values that create stored in the arguments and wires item clicks. onResume calls requestData on
 * every resume, and its callback stores the returned TvGuideModel and hands it to
 * populateLiveTvChannels to build the adapter. Tapping a programme opens a detail dialog, while
 * openProgrammeOnPlayer checks the programme against a time window before passing it to
 * CheckBlackOut. The context and progress dialog are static fields, so showProgress and
 * hideProgress act on whichever instance last set them.
 */
package com.cyneria.iq.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.livetv.LiveChannelsAdapters;
import com.cyneria.iq.mobil.livetv.LiveTvChannelsFetcher;
import com.cyneria.iq.mobil.livetv.LiveTvFetcherCallback;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.models.TvGuideModel;
import com.cyneria.iq.models.TvProgrammeObject;
import com.cyneria.iq.utils.CheckBlackOut;
import com.cyneria.iq.utils.Helper;

import java.util.Date;
import java.util.TimeZone;

public class TvGuideDailyFragment extends Fragment {

    /**
     * Static, so it is shared by every instance and holds the context of whichever instance last
     * ran onCreateView; showProgress and the fetch callbacks read it.
     */
    private static Context mContext;
    private ViewGroup rootView;
    private ListView lstVwProgrammes;
    /**
     * Null until the first successful fetch; the click listener and populateLiveTvChannels both
     * read it, so they depend on requestData having succeeded first.
     */
    private TvGuideModel dailyProgrammesModel;
    private LiveChannelsAdapters.TvGuideDailyAdapter mAdapter;
    private ProgressBar progressPaging;
    private BusyWheel prgsLiveChannels;
    private TextView txtEmptyData;
    private String mCatId;
    private String mChannelNo;
    private String mChannelId;
    private String mChannelCategoryId;
    private String mChannelName;
    private String mChannelCategoryName;

    /**
     * The programme name, start, end and current time are set by openProgrammeOnPlayer and read
     * again by onActivityResult to recompute the playback offset.
     */
    private String mProgrammeName;
    private Date mEventStartDate;
    private Date mEventEndDate;
    private Date mCurrentTime;
    private static ProgressDialog mProgressDialog;

    public TvGuideDailyFragment() {
        // Required empty public constructor!
    }

    /**
     * Packs the six values under the same keys onCreateView reads back; the keys must match on
     * both sides, and a key that was never put reads back as null.
     */
    public static Fragment create(String categoryId, String channelNumber, String channelId, String channelCategoryId, String channelName, String channelCategoryName) {
        Fragment fragment = new TvGuideDailyFragment();
        Bundle args = new Bundle();
        args.putString("com.cyneria.iq.fragmen_category_index", categoryId);
        args.putString("com.cyneria.iq.fragmen_index", channelNumber);
        args.putString("com.cyneria.iq.extra_channelid", channelId);
        args.putString("com.cyneria.iq.extra_channel_cat_id", channelCategoryId);
        args.putString("com.cyneria.iq.extra_channelname", channelName);
        args.putString("com.cyneria.iq.extra_channel_cat_name", channelCategoryName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored first because the click handler, the fetch, CheckBlackOut and the dialogs all use
        // it; the click handler casts it to AppCompatActivity, so the inflater context is expected
        // to be one.
        mContext = inflater.getContext();
        Bundle bundle = this.getArguments();
        mCatId = bundle.getString("com.cyneria.iq.fragmen_category_index");
        mChannelNo = bundle.getString("com.cyneria.iq.fragmen_index");
        mChannelId = bundle.getString("com.cyneria.iq.extra_channelid");
        mChannelCategoryId = bundle.getString("com.cyneria.iq.extra_channel_cat_id");
        mChannelName = bundle.getString("com.cyneria.iq.extra_channelname");
        mChannelCategoryName = bundle.getString("com.cyneria.iq.extra_channel_cat_name");

        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_live_channels_tv_guide_daily, container, false);
        lstVwProgrammes = (ListView) rootView.findViewById(R.id.lstLiveChannelsTvGuideDaily);
        prgsLiveChannels = (BusyWheel) rootView.findViewById(R.id.prgsLiveChannels);
        progressPaging = (ProgressBar) rootView.findViewById(R.id.progressPaging);
        txtEmptyData = (TextView) rootView.findViewById(R.id.txtEmptyDataMessage);

        // The clicked item comes from the adapter built in populateLiveTvChannels; the detail
        // dialog receives both the channel id from the arguments and the channel id and name from
        // the fetched model.
        lstVwProgrammes.setOnItemClickListener((adapterView, view, i, l) -> {
            // Open Programme Detail
            TvProgrammeObject tvProgrammeObject = (TvProgrammeObject) adapterView.getItemAtPosition(i);
            LiveTvProgrammeDetailFragment liveTvProgrammeDetailFragment = LiveTvProgrammeDetailFragment.createInstance(
                    tvProgrammeObject.getEpgProgramId(),
                    tvProgrammeObject.getProgramName(),
                    tvProgrammeObject.getUtcStartDateTime(),
                    tvProgrammeObject.getUtcEndDateTime(),
                    mChannelId,
                    dailyProgrammesModel.getChannelId(),
                    mChannelNo,
                    dailyProgrammesModel.getChannelName(),
                    false);
            liveTvProgrammeDetailFragment.show(
                    ((AppCompatActivity) mContext).getSupportFragmentManager(), "ProgrammeDetailFragment");

        });
        return rootView;
    }

    /**
     * Runs from the fetch callback: it hides the busy wheel, builds the adapter over the fetched
     * programmes, then scrolls to the programme the adapter reports as current.
     */
    private void populateLiveTvChannels() {
        prgsLiveChannels.setVisibility(View.GONE);

        // The value 43,200,000 ms is 12 hours, the same span openProgrammeOnPlayer allows after a
        // programme has ended.
        mAdapter = new LiveChannelsAdapters.TvGuideDailyAdapter(
                mContext,
                dailyProgrammesModel.getProgrammes(),
                mChannelId,
                dailyProgrammesModel.getChannelId(),
                mChannelNo,
                dailyProgrammesModel.getChannelName(),
                43200000L,
                i -> {
                    // Selecting i - 1 keeps one earlier programme visible above the current one,
                    // for example current index 5 puts row 4 at the top.
                    lstVwProgrammes.setSelection(i - 1);
                });

        lstVwProgrammes.invalidate();
        lstVwProgrammes.setAdapter(mAdapter);
        // Called only after setAdapter, so the selection made by its callback applies to the rows
        // of this adapter.
        mAdapter.findCurrentItem();

        // The empty message is shown here when there are no programmes, and hidden otherwise.
        if (dailyProgrammesModel.getProgrammes().size() < 1) {
            txtEmptyData.setVisibility(View.VISIBLE);
        } else {
            txtEmptyData.setVisibility(View.GONE);
        }

    }

    /**
     * The null and isShowing checks make this a no-op before showProgress has run; hide keeps the
     * dialog object in mProgressDialog.
     */
    private static void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.hide();
    }

    /**
     * Each call builds a new dialog from the static mContext and replaces the stored one, so
     * hideProgress reaches only the latest; back cancels it but touching outside does not.
     */
    public static ProgressDialog showProgress() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(mContext.getResources().getString(R.string.info_processing));
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        return mProgressDialog;
    }

    /**
     * Fetches the guide for mChannelNo in category mCatId; success replaces the model and rebuilds
     * the list, while an error hides the busy wheel and shows either the offline screen or the
     * empty message depending on connectivity.
     */
    private void requestData() {

        LiveTvChannelsFetcher liveTvChannelsFetcher = new LiveTvChannelsFetcher();
        liveTvChannelsFetcher.getTvGuideDailyForChannel(new LiveTvFetcherCallback.LiveTvObjectFetcherCallback() {
            @Override
            public void onLiveTvRetrieved(Object liveTvObject, int pageNo, int pageSize) {
                dailyProgrammesModel = (TvGuideModel) liveTvObject;
                populateLiveTvChannels();
            }

            @Override
            public void onError(String error) {
                prgsLiveChannels.setVisibility(View.GONE);
                if (!Helper.isDeviceConnectedWeb(mContext)) {
                    // commitAllowingStateLoss lets the offline screen be added even if the
                    // callback arrives after the fragment's state was saved.
                    getChildFragmentManager().beginTransaction().replace(R.id.fl_offline_container, new OfflineScreenFragment(), "OfflineFragment").commitAllowingStateLoss();
                } else {
                    txtEmptyData.setVisibility(View.VISIBLE);
                }
            }
        }, mContext, mChannelNo, mCatId);
    }

    /**
     * Converts the programme's UTC start and end strings to the default zone and reads the current
     * local time before deciding whether playback may proceed.
     */
    public void openProgrammeOnPlayer(TvProgrammeObject tvProgrammeObject) {

        mProgrammeName = tvProgrammeObject.getProgramName();
        mEventStartDate = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                TimeZone.getTimeZone("UTC"), tvProgrammeObject.getUtcStartDateTime());
        mEventEndDate = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                TimeZone.getTimeZone("UTC"), tvProgrammeObject.getUtcEndDateTime());
        mCurrentTime = Helper.GetLocalDateTime("dd.MM.yyyy HH:mm:ss", new Date());

        // For a programme from 20:00 to 21:00 checked at 22:00, now minus start is 7,200,000 and
        // now minus end is 3,600,000, so CheckBlackOut runs with offset 7,200,000; at 19:30 the
        // first difference is negative and the warning appears instead.
        if (mCurrentTime.getTime() - mEventStartDate.getTime() >= 0 && (mCurrentTime.getTime() - mEventEndDate.getTime()) <= 43200000L) {
            CheckBlackOut checkBlackOut = new CheckBlackOut(mContext);
            // The last argument is the milliseconds elapsed since the programme start, narrowed to
            // int.
            checkBlackOut.checkChannelPermissionWithDVR(this, mChannelName, mChannelId, mChannelNo, "0", mProgrammeName, mChannelCategoryName, (int) (mCurrentTime.getTime() - mEventStartDate.getTime()));

        } else {
            // Outside the window a non-cancellable warning is shown, and both its display and its
            // close button click are reported through FirebaseAnalyticsEvents.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(getResources().getString(R.string.info_pvr_duration_limit))
                    .setTitle(mContext.getResources().getString(R.string.info_warning))
                    .setIcon(R.drawable.busy_wheel_image)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.btn_close), (dialog, id) -> FirebaseAnalyticsEvents.sendDialogClickEvent(getContext(), null, "Info", getString(R.string.info_pvr_duration_limit), getString(R.string.btn_close), null));
            builder.show();
            FirebaseAnalyticsEvents.sendDialogDisplayEvent(getContext(), null, "Info", getString(R.string.info_pvr_duration_limit));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume, so returning to this screen always reloads the guide; an
        // offline screen left from an earlier error is then removed.
        requestData();
        if (getChildFragmentManager().findFragmentByTag("OfflineFragment") != null) {
            getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentByTag("OfflineFragment")).commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 2 both repeat the CheckBlackOut call on RESULT_OK, reusing the name
        // and times stored by the last openProgrammeOnPlayer, so that method must have run first;
        // other codes or results do nothing.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                CheckBlackOut checkBlackOut = new CheckBlackOut(mContext);
                checkBlackOut.checkChannelPermissionWithDVR(this, mChannelName, mChannelId, mChannelNo, "0", mProgrammeName, mChannelCategoryName, (int) (mCurrentTime.getTime() - mEventStartDate.getTime()));
            }
        }

        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                CheckBlackOut checkBlackOut = new CheckBlackOut(mContext);
                checkBlackOut.checkChannelPermissionWithDVR(this, mChannelName, mChannelId, mChannelNo, "0", mProgrammeName, mChannelCategoryName, (int) (mCurrentTime.getTime() - mEventStartDate.getTime()));
            }
        }

    }
}
