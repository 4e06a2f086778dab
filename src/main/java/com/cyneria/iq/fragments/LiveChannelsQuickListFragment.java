/*
 * Shows a horizontal list of live TV channels that slides over the player and starts playback of
 * the channel the user picks. onCreateView binds the views and wires the open and close buttons
 * and item taps. It then fills the list from the cache under filter id "0" and falls back to a
 * network fetch when the cache holds nothing. Opening and closing set isChannelListOpen, notify
 * the optional ChanneleListStatusListener and run a slide animation on the channelList container.
 * A tapped channel is resolved to its current programme through Helper and handed to
 * CheckBlackOut.getCdnUrl, and onActivityResult repeats that hand-off for the last tapped channel.
 */
package com.cyneria.iq.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.HorizontalListView;
import com.cyneria.iq.mobil.livetv.LiveChannelsAdapters;
import com.cyneria.iq.mobil.livetv.LiveTvChannelsFetcher;
import com.cyneria.iq.mobil.livetv.LiveTvFetcherCallback;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.LiveChannelsObject;
import com.cyneria.iq.utils.CheckBlackOut;
import com.cyneria.iq.utils.Helper;

import java.util.List;

public class LiveChannelsQuickListFragment extends Fragment {

    private ImageButton btnOpenQuickList, btnCloseQuickList;
    private Animation animrigttoleft, animlefttoright;
    private LinearLayout channelList;
    /**
     * Set at the very start of showQuickChannelList and hideQuickChannelList and again in their
     * animation callbacks, so isChannelListOpen() reports the requested state even while the slide
     * is still running.
     */
    private boolean isChannelListOpen;
    /**
     * Last channel tapped in the list; onActivityResult reuses it for its retry.
     */
    private LiveChannelsObject mChannelItem;
    private ProgressBar prgsHorizontalListChannels;
    private HorizontalListView mLive_tv_QuickList_List;
    /**
     * The list handed to the adapter in populateLiveTv; getLiveTvData appends to this same object
     * instead of replacing it, then calls notifyDataSetChanged on that adapter.
     */
    private List<LiveChannelsObject> mLiveChannelList;
    private LiveChannelsAdapters.LiveChannelsQuickListScreenAdapter horizontalListViewadapter;
    private ChanneleListStatusListener mChanneleListStatusListener;
    private Handler mMessageHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_channels_on_player, container, false);

        mLive_tv_QuickList_List = v.findViewById(R.id.live_tv_QuickList_List);
        prgsHorizontalListChannels = v.findViewById(R.id.prgsHorizontalListChannels);
        btnOpenQuickList = v.findViewById(R.id.btnOpenQuickList);
        btnCloseQuickList = v.findViewById(R.id.btnCloseQuickList);
        channelList = v.findViewById(R.id.channelList);

        // animrigttoleft is loaded from player_left_to_right and plays when the list opens;
        // animlefttoright is loaded from player_right_to_left and plays when it closes.
        animrigttoleft = AnimationUtils.loadAnimation(getContext(), R.anim.player_left_to_right);
        animlefttoright = AnimationUtils.loadAnimation(getContext(), R.anim.player_right_to_left);

        // Set list listeners
        mLive_tv_QuickList_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The list is hidden first, so it slides away as soon as a channel is chosen,
                // before the programme lookup starts.
                hideQuickChannelList();
                mChannelItem = (LiveChannelsObject) parent.getItemAtPosition(position);
                // The channel object delivered to the callback, not the tapped row, is what goes
                // on to CheckBlackOut, with "live_tv" as the source and false as the last
                // argument.
                Helper.getCurrentProgramWithChannel(getContext(), mChannelItem, new LiveTvFetcherCallback.LiveTvChannelCallback() {
                    @Override
                    public void onTVChannelRetrieved(LiveChannelsObject liveChannelItem) {
                        new CheckBlackOut(getActivity()).getCdnUrl(LiveChannelsQuickListFragment.this, liveChannelItem, "live_tv", false);
                    }
                });

            }
        });

        /** CLICK EVENT OPEN LIVE CHANNEL LIST ON VIDEO PLAYER */
        btnOpenQuickList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuickChannelList();
            }
        });

        /** CLICK EVENT CLOSE LIVE CHANNEL LIST ON VIDEO PLAYER */
        btnCloseQuickList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideQuickChannelList();
            }
        });

        // Load data
        mLiveChannelList = CacheManagerServiceData.getInstance().getLiveTvDataFromCacheByFilterId("0");

        populateLiveTv();

        return v;
    }

    /** Show quick Channel List on Player */
    public void showQuickChannelList() {
        isChannelListOpen = true;
        if (mChanneleListStatusListener != null)
            mChanneleListStatusListener.onChannelListOpened(true);
        channelList.startAnimation(animrigttoleft);
        animrigttoleft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The open button disappears as the slide begins, while channelList only becomes
                // VISIBLE when the animation ends.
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

    /** Hide quick Channel List on Player */
    public void hideQuickChannelList() {
        isChannelListOpen = false;
        if (mChanneleListStatusListener != null)
            mChanneleListStatusListener.onChannelListOpened(false);
        channelList.startAnimation(animlefttoright);
        animlefttoright.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                btnOpenQuickList.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE rather than GONE keeps the container's layout space, so the
                // surrounding layout does not shift when the list closes.
                channelList.setVisibility(View.INVISIBLE);
                isChannelListOpen = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Fetches the live TV channel list
     */
    public void getLiveTvData() {
        LiveTvChannelsFetcher liveTvChannelsFetcher = new LiveTvChannelsFetcher();
        // Uses the same "0" id as the cache lookup in onCreateView, so a network result fills the
        // list that the cache left empty.
        liveTvChannelsFetcher.getLiveTvChannels(new LiveTvFetcherCallback() {
            @Override
            public void onLiveTvRetrieved(List<LiveChannelsObject> response, int channelCount, int page) {
                // An empty response changes nothing and leaves the open button as it was; with 12
                // channels, all 12 are appended and the button is shown. Errors in onError are
                // dropped the same way.
                if (response.size() > 0) {
                    btnOpenQuickList.setVisibility(View.VISIBLE);
                    mLiveChannelList.addAll(response);
                    horizontalListViewadapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String error) {

            }
        }, getContext(), "0", 1, 250);
    }

    /**
     * Builds a fresh adapter around mLiveChannelList and sets it on the list view. When the cache
     * gave no channels it starts getLiveTvData, which shows the open button once results arrive;
     * when it gave, say, 40 channels the button is shown at once and no request is made.
     */
    public void populateLiveTv() {
        horizontalListViewadapter = new LiveChannelsAdapters.LiveChannelsQuickListScreenAdapter(getContext(), mLiveChannelList);
        mLive_tv_QuickList_List.setAdapter(horizontalListViewadapter);
        horizontalListViewadapter.notifyDataSetChanged();
        if (mLiveChannelList.isEmpty()) {
            getLiveTvData();
        } else {
            btnOpenQuickList.setVisibility(View.VISIBLE);
        }
    }

    public boolean isChannelListOpen() {
        return isChannelListOpen;
    }

    public void setChanneleListStatusListener(ChanneleListStatusListener channeleListStatusListener) {
        this.mChanneleListStatusListener = channeleListStatusListener;
    }

    /**
     * Receives true from showQuickChannelList and false from hideQuickChannelList, each time
     * before the slide animation starts.
     */
    public interface ChanneleListStatusListener {
        void onChannelListOpened(boolean isOpened);
    }

    public void setMessageHandler(Handler message) {
        this.mMessageHandler = message;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String sourceClass = "";
        // Only RESULT_OK for request code 1 or 2 picks a source, "live_tv" or "offer". Any other
        // code or result leaves sourceClass empty and the method does nothing more. Example:
        // requestCode 2 with RESULT_OK sends mChannelItem on with source "offer".
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK)
                sourceClass = "live_tv";
        }
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK)
                sourceClass = "offer";
        }

        if (!Helper.IsNullOrWhiteSpace(sourceClass)) {
            final String finalSourceClass = sourceClass;
            Helper.getCurrentProgramWithChannel(getContext(), mChannelItem, new LiveTvFetcherCallback.LiveTvChannelCallback() {
                @Override
                public void onTVChannelRetrieved(LiveChannelsObject liveChannelItem) {
                    new CheckBlackOut(getActivity()).getCdnUrl(LiveChannelsQuickListFragment.this, liveChannelItem, finalSourceClass, false);
                }
            });
        }
    }
}
