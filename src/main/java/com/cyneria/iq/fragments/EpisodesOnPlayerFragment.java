/*
 * Shows a slide-in list of the current season's episodes over the video player and switches
 * playback when a different episode is picked. onCreateView reads the season's episodes from
 * CacheManagerServiceData and binds them to an adapter that marks mProductId. It also wires the
 * open and close buttons to animations that slide the list panel in from the left and back out.
 * Picking another episode hides the list, reports a new playback to ConvivaEvents and fetches
 * entitlement, then chooses an asset. It then fetches a CDN URL, finishes the hosting activity and
 * starts a new VodPlayerActivity. The host passes ids through the long constructor, and asset
 * choice depends on setSelectedVersionName having been called.
 */
package com.cyneria.iq.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.products.ProductsAdapter;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.provider.util.ConvivaEvents;
import com.cyneria.iq.mobil.provider.util.ConvivaMetric;
import com.cyneria.iq.mobil.provider.util.DynamicObsalioPlayEvent;
import com.cyneria.iq.mobil.provider.view.player.vod.VodPlayerActivity;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.ContentCdnModel;
import com.cyneria.iq.models.EntitlementDataObject;
import com.cyneria.iq.models.ProductVersionModel;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.models.VersionAsset;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;
import com.dynatrace.android.callback.Callback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EpisodesOnPlayerFragment extends Fragment {

    private ListView listViewEpisodes;
    private LinearLayout lnrEpisodes;
    private Animation animRightToLeft, animLeftToRight;
    private ProductsAdapter.SeasonsAdapterOnPlayerNew seasonsAdapter;
    private List<Products> mSeasons;
    private ImageButton imgBtnOpenEpisodeList;
    private ImageButton imgBtnCloseEpisodeList;
    /**
     * Set to true by showEpisodeList and to false by hideEpisodeList; it is read only to notify
     * the status listener.
     */
    private boolean isListOpen;
    private EpisodeListStatusListener episodeListStatusListener;
    /**
     * mProductId is the episode now playing: clicks are compared with it and the adapter marks it.
     * It is replaced once a new episode's entitlement arrives, so the CDN request and the new
     * player use the new id.
     */
    private String mProductId, mSeriesId, mSeasonId, selectedVersionName, mEpisodeParentName, sharingUrl, mGenre, mSeasonName, mMediaName;
    /**
     * Optional dialog supplied by the host; every use below checks it for null first.
     */
    private ProgressDialog mProcessProgressBar;

    /**
     * With this constructor every id stays null. The item click handler calls mProductId.equals,
     * so mProductId must be set before a row is clicked.
     */
    public EpisodesOnPlayerFragment() {

    }

    public EpisodesOnPlayerFragment(String mProductId, String mSeriesId, String mSeasonId, String mEpisodeParentName, String sharingUrl, String mGenre, String mSeasonName) {
        this.mProductId = mProductId;
        this.mSeriesId = mSeriesId;
        this.mSeasonId = mSeasonId;
        this.mEpisodeParentName = mEpisodeParentName;
        this.sharingUrl = sharingUrl;
        this.mGenre = mGenre;
        this.mSeasonName = mSeasonName;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_episodes_on_player, container, false);

        listViewEpisodes = (ListView) view.findViewById(R.id.lstVwEpisodes);
        lnrEpisodes = (LinearLayout) view.findViewById(R.id.lnrEpisodes);
        imgBtnOpenEpisodeList = (ImageButton) view.findViewById(R.id.btnOpenEpisodeList);
        imgBtnCloseEpisodeList = (ImageButton) view.findViewById(R.id.btnCloseEpisodeList);

        // The list's top padding and both buttons' top margins get the same offset: action bar
        // height plus Helper.CalculatePixel(activity, 1.0f). This keeps the first row and the
        // buttons lined up below the bar.
        listViewEpisodes.setPadding(0, Helper.getActionBarHeight(getActivity()) + Helper.CalculatePixel(getActivity(), 1.0f), 0, 0);
        // The casts require the open button to sit in a RelativeLayout and the close button in a
        // LinearLayout; any other parent throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgBtnOpenEpisodeList.getLayoutParams();
        layoutParams.topMargin = Helper.getActionBarHeight(getActivity()) + Helper.CalculatePixel(getActivity(), 1.0f);
        imgBtnOpenEpisodeList.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParamsClose = (LinearLayout.LayoutParams) imgBtnCloseEpisodeList.getLayoutParams();
        layoutParamsClose.topMargin = Helper.getActionBarHeight(getActivity()) + Helper.CalculatePixel(getActivity(), 1.0f);
        imgBtnCloseEpisodeList.setLayoutParams(layoutParamsClose);
        imgBtnOpenEpisodeList.setOnClickListener(view1 -> onOpenEpisodeListClicked(EpisodesOnPlayerFragment.this, view1));

        imgBtnCloseEpisodeList.setOnClickListener(view1 -> onCloseEpisodeListClicked(EpisodesOnPlayerFragment.this, view1));

        // The cache may return null or an empty list. Both cases hide the open button, and the
        // adapter receives the list unchanged.
        mSeasons = CacheManagerServiceData.getInstance().getEpisodesFromCacheNew(mSeasonId);

        if (mSeasons != null && !mSeasons.isEmpty()) {
            showOpenListButton();
        } else {
            hideOpenListButton();
        }

        ProductsAdapter productsAdapter = new ProductsAdapter();
        seasonsAdapter = productsAdapter.new SeasonsAdapterOnPlayerNew(getActivity(), mSeasons, mEpisodeParentName);

        // Must run after the adapter is built, because it calls into the adapter.
        setSelectedProductId(mProductId);

        listViewEpisodes.invalidate();
        listViewEpisodes.setAdapter(seasonsAdapter);

        listViewEpisodes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View mView, int position, long id) {
                // Click handling is wrapped in Callback enter and exit calls. The exit call sits
                // in finally, so it runs even when the body throws, and the throwable is rethrown
                // unchanged.
                Callback.onItemClick_ENTER(mView, position);
                try {
                    Products mSelectedEpisode = (Products) parent.getItemAtPosition(position);
                    // Clicking the episode that is already playing does nothing: the list stays
                    // open and no request is made.
                    if (!mProductId.equals(mSelectedEpisode.getProductId())) {
                        hideEpisodeList();
                        checkEntitlement(mSelectedEpisode);
                    }
                } catch (Throwable t) {
                    throw t;
                } finally {
                    Callback.onItemClick_EXIT();
                }
            }
        });

        return view;
    }

    /**
     * Tells the adapter which product id to mark, then notifyDataSetChanged redraws the rows. It
     * runs at creation and again after a new episode's entitlement arrives.
     */
    private void setSelectedProductId(String mSelectedProductId) {
        seasonsAdapter.setSelectedProductId(mSelectedProductId);
        seasonsAdapter.notifyDataSetChanged();
    }

    public String getMediaName() {
        return mMediaName;
    }

    public void setMediaName(String mMediaName) {
        this.mMediaName = mMediaName;
    }

    /**
     * Notifies the listener with true before animating, hides the open button and scrolls the list
     * to the playing episode.
     */
    private void showEpisodeList() {
        isListOpen = true;

        if (episodeListStatusListener != null) {
            episodeListStatusListener.onListOpened(true);
        }

        // The panel slides from minus its width to zero. For example, a width of 400 px moves it
        // from -400 to 0 over 300 ms. If the list has not been laid out yet, its width is 0 and
        // the panel does not move.
        animLeftToRight = new TranslateAnimation(listViewEpisodes.getWidth() * -1, 0, 0, 0);
        animLeftToRight.setDuration(300);
        // Without fill-after the panel returns to its layout position at the end, where
        // onAnimationEnd clears the animation and makes it VISIBLE.
        animLeftToRight.setFillAfter(false);
        imgBtnOpenEpisodeList.setVisibility(View.INVISIBLE);
        lnrEpisodes.setAnimation(animLeftToRight);
        lnrEpisodes.startAnimation(animLeftToRight);

        // Selects the row whose product id equals mProductId. The loop does not stop at a match,
        // so with duplicate ids the last one wins; with no match the scroll position stays as it
        // was.
        if (seasonsAdapter != null && seasonsAdapter.getCount() > 0) {
            for (int i = 0; i < seasonsAdapter.getCount(); i++) {
                if (((Products) seasonsAdapter.getItem(i)).getProductId().equals(mProductId)) {
                    listViewEpisodes.setSelection(i);
                }
            }
        }

        animLeftToRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                lnrEpisodes.clearAnimation();
                lnrEpisodes.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The listener gets false and the open button is shown again before the slide starts. The
     * panel becomes INVISIBLE only when the animation ends.
     */
    private void hideEpisodeList() {
        isListOpen = false;
        // Reverse of the open slide: a width of 400 px moves the panel from 0 to -400 over 300 ms.
        animRightToLeft = new TranslateAnimation(0, listViewEpisodes.getWidth() * -1, 0, 0);
        animRightToLeft.setDuration(300);
        showOpenListButton();

        if (episodeListStatusListener != null) {
            episodeListStatusListener.onListOpened(isListOpen);
        }

        lnrEpisodes.setAnimation(animRightToLeft);
        lnrEpisodes.startAnimation(animRightToLeft);

        animRightToLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                lnrEpisodes.clearAnimation();
                lnrEpisodes.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void showOpenListButton() {
        // Only shows the button, and only for a non-empty list; it never hides it. It needs
        // mSeasons to be non-null.
        if (mSeasons.size() > 0) {
            imgBtnOpenEpisodeList.setVisibility(View.VISIBLE);
        }
    }

    private void hideOpenListButton() {
        imgBtnOpenEpisodeList.setVisibility(View.GONE);
    }

    /**
     * Starts the switch to another episode. It shows the progress dialog, resets the playback
     * metric for the new episode and requests its entitlement. The success callback picks an asset
     * and hands it to getCdnUrlOfContentAndPlay.
     */
    private void checkEntitlement(final Products episode) {
        if (mProcessProgressBar != null) {
            mProcessProgressBar.show();
        }

        // For example, season 2, episode 5 with regional title "A" gives "2.S:B5 - A".
        final String mediaName = episode.getSeasonNo() + ".S:B" + episode.getEpisodeNo() + " - " + episode.getTitleRegional();

        // The previous session is ended and the metric cleaned before the new episode's fields are
        // set and reportPlayback runs.
        ConvivaEvents.getInstance().endReporting();
        ConvivaEvents.getInstance().cleanConvivaMetric();
        ConvivaMetric mConvivaMetric = ConvivaEvents.getInstance().getConvivaMetric();
        mConvivaMetric.setAssetName(mEpisodeParentName + " - " + mediaName);
        mConvivaMetric.setCategoryType(Enums.ConvivaCategoryType.EPISODES);
        mConvivaMetric.setContentType(Enums.ConvivaContentType.VOD);
        mConvivaMetric.setIsLive(false);
        mConvivaMetric.setSeriesName(mEpisodeParentName);
        mConvivaMetric.setSeasonNo(String.valueOf(episode.getSeasonNo()));
        mConvivaMetric.setSeasonName(mSeasonName);
        mConvivaMetric.setEpisodeName(episode.getTitleRegional());
        mConvivaMetric.setEpisodeNo(String.valueOf(episode.getEpisodeNo()));
        mConvivaMetric.setProductId(episode.getProductId());
        mConvivaMetric.setReferringPage("player");
        mConvivaMetric.setReferringCategory(PageMapping.getPageName(this, true));
        mConvivaMetric.setGenre(mGenre);
        // Follow-me time is sent only when follow-me data exists and its time is not blank.
        if (episode.getFollowmeData() != null && !Helper.IsNullOrWhiteSpace(episode.getFollowmeData().getTime())) {
            mConvivaMetric.setFollowMe(episode.getFollowmeData().getTime());
        }
        // Playback is reported before entitlement is known; the onError paths below later report a
        // failure for the same attempt.
        ConvivaEvents.getInstance().reportPlayback(getContext());

        ProductsFetcher fetcher = new ProductsFetcher();
        fetcher.checkEntitlement(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object response) {
                EntitlementDataObject entitlementInfo = (EntitlementDataObject) response;
                // The entitlement is cached under the episode's product id before any asset is
                // chosen, so it stays cached even when nothing is played.
                CacheManagerServiceData.getInstance().getProductEntitlemenData().put(episode.getProductId(), entitlementInfo);

                setMediaName(mediaName);
                // When the trimmed titles differ, the original title is appended. For example,
                // "2.S:B5 - A" with original title "B" becomes "2.S:B5 - A( B )".
                if (!episode.getTitleRegional().trim().equals(episode.getTitleOriginal().trim())) {
                    setMediaName(getMediaName() + "( " + episode.getTitleOriginal() + " )");
                }

                // Updating mProductId here moves the marked row to the new episode. It also makes
                // later clicks compare against it and gives getCdnUrlOfContentAndPlay the new id.
                mProductId = episode.getProductId();
                setSelectedProductId(mProductId);

                VersionAsset productVersionModel = null;

                // Only versions whose trimmed name equals selectedVersionName are searched, so a
                // null selectedVersionName matches none. The outer loop keeps going, so a later
                // version with the same name can replace the pick with its own asset of the
                // preferred type.
                for (ProductVersionModel productVersion : entitlementInfo.getVersions()) {
                    if (productVersion.getName().trim().equals(selectedVersionName)) {
                        for (VersionAsset asset : productVersion.getVersionAssets()) {
                            // Picks the first asset whose AssetType equals the type stored in the
                            // "user_asset_type" preference.
                            if (Enums.AssetType.get(asset.getAssetLabel()).equals(Enums.AssetType.get(Helper.getPrefString(getActivity(), "user_asset_type")))) {
                                productVersionModel = asset;
                                break;
                            }
                        }

                        // No asset matches the preferred type: fall back to the first one
                        if (productVersionModel == null) {
                            // If no asset of the preferred type exists, the first asset is taken;
                            // a version with no assets leaves the pick null.
                            Iterator<VersionAsset> iterator = productVersion.getVersionAssets().iterator();
                            if (iterator.hasNext()) {
                                productVersionModel = iterator.next();
                                Enums.AssetType.get(productVersionModel.getAssetLabel()).equals(Enums.AssetType.DUB);
                            }
                        }
                    }
                }

                // If no asset was picked, nothing is played, the progress dialog is hidden and no
                // error is raised.
                if (productVersionModel != null) {
                    // Records a content-change play event with the series name, the lowercased
                    // static category and a season label such as "2.sezon" for season 2.
                    DynamicObsalioPlayEvent.setBcObsalioPlayEvent(mEpisodeParentName,
                            DynamicObsalioPlayEvent.getStaticContentCategory().toLowerCase(),
                            episode.getSeasonNo() + ".sezon",
                            episode.getTitleRegional(),
                            null,
                            mProductId,
                            "vod_episode",
                            null,
                            null,
                            "changeContent",
                            null,
                            "player");
                    // doFollowMe is always true on this path.
                    getCdnUrlOfContentAndPlay(productVersionModel, true, entitlementInfo);
                } else if (mProcessProgressBar != null) {
                    mProcessProgressBar.hide();
                }
            }

            @Override
            public void onError(String error) {
                if (mProcessProgressBar != null) {
                    mProcessProgressBar.hide();
                }
                ConvivaEvents.getInstance().reportPlaybackFailed(error);
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            }
        }, getActivity(), episode.getProductId());
    }

    /**
     * Requests a CDN URL for mProductId and the chosen asset's usage spec and asset ids. On
     * success it finishes the current activity and starts a new VodPlayerActivity. Every failure
     * branch goes through this callback's own onError.
     */
    private void getCdnUrlOfContentAndPlay(final VersionAsset productVersionModel, final boolean doFollowMe, final EntitlementDataObject entitlementInfo) {
        ProductsFetcher productsFetcher = new ProductsFetcher();
        productsFetcher.getVodCdnUrl(getActivity(), mProductId, productVersionModel.getUsageSpecId(), productVersionModel.getAssetId(), new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object response) {
                final ContentCdnModel cdnUrlModel = ((ContentCdnModel) response);

                // If the fragment is no longer attached, the response is dropped and the progress
                // dialog is left as it is.
                if (getActivity() == null) {
                    return;
                }

                // There are three outcomes. An errCode of "OK" with a non-empty CDN list plays.
                // "OK" with an empty list shows a general error carrying 203. Any other errCode
                // shows the server's message.
                if (cdnUrlModel.getErrCode().equals("OK")) {
                    if (cdnUrlModel.getCdnList().size() > 0) {
                        // Only the first CDN entry's provider is checked. For example, Android
                        // version 18 with an ErCdnDrm first provider shows the unsupported-device
                        // error instead of playing.
                        if (Helper.getAndroidVersion() < 19 && Enums.CdnProviderType.get(cdnUrlModel.getCdnList().get(0).getProvider()).equals(Enums.CdnProviderType.ErCdnDrm)) {
                            onError(getActivity().getString(R.string.alert_unsupported_device));
                        } else {
                            if (getActivity() != null) {
                                // The closing flag is set before finish so the current
                                // VodPlayerActivity knows it is closing for a video change.
                                if (getActivity() instanceof VodPlayerActivity) {
                                    ((VodPlayerActivity) getActivity()).setClosingForVideoChange(true);
                                }
                                // finish() only schedules the close, so the fragment is still
                                // attached when start(getContext()) runs below.
                                getActivity().finish();
                                // The new request copies only the CDN list, request type and event
                                // data from the response.
                                ContentCdnModel cdnRequest = new ContentCdnModel();
                                cdnRequest.setCdn_list(cdnUrlModel.getCdnList());
                                cdnRequest.setCdnRequestType(cdnUrlModel.getCdnRequestType());
                                cdnRequest.setEventData(cdnUrlModel.getEventData());
                                List<VersionAsset> versionAssetList;
                                // The asset list comes from the first version in the entitlement,
                                // not the version matched above. Null versions give an empty list.
                                if (entitlementInfo.getVersions() != null) {
                                    versionAssetList = new ArrayList<>(entitlementInfo.getVersions().get(0).getVersionAssets());
                                } else {
                                    versionAssetList = new ArrayList<>();
                                }
                                // The new player receives the updated product id, media name,
                                // chosen asset and version name, with smart binge turned on.
                                new VodPlayerActivity.Builder()
                                        .setCdnUrlData(cdnRequest)
                                        .setmContentName(mMediaName)
                                        .setProductId(mProductId)
                                        .setmSeriesId(mSeriesId)
                                        .setmSeasonId(mSeasonId)
                                        .setmParentName(mEpisodeParentName)
                                        .setSmartBingeEnabled(true)
                                        .setPreferredAsset(productVersionModel)
                                        .setDoFollowMe(doFollowMe)
                                        .setSelectedVersionName(selectedVersionName)
                                        .setGenre(mGenre)
                                        .setVersionAssetList(new java.util.ArrayList<>(versionAssetList))
                                        .setSeasonName(mSeasonName)
                                        .setSharingUrl(sharingUrl)
                                        .start(getContext());
                            }
                        }

                    } else {
                        // The message is built from R.string.msg_general_error with 203 as its
                        // argument.
                        onError(getResources().getString(R.string.msg_general_error, 203));
                    }
                } else {
                    onError(cdnUrlModel.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                if (mProcessProgressBar != null) {
                    mProcessProgressBar.hide();
                }
                ConvivaEvents.getInstance().reportPlaybackFailed(error);
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Compared against trimmed version names when choosing an asset and passed on to the new
     * player; it must be set before an episode is picked.
     */
    public void setSelectedVersionName(String mSelectedVersionName) {
        this.selectedVersionName = mSelectedVersionName;
    }

    public void setProcessProgressBar(ProgressDialog mProcessProgressBar) {
        this.mProcessProgressBar = mProcessProgressBar;
    }

    /**
     * Optional; each show and hide checks it for null before calling it.
     */
    public void setEpisodeListStatusListener(EpisodeListStatusListener episodeListStatusListener) {
        this.episodeListStatusListener = episodeListStatusListener;
    }

    /**
     * onListOpened receives true when the list starts opening and false when it starts closing.
     */
    public interface EpisodeListStatusListener {
        void onListOpened(boolean isOpened);
    }

    /**
     * Static handlers that the button lambdas call with this fragment; each wraps the show or hide
     * call in Callback enter and exit, with exit in finally.
     */
    private static void onOpenEpisodeListClicked(EpisodesOnPlayerFragment episodesOnPlayerFragment, View view) {
        Callback.onClick_ENTER(view);
        try {
            episodesOnPlayerFragment.showEpisodeList();
        } catch (Throwable t) {
            throw t;
        } finally {
            Callback.onClick_EXIT();
        }
    }

    private static void onCloseEpisodeListClicked(EpisodesOnPlayerFragment episodesOnPlayerFragment, View view) {
        Callback.onClick_ENTER(view);
        try {
            episodesOnPlayerFragment.hideEpisodeList();
        } catch (Throwable t) {
            throw t;
        } finally {
            Callback.onClick_EXIT();
        }
    }
}
