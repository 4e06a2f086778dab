/*
 * Lists the live TV channels of one category in a paged, filterable list and starts a CDN lookup
 * for a tapped channel. create stores the context and the fragment in static fields and passes the
 * category id and menu position as arguments. onCreateView then seeds mItems from the cache or
 * fetches the first page. The scroll listener's onLoadMore raises mPageIndex and calls
 * requestData, whose callback appends to mItems and then either builds the adapter or refreshes
 * it. A tap checks login, resolves the current programme and asks CheckBlackOut for a CDN URL, and
 * onActivityResult repeats that lookup with a content type chosen by request code.
 */
package com.cyneria.iq.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.livetv.LiveChannelsAdapters;
import com.cyneria.iq.mobil.livetv.LiveTvChannelsFetcher;
import com.cyneria.iq.mobil.livetv.LiveTvFetcherCallback;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.LiveChannelsObject;
import com.cyneria.iq.utils.CheckBlackOut;
import com.cyneria.iq.utils.CustomScrollListener;
import com.cyneria.iq.utils.Helper;
import com.dynatrace.android.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class LiveChannelsFragment extends Fragment {
	
	private ViewGroup rootView;
	private ViewGroup headerOfListView;
	private ListView liveTvListView;
	private BusyWheel prgsLiveChannels;
	private TextView txtEmptyData;
	private List<LiveChannelsObject> mItems;
	private LiveChannelsAdapters.LiveChannelsAdapter mAdapter;
	private String mChannelID;
	private String mChannelNo;
	private String mChannelName;
	private String mProgrammeName;
	private String mChannelCategoryName;
	private String mCatId;
	private LiveChannelsObject mSelectedChannel;
	/**
	 * Starts true and is set false when a fetched page is empty, after which onLoadMore stops
	 * requesting. Any non-empty page sets it true again.
	 */
	public boolean hasMore;
	/**
	 * Last visible row, recorded before each request so that RefreshTvChannels can scroll back to
	 * it once new items arrive.
	 */
	private int lastSeenPosition;
	
	/**
	 * Lets onResume tell a return from pause apart from the first resume, which must not trigger a
	 * refetch.
	 */
	private boolean isPaused;

	private EditText filterTextListView;
	private ProgressDialog  mProgressDialog;
	private ProgressBar progressPaging;
	private CheckBlackOut checkBlackout;
	
	/**
	 * Both static fields are shared by every instance, and each create call overwrites them, so
	 * mContext is the context from the latest create.
	 */
	private static LiveChannelsFragment fragment;
	private static Context mContext;
	/**
	 * Number of the page last held or requested, with 20 items per page.
	 */
	private int mPageIndex = 0;
	
	public LiveChannelsFragment(){
		mItems = new ArrayList<LiveChannelsObject>();
		hasMore = true;
		lastSeenPosition = 0;
	}
	
	/**
	 * The argument keys must match the ones onCreateView reads back. The menu position is stored
	 * but not read in this class.
	 */
	public static Fragment create(Context context, String categoryId, int menuItemPosition) {
		mContext = context;
		fragment = new LiveChannelsFragment();
		Bundle args = new Bundle();
		args.putString("com.cyneria.iq.fragmen_category_index", categoryId);
		args.putInt("com.cyneria.iq.fragmen_index", menuItemPosition);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the fragment is created without create, the static context can be null, and the
		// hosting activity is used instead.
		if(mContext == null){
			mContext = getActivity();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getArguments must be non-null here, so the fragment needs the arguments that create
		// sets.
		mCatId = getArguments().getString("com.cyneria.iq.fragmen_category_index");
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_live_channels, container, false);
		// The header holding the filter field is inflated without a parent and added as list row
		// 0, which shifts every channel down by one position.
		headerOfListView = (ViewGroup) inflater.inflate(R.layout.header_of_listview, null);
		filterTextListView = (EditText) headerOfListView.findViewById(R.id.headerListviewItem);
		liveTvListView = (ListView) rootView.findViewById(R.id.lstLiveChannels);
		prgsLiveChannels = (BusyWheel) rootView.findViewById(R.id.prgsLiveChannels);
		progressPaging = (ProgressBar) rootView.findViewById(R.id.progressPaging);
		txtEmptyData = (TextView) rootView.findViewById(R.id.txtEmptyDataMessage);
		
		liveTvListView.addHeaderView(headerOfListView);

		// The cache lookup must return a non-null list. Cached items go only into an empty list, so
		// a view recreated from the back stack keeps its items without a second copy. mPageIndex
		// becomes the number of pages held rounded up, the last page, which onLoadMore steps past.
		// An empty list gives 1, the first page requestData fetches; 25 items give 2.
		if(mItems.isEmpty())
			mItems.addAll(CacheManagerServiceData.getInstance().getLiveTvDataFromCacheByFilterId(mCatId));
		mPageIndex = mItems.size()/20;
		if(mItems.size()%20>0)
			mPageIndex++;

		if(mPageIndex == 0)
			mPageIndex++;

		/*	Load more items, but only when user scrolls the list.*/
		liveTvListView.setOnScrollListener(new CustomScrollListener() {

			@Override
			public void onLoadMore(int position) {
				// Nothing is fetched once an empty page has set hasMore false.
				if(hasMore){
					mPageIndex++;
					requestData();
				}
			}
		});

		filterTextListView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// mAdapter is assigned in populateLiveTvChannels. That runs either just below,
				// when cached items exist, or when the first page arrives.
				mAdapter.getFilter().filter(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Cached items are shown at once with no request. Only an empty list triggers a fetch, and
		// mPageIndex is 1 at that point.
		if(mItems != null && mItems.size() >= 1){
			populateLiveTvChannels();
		}else{
			requestData();
		}

		liveTvListView.setOnItemClickListener((parent,view,position,id) -> {
			Callback.onItemClick_ENTER(view, position);
			try {
				mSelectedChannel = (LiveChannelsObject) parent.getItemAtPosition(position);
				if(Helper.isUserLogin(mContext)){
					// The header row with the filter field holds no channel.
					if(mSelectedChannel == null)
						return;
					mChannelID = mSelectedChannel.getChannelId();
					mChannelNo = mSelectedChannel.getChannelNo();
					mChannelName = mSelectedChannel.getChannelName();
					// The programme name falls back to the channel name when the channel has no
					// current programme.
					mProgrammeName = mSelectedChannel.getChannelName();
					if(mSelectedChannel.getNowProgramme() != null){
						mProgrammeName = mSelectedChannel.getNowProgramme().getProgramName();
					}
					mChannelCategoryName = mSelectedChannel.getChannelCategoryName();
					getCdnList(mSelectedChannel);
				}else{
					// A logged-out user is sent to the web login screen instead of the CDN lookup.
					Helper.hideProgress(mProgressDialog);
					startActivity(LoginWebActivity.newInstance(getActivity()));
				}
			} finally {
				Callback.onItemClick_EXIT();
			}
		});
		return rootView;
	}
	
	/**
	 * The CheckBlackOut instance is kept in a field because onActivityResult uses it again for the
	 * same channel.
	 */
	private void getCdnList(final LiveChannelsObject item) {
		Helper.getCurrentProgramWithChannel(mContext, item, currentProgram -> {
			checkBlackout = new CheckBlackOut(mContext);
			checkBlackout.getCdnUrl(LiveChannelsFragment.this, currentProgram, "live_tv", false);
		});
	}

	private void populateLiveTvChannels() {
		prgsLiveChannels.setVisibility(View.GONE);
		mAdapter = new LiveChannelsAdapters.LiveChannelsAdapter(mContext, mItems);
		liveTvListView.invalidate();
		liveTvListView.setAdapter(mAdapter);
		// Position 1 is the first channel, just below the filter header at position 0.
		liveTvListView.setSelection(1);
		
		// An empty list shows the empty-data message and leaves the filter field as the layout set
		// it. Otherwise the filter field is made visible.
		if(mItems.size() < 1){
			txtEmptyData.setVisibility(View.VISIBLE);
		}else{
			filterTextListView.setVisibility(View.VISIBLE);
		}
	}

	private void RefreshTvChannels() {
		progressPaging.setVisibility(View.GONE);
		prgsLiveChannels.setVisibility(View.GONE);
		mAdapter.notifyDataSetChanged();

		// Scrolls back to the row that was last visible when requestData started.
		liveTvListView.smoothScrollToPosition(lastSeenPosition);
		if(mItems.size() < 1){
			txtEmptyData.setVisibility(View.VISIBLE);
		}else{
			filterTextListView.setVisibility(View.VISIBLE);
		}
	}

	private void requestData() {
		txtEmptyData.setVisibility(View.GONE);
		prgsLiveChannels.setVisibility(View.VISIBLE);
		lastSeenPosition = liveTvListView.getLastVisiblePosition();

		new LiveTvChannelsFetcher().getLiveTvChannels(new LiveTvFetcherCallback() {

			@Override
			public void onLiveTvRetrieved(List<LiveChannelsObject> liveTvList, int totalPageCount, int currentPage) {
				// A null list is treated as an empty page, which sets hasMore false and ends
				// paging.
				if(liveTvList == null){
					liveTvList = new ArrayList<>();
				}
				if (liveTvList.size() > 0) {
					mItems.addAll(liveTvList);
					hasMore = true;
				}else{
					hasMore = false;
				}
				
				// Once the first population has created the adapter, later pages only refresh it.
				if(mAdapter != null){
					RefreshTvChannels();
				}else{
					populateLiveTvChannels();
				}
			}

			@Override
			public void onError(String message) {
				// This cast requires mContext to be an Activity. An error that arrives after the
				// fragment has left its activity is dropped.
				if (((Activity) mContext).isFinishing() || !isAdded()) 
					return;

				prgsLiveChannels.setVisibility(View.GONE);
				// The offline screen is shown only when there is no connection and nothing to
				// display. State loss is allowed because the callback can arrive after the state
				// has been saved. A failed next page leaves the list as it is, and the next
				// load-more asks for that page again.
				if(!Helper.isDeviceConnectedWeb(mContext) && mItems.size() < 1){
					getChildFragmentManager().beginTransaction().replace(R.id.fl_offline_container, new OfflineScreenFragment(), "OfflineFragment").commitAllowingStateLoss();
				}else if(mItems.size() < 1){
					txtEmptyData.setVisibility(View.VISIBLE);
				}else{
					mPageIndex--;
				}
			}
		}, mContext, String.valueOf(mCatId), mPageIndex, 20);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The content type stays empty for any request code other than 1 or 2, or for a result
		// that is not OK, and in that case nothing is started.
		String contentType = "";
		
		if(requestCode == 1) {
			if(resultCode == Activity.RESULT_OK) {
				contentType = "live_tv";
			}
		}else if(requestCode == 2){
			if(resultCode == Activity.RESULT_OK) {
				contentType = "offer";
			}
		}
		if(!Helper.IsNullOrWhiteSpace(contentType)){
			final String finalContentType = contentType;
			// This reuses mSelectedChannel and checkBlackout from the last tap, so getCdnList must
			// have set both before this result arrives.
			Helper.getCurrentProgramWithChannel(mContext, mSelectedChannel, currentProgram -> checkBlackout.getCdnUrl(LiveChannelsFragment.this, currentProgram, finalContentType, false));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Any offline screen left from an earlier failure is removed on every resume, so the list
		// can show again.
		Fragment fragment = getChildFragmentManager().findFragmentByTag("OfflineFragment");

		if(fragment != null) {
			getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentByTag("OfflineFragment")).commit();
		}
		
		// Only a resume that follows a pause, with the global refresh flag set, reloads the list.
		// The flag is not cleared here.
		if (isPaused) {
			if (GlobalState.getInstance().isRefreshMainScreen()) {
				mItems.clear();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
					mAdapter.getFilter().filter(filterTextListView.getText());
				}

				// The list was emptied, so paging restarts at page 1 and requestData appends that
				// page to the cleared list.
				mPageIndex = 1;
				lastSeenPosition = liveTvListView.getLastVisiblePosition();
				requestData();
			}
		}
		isPaused = false;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		isPaused = true;
	}
}
