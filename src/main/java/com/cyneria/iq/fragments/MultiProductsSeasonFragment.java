/*
 * Shows the episodes of one season, or a list of recorded PVR items, as a paged vertical list
 * inside a detail screen. onCreate resolves the season, the PVR flag and the title, taking saved
 * state first and the fragment arguments second. onViewCreated builds the list and starts the
 * first load through getEpisodeData. Each load takes the first page from CacheManagerServiceData
 * when it can and otherwise asks ProductsFetcher; both routes end in handleProductsResponse, which
 * appends the page, advances requestedPageIndex, requests follow-me data and writes the list back
 * to the cache. Scrolling near the end of the list loads the next page, and nested scrolling of
 * the list is toggled to match the scroll position of the parent MultiProductDetailFragment.
 */
package com.cyneria.iq.fragments;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.iq.adapters.EpisodeAdapter;
import com.cyneria.iq.adapters.SpaceItemDecoration;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.provider.util.DynamicObsalioPlayEvent;
import com.cyneria.iq.mobil.provider.view.player.basic.BasicPlayerActivity;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.ContentCdnModel;
import com.cyneria.iq.models.FollowMeListDataModel;
import com.cyneria.iq.models.PVRRecordsModel;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.models.SeasonInfo;
import com.cyneria.iq.models.Trailer;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class MultiProductsSeasonFragment extends Fragment {

    /**
     * Bundle keys used by newInstance to write the arguments and by onCreate and
     * onSaveInstanceState to read and write state.
     */
    public static final String KEY_SEASON_INFO = "season_info";
    public static final String KEY_SEASON_TITLE = "season_title";
    public static final String KEY_IS_PVR_PRODUCT = "is_pvr_product";

    /**
     * Page size sent with every request and also the cap applied to a cached first page, so a
     * cached list of 55 episodes is cut to its first 40.
     */
    private static final int KEY_REQUEST_ITEM_COUNT = 40;

    /**
     * Set to false by handleProductsResponse when a page comes back null or empty, after which the
     * scroll listener stops asking for pages; onViewCreated sets it back to true.
     */
    private boolean hasMoreItems = true;
    /**
     * One-based index of the next page to fetch. It goes up only when a non-empty page arrives, so
     * an error leaves it unchanged.
     */
    private int requestedPageIndex = 1;
    /**
     * Pages already requested. getEpisodeData returns early for any index found here, so repeated
     * scroll events while a page is loading send one request per page. The list is cleared only in
     * onViewCreated.
     */
    private List<Integer> requestedPageIndexList = new ArrayList<>();
    /**
     * Parent fragment, captured in onViewCreated. Only a MultiProductDetailFragment parent gets
     * scroll syncing and follow-me updates.
     */
    public Fragment fragment;

    private ProgressBar progressBarLoading;
    private ProgressBar progressBarPaging;
    private RecyclerView recyclerViewEpisode;
    private TextView textViewEmptyDetailMessage;
    private List<Products> episodeList;

    private SeasonInfo seasonInfo;
    private EpisodeAdapter episodeAdapter;
    /**
     * Boxed so that onCreate can tell a value not yet restored (null) from false before it falls
     * back to the arguments.
     */
    private Boolean isPvrProduct;
    private String seasonTitle;

    private MultiProductDetailFragment multiProductDetailFragment;

    private ConstraintLayout clTrailer;
    /**
     * First entry of trailerAttribute, set in handleProductsResponse; playTrailer reads its
     * content id and asset id.
     */
    private Trailer seasonTrailer;
    /**
     * Filled only by the network episode request, so a first page served from the cache leaves it
     * as it was.
     */
    private List<Trailer> trailerAttribute;

    /**
     * Packs the season, the PVR flag and the title into the arguments bundle and creates the
     * fragment through Fragment.instantiate, so the framework can recreate it later from the same
     * arguments.
     */
    public static MultiProductsSeasonFragment newInstance(Context context, SeasonInfo seasonInfo, boolean isPvr, String title) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_SEASON_INFO, seasonInfo);
        args.putBoolean(KEY_IS_PVR_PRODUCT, isPvr);
        args.putString(KEY_SEASON_TITLE, title);
        return (MultiProductsSeasonFragment) Fragment.instantiate(context, MultiProductsSeasonFragment.class.getName(), args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority: each field is read from the arguments only when it is still
        // null after the restore.
        if (savedInstanceState != null) {
            isPvrProduct = (Boolean) savedInstanceState.getSerializable(KEY_IS_PVR_PRODUCT);
            seasonInfo = savedInstanceState.getParcelable(KEY_SEASON_INFO);
            seasonTitle = (String)savedInstanceState.getSerializable(KEY_SEASON_TITLE);
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            if (isPvrProduct == null) {
                isPvrProduct = (Boolean) arguments.getSerializable(KEY_IS_PVR_PRODUCT);
            }

            if (seasonInfo == null) {
                seasonInfo = arguments.getParcelable(KEY_SEASON_INFO);
            }

            if(seasonTitle == null) {
                seasonTitle = (String)arguments.getSerializable(KEY_SEASON_TITLE);
            }
        }

        // A season is required. If neither bundle supplies one, the fragment fails at creation
        // rather than later during loading.
        if (seasonInfo == null) {
            throw new IllegalArgumentException();
        }

        // Copies the title into the season object, which onViewCreated also passes to
        // EpisodeAdapter.
        seasonInfo.setSeasonName(seasonTitle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_multi_products_seasons, container, false);
        clTrailer = rootView.findViewById(R.id.cl_trailer);
        recyclerViewEpisode = rootView.findViewById(R.id.rv_episode);
        progressBarLoading = rootView.findViewById(R.id.pb_loading);
        progressBarPaging = rootView.findViewById(R.id.pb_paging);
        textViewEmptyDetailMessage = rootView.findViewById(R.id.tv_empty_detail_message);

        // handleProductsResponse shows or hides this area and sets the seasonTrailer that
        // playTrailer reads.
        clTrailer.setOnClickListener(v -> {
            playTrailer();
        });

        return rootView;
    }

    /**
     * Logs an analytics click, shows the loading spinner and asks ProductsFetcher for the
     * trailer's CDN entries. On an "OK" reply with at least one entry, it records a play event and
     * opens BasicPlayerActivity with the first entry's URI and provider.
     */
    private void playTrailer() {

        FirebaseAnalyticsEvents.sendButtonClickEvent(getContext(), null, "Sezon Fragmanını İzle"
                , PageMapping.PLAYER_TRAILER.id);
        progressBarLoading.setVisibility(View.VISIBLE);

        ProductsFetcher.getTrailerCdnUrl(getContext()
                , seasonTrailer.getTrailerCmsContentId(), seasonTrailer.getTrailerAssetsId(), new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {

                    @Override
                    public void onProductsRetrieved(Object object) {

                        // The spinner is hidden before the isAdded check, so it is cleared even
                        // when the result is then dropped.
                        progressBarLoading.setVisibility(View.INVISIBLE);
                        if (!isAdded()) return;

                        ContentCdnModel cdnModel = (ContentCdnModel) object;
                        // A reply that is not "OK", or that has no CDN entries, only closes the
                        // spinner and shows no message.
                        if (cdnModel.getErrCode().equals("OK") && cdnModel.getCdnList() != null
                                && cdnModel.getCdnList().size() > 0) {

                            DynamicObsalioPlayEvent.setBcObsalioPlayEvent(
                                    seasonInfo.getEpisodeParentName(),
                                    null,
                                    seasonTitle,
                                    String.valueOf(seasonInfo.getEpisodeParentName()), null,
                                    seasonTrailer.getTrailerCmsContentId(),
                                    "vod_trailer", null, null, "play",
                                    null
                                    , "content_detail");

                            // Only the first CDN entry is used. The video name, season number and
                            // genre come from seasonInfo.
                            new BasicPlayerActivity.Builder()
                                    .setFollowMePosition(0)
                                    .setReleaseType(Enums.ButtonType.TRAILER)
                                    .setVideoName(seasonInfo.getEpisodeParentName())
                                    .setProductId(seasonTrailer.getTrailerCmsContentId())
                                    .setVideoUrl(cdnModel.getCdnList().get(0).getUri())
                                    .setCdnProvider(cdnModel.getCdnList().get(0).getProvider_str())
                                    .setSeasonName(seasonTitle)
                                    .setParentName(seasonInfo.getEpisodeParentName())
                                    .setSeasonNo(seasonInfo.getSeasonNo())
                                    .setGenre(seasonInfo.getEpisodeGenre())
                                    .start(getContext());

                        }
                    }

                    @Override
                    public void onError(String message) {
                        // An error only hides the spinner.
                        progressBarLoading.setVisibility(View.INVISIBLE);
                    }
                });

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view can be rebuilt while the same fragment instance lives on, so the list, page
        // index, requested pages and paging flag are reset here and the next load starts from page
        // 1.
        Context context = requireContext();
        episodeList = new ArrayList<>();
        requestedPageIndex = 1;
        requestedPageIndexList.clear();
        hasMoreItems = true;
        // The adapter shares episodeList, so later addAll calls on this list followed by
        // notifyDataSetChanged show the new rows.
        episodeAdapter = new EpisodeAdapter(getChildFragmentManager(), this, seasonInfo, episodeList);

        // Half of product_detail_margin goes above and below each row, so two neighbouring rows
        // are one full margin apart.
        int verticalSpace = getResources().getDimensionPixelSize(R.dimen.product_detail_margin) / 2;
        Rect product_offsets_save_diff =
                new Rect(0, verticalSpace, 0, verticalSpace);
        SpaceItemDecoration spaceItemDecoration =
                new SpaceItemDecoration(product_offsets_save_diff);

        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(requireContext(), linearLayoutManager.getOrientation());

        recyclerViewEpisode.addItemDecoration(spaceItemDecoration);
        recyclerViewEpisode.addItemDecoration(dividerItemDecoration);
        recyclerViewEpisode.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Checked on every scroll so that nested scrolling follows the parent's bottom
                // state.
                updateScrollState();

                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

                // Load the next page once the end of the list is reached
                if (firstVisibleItem + visibleItemCount >= totalItemCount && hasMoreItems) {
                    // This fires on many scroll events near the end, and the
                    // requestedPageIndexList check in getEpisodeData makes the repeats do nothing.
                    // For example, with 40 rows, the first visible row at 35 and 6 rows on screen,
                    // 41 >= 40 requests page 2.
                    getEpisodeData();
                }
            }
        });

        recyclerViewEpisode.setLayoutManager(linearLayoutManager);
        recyclerViewEpisode.setAdapter(episodeAdapter);

        // The empty-state text depends on whether this lists recordings or episodes. It becomes
        // visible only through handleProductsResponse or the login check below.
        if (isPvrProduct) {
            textViewEmptyDetailMessage.setText(R.string.info_RecordList_Empty);
        } else {
            textViewEmptyDetailMessage.setText(R.string.info_EpisodesDataEmptyGrid);
        }

        // Registers updateScrollState with the parent, so scrolling the parent's content also
        // updates nested scrolling here.
        fragment = getParentFragment();
        if (fragment instanceof MultiProductDetailFragment) {
            multiProductDetailFragment = (MultiProductDetailFragment) fragment;
            multiProductDetailFragment.addContentScrollChangeListener(
                    this::updateScrollState);
        }

        // Recordings need a signed-in user, while ordinary episodes load either way. When the user
        // is signed out, the empty message is replaced by a login prompt and no request is made.
        boolean logged = !isPvrProduct || Helper.isUserLogin(context);
        if (logged) {
            textViewEmptyDetailMessage.setVisibility(View.GONE);
            getEpisodeData();
        } else {
            textViewEmptyDetailMessage.setText(getResources().getString(R.string.not_logged_in_message_record));
            textViewEmptyDetailMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Brings nested scrolling in line with the parent's current position whenever the fragment
        // starts.
        updateScrollState();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The flag and the season are saved so that onCreate can restore them before it falls back
        // to the arguments.
        outState.putSerializable(KEY_IS_PVR_PRODUCT, isPvrProduct);
        outState.putParcelable(KEY_SEASON_INFO, seasonInfo);
        super.onSaveInstanceState(outState);
    }

    /**
     * Single entry point for loading a page. It skips pages already requested, shows the full
     * spinner for page 1 and the paging spinner for later pages, and then chooses the cache or the
     * network according to the PVR flag. Only page 1 can come from the cache, because both cache
     * helpers return null for any other page.
     */
    private void getEpisodeData() {

        if (requestedPageIndexList.contains(requestedPageIndex)) {
            return;
        }
        requestedPageIndexList.add(requestedPageIndex);

        if (requestedPageIndex == 1) {
            progressBarLoading.setVisibility(View.VISIBLE);
        } else {
            progressBarPaging.setVisibility(View.VISIBLE);
        }

        String requestedProductId = seasonInfo.getSelectedProductId();
        String seasonId = seasonInfo.getSeasonId();

        if (isPvrProduct) {
            PVRRecordsModel pvrRecordsModel = getInitialPvrRecordsModelFromCache(requestedProductId);
            if (pvrRecordsModel != null) {
                handlePvrProductsResponse(pvrRecordsModel);
            } else {
                sendPvrProductsRequest();
            }
        } else {
            List<Products> list = getInitialProductsFromCache(seasonId);
            if (list != null && !list.isEmpty()) {
                handleProductsResponse(list);
            } else {
                sendEpisodesListRequest();
            }
        }
    }

    /**
     * Returns the cached recordings model for the product only on page 1 and only when it has
     * records, capped to KEY_REQUEST_ITEM_COUNT. In every other case it returns null, so the
     * caller goes to the network. The cap replaces the cached model's records with a subList view
     * of the original list.
     */
    private PVRRecordsModel getInitialPvrRecordsModelFromCache(String requestedProductId) {
        PVRRecordsModel model = CacheManagerServiceData.getInstance()
                .getPVRProductFromCacheByProductId(requestedProductId);

        if (requestedPageIndex == 1 && model != null
                && model.getPvrRecords() != null && !model.getPvrRecords().isEmpty()) {

            List<Products> records = model.getPvrRecords();
            if (records.size() > KEY_REQUEST_ITEM_COUNT) {
                model.setPvrRecords(records.subList(0, KEY_REQUEST_ITEM_COUNT));
            }

        } else {
            model = null;
        }

        return model;
    }

    /**
     * Same rule for episodes, keyed by season id: a page-1 hit is capped to
     * KEY_REQUEST_ITEM_COUNT, and anything else returns null. The capped result is a subList view
     * over the cached list.
     */
    private List<Products> getInitialProductsFromCache(String seasonId) {
        List<Products> list = CacheManagerServiceData.getInstance()
                .getEpisodesFromCacheNew(seasonId);

        if (requestedPageIndex == 1 && list != null && !list.isEmpty()) {

            if (list.size() > KEY_REQUEST_ITEM_COUNT) {
                list = list.subList(0, KEY_REQUEST_ITEM_COUNT);
            }

        } else {
            list = null;
        }

        return list;
    }

    /**
     * Requests one page of recordings for the selected product, ordered by the season's order
     * field and mode. A reply that arrives after the fragment is detached is dropped.
     */
    private void sendPvrProductsRequest() {

        Context context = getContext();
        ProductsFetcher productsFetcher = new ProductsFetcher();
        String requestedProductId = seasonInfo.getSelectedProductId();
        String orderByProperty = seasonInfo.getEpisodeOrderField();
        String sortRule = seasonInfo.getEpisodeOrderMode();

        ProductsFetcherCallBack.ResponseFetcherGSONCallBack callBack =
                new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
                    @Override
                    public void onProductsRetrieved(Object object) {
                        if (!isAdded()) return;
                        PVRRecordsModel pvrRecordsModel = (PVRRecordsModel) object;
                        handlePvrProductsResponse(pvrRecordsModel);
                    }

                    @Override
                    public void onError(String message) {
                        handleProductsRequestError(message);
                    }
                };

        productsFetcher.getPVRProducts(callBack, context
                , requestedProductId, orderByProperty, sortRule, requestedPageIndex, KEY_REQUEST_ITEM_COUNT);
    }

    /**
     * Requests one page of episodes for the season with the same ordering and page size. Trailers
     * in the reply replace trailerAttribute only when they are non-null, so a later page without
     * trailers keeps the earlier ones.
     */
    private void sendEpisodesListRequest() {

        Context context = getContext();
        ProductsFetcher productsFetcher = new ProductsFetcher();
        String seasonId = seasonInfo.getSeasonId();
        String orderByProperty = seasonInfo.getEpisodeOrderField();
        String sortRule = seasonInfo.getEpisodeOrderMode();

        ProductsFetcherCallBack.ProductsFetcherGSONCallBack callBack =
                new ProductsFetcherCallBack.ProductsFetcherGSONCallBack() {
                    @Override
                    public void onProductsRetrieved(List<Products> episodeList, List<Trailer> trailers, String nextTimeQueue, int hasActive) {
                        if (!isAdded()) return;
                        if (trailers != null) {
                            MultiProductsSeasonFragment.this.trailerAttribute = trailers;
                        }
                        handleProductsResponse(episodeList);
                    }

                    @Override
                    public void onError(String message) {
                        handleProductsRequestError(message);
                    }
                };

        productsFetcher.getEpisodesBySeasonIdNew(callBack, context
                , seasonId, orderByProperty, sortRule, requestedPageIndex, KEY_REQUEST_ITEM_COUNT);
    }

    /**
     * Sends the ids of the page just received to the follow-me service. It then matches each
     * returned entry against the whole accumulated list, attaches the data to matching products,
     * tells the parent whether any match was found and redraws the rows. A null or empty reply
     * changes nothing.
     */
    private void getFollowMeData(List<Products> episodeList) {

        List<String> listProductIds = new ArrayList<>();
        for (Products products : episodeList) {
            listProductIds.add(products.getProductId());
        }

        new ProductsFetcher().getFollowMe(getContext(), new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object object) {
                FollowMeListDataModel followMeListModel = (FollowMeListDataModel) object;
                List<FollowMeListDataModel.FollowMeData> followMeList = followMeListModel.getFollowMeList();
                if (followMeList != null && !followMeList.isEmpty()) {

                    boolean hasFollowMe = false;

                    // Iterates the fragment's full list rather than only the page passed in, so
                    // products from earlier pages are matched again too.
                    for (Products products : MultiProductsSeasonFragment.this.episodeList) {
                        for (FollowMeListDataModel.FollowMeData data : followMeList) {
                            if (products.getProductId().equals(data.getProductId())) {
                                products.setFollowmeData(data);
                                hasFollowMe = true;
                            }
                        }
                    }

                    if (MultiProductsSeasonFragment.this.multiProductDetailFragment != null) {
                        MultiProductsSeasonFragment.this.multiProductDetailFragment.setIsFollowMe(hasFollowMe);
                    }

                    MultiProductsSeasonFragment.this.episodeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String message) {
                // Errors are silently ignored here.
            }
        }, listProductIds);
    }

    /**
     * Shows the records first, then stores the model in the recordings cache under the season id.
     */
    private void handlePvrProductsResponse(PVRRecordsModel pvrRecordsModel) {
        handleProductsResponse(pvrRecordsModel.getPvrRecords());
        CacheManagerServiceData.getInstance().getPVRProductaFromCache()
                .put(seasonInfo.getSeasonId(), pvrRecordsModel);
    }

    private void handleProductsResponse(List<Products> episodeList) {

        if (requestedPageIndex == 1) {
            progressBarLoading.setVisibility(View.INVISIBLE);
        } else {
            progressBarPaging.setVisibility(View.INVISIBLE);
        }

        // A non-empty page advances the page index, appends to the list and refreshes the adapter.
        // It then fetches follow-me data and, after the first page, scrolls to the selected
        // product. A null or empty page stops paging, and the empty message is shown only when
        // nothing was ever loaded.
        if (episodeList != null && episodeList.size() != 0) {
            // The first non-empty page moves the index from 1 to 2, so the check below scrolls to
            // the selected product once, right after the first page.
            requestedPageIndex++;
            this.episodeList.addAll(episodeList);
            episodeAdapter.notifyDataSetChanged();
            getFollowMeData(episodeList);
            if (requestedPageIndex == 2) {
                scrollToProduct(seasonInfo.getSelectedProductId());
            }

            // Replaces the cached season list in place with everything loaded so far, so a later
            // first-page read in getInitialProductsFromCache sees these episodes. This also runs
            // for recordings, keyed by season id.
            String seasonId = seasonInfo.getSeasonId();
            CacheManagerServiceData.getInstance().getEpisodesFromCacheNew(seasonId).clear();
            CacheManagerServiceData.getInstance().getEpisodesFromCacheNew(seasonId).addAll(this.episodeList);
        } else {
            hasMoreItems = false;
            if (requestedPageIndex == 1) {
                textViewEmptyDetailMessage.setVisibility(View.VISIBLE);
            }
        }

        // Runs on every response, including empty ones, so the trailer area always matches the
        // latest trailerAttribute.
        if (trailerAttribute != null && trailerAttribute.size() > 0) {
            clTrailer.setVisibility(View.VISIBLE);
            seasonTrailer = trailerAttribute.get(0);
        } else {
            clTrailer.setVisibility(View.GONE);
            seasonTrailer = null;
        }
    }

    /**
     * Hides the spinner for the current page and, if the fragment is still attached, shows the
     * message as a long toast. The page stays in requestedPageIndexList and the index does not
     * change.
     */
    private void handleProductsRequestError(String message) {
        if (requestedPageIndex == 1) {
            progressBarLoading.setVisibility(View.INVISIBLE);
        } else {
            progressBarPaging.setVisibility(View.INVISIBLE);
        }

        if (isAdded()) {
            Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Searches the loaded episodes for the id and smooth-scrolls to its position. A match at
     * position 0 is not scrolled to, since the list already starts there. productId must be
     * non-null because equals is called on it.
     */
    private void scrollToProduct(String productId) {
        for (Products episode : episodeList) {
            if (productId.equals(episode.getProductId())) {
                int index = episodeList.indexOf(episode);
                if (index > 0) {
                    recyclerViewEpisode.smoothScrollToPosition(index);
                }
            }
        }
    }

    private void updateScrollState() {
        // Nested scrolling is enabled only once the parent content has scrolled to its bottom
        if (multiProductDetailFragment != null && recyclerViewEpisode != null) {
            // Changes the flag only when it differs from the parent's bottom state.
            boolean enabled = recyclerViewEpisode.isNestedScrollingEnabled();
            boolean isScrollContentHitBottom = multiProductDetailFragment.isScrollContentHitBottom();
            if (isScrollContentHitBottom != enabled) {
                recyclerViewEpisode.setNestedScrollingEnabled(isScrollContentHitBottom);
            }
        }
    }
}
