/*
 * Starts playback of a product from a list entry by chaining asynchronous requests: product
 * detail, then the analytics metric, then the first season's episode list, then entitlement, and
 * finally a version picker sheet. The detail and episode steps move on to the next step from both
 * their success and error callbacks, so a failed fetch only loses data. Entitlement is where the
 * chain can stop: its error reports a failed playback and shows a message, and a success is
 * dropped when it answers for a different product id. The episode list and the entitlement answer
 * are written into the CacheManagerServiceData singleton before the sheet opens, and the
 * ConvivaEvents metric singleton is reset and refilled on each run. getActionBarTitleForLive is a
 * separate helper for live channel titles.
 */
package com.cyneria.iq.mobil.provider.util;

import androidx.appcompat.app.AppCompatActivity;

import com.cyneria.iq.fragments.VersionBottomFragment;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.EntitlementDataObject;
import com.cyneria.iq.models.PVRRecordsModel;
import com.cyneria.iq.models.ProductDetailModel;
import com.cyneria.iq.models.ProductMetaDataModel;
import com.cyneria.iq.models.ProductSeasonModel;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.models.Trailer;
import com.cyneria.iq.models.VersionFragmentData;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlayerUtil {

    /**
     * Builds "channel - program" for a live action bar after cutting a clock time from the program
     * name. It returns only the channel name when the program is null or empty, and an empty
     * string when the channel is empty, even if a program is given.
     */
    public static String getActionBarTitleForLive(String channelName, String programName) {
        try {
            // Matches two digits, a colon, two digits, one whitespace character and a hyphen, e.g.
            // "20:30 -" in "20:30 - News".
            Pattern p = Pattern.compile("[0-9][0-9]\\:[0-9][0-9]\\s\\-");
            Matcher m = p.matcher(programName);
            if (m.find()) {
                // String.replace removes every occurrence of the first matched text, not only the
                // match position. The space after the hyphen stays, so channel "A" and program
                // "20:30 - News" give "A -  News" with two inner spaces, because trim only clears
                // the ends.
                programName = programName.replace(m.group(0), "");
            }
        } catch (Exception e) {
            // A null program name makes matcher throw; the exception is caught here and the name
            // stays null, so the title falls back to the channel alone.
            e.printStackTrace();
        }

        String title = TextUtil.isNotEmpty(channelName) ? channelName : "";
        if (TextUtil.isNotEmpty(channelName) && TextUtil.isNotEmpty(programName)) {
            title += " - " + programName;
        }
        return title.trim();
    }

    /**
     * Opens the version sheet once entitlement is known; a null version list returns without
     * showing anything. The sheet starts in PLAY mode and switches to OFFER when the first version
     * carries offers, and only PLAY mode fires the play event.
     */
    private static void startPlayingProduct(Products products, ProductDetailModel.ProductDetail productDetail, EntitlementDataObject entitlementDataObject, AppCompatActivity activity) {

        if (entitlementDataObject.getVersions() == null) {
            return;
        }

        String mediaName;
        String seasonName = null;
        String seasonId = null;
        // Episode names take the form season, ".S:B", episode, a space, the episode again, ". "
        // and the title: season 2, episode 5 and title "X" give "2.S:B5 5. X". This branch reads
        // the first season entry.
        if (products.getListTitleOfSeasonEpisode() != null) {
            mediaName = String.valueOf(products.getSeasonList().get(0).getSeasonNo()) + ".S:B" + products.getEpisodeNo() + " " + products.getEpisodeNo() + ". " + products.getTitleRegional();
        } else {
            mediaName = products.getTitleRegional();
        }

        // Only the first season entry is used. seasonId stays null for products without seasons,
        // and the code below treats a null seasonId as a movie.
        if (products.getSeasonList() != null && !products.getSeasonList().isEmpty()) {
            seasonId = products.getSeasonList().get(0).getSeasonId();
            seasonName = products.getSeasonList().get(0).getSeasonName();
        }

        VersionFragmentData versionFragmentData = new VersionFragmentData();

        versionFragmentData.setActionType(Enums.ProductActionType.PLAY);
        if (entitlementDataObject.getVersions() != null && entitlementDataObject.getVersions().size() > 0 &&
                entitlementDataObject.getVersions().get(0).getVersionOffers() != null && entitlementDataObject.getVersions().get(0).getVersionOffers().size() > 0) {
            versionFragmentData.setActionType(Enums.ProductActionType.OFFER);
        } else {
            // Episodes report the entitlement's original title, a "<n>.sezon" label and the
            // episode title as "vod_episode". Movies report their regional title with no season
            // fields as "vod_movie".
            String videoTitleOfFirsttimeWatch = seasonId != null ? entitlementDataObject.getTitleOriginal() : products.getTitleRegional();
            DynamicObsalioPlayEvent.setBcObsalioPlayEvent(videoTitleOfFirsttimeWatch,
                    "izlemeye devam et",
                    seasonId != null ? String.valueOf(products.getSeasonList().get(0).getSeasonNo()) + ".sezon" : null, seasonId != null ? products.getTitleRegional() : null, null, products.getProductId(), seasonId != null ? "vod_episode" : "vod_movie", null, null, "play", null, "continue_watching_list");
        }
        versionFragmentData.setActivity(activity);
        versionFragmentData.setVersionList(entitlementDataObject.getVersions());
        versionFragmentData.setProductId(products.getProductId());
        versionFragmentData.setMediaName(mediaName);
        if (productDetail != null) {
            versionFragmentData.setEpisodeParentName(productDetail.getTitleRegional());
        }
        versionFragmentData.setSharingUrl(products.getDeeplink());
        if (products.getSeasonList() != null && !products.getSeasonList().isEmpty()) {
            versionFragmentData.setSeasonId(seasonId);
        }
        versionFragmentData.setSeriesId(products.getParentId());
        versionFragmentData.setSeasonName(seasonName);
        versionFragmentData.setKeyTimes(products.getKeyTimes());
        // The third argument flags VOLUME products; the sheet is shown through the activity's
        // support fragment manager under the tag "Dialog".
        new VersionBottomFragment(versionFragmentData, activity, products.getProductType().equals(Enums.ProductType.VOLUME.getCode())).show(activity.getSupportFragmentManager(), "Dialog");
    }

    /**
     * Refills the first season's cached episodes with page 1 of up to 40 items, then requests
     * entitlement. A failed fetch still continues to entitlement, so a missing list never blocks
     * playback. The PVR success callback indexes the first season and assumes a non-empty season
     * list.
     */
    public static void getEpisodeList(final Products products, final ProductDetailModel.ProductDetail productDetail, AppCompatActivity activity) {
        if (products.getNeedPvr()) {
            ProductsFetcher productsFetcher = new ProductsFetcher();
            productsFetcher.getPVRProducts(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
                @Override
                public void onProductsRetrieved(Object object) {
                    // The first season's cached list is cleared and then refilled, so it holds
                    // only the records of this one page.
                    CacheManagerServiceData.getInstance().getEpisodesFromCacheNew(products.getSeasonList().get(0).getSeasonId()).clear();
                    CacheManagerServiceData.getInstance().getEpisodesFromCacheNew(products.getSeasonList().get(0).getSeasonId()).addAll(((PVRRecordsModel) object).getPvrRecords());
                    PlayerUtil.requestProductActions(products, productDetail, activity);
                }

                @Override
                public void onError(String error) {
                    PlayerUtil.requestProductActions(products, productDetail, activity);
                }
            }, activity.getApplicationContext(), products.getParentId(), products.getEpisodeOrderField(), products.getEpisodeOrderMode(), 1, 40);
        } else {
            ProductsFetcher productsFetcher = new ProductsFetcher();
            // seasonId stays null when there are no seasons and is passed to the fetch as it is.
            String seasonId = null;
            if (products.getSeasonList() != null && !products.getSeasonList().isEmpty()) {
                seasonId = products.getSeasonList().get(0).getSeasonId();
            }
            productsFetcher.getEpisodesBySeasonIdNew(new ProductsFetcherCallBack.ProductsFetcherGSONCallBack() {
                @Override
                public void onProductsRetrieved(List<Products> productList, List<Trailer> trailerList, String response, int currentPage) {
                    // Without a season there is no cache key, so the fetched page is dropped, but
                    // entitlement is still requested.
                    if (products.getSeasonList() != null && !products.getSeasonList().isEmpty()) {
                        CacheManagerServiceData.getInstance().getEpisodesFromCacheNew(products.getSeasonList().get(0).getSeasonId()).clear();
                        CacheManagerServiceData.getInstance().getEpisodesFromCacheNew(products.getSeasonList().get(0).getSeasonId()).addAll(productList);
                    }
                    PlayerUtil.requestProductActions(products, productDetail, activity);

                }

                @Override
                public void onError(String errorMessage) {
                    PlayerUtil.requestProductActions(products, productDetail, activity);

                }
            }, activity.getApplicationContext(), seasonId, products.getEpisodeOrderField(), products.getEpisodeOrderMode(), 1, 40);
        }
    }

    /**
     * Entry point of the chain. The fetched detail, or null on failure, goes to the analytics
     * metric and then to the episode step. A failed detail loses only the genre, the series name,
     * the composed episode asset name and the episode parent name.
     */
    public static void getProductDetail(Products products, AppCompatActivity activity) {
        PlayerUtil.getProductDetail(new ProductsFetcherCallBack.ProductDetailFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(ProductDetailModel.ProductDetail productDetail) {
                PlayerUtil.sendConvivaEvent(products,productDetail,activity);
                PlayerUtil.getEpisodeList(products,productDetail, activity);
            }

            @Override
            public void onError(String error) {
                PlayerUtil.sendConvivaEvent(products,null,activity);

                PlayerUtil.getEpisodeList(products,null, activity);
            }
        }, products, activity);


    }

    /**
     * SINGLE products are fetched by their own id and VOLUME products by their parent id. Any
     * other type sends no request, so neither callback runs and the chain stops here.
     */
    public static void getProductDetail(ProductsFetcherCallBack.ProductDetailFetcherGSONCallBack productDetailFetcherGSONCallBack, Products products, AppCompatActivity activity) {
        switch (Enums.ProductType.get(products.getProductType())) {
            case SINGLE:
                new ProductsFetcher().getProductByIdNew(productDetailFetcherGSONCallBack, activity, products.getProductId(), "");
                break;
            case VOLUME:
                new ProductsFetcher().getProductByIdNew(productDetailFetcherGSONCallBack, activity, products.getParentId(), "");
                break;
        }

    }

        /**
         * Requests entitlement for the product id, caches the answer under that id and then opens
         * the version sheet.
         */
        private static void requestProductActions(Products products, ProductDetailModel.ProductDetail productDetail, AppCompatActivity activity) {

        new ProductsFetcher().checkEntitlement(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object object) {
                final EntitlementDataObject entitlementDataObject = (EntitlementDataObject) object;
                // An answer for another product id is ignored, so nothing is cached or shown for
                // it.
                if (!entitlementDataObject.getProductId().equals(products.getProductId())) {
                    return;
                }

                CacheManagerServiceData.getInstance().getProductEntitlemenData().put(products.getProductId(), entitlementDataObject);
                startPlayingProduct(products, productDetail, entitlementDataObject, activity);

            }

            @Override
            public void onError(String error) {
                // Failure ends the chain: the error text goes to the playback-failed report and is
                // also shown to the user.
                ConvivaEvents.getInstance().reportPlaybackFailed(error);
                Helper.showMessageInfo(activity, error).show();

            }
        }, activity, products.getProductId());
    }

    /**
     * Refills the shared metric for a VOD playback and reports it. The defaults treat the product
     * as a movie; a non-empty season list switches the category to episodes.
     */
    public static void sendConvivaEvent(Products products,ProductDetailModel.ProductDetail productDetail,AppCompatActivity activity)
    {
        // Runs before the setters, so every field below is written onto the reset metric.
        ConvivaEvents.getInstance().cleanConvivaMetric();

        ConvivaEvents.getInstance().getConvivaMetric().setAssetName(products.getTitleRegional());
        ConvivaEvents.getInstance().getConvivaMetric().setCategoryType(Enums.ConvivaCategoryType.MOVIES);
        ConvivaEvents.getInstance().getConvivaMetric().setContentType(Enums.ConvivaContentType.VOD);
        ConvivaEvents.getInstance().getConvivaMetric().setIsLive(false);
        ConvivaEvents.getInstance().getConvivaMetric().setSeasonNo(String.valueOf(products.getSeasonNo()));
        ConvivaEvents.getInstance().getConvivaMetric().setEpisodeNo(String.valueOf(products.getEpisodeNo()));
        ConvivaEvents.getInstance().getConvivaMetric().setEpisodeName(products.getTitleRegional());
        if (productDetail != null) {
            // Only the first metadata entry whose field starts with "Tür" sets the genre; without
            // a match the genre stays unset.
            for (ProductMetaDataModel md : productDetail.getMetaData()) {
                if (md.getField().startsWith("Tür")) {
                    ConvivaEvents.getInstance().getConvivaMetric().setGenre(md.getValue());
                    break;
                }
            }
        }

        if (products.getSeasonList() != null && products.getSeasonList().size() > 0) {
            ConvivaEvents.getInstance().getConvivaMetric().setCategoryType(Enums.ConvivaCategoryType.EPISODES);
            ConvivaEvents.getInstance().getConvivaMetric().setSeasonName(products.getSeasonList().get(0).getSeasonName());
            if (productDetail != null) {
                ConvivaEvents.getInstance().getConvivaMetric().setSeriesName(productDetail.getTitleRegional());
                // With detail available, the asset name becomes series, season, ".S:B", episode
                // and episode title: series "S", season 2, episode 5 and title "E" give "S -
                // 2.S:B5 - E".
                ConvivaEvents.getInstance().getConvivaMetric().setAssetName(productDetail.getTitleRegional() + " - " + products.getSeasonList().get(0).getSeasonNo() + ".S:B" + products.getEpisodeNo() + " - " + products.getTitleRegional());
            }
        }

        // A follow-me time of "0" is skipped, so only a time other than "0" is set on the metric.
        if (products.getFollowmeData() != null && !products.getFollowmeData().getTime().equals("0")) {
            ConvivaEvents.getInstance().getConvivaMetric().setFollowMe(products.getFollowmeData().getTime());
        }
        ConvivaEvents.getInstance().getConvivaMetric().setProductId(products.getProductId());
        ConvivaEvents.getInstance().getConvivaMetric().setReferringPage("continue_watching_list");
        ConvivaEvents.getInstance().getConvivaMetric().setReferringCategory(PageMapping.getPageName(activity,true));
        // Reporting comes last, after every field above has been set.
        ConvivaEvents.getInstance().reportPlayback(activity);
    }
}
