/*
 * Shows a paged grid of TV guide channels for one category, starting from what the cache already
 * holds for it. onCreateView derives the next page number from the cached count, and onResume
 * triggers RequestDataNew once per created view. Each successful page is appended to mItems before
 * populateProductsNew refreshes the adapter and installs a scroll listener that asks for the next
 * page while hasMore is true. Tapping a channel starts LiveChannelsTvGuideDailyActivity with that
 * channel's details as extras.
 */
package com.cyneria.iq.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyneria.iq.mobil.LiveChannelsTvGuideDailyActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.livetv.LiveChannelsAdapters;
import com.cyneria.iq.mobil.livetv.LiveTvChannelsFetcher;
import com.cyneria.iq.mobil.livetv.LiveTvFetcherCallback;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.LiveChannelsObject;
import com.cyneria.iq.utils.CustomScrollListener;
import com.cyneria.iq.utils.Helper;

import java.util.List;

public class TvGuideFragment extends Fragment {
    /**
     * Static and set by the create factories, then from the host activity in onCreateView;
     * onCreateView uses it for column width and the adapter.
     */
    private static Context mContext;
    /**
     * Guards onResume so a page is requested once per created view; onCreateView and onError clear
     * it so the next resume fetches again.
     */
    private boolean mPageRequested = false;
    private View mView;
    private BusyWheel progressBusyWheel;
    private ProgressBar progressPaging;
    /**
     * Starts as the cached list for mCatId; fetched pages are appended to it and the adapter is
     * then told to refresh.
     */
    private List<LiveChannelsObject> mItems;
    private LiveChannelsAdapters.TvGuideAdapterNew mTvGuideAdapterNew;
    private GridView productsGridView;
    /**
     * One-based number of the next page to request, advanced by the scroll listener.
     */
    private int mPageIndex;
    private TextView TxtEmptyData;
    /**
     * Cleared once a fetch returns a null or empty page, which stops the scroll listener from
     * requesting more.
     */
    private Boolean hasMore = false;
    private String mCatId;

    public TvGuideFragment() {
        // Required empty public constructor
    }

    /**
     * Unlike the static overload this is an instance method and stores no page index, so
     * getShownPageIndex returns 0 for fragments it creates; both overloads write the context into
     * the static field.
     */
    public Fragment create(String categoryId, Context context) {
        Fragment fragment = new TvGuideFragment();
        Bundle args = new Bundle();
        mContext = context;
        args.putString("com.cyneria.iq.fragmen_category_index", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    public static Fragment create(Context context, String categoryId, int index) {
        Fragment fragment = new TvGuideFragment();
        Bundle args = new Bundle();
        mContext = context;
        args.putString("com.cyneria.iq.fragmen_category_index", categoryId);
        args.putInt("com.cyneria.iq.fragmen_index", index);
        fragment.setArguments(args);
        return fragment;
    }

    public String getShownCategoryId() {
        return getArguments().getString("com.cyneria.iq.fragmen_category_index");
    }

    public int getShownPageIndex() {
        return getArguments().getInt("com.cyneria.iq.fragmen_index");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mCatId = getArguments().getString("com.cyneria.iq.fragmen_category_index");
        // Replaces the context stored by create with the host activity, which the grid sizing,
        // adapter, fetches and click handler then use.
        mContext = getActivity();
        mPageRequested = false;

        mView = inflater.inflate(R.layout.fragment_products, container, false);
        progressBusyWheel = (BusyWheel) mView.findViewById(R.id.progressBusyWheel);
        progressPaging = (ProgressBar) mView.findViewById(R.id.progressPaging);
        productsGridView = (GridView) mView.findViewById(R.id.gridPosters);
        productsGridView.setColumnWidth(Helper.calculatePosterSize(mContext)[0]);
        TxtEmptyData = (TextView) mView.findViewById(R.id.txtEmptyDataMessage);
        mItems = CacheManagerServiceData.getInstance().getTvGuideDataFromCacheByFilterId(mCatId);

        // next page to request, from the 20-item pages already cached
        mPageIndex = (mItems.size()) / 20;
        if (mItems.size() % 20 > 0)
            mPageIndex++;
        mPageIndex++;
        mTvGuideAdapterNew = new LiveChannelsAdapters().new TvGuideAdapterNew(mContext, mCatId, mItems);
        productsGridView.invalidate();
        productsGridView.setAdapter(mTvGuideAdapterNew);

        // handling the click event of channel item inside grid view.
        productsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Indexes mItems directly, so the grid position must line up with the list the
                // adapter shows.
                LiveChannelsObject liveChannelsObject = mItems.get(position);

                Intent intent = new Intent(mContext, LiveChannelsTvGuideDailyActivity.class);
                intent.putExtra("com.cyneria.iq.extra_page_title", liveChannelsObject.getChannelName());
                intent.putExtra("com.cyneria.iq.extra_channelno", liveChannelsObject.getChannelNo());
                intent.putExtra("com.cyneria.iq.extra_channelid", liveChannelsObject.getChannelId());
                intent.putExtra("com.cyneria.iq.extra_channel_cat_id", liveChannelsObject.getChannelCategoryId());
                intent.putExtra("com.cyneria.iq.extra_selected_menu_categoryid", liveChannelsObject.getChannelCategoryId());
                // The daily guide is opened with live watching turned off.
                intent.putExtra("com.cyneria.iq.extra_programme_can_watch_live_tv", false);
                intent.putExtra("com.cyneria.iq.extra_channel_cat_name", liveChannelsObject.getChannelCategoryName());
                mContext.startActivity(intent);
            }
        });

