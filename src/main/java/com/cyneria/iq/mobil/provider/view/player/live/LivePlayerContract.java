/*
 * Declares the two sides of the live TV player: a view interface and a presenter interface, each
 * extending the player library's base contract. Through the presenter, tickets for live TV, events
 * and match beginnings are requested from a StreamPlayer with CDN data, and blackouts are
 * cancelled. The presenter also keeps the paused, buffering and first-play state and the seek
 * offset, and it adds and removes the channel list and TV guide fragments in containers the view
 * supplies. The view gets callbacks for the player's initialised and ready states and builds the
 * PlayerData for each playback.
 */
package com.cyneria.iq.mobil.provider.view.player.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.cyneria.digiplayerlib.model.PlayerData;
import com.cyneria.digiplayerlib.player.BaseDigiPlayerContract;
import com.cyneria.iq.fragments.TvGuideOnPlayerFragment;
import com.cyneria.iq.mobil.provider.view.channel.quick.LiveChannelQuickListFragment;
import com.cyneria.iq.models.CdnData;
import com.cyneria.iq.models.TvProgrammeObject;

import prirono.osa2.android.StreamPlayer;

public interface LivePlayerContract {

    interface PlayerView extends BaseDigiPlayerContract.PlayerView {

        void changeActionBarTitleOnView(String title);

        void onProgrammeClick(TvProgrammeObject tvProgrammeObject);

        void onShowLiveText();

        void executeTicketTaskForLive(int i);

        void onPlayerInitiliazed();

        void onPlayerReadyState();

        void setNewCancelBlackOut(boolean isNewBlackout);

        /**
         * Returns a builder rather than finished data, so the caller can still set more options
         * before building.
         */
        PlayerData.PlayerDataBuilder generatePlayerData(String channelId, String contentId, String title, String subTitle, String images, String playbackType);
    }

    interface PlayerPresenter extends BaseDigiPlayerContract.Presenter {

        void setTextViewDvrTime(TextView textViewDvrTime);

        void setTotalDurationForSeekBar(long totalDuration);

        /**
         * Unlike the live TV variant below, this takes a type string instead of a start time.
         */
        void getTicketForEvent(StreamPlayer streamPlayer, CdnData cdnData, String cat, String content, String otherInf, int size, String type);

        /**
         * The start value is a boxed Long, so a caller may pass null.
         */
        void getTicketForLiveTV(StreamPlayer streamPlayer, CdnData cdnData, String cat, String content, String otherInf, int size, Long start, String playBackType);

        void performCancelBlackout(String cat, String content);

        void performCancelBlackoutForMatchBeginning(String cat, String otherInf);

        void initializePlayer(String credentials, String episodeID, String contentTitle, String contentURL, String channelID, boolean isChannelList, String playbackType);

        void changeActionBarTitle();

        TvGuideOnPlayerFragment getTvGuideOnPlayerFragment();

        int getSeekOffset();

        LiveChannelQuickListFragment getChannelQuickListFragment();

        String getPlaySessionId();

        void setVideoPaused(boolean isVideoPaused);

        boolean isVideoPaused();

        void shareIntent(String url);

        /**
         * Start and stop take a receiver, so the same receiver should be passed to both calls of a
         * pair.
         */
        void startMultiSessionCheckService(Context context, BroadcastReceiver broadcastReceiver);

        void stopMultiSessionCheckService(Context context, BroadcastReceiver broadcastReceiver);

        boolean isVideoBuffering();

        void setVideoBuffering(boolean isVideoBuffering);

        boolean isFirstPlay();

        /**
         * Carries both the type and the playback type, while the event variant carries only the
         * type.
         */
        void getTicketForMatchBeginning(StreamPlayer streamPlayer, CdnData cdnData, String cat, String content, String otherInf, int size, String type, String playbackType);

        void updateTimeBarTimeText();

        /**
         * Adding and removing are split across two calls, and removal needs only the fragment
         * manager, not the container.
         */
        void addChannelList(FragmentManager fragmentManager, FrameLayout channelsContainer);

        void removeChannelList(FragmentManager fragmentManager);

        void addTvGuide(String channelId, String date, FragmentManager fragmentManager, FrameLayout tvGuideContainer);

        /**
         * Removal is keyed by channel id as well as by fragment manager, matching the id passed to
         * addTvGuide.
         */
        void removeTvGuide(String channelId, FragmentManager fragmentManager);
    }
}
