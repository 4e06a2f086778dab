/*
 * Hosts a horizontal channel list that slides open and closed with two buttons and reports its
 * state and selections to a ChannelListStateListener. getAdapter builds rows from cached live TV
 * data for filter "0", and initView asks the presenter to fetch only when that cache is empty.
 * showQuickChannelList and hideQuickChannelList set isChannelListOpen at once and again from their
 * animation callbacks, while toggling the open button and the channel container. A row tap closes
 * the list before passing the item to the listener.
 */
package com.cyneria.iq.mobil.provider.view.channel.quick;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.base.list.BaseRecyclerViewListFragment;
import com.cyneria.iq.mobil.provider.view.channel.quick.model.ChannelItemModel;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.LiveChannelsObject;
import com.cyneria.iq.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveChannelQuickListFragment extends BaseRecyclerViewListFragment<ChannelItemModel, RecyclerView, LiveChannelQuickListAdapter, ChannelQuickListContract.QuickListPresenter> implements ChannelQuickListContract.QuickListView {
    @BindView(R.id.recyclerQuickList)
    public RecyclerView recyclerViewQuickList;
    @BindView(R.id.btnOpenQuickList)
    public ImageButton btnOpenQuickList;
    @BindView(R.id.btnCloseQuickList)
    public ImageButton btnCloseQuickList;
    @BindView(R.id.channelList)
    public LinearLayout channelList;

    /**
     * animrigttoleft plays when the list opens, animlefttoright when it closes.
     */
    private Animation animrigttoleft;
    private Animation animlefttoright;

    /**
     * Set as soon as an open or close is requested, so it reports the target state even while an
     * animation is still running.
     */
    private boolean isChannelListOpen;
    private ChannelListStateListener channelListStateListener;

    /**
     * Filled in getAdapter from the cache; initView reads it, so getAdapter must run first.
     */
    private List<LiveChannelsObject> mLiveChannelList;

    /**
     * Implemented by the host to follow open and close changes and channel picks.
     */
    public interface ChannelListStateListener {
        void onChannelListOpened(boolean isChannelListOpened);

        void onChannelSelected(ChannelItemModel channel);
    }

    public static LiveChannelQuickListFragment newInstance() {
        Bundle args = new Bundle();

        LiveChannelQuickListFragment fragment = new LiveChannelQuickListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ChannelQuickListContract.QuickListPresenter getPresenter() {
        // Each call creates a new presenter bound to the fragment's current context.
        return new ChannelQuickListPresenterImpl(getContext());
    }

    @Override
    public void initView() {
        animrigttoleft = AnimationUtils.loadAnimation(getContext(), R.anim.player_left_to_right);
        animlefttoright = AnimationUtils.loadAnimation(getContext(), R.anim.player_right_to_left);

        btnOpenQuickList.setOnClickListener(view -> showQuickChannelList());
        btnCloseQuickList.setOnClickListener(view -> hideQuickChannelList());


        // The open button starts visible whether or not cached data exists.
        btnOpenQuickList.setVisibility(View.VISIBLE);

        // Fetch only when the cache gave no channels; otherwise getAdapter has already put the
        // cached rows in the adapter.
        if (mLiveChannelList.isEmpty())
            presenter.initList();
        else
            btnOpenQuickList.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_channel_quick_list;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Horizontal and not reversed, so channels scroll sideways in list order.
        return new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerViewQuickList;
    }

    @Override
    public LiveChannelQuickListAdapter getAdapter() {
        // Uses the same "0" string that the presenter passes to its fetch.
        mLiveChannelList = CacheManagerServiceData.getInstance().getLiveTvDataFromCacheByFilterId("0");

        List<ChannelItemModel> listModel = new ArrayList<>();
        // The mapping mirrors the presenter's callback, so cached and fetched rows carry the same
        // fields; a null list here would throw in the loop.
        for (LiveChannelsObject liveChannelsObject : mLiveChannelList) {
            ChannelItemModel channelItemModel = new ChannelItemModel();
            channelItemModel.setText(liveChannelsObject.getChannelName());
            channelItemModel.setId(liveChannelsObject.getChannelId());
            if (liveChannelsObject.getNowProgramme() != null)
                channelItemModel.setProgramName(liveChannelsObject.getNowProgramme().getProgramName());
            channelItemModel.setChannelImage(ConvertUtils.DecodeUrl(liveChannelsObject.getChannelImage()));
            channelItemModel.setChannelCategoryName(liveChannelsObject.getChannelCategoryName());
            channelItemModel.setLiveChannelsObject(liveChannelsObject);

            listModel.add(channelItemModel);
        }
        return new LiveChannelQuickListAdapter(listModel);
    }

    /**
     * The listener hears about the open state before the animation starts, not when it ends.
     */
    public void showQuickChannelList() {
        isChannelListOpen = true;
        if (channelListStateListener != null)
            channelListStateListener.onChannelListOpened(true);

        channelList.startAnimation(animrigttoleft);
        // The open button hides when the slide begins, and the container becomes visible only when
        // the slide ends.
        animrigttoleft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                btnOpenQuickList.setVisibility(View.INVISIBLE);
                isChannelListOpen = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                channelList.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void hideQuickChannelList() {
        isChannelListOpen = false;
        // The listener hears about the close before the slide-out animation runs.
        if (channelListStateListener != null)
            channelListStateListener.onChannelListOpened(false);

        channelList.startAnimation(animlefttoright);
        // When the slide ends, the container hides and the open button returns, restoring the
        // closed layout.
        animlefttoright.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                channelList.setVisibility(View.INVISIBLE);
                btnOpenQuickList.setVisibility(View.VISIBLE);
                isChannelListOpen = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public boolean isChannelListOpen() {
        return isChannelListOpen;
    }

    /**
     * Passing null stops all callbacks, because every call site checks the listener for null.
     */
    public void setChanneleListStatusListener(ChannelListStateListener channelListStateListener) {
        this.channelListStateListener = channelListStateListener;
    }

    @Override
    public void onItemClicked(int position, ChannelItemModel item) {
        // Closing first means the listener gets onChannelListOpened(false) before
        // onChannelSelected; a null item still closes the list.
        hideQuickChannelList();
        if (item != null && channelListStateListener != null) {
            channelListStateListener.onChannelSelected(item);
        }
    }

}