        return mView;
    }


    /**
     * Shows the busy wheel and asks for page mPageIndex of 20 channels in mCatId; the page size
     * matches the 20 used to derive mPageIndex from the cache.
     */
    public void RequestDataNew() {
        progressBusyWheel.setVisibility(View.VISIBLE);

        LiveTvChannelsFetcher productsFetcher = new LiveTvChannelsFetcher();
        productsFetcher.getTvGuideChannels(new LiveTvFetcherCallback() {

            @Override
            public void onLiveTvRetrieved(List<LiveChannelsObject> mLiveChannelsList, int pageNo, int pageSize)
            {
                hasMore = true;
                // If mItems is null, the cached list for the category is loaded again before
                // anything is appended.
                if (mItems == null)
                    mItems = CacheManagerServiceData.getInstance().getTvGuideDataFromCacheByFilterId(mCatId);
                if (mLiveChannelsList != null)
                    mItems.addAll(mLiveChannelsList);

                    // A null or empty page marks the end, so hasMore stays false and scrolling
                    // requests nothing further.
                    if (mLiveChannelsList == null || mLiveChannelsList.isEmpty()) {
                        hasMore = false;
                    }

                populateProductsNew();
            }

            @Override
            public void onError(String error) {
                // Clearing the flag lets the next onResume retry; the error text goes into the
                // empty message view in both branches, but that view is made visible only when the
                // device is online.
                mPageRequested = false;
                if(!Helper.isDeviceConnectedWeb(mContext)) {
                    getChildFragmentManager().beginTransaction().replace(R.id.fl_offline_container, new OfflineScreenFragment(), "OfflineFragment").commitAllowingStateLoss();
                }
                else {
                    TxtEmptyData.setVisibility(View.VISIBLE);
                }
                progressBusyWheel.setVisibility(View.INVISIBLE);
                TxtEmptyData.setText(error);

            }
        }, mContext, mCatId, mPageIndex, 20);
    }


    /**
     * Called after every successful page: it hides both progress indicators, refreshes the
     * adapter, shows the empty message only when mItems is empty, and installs a fresh scroll
     * listener each time.
     */
    private void populateProductsNew() {
        progressBusyWheel.setVisibility(View.GONE);
        TxtEmptyData.setVisibility(View.INVISIBLE);
        mTvGuideAdapterNew.notifyDataSetChanged();
        progressPaging.setVisibility(View.INVISIBLE);
        if (mItems.size() < 1) TxtEmptyData.setVisibility(View.VISIBLE);
        // handling the scroll item and load more data if reaches end of list
        productsGridView.setOnScrollListener(new CustomScrollListener(String.valueOf(mPageIndex)) {
            @Override
            public void onLoadMore(int current_page) {

                // The page counter advances on every load-more callback, and a request follows
                // only while hasMore is true.
                mPageIndex++;
                if (hasMore) {
                    RequestDataNew();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mPageRequested) {
            mPageRequested = true;
            RequestDataNew();
        }
        // An offline screen left by an earlier error is removed on resume, whether or not a new
        // request was made.
        if (getChildFragmentManager().findFragmentByTag("OfflineFragment") != null) {
            getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentByTag("OfflineFragment")).commit();
        }
    }
}
