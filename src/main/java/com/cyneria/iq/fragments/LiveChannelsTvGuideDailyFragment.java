/*
 * Shows one channel's daily programme guide and lets the user replay a programme from the DVR.
 * create packs the channel and category values into the fragment arguments. onCreateView reads
 * them back, binds the views, installs the tap handler and calls requestData, whose result builds
 * the list adapter. A tap sends a logged-out user to the login screen and replays a recent
 * programme through CheckBlackOut; for any other programme it shows a warning dialog. mContext and
 * mProgressDialog are static and shared by every instance, and showProgress depends on mContext
 * having been set by an onCreateView.
 */
package com.cyneria.iq.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.livetv.LiveChannelsAdapters;
import com.cyneria.iq.mobil.livetv.LiveTvChannelsFetcher;
import com.cyneria.iq.mobil.livetv.LiveTvFetcherCallback;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.models.TvGuideModel;
import com.cyneria.iq.models.TvProgrammeObject;
import com.cyneria.iq.utils.CheckBlackOut;
import com.cyneria.iq.utils.Helper;

import java.util.Date;
import java.util.TimeZone;

public class LiveChannelsTvGuideDailyFragment extends Fragment {
    private static final int IQ_OFFER = 2;
    private static Context mContext;
    private static ProgressDialog mProgressDialog;
    private ViewGroup rootView;
    private BusyWheel prgsLiveChannels;
    private TextView txtEmptyData;
    private ProgressBar progressPaging;
    private String mChannelId;
    private String mChannelNo;
    private String mCatId;
    private String mProgrammeName;
    private String mChannelName;
    private String mChannelCategoryId;
    private String mChannelCategoryName;
    /**
     * mEventStartDate, mEventEndDate and mCurrentTime are captured on each tap and reused by
     * onActivityResult for either request code, so a result is measured against the time of the
     * tap, not the time the result arrives.
     */
    private Date mEventStartDate;
    private Date mEventEndDate;
    private Date mCurrentTime;
    private LiveChannelsAdapters.LiveChannelsTvGuideDailyAdapter mAdapter;
    private ListView lstVwProgrammes;
    private TvGuideModel dailyProgrammesModel;

