/*
 * Drives the skip and next-episode buttons laid over a VOD player from a once-a-second tick on the
 * main thread. Each tick in update finds the key-time range the listener's position falls in,
 * shows the matching button, and on first reaching an ending-credits range asks the entitlement
 * service for the next episode. Tapping a skip button seeks the listener to the range's end;
 * tapping next, or reaching the stream's end with a next episode known, runs playNextEpisode,
 * which picks an asset, fetches its CDN data and starts a new VodPlayerActivity before asking the
 * listener to close this player. setListener and setEpisodeData must be called before ticks do
 * anything, and resume and pause start and stop the tick.
 */
package com.cyneria.iq.mobil.provider.view.player.vod.smartbinge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.provider.network.base.Error;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.view.player.vod.VodPlayerActivity;
import com.cyneria.iq.models.ContentCdnModel;
import com.cyneria.iq.models.EntitlementDataModel;
import com.cyneria.iq.models.EntitlementDataObject;
import com.cyneria.iq.models.KeyTimeModel;
import com.cyneria.iq.models.ProductDetailModel;
import com.cyneria.iq.models.ProductVersionModel;
import com.cyneria.iq.models.VersionAsset;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Smart binge buttons over the VOD player. Once a second it compares the playback position with
 * the episode's key times: inside a previously-on or opening-credits range it offers to skip to
 * the range's end; inside the ending credits it asks the service for the next episode and offers
 * to play it, in the same version, in a new player (it starts by itself at the end of the stream);
 * ending credits without a next episode offer to skip them.
 */
public class SmartBingeView extends FrameLayout {

    /**
     * The player side the view reads the position from and hands its actions to.
     */
    public interface Listener {
        /**
         * Position in seconds.
         */
        int getCurrentTime();

        /**
         * Duration in seconds.
         */
        int getDuration();

        /**
         * While true, update returns at once, so no button changes and no request is made.
         */
        boolean isVideoLoading();

        /**
         * Called with a range's end time, which the code treats as seconds like getCurrentTime.
         */
        void seekTo(int seconds);

        String getSeriesId();

        String getSelectedVersionName();

        void userInteracted();

        /**
         * Called with true only after the next episode's player has been started.
         */
        void closePlayer(boolean shouldResumeOnPlayer);

        /**
         * Called with false just before the CDN fetch for the next episode.
         */
        void showLoading(boolean isLoadingForSmallEpisodes);
    }

    private static final long TICK_MS = 1000;

    public AppCompatButton previouslyOnButton;
    public AppCompatButton openingCreditsButton;
    public AppCompatButton endingCreditsButton;
    public AppCompatButton nextEpisodeButton;
    public AppCompatTextView nextEpisodeTextView;

    /**
     * Main-looper handler so the ticker's update can touch the buttons directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the next-episode request; cleared on detach so a late response no longer reaches this
     * view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Reposts itself only while running is true; pause clears the flag and removes any pending
     * post, which ends the chain.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            update();
            if (running) handler.postDelayed(this, TICK_MS);
        }
    };

    private Listener listener;
    private ProductDetailModel.ProductDetail episodeData;
    private String parentName;
    private String seasonName;
    private boolean hardHidden;
    private boolean running;
    /**
     * Set by each update and read by skipActiveRange, so a tap skips the range seen on the last
     * tick.
     */
    private KeyTimeModel activeRange;
    /**
     * Non-null only after an OK response naming a next content id; setEpisodeData resets it.
     */
    private EntitlementDataObject nextEpisode;
    /**
     * Keeps the next-episode request to once per episode; reset only by setEpisodeData, so a
     * failed request is not retried for that episode.
     */
    private boolean nextEpisodeRequested;
    /**
     * Set before the CDN fetch and cleared only by its error path, so a tap and the end-of-stream
     * tick cannot start two launches.
     */
    private boolean nextEpisodeLaunching;

    public SmartBingeView(Context context) {
        this(context, null);
    }

    public SmartBingeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the layout straight to this view (attachToRoot true).
        LayoutInflater.from(context).inflate(R.layout.view_smart_binge, this, true);
        ButterKnife.bind(this);

