/*
 * Shows the live channels for one filter and sends taps either into playback or into that
 * channel's program guide. The arguments saved by newInstance are read in onCreate, and the views
 * are bound in onCreateView. Once the activity exists, a presenter, an adapter and the click
 * handlers are built and the channel request is sent. The presenter answers through
 * onGetListSuccess or onGetListError, and both hide the loading wheel. Each tap also records two
 * analytics events: one through the analytics manager and one through the Firebase helper.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.livetv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.paging.PagedList;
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
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.LiveTvChannelsActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.LiveTvChannelsContract;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.LiveTvChannelsPresenterImpl;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.adapter.list.LiveTvChannelsAdapter;
import com.cyneria.iq.mobil.provider.view.player.live.LivePlayerActivity;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.models.LiveChannelsObject;
import com.cyneria.iq.utils.CheckBlackOut;
import com.cyneria.iq.utils.Helper;

public class LiveTvChannelsFragment extends BaseFragment implements LiveTvChannelsContract.View<PagedList<LiveChannelsObject>> {

    @BindView (R.id.rv_list)
    public RecyclerView recyclerViewList;

    @BindView (R.id.bw_loading)
    public BusyWheel busyWheelLoading;

    /**
     * Filter id sent with the channel request. It stays null when the fragment has no arguments.
     */
    private String filterId;
    /**
     * Used as the list's content description and passed on to the guide screen.
     */
    private String filterName;
    /**
     * Bundle keys shared by newInstance and initializeData. The daily guide fragment uses the same
     * string values for its day keys.
     */
    public static final String EXTRA_FILTER_ID = "EXTRA_FILTER_ID";
    public static final String EXTRA_FILTER_NAME = "EXTRA_FILTER_NAME";
    private LiveTvChannelsAdapter adapter;
    private LiveTvChannelsContract.Presenter presenter;

    /**
     * A public empty constructor lets the framework recreate the fragment; its state then comes
     * back only through the arguments bundle.
     */
    public LiveTvChannelsFragment() {
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the container attaches the returned
        // view. Binding here fills the two view fields that initializeView needs.
        View view = inflater.inflate(R.layout.fragment_list_of_livetv_channels, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * This runs after onCreateView, so the bound views already exist when initializeView sets up
     * the list.
     */
    @Override
    public void onActivityCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeView();
    }

    @Override
    public void onGetListSuccess(PagedList<LiveChannelsObject> list) {
        busyWheelLoading.setVisibility(View.GONE);
        adapter.submitList(list);
    }

    /**
     * On failure only the wheel is hidden. The error text is not shown, and the list keeps its
     * earlier content, which is empty on the first load.
     */
    @Override
    public void onGetListError(String error) {
        busyWheelLoading.setVisibility(View.GONE);
    }

    private void initializeData() {
        // Without arguments both fields stay null, and the request then goes out with a null
        // filter id.
        if (getArguments() != null) {
            filterId = getArguments().getString(EXTRA_FILTER_ID);
            filterName = getArguments().getString(EXTRA_FILTER_NAME);
        }
    }

    private void initializeView() {
        // The presenter is created here, so each time the view is created there is a new presenter
        // and a new request.
        presenter = new LiveTvChannelsPresenterImpl(this, this);
        adapter = new LiveTvChannelsAdapter();
        recyclerViewList.setContentDescription(filterName);
        adapter.setClickListener(new LiveTvChannelsAdapter.ClickListener() {
            @Override
            public void onItemClick(LiveChannelsObject channelObject, int position) {
                openLiveChannel(channelObject);
                sendAnalyticsEvent(channelObject, position, LivePlayerActivity.class);
                FirebaseAnalyticsEvents.sendItemListClickEvent(getContext(),null,position,channelObject.getChannelName(), PageMapping.PLAYER_LIVE.id);
            }

            @Override
            public void onNextIconClick(LiveChannelsObject channelObject, int position) {
                // Opens the channel's guide screen. These extras use literal key strings, not the
                // guide fragment's constants, and they also carry the filter name.
                Intent intent = new Intent(getActivity(), LiveTvChannelsActivity.class);
                intent.putExtra("EXTRA_CHANNEL_ID", channelObject.getChannelId());
                intent.putExtra("EXTRA_CHANNEL_NO", channelObject.getChannelNo());
                intent.putExtra("EXTRA_CHANNEL_NAME", channelObject.getChannelName());
                intent.putExtra("EXTRA_CHANNEL_FILTER_NAME", filterName);
                intent.putExtra("EXTRA_CHANNEL_CATEGORY_NAME", channelObject.getChannelCategoryName());
                startActivity(intent);
                sendAnalyticsEvent(channelObject, position, TvGuideDailyProgramListFragment.class);
                FirebaseAnalyticsEvents.sendButtonClickEvent(getContext(),null,channelObject.getChannelName(),PageMapping.TVGUIDE.id);
            }
        });
        recyclerViewList.setAdapter(adapter);
        // The request is sent only after the adapter is attached, so the success callback always
        // finds an adapter to fill.
        sendChannelListRequest();
    }

    /**
     * The wheel is shown first; one of the two list callbacks hides it again.
     */
    private void sendChannelListRequest() {
        busyWheelLoading.setVisibility(View.VISIBLE);
        presenter.getLiveTvChannels(filterId);
    }

    /**
     * The filter is stored in the arguments bundle rather than in fields, so it survives when the
     * framework recreates the fragment.
     */
    public static LiveTvChannelsFragment newInstance(String filterId, String filterName) {
        Bundle args = new Bundle();
        LiveTvChannelsFragment fragment = new LiveTvChannelsFragment();
        args.putString(EXTRA_FILTER_ID, filterId);
        args.putString(EXTRA_FILTER_NAME, filterName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * For a logged-in user, the channel's current program is looked up first, then CheckBlackOut
     * resolves the stream for it with the "live_tv" tag and a false flag. Any other user is sent
     * to login, and no playback is attempted.
     */
    public void openLiveChannel(LiveChannelsObject channelObject) {
        if(Helper.isUserLogin(getContext())) {
            CheckBlackOut checkBlackOut = new CheckBlackOut(getContext());
            Helper.getCurrentProgramWithChannel(getContext(),channelObject,currentProgramObject -> checkBlackOut.getCdnUrl(this,currentProgramObject,"live_tv",false));
        } else{
            startActivity(LoginWebActivity.newInstance(getActivity()));
        }
    }

    /**
     * The page path is the target class's page name plus the channel id in parentheses. For
     * example, page name "Player" and id "42" give "Player(42)". The event goes under the channels
     * then list category, at the tapped position, with the channel name.
     */
    private void sendAnalyticsEvent(LiveChannelsObject programObject, int position, Class cls) {
        String channelName = programObject.getChannelName();
        String channelId = programObject.getChannelId();
        String pagePath = AnalyticsManager.getInstance().getPageName(cls) + "(" + channelId + ")";
        Category category = Category.get().channels().list().build();
        Event event = Interface.ITEM_LIST.create(category, position, channelName, pagePath);
        AnalyticsManager.getInstance().sendEvent(event);
    }
}