    public static Fragment create(String position, String channelIndex, String channelId, String channelCategoryId, String channelName, String channelCategoryName) {
        Fragment fragment = new LiveChannelsTvGuideDailyFragment();
        Bundle bundle = new Bundle();
        // position is stored under the category index key and read back as mCatId, and
        // channelIndex becomes mChannelNo; requestData sends these two values.
        bundle.putString("com.cyneria.iq.fragmen_category_index", position);
        bundle.putString("com.cyneria.iq.fragmen_index", channelIndex);
        bundle.putString("com.cyneria.iq.extra_channelid", channelId);
        bundle.putString("com.cyneria.iq.extra_channel_cat_id", channelCategoryId);
        bundle.putString("com.cyneria.iq.extra_channelname", channelName);
        bundle.putString("com.cyneria.iq.extra_channel_cat_name", channelCategoryName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = inflater.getContext();

        Bundle bundle = this.getArguments();
        mCatId = bundle.getString("com.cyneria.iq.fragmen_category_index");
        mChannelNo = bundle.getString("com.cyneria.iq.fragmen_index");
        mChannelId = bundle.getString("com.cyneria.iq.extra_channelid");
        mChannelCategoryId = bundle.getString("com.cyneria.iq.extra_channel_cat_id");
        mChannelName = bundle.getString("com.cyneria.iq.extra_channelname");
        mChannelCategoryName = bundle.getString("com.cyneria.iq.extra_channel_cat_name");

        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_live_channels_tv_guide_daily,
                container, false);
        lstVwProgrammes = rootView.findViewById(R.id.lstLiveChannelsTvGuideDaily);
        prgsLiveChannels = rootView.findViewById(R.id.prgsLiveChannels);
        progressPaging = rootView.findViewById(R.id.progressPaging);
        txtEmptyData = rootView.findViewById(R.id.txtEmptyDataMessage);

        lstVwProgrammes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                final TvProgrammeObject listItem = (TvProgrammeObject) parent.getItemAtPosition(position);
                mProgrammeName = listItem.getProgramName();
                // Start and end arrive as UTC strings in the pattern above and are converted to
                // the default zone, to be compared with the local time taken from
                // Helper.GetLocalDateTime.
                mEventStartDate = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
                        , TimeZone.getTimeZone("UTC"), listItem.getUtcStartDateTime());
                mEventEndDate = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
                        , TimeZone.getTimeZone("UTC"), listItem.getUtcEndDateTime());
                mCurrentTime = Helper.GetLocalDateTime("dd.MM.yyyy HH:mm:ss", new Date());
                // The login check comes first, so a logged-out user goes to LoginWebActivity
                // whatever the programme times are.
                if (!Helper.isUserLogin(mContext)) {
                    Intent wvLoginIntent = LoginWebActivity.newInstance(mContext);
                    startActivity(wvLoginIntent);
                } else if (((mCurrentTime.getTime() - mEventStartDate.getTime()) >= 0) && ((mCurrentTime.getTime() - mEventEndDate.getTime()) <= 43200000L)) {
                    // Programme started and ended at most 12 hours ago: play it from the DVR, one minute earlier
                    CheckBlackOut checkBlackOut = new CheckBlackOut(mContext);
                    // Example: start 20:00, end 21:00, tap at 22:30. Time since start is 9,000,000
                    // ms (>= 0) and time since end is 5,400,000 ms (<= 43,200,000), so the offset
                    // passed is 9,000,000 - 60,000 = 8,940,000 ms. A programme still running also
                    // passes, because now minus end is then negative.
                    checkBlackOut.getCdnUrlWithDVR(LiveChannelsTvGuideDailyFragment.this, listItem, mChannelName, mChannelId, mProgrammeName, mChannelCategoryName, (int) (mCurrentTime.getTime() - mEventStartDate.getTime()) - 60000);
                } else {
                    // Reached for programmes not yet started or ended more than 12 hours ago.
                    // setCancelable(false) leaves the close button as the only way out, and both
                    // showing the dialog and pressing close send an analytics event.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(getResources().getString(R.string.info_pvr_duration_limit))
                            .setTitle(mContext.getResources().getString(R.string.info_warning))
                            .setIcon(R.drawable.busy_wheel_image)
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.btn_close),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            FirebaseAnalyticsEvents.sendDialogClickEvent(getContext(),
                                                    null,
                                                    "Info", getString(R.string.info_pvr_duration_limit), getString(R.string.btn_close), null);
                                        }
                                    });
                    builder.show();
                    FirebaseAnalyticsEvents.sendDialogDisplayEvent(getContext(),
                            null,
                            "Info", getString(R.string.info_pvr_duration_limit));
                }
            }
        });


        requestData();

        return rootView;
    }

    private void populateLiveTvChannels() {
        prgsLiveChannels.setVisibility(View.GONE);
        // The 43200000L passed here is the same 12-hour window used by the tap check. The callback
        // selects currentItemPosition - 1, so with the current programme at row 5 the list is
        // positioned at row 4, one row above it.
        mAdapter = new LiveChannelsAdapters.LiveChannelsTvGuideDailyAdapter(mContext, dailyProgrammesModel.getProgrammes(), mChannelId, dailyProgrammesModel.getChannelId(), mChannelNo, dailyProgrammesModel.getChannelName(), 43200000L
                , new ListViewLoadedCallback() {
            @Override
            public void hasLoaded(final int currentItemPosition) {
                lstVwProgrammes.setSelection(currentItemPosition - 1);
            }
        });
        lstVwProgrammes.invalidate();
        lstVwProgrammes.setAdapter(mAdapter);
        // Called after setAdapter, so the list already shows this adapter's rows when it runs.
        mAdapter.findCurrentItem();
        // An empty day still gets an adapter; the empty-data message is shown as well.
        if (dailyProgrammesModel.getProgrammes().size() < 1) {
            txtEmptyData.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Activity activity = getActivity();
        // The statics are cleared only when they still hold this view's context and the activity
        // is finishing or being recreated; a context stored by another instance's onCreateView is
        // left in place.
        if (activity != null && mContext == rootView.getContext()
                && (activity.isFinishing() || activity.isChangingConfigurations())) {
            mProgressDialog = null;
            mContext = null;
        }
    }

    private static void hideProgress() {
        // hide keeps the dialog object in mProgressDialog; nothing happens when none was created
        // or it is not showing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.hide();
        }
    }

    public static ProgressDialog showProgress() {
        // Needs mContext set, that is after an onCreateView and before onDestroyView clears it.
        // Each call creates a new dialog and replaces the stored one; back cancels it but a touch
        // outside does not.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(mContext.getResources().getString(R.string.info_processing));
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        return mProgressDialog;
    }


    /**
     * Fetches the daily TV guide of the channel
     */
    private void requestData() {
        LiveTvChannelsFetcher liveTvChannelAllProgrammesFetcher = new LiveTvChannelsFetcher();
        liveTvChannelAllProgrammesFetcher.getTvGuideDailyForChannel(new LiveTvFetcherCallback.LiveTvObjectFetcherCallback() {
            @Override
            public void onLiveTvRetrieved(Object object, int channelCount, int page) {
                // The callback hands back an Object, cast here to TvGuideModel before the list is
                // built.
                dailyProgrammesModel = ((TvGuideModel) object);
                populateLiveTvChannels();
            }

            @Override
            public void onError(String error) {
                // On error the busy wheel is hidden and the empty-data message shown, the same
                // screen as an empty guide.
                prgsLiveChannels.setVisibility(View.GONE);
                txtEmptyData.setVisibility(View.VISIBLE);
            }
        }, mContext, mChannelNo, mCatId);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 1 and IQ_OFFER run the same check. It passes the raw time since start,
        // without the 60,000 ms taken off on tap, and "0" for the argument after mChannelNo.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK)
                new CheckBlackOut(mContext).checkChannelPermissionWithDVR(LiveChannelsTvGuideDailyFragment.this, mChannelName, mChannelId, mChannelNo, "0", mProgrammeName, mChannelCategoryName, (int) (mCurrentTime.getTime() - mEventStartDate.getTime()));
        }

        if (requestCode == IQ_OFFER) {
            if (resultCode == Activity.RESULT_OK)
                new CheckBlackOut(mContext).checkChannelPermissionWithDVR(LiveChannelsTvGuideDailyFragment.this, mChannelName, mChannelId, mChannelNo, "0", mProgrammeName, mChannelCategoryName, (int) (mCurrentTime.getTime() - mEventStartDate.getTime()));
        }


    }

    /**
     * Implemented in populateLiveTvChannels, where the reported position is used to scroll the
     * programme list.
     */
    public interface ListViewLoadedCallback {
        void hasLoaded(int currentItemPosition);
    }

}