        previouslyOnButton.setOnClickListener(v -> skipActiveRange());
        openingCreditsButton.setOnClickListener(v -> skipActiveRange());
        endingCreditsButton.setOnClickListener(v -> skipActiveRange());
        nextEpisodeButton.setOnClickListener(v -> playNextEpisode());
        // Starts with every button hidden until the first tick decides.
        hideAll();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setEpisodeData(ProductDetailModel.ProductDetail episodeData) {
        this.episodeData = episodeData;
        nextEpisode = null;
        // A new episode must ask again when its own ending credits start.
        nextEpisodeRequested = false;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    /**
     * While hard hidden (for example under the open episode list) no button shows.
     */
    public void setHardHidden(boolean hardHidden) {
        this.hardHidden = hardHidden;
        if (hardHidden) {
            hideAll();
        } else {
            // Refreshes at once on unhiding instead of waiting up to a second for the next tick.
            update();
        }
    }

    public void resume() {
        // Guard keeps a second resume from posting a second ticker chain that would tick twice a
        // second.
        if (!running) {
            running = true;
            handler.post(ticker);
        }
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(ticker);
    }

    public void playerControlsWillToggle(boolean animated) {
        playerControlsWillToggle(animated, false);
    }

    /**
     * The buttons sit above the player controls while these are shown and drop to the bottom edge
     * when they hide.
     */
    public void playerControlsWillToggle(boolean animated, boolean controlsHidden) {
        // Negative translation lifts the view above the controls; 0 puts it back at its laid-out
        // place.
        float offset = controlsHidden ? 0f : -getResources().getDimension(R.dimen.smart_binge_controls_offset);
        if (animated) {
            animate().translationY(offset).setDuration(200).start();
        } else {
            setTranslationY(offset);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pause();
        // Pause first so no further tick runs, then drop any pending request.
        disposables.clear();
    }

    private void update() {
        // Any missing input leaves the buttons as they are.
        if (listener == null || episodeData == null || episodeData.getKeyTimes() == null || listener.isVideoLoading()) {
            return;
        }
        int position = listener.getCurrentTime();
        // Cleared each tick so a stale range cannot be skipped; the first matching range in list
        // order wins.
        activeRange = null;
        for (KeyTimeModel keyTime : episodeData.getKeyTimes()) {
            // Start inclusive, end exclusive: for a range 60 to 90 positions 60 to 89 match and 90
            // does not.
            if (keyTime.getType() != null && keyTime.getType() != Enums.KeyTimeType.NONE
                    && position >= keyTime.getStartTime() && position < keyTime.getEndTime()) {
                activeRange = keyTime;
                break;
            }
        }
        Enums.KeyTimeType type = activeRange == null ? Enums.KeyTimeType.NONE : activeRange.getType();
        // Either ending-credits range is the episode's end (as for the player's resume rule).
        boolean endingCredits = type == Enums.KeyTimeType.ENDING_CREDITS_1 || type == Enums.KeyTimeType.ENDING_CREDITS_2;
        if (endingCredits && !nextEpisodeRequested) {
            requestNextEpisode();
        }
        // The offer runs until the end of the stream, which, with smart binge, leaves the player
        // open: there the next episode starts by itself.
        if (nextEpisode != null && listener.getDuration() > 0 && position >= listener.getDuration()) {
            pause();
            playNextEpisode();
            return;
        }
        // Checked after the request and auto-start steps, so hard hiding hides buttons without
        // stopping those.
        if (hardHidden) {
            hideAll();
            return;
        }
        previouslyOnButton.setVisibility(type == Enums.KeyTimeType.PREVIOUSLY_ON ? View.VISIBLE : View.GONE);
        openingCreditsButton.setVisibility(type == Enums.KeyTimeType.OPENING_CREDITS ? View.VISIBLE : View.GONE);
        boolean showNext = endingCredits && nextEpisode != null;
        // The skip-credits button shows only for ENDING_CREDITS_1 and only while no next episode
        // is known; in ENDING_CREDITS_2 without one, nothing shows.
        endingCreditsButton.setVisibility(type == Enums.KeyTimeType.ENDING_CREDITS_1 && !showNext ? View.VISIBLE : View.GONE);
        nextEpisodeButton.setVisibility(showNext ? View.VISIBLE : View.GONE);
        nextEpisodeTextView.setVisibility(showNext ? View.VISIBLE : View.GONE);
    }

    private void hideAll() {
        previouslyOnButton.setVisibility(View.GONE);
        openingCreditsButton.setVisibility(View.GONE);
        endingCreditsButton.setVisibility(View.GONE);
        nextEpisodeButton.setVisibility(View.GONE);
        nextEpisodeTextView.setVisibility(View.GONE);
    }

    private void skipActiveRange() {
        if (listener == null || activeRange == null) {
            return;
        }
        // The listener hears of the interaction before the seek.
        listener.userInteracted();
        listener.seekTo(activeRange.getEndTime());
        // Cleared so a second tap before the next tick does nothing; hiding lasts until update
        // runs again.
        activeRange = null;
        hideAll();
    }

    /**
     * Asks once per episode which episode follows and whether the user may watch it.
     */
    private void requestNextEpisode() {
        // Set before the call so ticks during the request do not send it again.
        nextEpisodeRequested = true;
        JsonObject body = new JsonObject();
        body.addProperty("ProductId", episodeData.getProductId());
        // Results come back on the main thread because the handler writes to the text view and
        // calls update.
        disposables.add(NetworkService.get().checkEntitlementForNextEpisode(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<EntitlementDataModel>(getContext()) {
                    @Override
                    public void onResponse(EntitlementDataModel result, Error error) {
                        super.onResponse(result, error);
                        EntitlementDataObject data = result != null ? result.getEntitlement() : null;
                        // Anything other than an OK code with a next content id leaves nextEpisode
                        // null, so no next button appears.
                        if (data != null && "OK".equals(data.getErrCode()) && data.getNextEpisodeContentId() != null) {
                            nextEpisode = data;
                            String info = data.getNextEpisodeInfoShort() != null ? data.getNextEpisodeInfoShort() : "";
                            // Short info first, then the full info after a space; a missing short
                            // info counts as empty text.
                            nextEpisodeTextView.setText(data.getNextEpisodeInfo() != null ? info + " " + data.getNextEpisodeInfo() : info);
                            // Shows the next button right away rather than on the next tick.
                            update();
                        }
                    }
                }));
    }

    /**
     * Picks the next episode's asset in the playing version, preferring the user's asset type,
     * fetches its CDN address and opens a new player with it; this player then closes.
     */
    private void playNextEpisode() {
        // The launching flag also blocks taps while a fetch is under way.
        if (listener == null || nextEpisode == null || nextEpisode.getVersions() == null || nextEpisodeLaunching) {
            return;
        }
        VersionAsset selected = null;
        String preferredType = Helper.getPrefString(getContext(), "user_asset_type");
        for (ProductVersionModel version : nextEpisode.getVersions()) {
            // Only versions whose trimmed name equals the player's selected version name are
            // searched.
            if (version.getName() == null || !version.getName().trim().equals(listener.getSelectedVersionName())) {
                continue;
            }
            // Asset labels and the stored preference are compared after both go through
            // Enums.AssetType.get.
            for (VersionAsset asset : version.getVersionAssets()) {
                if (Enums.AssetType.get(asset.getAssetLabel()).equals(Enums.AssetType.get(preferredType))) {
                    selected = asset;
                    break;
                }
            }
            // A matching version with no preferred asset gives its first asset; selected is not
            // reset between versions, so an earlier pick stays unless a later version has a
            // preferred match.
            if (selected == null && !version.getVersionAssets().isEmpty()) {
                selected = version.getVersionAssets().get(0);
            }
        }
        // With no name match at all, the first version's first asset is used, whatever its name.
        if (selected == null && !nextEpisode.getVersions().isEmpty() && !nextEpisode.getVersions().get(0).getVersionAssets().isEmpty()) {
            selected = nextEpisode.getVersions().get(0).getVersionAssets().get(0);
        }
        // The fetcher and the new player both need an Activity; with none the launch stops before
        // any loading is shown.
        Activity activity = findActivity();
        if (selected == null || activity == null) {
            return;
        }
        listener.showLoading(false);
        nextEpisodeLaunching = true;
        // Final copies for the callback, which runs after nextEpisode may have changed.
        final VersionAsset asset = selected;
        final EntitlementDataObject episode = nextEpisode;
        new ProductsFetcher().getVodCdnUrl(activity, episode.getNextEpisodeContentId(), asset.getUsageSpecId(), asset.getAssetId(),
                new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
                    @Override
                    public void onProductsRetrieved(Object response) {
                        ContentCdnModel cdnModel = (ContentCdnModel) response;
                        // A non-OK code or an empty CDN list goes to onError, which clears the
                        // launching flag and shows a toast.
                        if (!"OK".equals(cdnModel.getErrCode()) || cdnModel.getCdnList() == null || cdnModel.getCdnList().isEmpty()) {
                            onError(cdnModel.getMessage());
                            return;
                        }
                        // A fresh model carrying only the CDN list, request type and event data is
                        // handed to the new player.
                        ContentCdnModel cdnRequest = new ContentCdnModel();
                        cdnRequest.setCdn_list(cdnModel.getCdnList());
                        cdnRequest.setCdnRequestType(cdnModel.getCdnRequestType());
                        cdnRequest.setEventData(cdnModel.getEventData());
                        // The new player gets every asset of the versions named like the selected
                        // one, for switching assets there.
                        ArrayList<VersionAsset> versionAssets = new ArrayList<>();
                        for (ProductVersionModel version : episode.getVersions()) {
                            if (version.getName() != null && version.getName().trim().equals(listener.getSelectedVersionName())) {
                                versionAssets.addAll(version.getVersionAssets());
                            }
                        }
                        new VodPlayerActivity.Builder()
                                .setCdnUrlData(cdnRequest)
                                .setmContentName(episode.getNextEpisodeInfo())
                                .setProductId(episode.getNextEpisodeContentId())
                                .setmSeriesId(listener.getSeriesId())
                                .setmSeasonId(episode.getNextEpisodeCmsSeasonId())
                                .setmParentName(parentName)
                                .setSeasonName(seasonName)
                                .setSmartBingeEnabled(true)
                                .setPreferredAsset(asset)
                                .setDoFollowMe(false)
                                .setSelectedVersionName(listener.getSelectedVersionName())
                                .setVersionAssetList(versionAssets)
                                .start(activity);
                        // This player closes only after the new one has been started.
                        listener.closePlayer(true);
                    }

                    @Override
                    public void onError(String error) {
                        nextEpisodeLaunching = false;
                        // The service message is shown when present, otherwise a fixed text.
                        Toast.makeText(getContext(), error != null ? error : getContext().getString(R.string.smart_binge_next_episode_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Walks the ContextWrapper chain to the Activity; returns null if the chain ends in a
     * non-wrapper context first.
     */
    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
