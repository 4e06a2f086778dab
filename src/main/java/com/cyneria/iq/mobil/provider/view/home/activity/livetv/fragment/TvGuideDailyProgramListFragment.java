/*
 * Lists one channel's programs for one day and lets the user open a program's details or play it.
 * The arguments from newInstance are read in onCreate, and the views are bound in onCreateView.
 * Once the activity exists, the adapter's two click handlers are set and the presenter is asked
 * for the day's list. The answer returns through onGetListSuccess or onGetListError. A row tap
 * does one of three things: it sends a logged-out user to login, asks for a DVR stream when the
 * program has started and ended no more than 12 hours ago, or otherwise shows a warning dialog.
 * Every action also records analytics events.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.livetv.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.provider.base.BaseFragment;
import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Category;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Event;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Interface;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.LiveTvChannelsContract;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.LiveTvChannelsPresenterImpl;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.adapter.list.DailyProgramListAdapter;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.fragment.dialog.ProgramDetailFragment;
import com.cyneria.iq.mobil.provider.view.player.live.LivePlayerActivity;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.models.TvGuideModel;
import com.cyneria.iq.models.TvProgrammeObject;
import com.cyneria.iq.utils.CheckBlackOut;
import com.cyneria.iq.utils.Helper;

import java.util.Date;
import java.util.TimeZone;

public class TvGuideDailyProgramListFragment extends BaseFragment implements LiveTvChannelsContract.View<TvGuideModel> {

    @BindView (R.id.rv_list)
    public RecyclerView recyclerViewList;

    @BindView (R.id.bw_loading)
    public BusyWheel busyWheelLoading;

    /**
     * Channel id taken from the server reply in onGetListSuccess. It is kept separate from
     * channelId, which comes from the arguments; the detail dialog receives both.
     */
    private String channelIdOfProgram;
    private String dayId;
    private String channelNo;
    private String channelId;
    private String channelName;
    private String channelCategoryName;
    private String dayName;
    /**
     * The day id and day name keys have the same string values as the channel fragment's filter
     * keys.
     */
    public static final String EXTRA_DAY_ID = "EXTRA_FILTER_ID";
    public static final String EXTRA_CHANNEL_NO = "EXTRA_CHANNEL_NO";
    public static final String EXTRA_DAY_NAME = "EXTRA_FILTER_NAME";
    public static final String EXTRA_CHANNEL_CATEGORY_NAME = "EXTRA_CHANNEL_CATEGORY_NAME";
    public static final String EXTRA_CHANNEL_NAME = "EXTRA_CHANNEL_NAME";
    public static final String EXTRA_CHANNEL_ID = "EXTRA_CHANNEL_ID";
    private DailyProgramListAdapter adapter;
    private LiveTvChannelsContract.Presenter presenter;

    public TvGuideDailyProgramListFragment() {
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_of_livetv_channels, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeView();
    }

    @Override
    public void onGetListSuccess(TvGuideModel tvGuideModel) {
        busyWheelLoading.setVisibility(View.GONE);
        // The reply's channel id is saved before the rows are added, so any row shown afterwards
        // passes it to the detail dialog.
        channelIdOfProgram = tvGuideModel.getChannelId();
        adapter.addItemList(tvGuideModel.getProgrammes());
    }

    @Override
    public void onGetListError(String error) {
        busyWheelLoading.setVisibility(View.GONE);
    }

    private void initializeData() {
        // Without arguments every field stays null, and the guide request is then sent with a null
        // channel number and day id.
        if (getArguments() != null) {
            dayId = getArguments().getString(EXTRA_DAY_ID);
            channelNo= getArguments().getString(EXTRA_CHANNEL_NO);
            channelName= getArguments().getString(EXTRA_CHANNEL_NAME);
            channelId= getArguments().getString(EXTRA_CHANNEL_ID);
            dayName = getArguments().getString(EXTRA_DAY_NAME);
            channelCategoryName = getArguments().getString(EXTRA_CHANNEL_CATEGORY_NAME);
        }
    }

    private void initializeView() {
        presenter = new LiveTvChannelsPresenterImpl(this, this);
        adapter = new DailyProgramListAdapter();
        recyclerViewList.setContentDescription(dayName);
        // The details handler shows the dialog in the child fragment manager under a fixed tag.
        // The Firebase label joins the program id and name around a single backslash: id "123" and
        // name "News" give "123 \ News".
        adapter.setClickListener((tvProgrammeObject, position) -> {
            ProgramDetailFragment dialogFragment = ProgramDetailFragment.newInstance(channelIdOfProgram,tvProgrammeObject.getEpgProgramId(),channelId,channelName,channelNo,tvProgrammeObject.getUtcStartDateTime());
            dialogFragment.show(getChildFragmentManager(),"ProgramDetailDialog");
            sendAnalyticsEvent(tvProgrammeObject, position, ProgramDetailFragment.class);
            FirebaseAnalyticsEvents.sendButtonClickEvent(getContext(),null,tvProgrammeObject.getEpgProgramId() + " \\ " + tvProgrammeObject.getProgramName(), PageMapping.TVGUIDE_DETAIL.id);
        });

        adapter.setItemClickListener((position, tvProgrammeObject) -> {
            String title = tvProgrammeObject.getProgramName();
            // Both times are parsed with a UTC pattern that ends in a literal Z. The program's
            // start and end strings must match that pattern exactly.
            Date startDate = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getTimeZone("UTC"), tvProgrammeObject.getUtcStartDateTime());
            Date endDate = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getTimeZone("UTC"), tvProgrammeObject.getUtcEndDateTime());
            Date currentTime = Helper.GetLocalDateTime("dd.MM.yyyy HH:mm:ss", new Date());
            // Login is checked first, so a logged-out user never reaches the time-window check.
            if (!Helper.isUserLogin(getContext())){
                startActivity(LoginWebActivity.newInstance(getContext()));
                sendAnalyticsEvent(tvProgrammeObject, position, LoginWebActivity.class);
                FirebaseAnalyticsEvents.sendItemListClickEvent(getContext(),null,position,tvProgrammeObject.getEpgProgramId() + " \\ " + tvProgrammeObject.getProgramName(), PageMapping.LOGIN.id);
            }else if ((currentTime.getTime() - startDate.getTime()) >= 0 && (currentTime.getTime() - endDate.getTime()) <= 43200000 ) {
                // The offset is the time since the start, cast to int, minus 60,000 ms. Example: a
                // program that started 30 minutes ago gives 1,800,000 − 60,000 = 1,740,000. A
                // program that started less than a minute ago gives a negative offset.
                new CheckBlackOut(getContext()).getCdnUrlWithDVR(this,tvProgrammeObject,channelName,channelId,title,channelCategoryName, (int) (currentTime.getTime() - startDate.getTime()) - 60000);
                sendAnalyticsEvent(tvProgrammeObject, position, LivePlayerActivity.class);
                FirebaseAnalyticsEvents.sendItemListClickEvent(getContext(),null,position,tvProgrammeObject.getEpgProgramId() + " \\ " + tvProgrammeObject.getProgramName(), PageMapping.PLAYER_LIVE.id);
            }else{
                // The dialog cannot be cancelled, so only Close dismisses it. The display event is
                // sent right after show, and the click event is sent from the button.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(getResources().getString(R.string.info_pvr_duration_limit))
                        .setTitle(getContext().getResources().getString(R.string.info_warning))
                        .setIcon(R.drawable.busy_wheel_image)
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.btn_close),
                                (DialogInterface dialog, int id) -> {
                                    FirebaseAnalyticsEvents.sendDialogClickEvent(getContext(),null,"Info",getString(R.string.info_pvr_duration_limit),getString(R.string.btn_close),null);
                                    dialog.dismiss();
                                });
                builder.show();
                FirebaseAnalyticsEvents.sendDialogDisplayEvent(getContext(),null,"Info",getString(R.string.info_pvr_duration_limit));
            }
        });
        // The wheel is shown before the request. The day's guide is fetched by channel number and
        // day id, not by channel id.
        recyclerViewList.setAdapter(adapter);
        busyWheelLoading.setVisibility(View.VISIBLE);
        presenter.getDailyProgramList(channelNo,dayId);
    }

    /**
     * Every value, including a null category name, goes into the arguments bundle as given, and
     * initializeData reads it back under the same keys.
     */
    public static TvGuideDailyProgramListFragment newInstance(String dayId, String channelNo, String channelId, String channelName, String dayName, @Nullable String channelCategoryName) {
        Bundle args = new Bundle();
        TvGuideDailyProgramListFragment fragment = new TvGuideDailyProgramListFragment();
        args.putString(EXTRA_DAY_ID, dayId);
        args.putString(EXTRA_CHANNEL_NO,channelNo);
        args.putString(EXTRA_CHANNEL_NAME,channelName);
        args.putString(EXTRA_CHANNEL_ID,channelId);
        args.putString(EXTRA_DAY_NAME, dayName);
        args.putString(EXTRA_CHANNEL_CATEGORY_NAME, channelCategoryName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The page path is the target class's page name with the program's EPG id in parentheses. The
     * event goes under the programs then list category, at the tapped position, with the program
     * name.
     */
    private void sendAnalyticsEvent(TvProgrammeObject programObject, int position, Class cls) {
        String programName = programObject.getProgramName();
        String epgProgramId = programObject.getEpgProgramId();
        String pagePath = AnalyticsManager.getInstance().getPageName(cls) + "(" + epgProgramId + ")";
        Category category = Category.get().programs().list().build();
        Event event = Interface.ITEM_LIST.create(category, position, programName, pagePath);
        AnalyticsManager.getInstance().sendEvent(event);
    }

}
