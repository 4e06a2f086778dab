/*
 * Declares the two sides of the VOD player: a view interface and a presenter interface, each
 * extending the player library's base contract. The presenter requests a CDN ticket for a version
 * asset, with a resume flag and a requested seek offset, and drives a companion device manager for
 * position, follow-me time and TV volume. It also places the episode list fragment into a
 * view-supplied container, shares links, runs the multi-session check, and stores or loads the
 * user's preferred watching options.
 */
package com.cyneria.iq.mobil.provider.view.player.vod;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.cyneria.digiplayerlib.model.PlayerData;
import com.cyneria.digiplayerlib.player.BaseDigiPlayerContract;
import com.cyneria.iq.fragments.EpisodesOnPlayerFragment;
import com.cyneria.iq.mobil.provider.network.base.NetworkListener;
import com.cyneria.iq.mobil.provider.view.player.vod.smartbinge.SmartBingeView;
import com.cyneria.iq.models.CdnData;
import com.cyneria.iq.models.KeyTimeModel;
import com.cyneria.iq.models.UserVideoPreferredModel;
import com.cyneria.iq.models.VersionAsset;
import com.cyneria.iq.utils.CompanionDeviceMultimediaManager;

import java.util.List;

import javax.annotation.Nullable;

public interface VodPlayerContract {

    interface PlayerView extends BaseDigiPlayerContract.PlayerView {
        void finish();

        void onStreamEnded();

        void onChangeContentProductItem();

        void onVideoMoveTop();

        List<KeyTimeModel> getKeyTimes();

        void createCompanionDeviceManager();

        void onPlayerInitiliazed();

        void onPlayerReadyState();

        PlayerData.PlayerDataBuilder generatePlayerData(String contentId, String seriesId, String title, String subTitle, String playbackType);
    }

    /**
     * Extending SmartBingeView.Listener lets the presenter itself be registered as the smart binge
     * view's listener.
     */
    interface PlayerPresenter extends BaseDigiPlayerContract.Presenter, SmartBingeView.Listener {

        /**
         * A requested seek offset travels with the ticket request, so playback can start at that
         * position once the ticket arrives.
         */
        void getCdnTicket(CdnData cdnData, VersionAsset versionAsset, String title, String subTitle, String url, boolean isResume, String playbackType, long requestedSeekOffset);

        void createCompanionDeviceManager(RelativeLayout companionDeviceContainer, VersionAsset versionAsset, String type, ProgressDialog progressDialog);

        CompanionDeviceMultimediaManager getCompanionManager();

        void setPlayerPositionFromTv();

        void setFollowMeTime();

        void setVolumeUpOnTv(int duration);

        void setVolumeDownOnTv(int duration);

        /**
         * The credits argument is marked nullable; the other arguments carry no such mark.
         */
        void addEpisodesOnPlayer(FragmentManager fragmentManager, FrameLayout episodesContainer, String providerId, String seriesId, String type, String episodeCover, ProgressDialog progressDialog, String versionType, @Nullable String credits, String creditsType, String episodeNumber, EpisodesOnPlayerFragment.EpisodeListStatusListener episodeListStatusListener);

        String getPlaySessionId();

        void shareIntent(String title, String link);

        void startMultiSessionCheckService(Context context, BroadcastReceiver broadcastReceiver);

        void stopMultiSessionCheckService(Context context, BroadcastReceiver broadcastReceiver);

        void setUserPreferredWatchingOptions(UserVideoPreferredModel userVideoPreferredModel);

        /**
         * Results come back through the listener rather than a return value, unlike the setter
         * above, which takes the model directly.
         */
        void getUserPreferredWatchingOptions(NetworkListener<UserVideoPreferredModel> listener);
    }
}
