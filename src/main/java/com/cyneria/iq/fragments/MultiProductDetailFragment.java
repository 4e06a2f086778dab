/*
 * Shows the detail screen for a product made of seasons or parts, and hands any single product off
 * to a new ProductDetailActivity. On every resume it loads the product detail, from the cache when
 * present and otherwise from the network. processProductDetail then either redirects or calls
 * populateScreenNew, which fills metadata, title, description, posters, rating, logged-in actions,
 * the share intent and the season tabs, and then asks for entitlement buttons and favourite status
 * in the background. The entitlement result in entitlementDataObject builds the action buttons and
 * drives the watch flow: handleSeriesWatch picks an episode, and playEpisode checks that episode's
 * entitlement and opens VersionBottomFragment. Favourite, rating and recording actions call
 * services, then update the button or reload the detail.
 */
package com.cyneria.iq.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.cyneria.iq.adapters.ItemListener;
import com.cyneria.iq.adapters.SeasonTabsPagerAdapter;
import com.cyneria.iq.fragments.dialog.DialogListener;
import com.cyneria.iq.fragments.dialog.ItemSelectDialog;
import com.cyneria.iq.fragments.dialog.ProductRatingBarDialog;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.ProductDetailActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.provider.manager.action.Action;
import com.cyneria.iq.mobil.provider.manager.action.ActionManager;
import com.cyneria.iq.mobil.provider.manager.action.event.EventManager;
import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Category;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.ScreenViewBundleBuilder;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.provider.manager.obsalio.BCObsalioFavoritedEvent;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.util.ConvivaEvents;
import com.cyneria.iq.mobil.provider.util.ConvivaMetric;
import com.cyneria.iq.mobil.provider.util.DynamicObsalioPlayEvent;
import com.cyneria.iq.mobil.provider.util.TransitionUtil;
import com.cyneria.iq.mobil.provider.view.web.CardSubscribeActivity;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.BasicResponseModel;
import com.cyneria.iq.models.EntitlementDataObject;
import com.cyneria.iq.models.PVRRecordsModel;
import com.cyneria.iq.models.ProductDetailModel;
import com.cyneria.iq.models.ProductFavouriteModel;
import com.cyneria.iq.models.ProductMetaDataModel;
import com.cyneria.iq.models.ProductReleaseModel;
import com.cyneria.iq.models.ProductSeasonModel;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.models.SeasonInfo;
import com.cyneria.iq.models.Trailer;
import com.cyneria.iq.models.VersionFragmentData;
import com.cyneria.iq.models.product.ProductDetailRequest;
import com.cyneria.iq.models.pvr.PvrRecordAction;
import com.cyneria.iq.utils.BlurTransformation;
import com.cyneria.iq.utils.ConvertUtils;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jakewharton.rxbinding2.view.RxView;
import com.obsalio.Obsalio;
import com.willy.ratingbar.ScaleRatingBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Implements DialogListener so it hears when the rating dialog closes, View.OnClickListener for
 * the fixed buttons and the retry message, and ItemListener<PvrRecordAction> so it can dismiss the
 * recording dialog once an item is picked.
 */
public class MultiProductDetailFragment extends Fragment implements DialogListener, View.OnClickListener, ItemListener<PvrRecordAction> {
    /**
     * Six or more seasons make the tab strip scrollable with centred tabs; five or fewer use fixed
     * tabs that fill the width.
     */
    private static final int MAX_FIXED_TAB_BAR_COUNT = 6;
    /**
     * The season pager keeps two pages on each side of the current page alive.
     */
    private static final int MAX_OFFSCREEN_SEASON_CONTENT = 2;

    private ConstraintLayout layoutProductDetail;
    private ConstraintLayout layoutLoggedInActions;
    private ImageButton imageButtonDetailStatusIndicator;
    /**
     * expandDescription sets this to true and collapseDescription sets it to false.
     * switchDescriptionCollapse expands when the value is false and collapses when it is true.
     */
    private boolean isDescriptionCollapsed = false;
    /**
     * Holds the product-detail network subscriptions; onDestroy clears it so those responses are
     * no longer delivered. The ProductsFetcher callbacks are not held here and check isAdded
     * instead.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Read again from Helper.isUserLogin on every onResume before the detail loads;
     * processLoggedInActions reads it to show or hide the logged-in action row.
     */
    private boolean isUserLoggedIn = false;
    private TextView textViewMetadataTitle;
    private TextView textViewEmptyDetailMessage;
    private TextView textViewEmptySeasonMessage;
    private TextView textViewProductDescription;
    private TextView textViewTitleOriginal;
    private ImageView imageViewDetailPoster;
    private ImageView imageViewPosterBackground;
    private Button buttonShareProduct;
    private Button buttonFavoriteStatus;
    private Button buttonRateProduct;
    private ScaleRatingBar ratingBarProduct;
    private LinearLayout linearLongDescription;
    private NestedScrollView scrollViewProductDetail;
    private ProductRatingBarDialog productRatingBarDialog;
    private ProgressDialog progressDialog;
    private ConstraintLayout clLongDescIndicator;
    private ProductDetailModel.ProductDetail productDetail;
    /**
     * These three lists and the end date below are filled by processProductMetaData and copied
     * into the favourited event after a successful add.
     */
    public List<String> contentCategoryList =  new ArrayList<>();
    public List<String> contentCastNameList =  new ArrayList<>();
    public List<String> contentDirectorNameList =  new ArrayList<>();
    /**
     * Holds "series", "movie", "volume" or the empty string, set from the product type in
     * processProductDetail.
     */
    public String contentTypeName = "";
    public String contentEndDateText = "";
    /**
     * Each metadata pass sets this to null and sets it again only when the end-date field parses.
     */
    public Date contentEndDate = new Date();
    /**
     * Never null after onCreate, because a missing value becomes the empty string there.
     */
    private String productCategoryId;
    private String productGenre;
    /**
     * Starts from the saved state or the arguments, and each network response replaces it with the
     * id the server returns.
     */
    private String productId;
    /**
     * The season to preselect. It comes from the saved state, the arguments or an EventManager
     * message, and processProductSeasons matches it against season ids.
     */
    private String productSeasonId;
    private String productPosterUrl;
    private String backgroundProductPosterUrl;
    private String contentHeader;
    private Context context;
    private GlobalState globalState;
    /**
     * Holds the SeasonInfo built for the last season tab in processProductSeasons; playEpisode
     * reads its season id.
     */
    private SeasonInfo seasonInfo;
    /**
     * The pager page shown after the adapter is set. Page scrolling, a season-id match and the
     * continue-watching path all update it.
     */
    private int selectedSeasonIndex = 0;
    private ProductDetailActivity productDetailActivity;
    /**
     * Toolbar height in pixels; handlePageScroll uses it as the scroll distance that gives full
     * toolbar progress.
     */
    private int actionBarSize;
    private ViewPager viewPagerSeasons;
    private TabLayout tabLayoutSeasons;
    private TextView textViewLongDescription;
    /**
     * Holds the latest entitlement whose product id matched the request, or null after a failed
     * request. It supplies the action buttons and the continue-watching entry used by the watch
     * flow.
     */
    private EntitlementDataObject entitlementDataObject;
    private LinearLayout linearLayoutPinnedContent;
    private ProgressBar progressBarPairProductActions;
    /**
     * handleSeriesWatch sets this before calling watchSeries, and the watchSeries callback reads
     * it to choose the saved episode or the lowest-numbered one.
     */
    private boolean isContinueWatching = false;
    /**
     * Once true, processProductSeasons stops reselecting by productSeasonId, so the season chosen
     * through continue watching stays selected when the screen refreshes.
     */
    private boolean isFromContinueWatching = false;
    /**
     * Boxed so onCreate can tell "not yet set" (null) apart from false; every processed detail
     * overwrites it.
     */
    private Boolean needPvr;
    /**
     * One event object is reused for every favourite added from this screen;
     * sendObsalioFavoritedEvent refills all its fields before sending.
     */
    public BCObsalioFavoritedEvent bcObsalioFavoritedEvent;
    private ItemSelectDialog<PvrRecordAction> pvrOrderDialog;
    /**
     * Kept so the old listener can be removed before a new one is added when the seasons are
     * rebuilt; otherwise each refresh would add one more listener.
     */
    private ViewPager.OnPageChangeListener seasonPageChangeListener;

    /**
     * Passed to the rating dialog and the favourited event; it stays false until setIsFollowMe is
     * called.
     */
    public boolean isFollowMe;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        globalState = GlobalState.getInstance();
        context = requireContext();

        bcObsalioFavoritedEvent= new BCObsalioFavoritedEvent();

        isFollowMe = false;

        // Saved state is read first. The argument block below fills only fields that are still
        // null, so a restored fragment keeps its last product, category, season and PVR flag
        // rather than its original arguments. Defaults are product "0", season "" and PVR false.
        if (savedInstanceState != null) {
            productId = savedInstanceState.getString("com.cyneria.iq.extra_selected_productid", "0");
            productCategoryId = savedInstanceState.getString("com.cyneria.iq.extra_selected_product_categoryid");
            productSeasonId = savedInstanceState.getString("com.cyneria.iq.extra_selected_season_id", "");
            needPvr = savedInstanceState.getBoolean("com.cyneria.iq.extra_need_pvr", false);
        }

        final Bundle argumentBundle = getArguments();
        if (argumentBundle != null) {
            if (productId == null) {
                productId = argumentBundle.getString("com.cyneria.iq.extra_selected_productid", "0");
            }

            if (productCategoryId == null) {
                productCategoryId = argumentBundle.getString("com.cyneria.iq.extra_selected_product_categoryid");
            }

            if (productSeasonId == null) {
                productSeasonId = argumentBundle.getString("com.cyneria.iq.extra_selected_season_id", "");
            }

            if (needPvr == null) {
                needPvr = argumentBundle.getBoolean("com.cyneria.iq.extra_need_pvr", false);
            }
        }

        // Neither bundle gives the category a default, so it is set to the empty string here
        // before the play-event helper receives it.
        if (productCategoryId == null) {
            productCategoryId = "";
        }

        // Sets the play-event helper's category as soon as the fragment is created, before any
        // detail has loaded.
        DynamicObsalioPlayEvent.setStaticContentCategory(productCategoryId);

        compositeDisposable = new CompositeDisposable();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout and binds views; listeners are set in onViewCreated and data
        // arrives from onResume.
        final View rootView = inflater.inflate(R.layout.fragment_multi_products_detail, container, false);

        textViewTitleOriginal = rootView.findViewById(R.id.tv_title_original);
        textViewMetadataTitle = rootView.findViewById(R.id.tv_metadata_title);
        textViewProductDescription = rootView.findViewById(R.id.tv_product_description);
        textViewEmptyDetailMessage = rootView.findViewById(R.id.tv_empty_detail_message);
        textViewEmptySeasonMessage = rootView.findViewById(R.id.tv_empty_season_message);
        imageViewDetailPoster = rootView.findViewById(R.id.iv_detail_poster);
        imageViewPosterBackground = rootView.findViewById(R.id.iv_poster_background);
        buttonShareProduct = rootView.findViewById(R.id.b_share_product);
        buttonFavoriteStatus = rootView.findViewById(R.id.b_favorite_status);
        buttonRateProduct = rootView.findViewById(R.id.b_rate_product);
        ratingBarProduct = rootView.findViewById(R.id.rb_product);
        viewPagerSeasons = rootView.findViewById(R.id.vp_seasons);
        layoutProductDetail = rootView.findViewById(R.id.cl_product_detail);
        layoutLoggedInActions = rootView.findViewById(R.id.i_logged_in_actions);
        scrollViewProductDetail = rootView.findViewById(R.id.nsv_product_detail);
        // The season tabs and the pinned action row are looked up inside the scroll view, not the
        // root view.
        tabLayoutSeasons = scrollViewProductDetail.findViewById(R.id.i_seasons_tab);
        imageButtonDetailStatusIndicator = rootView.findViewById(R.id.ib_detail_status_indicator);
        linearLongDescription = rootView.findViewById(R.id.ll_long_description);
        textViewLongDescription = rootView.findViewById(R.id.tv_long_description);
        clLongDescIndicator = rootView.findViewById(R.id.long_desc_indicator);
        linearLayoutPinnedContent = scrollViewProductDetail.findViewById(R.id.ll_product_actions);
        progressBarPairProductActions = rootView.findViewById(R.id.pb_product_actions);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final FragmentActivity currentActivity = requireActivity();
        // Top padding, toolbar fading and the shared transition need the host to be
        // ProductDetailActivity; in any other host these steps are skipped. For example, a 24 px
        // margin plus a content offset of 200 px gives 224 px of top padding.
        if (currentActivity instanceof ProductDetailActivity) {
            productDetailActivity = (ProductDetailActivity) currentActivity;
            int offsetValue = getResources().getDimensionPixelSize(R.dimen.product_detail_margin);
            offsetValue += productDetailActivity.getContentOffsetTop();
            layoutProductDetail.setPadding(0, offsetValue, 0, 0);
            actionBarSize = Helper.getActionBarHeight(currentActivity);
            // Each scroll change passes the current scrollY to handlePageScroll, which turns it
            // into toolbar progress.
            scrollViewProductDetail.getViewTreeObserver().addOnScrollChangedListener(
                    () -> handlePageScroll(scrollViewProductDetail.getScrollY()));
        }

        textViewEmptyDetailMessage.setOnClickListener(this);

        if (imageButtonDetailStatusIndicator != null) {
            imageButtonDetailStatusIndicator.setOnClickListener(this);
        }

        if (TransitionUtil.isSharedTransitionSupported()) {
            imageViewDetailPoster.setTransitionName("poster");
        }

        // After recreation a rating dialog may already be in the fragment manager. It is found and
        // given this fragment as its listener again, so onDismiss still runs for it.
        if (getFragmentManager() != null) {
            for (Fragment fragment : getFragmentManager().getFragments()) {
                if (fragment instanceof ProductRatingBarDialog) {
                    productRatingBarDialog = (ProductRatingBarDialog) fragment;
                }
            }

            if (productRatingBarDialog != null) {
                productRatingBarDialog.setDialogListener(this);
            }
        }

        final Category category =  Category.get()
                .bottom()
                .product()
                .build();

        // Registers the season pager with analytics under the bottom/product category.
        AnalyticsManager.getInstance().registerViewPager(category, viewPagerSeasons);

        // An EventManager message replaces the preselected season id. The new id takes effect the
        // next time processProductSeasons runs.
        EventManager.getInstance().registerObserver(this, event -> {
            productSeasonId = event.getMessage();
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Removes any offline screen left by an earlier failed load before trying again.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("OfflineFragment");
        if (fragment != null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .remove(fragment).commit();
        }

        isUserLoggedIn = Helper.isUserLogin(context);

        // Allows the cache, so resuming with a cached detail rebuilds the screen without a network
        // request.
        requestProductDetail(productId, true);

    }

    @Override
    public void onDestroy() {
        // clear disposes the active subscriptions and leaves the container usable.
        compositeDisposable.clear();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("com.cyneria.iq.extra_selected_productid", productId);
        outState.putString("com.cyneria.iq.extra_selected_product_categoryid", productCategoryId);
        outState.putString("com.cyneria.iq.extra_selected_season_id", productSeasonId);
        outState.putBoolean("com.cyneria.iq.extra_need_pvr", needPvr);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDismiss(DialogFragment dialog) {
        // A dialog can be dismissed after this fragment has been detached; in that case nothing
        // happens.
        if (!isAdded()) {
            return;
        }

        // When the user rated, the detail is fetched again with the cache bypassed, so the rating
        // bar shows the new value.
        if (dialog == productRatingBarDialog) {
            if (productRatingBarDialog.isUserRatedProduct()) {
                requestProductDetail(productDetail.getProductId(), false);
            }
        }
    }

    @Override
    public void onClick(View viewItem) {
        // Only clicks that set a tag are logged to analytics; login, register and the retry
        // message set none.
        String tag = null;

        switch (viewItem.getId()) {
            case R.id.b_register_user:
                tag = null;
                startCardSubscribeActivity();
                break;
            case R.id.b_login:
                tag = null;
                startLoginActivity();
                break;
            case R.id.b_share_product:
                tag = ((Button) viewItem).getText().toString();
                startShareContentActivity();
                break;
            case R.id.b_favorite_status:
                tag = ((Button) viewItem).getText().toString();
                switchFavoriteStatus();
                break;
            case R.id.b_rate_product:
                tag = ((Button) viewItem).getText().toString();
                startProductRating();
                break;
            // The logged label is chosen before the toggle: one text when isDescriptionCollapsed
            // is false, the other when it is true.
            case R.id.ib_detail_status_indicator:
                if (!isDescriptionCollapsed)
                    tag = "Devamını Oku";
                else
                    tag = "Detayı Gizle";
                switchDescriptionCollapse();
                break;
            // Tapping the empty-detail message retries the load without the cache.
            case R.id.tv_empty_detail_message:
                requestProductDetail(productId, false);
                break;
        }

        if (tag!= null) {
            FirebaseAnalyticsEvents.sendButtonClickEvent(context, null, tag, null);
        }
    }

    /**
     * Dismisses the recording-order dialog when an item is picked. Because state loss is allowed,
     * this works even after the fragment's state has been saved.
     */
    @Override
    public void onItemSelected(int position, PvrRecordAction item) {
        if (pvrOrderDialog != null && pvrOrderDialog.isAdded()) {
            pvrOrderDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * With isUseCache, a cached detail is used and no request is made. Otherwise, or on a cache
     * miss, the detail is requested from the network and delivered on the main thread. The empty
     * message is hidden first and is shown again only by a failed online request.
     */
    private void requestProductDetail(String productId, boolean isUseCache) {
        textViewEmptyDetailMessage.setVisibility(View.GONE);

        if (isUseCache) {
            productDetail = CacheManagerServiceData.getInstance().getProductDetailFromCacheByProductIdNew(productId);
            if (productDetail != null) {
                processProductDetail();
                return;
            }
        }

        final ProductDetailRequest productDetailRequest = new ProductDetailRequest();
        productDetailRequest.setCategoryIdFrom(productCategoryId);
        productDetailRequest.setProductId(productId);

        final Disposable disposable = NetworkService.get().getProductDetails(productDetailRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<ProductDetailModel>(context) {
                    @Override
                    public void onResponse(ProductDetailModel response, com.cyneria.iq.mobil.provider.network.base.Error error) {
                        super.onResponse(response, error);

                        // The response can arrive after the fragment has been detached; views are
                        // not touched then.
                        if (!isAdded()) {
                            return;
                        }

                        // An offline device gets the offline screen inside this fragment. Any
                        // other error shows the empty message, finishes the host activity and
                        // posts the error text through ActionManager.
                        if (error != null) {
                            if (!Helper.isDeviceConnectedWeb(context)) {
                                showOfflineFragment();
                            } else {
                                textViewEmptyDetailMessage.setVisibility(View.VISIBLE);
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                                ActionManager.getInstance().postMessage(error.getMessage());
                            }
                            return;
                        }

                        // A missing response or a missing product leaves the screen as it was.
                        if (response == null) {
                            return;
                        }

                        final ProductDetailModel.ProductDetail productDetail = response.getProduct();
                        if (productDetail == null) {
                            return;
                        }

                        MultiProductDetailFragment.this.productDetail = productDetail;
                        // Takes the id from the response, so later refreshes, favourites and
                        // recordings use the server's id.
                        MultiProductDetailFragment.this.productId = MultiProductDetailFragment.this.productDetail.getProductId();
                        processProductDetail();


                        // Cached under that id after the screen is built, so the next onResume can
                        // skip the request.
                        CacheManagerServiceData.getInstance().getProductDetailsFromCacheNew().put(MultiProductDetailFragment.this.productId, productDetail);
                    }
                });

        compositeDisposable.add(disposable);
    }

    /**
     * Asks the service whether the product is a favourite and updates both the model flag and the
     * button. On error only the model flag is set to false; the button keeps the "add" state that
     * cleanScreenNew gave it.
     */
    private void requestFavouriteStatus() {
        final ProductsFetcher productsFetcher = new ProductsFetcher();
        productsFetcher.checkIsFavourite(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object object) {
                if (!isAdded() || object == null) {
                    return;
                }

                final ProductFavouriteModel productFavouriteModel = (ProductFavouriteModel) object;
                final boolean isFavorite = productFavouriteModel.IsFavourite();
                productDetail.setIsFavorite(isFavorite);

                updateFavoriteStatus(isFavorite);
            }

            @Override
            public void onError(String errorMsg) {
                productDetail.setIsFavorite(false);
            }
        }, context, productId);
    }

    /**
     * Rebuilds genre, year, end date, cast and directors from the metadata entries. Fields are
     * matched by name prefix, and the first matching branch wins. Comma-separated values are split
     * without trimming, so "A, B" gives "A" and " B". The title line joins genre and year: genre
     * "Drama" with year "2019" gives "Drama, 2019", a year alone gives "2019", and neither hides
     * the view.
     */
    private void processProductMetaData() {
        String year = null;
        // Reset here so a product without a genre does not keep the previous one, which SeasonInfo
        // and the Conviva metric both read.
        productGenre = null;

        contentCategoryList.clear();
        contentCastNameList.clear();
        contentDirectorNameList.clear();

        contentEndDateText = "";
        contentEndDate= null;

        for (ProductMetaDataModel model: productDetail.getMetaData()) {
            final String field = model.getField();

            if (field.startsWith("Tür")) {
                productGenre = model.getValue();
                String[] genreList = productGenre.split(",");

                contentCategoryList.addAll(Arrays.asList(genreList));

            } else if (field.startsWith("Yapım Yılı")) {
                year = model.getValue();
            } else if (field.startsWith("Son Gösterim Tarihi")) {

                // The raw text is kept even if conversion fails, and the date then stays null. The
                // value is read in the given pattern as UTC and converted to the device's default
                // time zone.
                try {
                    contentEndDateText = model.getValue();
                    contentEndDate= Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss", TimeZone.getTimeZone("UTC"), contentEndDateText);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (field.startsWith("Oyuncular")) {
                String[] personNameList = model.getValue().split(",");
                contentCastNameList.addAll(Arrays.asList(personNameList));

            } else if (field.startsWith("Yönetmen")) {
                String[] personNameList = model.getValue().split(",");
                contentDirectorNameList.addAll(Arrays.asList(personNameList));
            }
        }

        final StringBuilder metadata = new StringBuilder();

        if (productGenre != null) {
            metadata.append(productGenre);
        }

        if (year != null) {
            if (metadata.length() != 0) {
                metadata.append(", ");
            }

            metadata.append(year);
        }

        final String data = metadata.toString();
        if (data.length() != 0) {
            textViewMetadataTitle.setVisibility(View.VISIBLE);
            textViewMetadataTitle.setText(data);

        } else {
            textViewMetadataTitle.setVisibility(View.GONE);
        }
    }

    private void processProductTitle() {
        // The trimmed original title goes into the title view and the activity title.
        // contentHeader also decides whether sendAnalyticsData sends anything.
        contentHeader = productDetail.getTitleOriginal();
        if (contentHeader != null) {
            contentHeader = contentHeader.trim();
        }

        textViewTitleOriginal.setText(contentHeader);
        productDetailActivity.setTitle(contentHeader);
    }

    private void processProductDescription() {
        String description;
        // Tablets show the short and long descriptions in one view joined with no separator, so
        // "A." and "B." give "A.B.". Phones show only the short text, and a non-empty long text
        // goes into the collapsible section, whose indicator then becomes visible.
        if (Helper.IsTablet(requireContext())) {
                if (productDetail.getLongDescription() != null && !productDetail.getLongDescription().equals("")) {
                    description = productDetail.getShortDescription() + productDetail.getLongDescription();
                } else {
                    description = productDetail.getShortDescription();
                }
        } else {
            description = productDetail.getShortDescription();
            if (productDetail.getLongDescription() != null && !productDetail.getLongDescription().equals("")) {
                if (clLongDescIndicator != null) {
                    clLongDescIndicator.setVisibility(View.VISIBLE);
                    textViewLongDescription.setText(productDetail.getLongDescription());
                }
            }
        }

        textViewProductDescription.setText(description);
    }

    /**
     * Loads either the background poster or the regular poster. If
     * Helper.hasBackgroundPosterForTablet accepts the background URI, that image fills the
     * background view and the regular poster is hidden. Otherwise the poster goes into the poster
     * view with rounded corners, and a blurred copy of it fills the background.
     */
    private void processProductPoster() {
        productPosterUrl = productDetail.getPosterUrl();
        final String decodedPosterUrl = ConvertUtils.DecodeUrl(productPosterUrl);
        backgroundProductPosterUrl = productDetail.getBackgroundPosterUrl();
        final String decodedBackgroundPosterUrl = ConvertUtils.DecodeUrl(backgroundProductPosterUrl);

        Uri posterUrl = null;
        Uri bgPosterUrl = null;

        // If the first Uri.parse throws, both URIs stay null; if only the second throws, the
        // poster URI is kept.
        try {
            posterUrl = Uri.parse(decodedPosterUrl);
            bgPosterUrl = Uri.parse(decodedBackgroundPosterUrl);
        } catch (Exception exc) {
            AnalyticsManager.getInstance().sendErrorEvent(context, exc, false);
            exc.printStackTrace();
        }

        if (Helper.hasBackgroundPosterForTablet(requireContext(), bgPosterUrl)) {
            Glide.with(this)
                    .load(bgPosterUrl)
                    .apply(new RequestOptions().placeholder(R.drawable.ic_action_content_picture)
                            .error(R.drawable.ic_action_content_picture))
                    .addListener(new RequestListener<Drawable>() {
                        // Both listeners start the host's pending shared transition whether the
                        // image loaded or failed. They return false, so Glide still sets the image
                        // or the error drawable.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            productDetailActivity.startSharedTransition();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            productDetailActivity.startSharedTransition();
                            return false;
                        }
                    })
                    .into(imageViewPosterBackground);
            imageViewDetailPoster.setVisibility(View.GONE);
        } else if (posterUrl != null) {
            Glide.with(this)
                    .load(posterUrl)
                    .apply(new RequestOptions().
                            placeholder(R.drawable.ic_action_content_picture)
                            .error(R.drawable.ic_action_content_picture)
                            .transforms(new RoundedCorners(10)))
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            productDetailActivity.startSharedTransition();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            productDetailActivity.startSharedTransition();
                            return false;
                        }
                    })
                    .into(imageViewDetailPoster);

            Glide.with(this)
                    .load(posterUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions()
                            .transform(new BlurTransformation(context, 5)))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            if (context == null) {
                                return;
                            }
                            // Scales the blurred drawable to the view's width; a 1080 px view and
                            // a 540 px wide drawable give 2.0 on both axes.
                            final float scaleRatio = (float)imageViewPosterBackground.getWidth() / resource.getIntrinsicWidth();

                            final Matrix matrix = imageViewPosterBackground.getMatrix();
                            final Matrix scaleMatrix = new Matrix(matrix);
                            scaleMatrix.postScale(scaleRatio, scaleRatio);

                            imageViewPosterBackground.setImageMatrix(scaleMatrix);
                            imageViewPosterBackground.setImageDrawable(resource);
                        }
                    });

        }
    }

    private void processProductRating() {
        ratingBarProduct.setRating(productDetail.getUserRating());
    }

    /**
     * Share, favourite and rate respond only for a logged-in user; for a guest the row is hidden
     * and its listeners are removed.
     */
    private void processLoggedInActions() {
        if (!isUserLoggedIn) {
            layoutLoggedInActions.setVisibility(View.GONE);
            buttonShareProduct.setOnClickListener(null);
            buttonFavoriteStatus.setOnClickListener(null);
            buttonRateProduct.setOnClickListener(null);
        } else {
            layoutLoggedInActions.setVisibility(View.VISIBLE);
            buttonShareProduct.setOnClickListener(this);
            buttonFavoriteStatus.setOnClickListener(this);
            buttonRateProduct.setOnClickListener(this);
        }
    }

    /**
     * Builds the share title from the regional title, adding " - " and the original title when the
     * trimmed regional title differs from it. Regional "X" with original "Y" gives "X - Y", while
     * "Y " with "Y" stays "Y ". The intent is stored in GlobalState, where processProductSeasons
     * reads its stream extra.
     */
    private void processProductShareIntent() {
        String contentHeader = productDetail.getTitleRegional();
        if (!productDetail.getTitleRegional().trim().equals(productDetail.getTitleOriginal())) {
            contentHeader += " - " + productDetail.getTitleOriginal();
        }

        final Intent shareIntent = Helper.getShareIntent(context, contentHeader, productPosterUrl, productDetail.getDeeplink());

        globalState.setShareIntent(shareIntent);
    }

    /**
     * Rebuilds the pinned row from entitlementDataObject's button list, one Button for each known
     * type. All buttons share one LayoutParams with weight 1, and the row's weightSum equals the
     * list size. Each button carries its release id and type as tags, which clickListener reads
     * back to choose an action.
     */
    private void processProductActions() {
        final Resources resources = context.getResources();
        final float scale = resources.getDisplayMetrics().density;
        final int maxButtonCount = entitlementDataObject.getButtonList() != null ? entitlementDataObject.getButtonList().size() : 0;

        linearLayoutPinnedContent.removeAllViews();

        linearLayoutPinnedContent.setWeightSum(maxButtonCount);

        LinearLayout.LayoutParams layoutParams;

        if (Helper.IsTablet(context)) {
             // Tablet width is the row width divided by the density, then by the button count (at
             // least 1). A 1200 px row at density 2.0 with three buttons gives 200 each, plus a 12
             // dp start margin. Phone buttons use full width with an 8 dp bottom margin.
             layoutParams = new LinearLayout.LayoutParams(((int) (linearLayoutPinnedContent.getWidth() / scale)) / Math.max(maxButtonCount, 1), LinearLayout.LayoutParams.WRAP_CONTENT);
             layoutParams.setMargins(((int) (12 * scale)), 0, 0, 0);
        } else {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, (int)(8 * scale));
        }

        layoutParams.weight = 1.0f;

        if (entitlementDataObject != null && entitlementDataObject.getButtonList() != null) {
            for (ProductReleaseModel mayıs1 : entitlementDataObject.getButtonList()) {
                final Enums.ButtonType buttonType = Enums.ButtonType.get(mayıs1.getButtonType());

                // Button types other than these five add nothing to the row.
                if (buttonType.equals(Enums.ButtonType.LOGIN)) {
                    final Button button = new Button(context);
                    button.setLayoutParams(layoutParams);
                    button.setText(mayıs1.getButtonText());
                    button.setTag(R.string.tag_release_id, mayıs1.getReleaseId());
                    button.setTag(R.string.tag_button_type, mayıs1.getButtonType());
                    // The LOGIN button gets a bordered background and none of the centring,
                    // padding or bold text the other types get.
                    button.setId(R.id.bt_login);
                    button.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_border_login_button_new));

                    clickListener(button);

                    linearLayoutPinnedContent.addView(button);
                } else if (buttonType.equals(Enums.ButtonType.REGISTER)) {
                    final Button button = new Button(context);
                    button.setLayoutParams(layoutParams);
                    button.setGravity(android.view.Gravity.CENTER);
                    button.setPadding((int) (16 * scale), 0, (int) (16 * scale), 0);
                    button.setTypeface(button.getTypeface(), Typeface.BOLD);
                    button.setVisibility(View.VISIBLE);
                    button.setText(mayıs1.getButtonText());
                    button.setTag(R.string.tag_release_id, mayıs1.getReleaseId());
                    button.setTag(R.string.tag_button_type, mayıs1.getButtonType());
                    button.setId(R.id.bt_register);

                    if (Helper.IsTablet(context)) {
                        button.setTextSize(13);
                    }

                    button.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_product_accent_button));

                    clickListener(button);

                    linearLayoutPinnedContent.addView(button);
                } else if (buttonType.equals(Enums.ButtonType.RECORD_ORDER)) {
                    final Button button = new Button(context);
                    button.setLayoutParams(layoutParams);
                    button.setGravity(android.view.Gravity.CENTER);
                    button.setPadding((int) (16 * scale), 0, (int) (16 * scale), 0);
                    button.setTypeface(button.getTypeface(), Typeface.BOLD);
                    button.setVisibility(View.VISIBLE);
                    button.setText(mayıs1.getButtonText());
                    button.setTag(R.string.tag_release_id, mayıs1.getReleaseId());
                    button.setTag(R.string.tag_button_type, mayıs1.getButtonType());
                    button.setId(R.id.bt_record_order);

                    if (Helper.IsTablet(context)) {
                        button.setTextSize(13);
                    }

                    button.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_product_accent_button));

                    clickListener(button);

                    linearLayoutPinnedContent.addView(button);
                } else if (buttonType.equals(Enums.ButtonType.CANCEL_RECORD_ORDER)) {
                    final Button button = new Button(context);
                    button.setLayoutParams(layoutParams);
                    button.setGravity(android.view.Gravity.CENTER);
                    button.setPadding((int) (16 * scale), 0, (int) (16 * scale), 0);
                    button.setTypeface(button.getTypeface(), Typeface.BOLD);
                    button.setVisibility(View.VISIBLE);
                    button.setText(mayıs1.getButtonText());
                    button.setTag(R.string.tag_release_id, mayıs1.getReleaseId());
                    button.setTag(R.string.tag_button_type, mayıs1.getButtonType());
                    button.setId(R.id.bt_cancel_record_order);

                    if (Helper.IsTablet(context)) {
                        button.setTextSize(13);
                    }

                    // CANCEL_RECORD_ORDER uses the plain button background; the other action types
                    // use the accent background.
                    button.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_product_button));

                    clickListener(button);

                    linearLayoutPinnedContent.addView(button);
                } else if (buttonType.equals(Enums.ButtonType.WATCH)) {
                    final Button button = new Button(context);
                    button.setLayoutParams(layoutParams);
                    button.setGravity(android.view.Gravity.CENTER);
                    button.setPadding((int) (16 * scale), 0, (int) (16 * scale), 0);
                    button.setTypeface(button.getTypeface(), Typeface.BOLD);
                    button.setVisibility(View.VISIBLE);
                    button.setText(mayıs1.getButtonText());
                    button.setTag(R.string.tag_release_id, mayıs1.getReleaseId());
                    button.setTag(R.string.tag_button_type, mayıs1.getButtonType());
                    button.setId(R.id.bt_watch);

                    if (Helper.IsTablet(context)) {
                        button.setTextSize(13);
                    }

                    button.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_product_accent_button));

                    clickListener(button);

                    linearLayoutPinnedContent.addView(button);
                }
            }
        } else {
            // The row is hidden only when there is no list at all; an empty list leaves it visible
            // with no buttons.
            linearLayoutPinnedContent.setVisibility(View.GONE);
        }
    }

    private void processSeasonTabs() {
        // Does nothing when there are no seasons. Six seasons make the tabs scrollable and
        // centred; five give fixed tabs that fill the width. The tabs are then linked to the
        // season pager.
        final List<ProductSeasonModel> productSeasonModels = productDetail.getSeasonList();

        if (productSeasonModels == null || productSeasonModels.isEmpty()) {
            return;
        }

        if (productSeasonModels.size() >= MAX_FIXED_TAB_BAR_COUNT) {
            tabLayoutSeasons.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayoutSeasons.setTabGravity(TabLayout.GRAVITY_CENTER);
        } else {
            tabLayoutSeasons.setTabMode(TabLayout.MODE_FIXED);
            tabLayoutSeasons.setTabGravity(TabLayout.GRAVITY_FILL);
        }

        tabLayoutSeasons.setupWithViewPager(viewPagerSeasons, true);
    }

    /**
     * Builds one pager tab per season. Each tab's SeasonInfo carries the category, episode order,
     * parent title, genre, season id and number, product id and the poster path taken from the
     * share intent. With no seasons, the empty-season message is shown and the pager is left as it
     * was.
     */
    private void processProductSeasons() {
        processSeasonTabs();

        List<ProductSeasonModel> productSeasonModels = productDetail.getSeasonList();

        if (productSeasonModels == null || productSeasonModels.isEmpty()) {
            textViewEmptySeasonMessage.setVisibility(View.VISIBLE);
            return;
        } else {
            textViewEmptySeasonMessage.setVisibility(View.GONE);
        }

        // When a season id is preselected and the user did not come from continue watching, the
        // matching season's index is selected; with no match the previous index is kept.
        if (productSeasonId != null && !productSeasonId.equals("") && !isFromContinueWatching) {
            for (int seasonIndex = 0; seasonIndex < productSeasonModels.size(); seasonIndex++) {
                String seasonId = productSeasonModels.get(seasonIndex).getSeasonId();
                if (productSeasonId.equals(seasonId)) {
                    selectedSeasonIndex = seasonIndex;
                }
            }
        }

        final List<SeasonTabsPagerAdapter.TabInfo> seasonTabsInfo = new ArrayList<>();

        for (int tabIndex = 0; tabIndex < productSeasonModels.size(); tabIndex++) {
            final ProductSeasonModel productSeason = productSeasonModels.get(tabIndex);
            final String seasonId = productSeason.getSeasonId();
            final String seasonName = productSeason.getSeasonName();
            // The poster path is the stream extra of the share intent that
            // processProductShareIntent stored, so that step has to run before this one.
            final Bundle bundle =  globalState.getShareIntent().getExtras();
            String imageUri = null;
            if (bundle != null) {
                final Object extra = bundle.get(Intent.EXTRA_STREAM);
                if (extra != null) {
                    imageUri = extra.toString();
                }
            }

            seasonInfo = new SeasonInfo();
            seasonInfo.setEpisodeCategoryId(productCategoryId);
            seasonInfo.setEpisodeOrderField(productDetail.getEpisodeOrderField());
            seasonInfo.setEpisodeOrderMode(productDetail.getEpisodeOrderMode());
            seasonInfo.setEpisodeParentName(productDetail.getTitleOriginal());
            seasonInfo.setPosterDiskPath(imageUri);
            seasonInfo.setSeasonId(seasonId);
            seasonInfo.setSelectedProductId(productId);
            seasonInfo.setEpisodeGenre(productGenre);
            seasonInfo.setSeasonNo(productSeason.getSeasonNo());

            seasonTabsInfo.add(new SeasonTabsPagerAdapter.TabInfo(seasonName, seasonInfo));
        }

        final String parentProductName = productDetail.getTitleOriginal();
        final FragmentManager childFragmentManager = getChildFragmentManager();
        final SeasonTabsPagerAdapter seasonTabsPagerAdapter = new SeasonTabsPagerAdapter(childFragmentManager, context, parentProductName, seasonTabsInfo, needPvr);
        viewPagerSeasons.setAdapter(seasonTabsPagerAdapter);
        viewPagerSeasons.setOffscreenPageLimit(MAX_OFFSCREEN_SEASON_CONTENT);
        viewPagerSeasons.setCurrentItem(selectedSeasonIndex);
        if (seasonPageChangeListener != null) {
            viewPagerSeasons.removeOnPageChangeListener(seasonPageChangeListener);
        }
        // Scrolling stores the page position in selectedSeasonIndex, so a rebuild reopens the same
        // season. Selecting a page logs that season's name as a button click.
        seasonPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                selectedSeasonIndex = position;
            }

            @Override
            public void onPageSelected(int position) {
                FirebaseAnalyticsEvents.sendButtonClickEvent(context, null, productDetail.getSeasonList().get(position).getSeasonName(), null);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        };
        viewPagerSeasons.addOnPageChangeListener(seasonPageChangeListener);
    }

    /**
     * Logs the screen view and works out the type name and PVR flag. A SINGLE product is sent to
     * its own detail activity; any other type fills this screen.
     */
    private void processProductDetail() {
        sendPageEventToAnalytics();

        final String productType = productDetail.getProductType();
        final Enums.ProductType enumProductType = Enums.ProductType.get(productType);

        contentTypeName = getProductTypeNameByCode(enumProductType);

        needPvr = productDetail.getNeedPvr();

        final boolean isSingleProduct = (enumProductType == Enums.ProductType.SINGLE);

        if (isSingleProduct) {
            startProductDetailActivity(productType);
        } else {
            populateScreenNew();
        }
    }

    /**
     * Any type not listed here maps to the empty string.
     */
    private String getProductTypeNameByCode(Enums.ProductType productType) {
        String contentTypeName = "";

        if (productType.equals(Enums.ProductType.SERIESPARENT)) {
            contentTypeName = "series";
        } else if (productType.equals(Enums.ProductType.SINGLE)) {
            contentTypeName = "movie";
        }
        else if (productType.equals(Enums.ProductType.VOLUME)) {
            contentTypeName = "volume";
        }

        return contentTypeName;
    }

    /**
     * Logs a page view with the path parts "Product/Series" and the title; nothing is sent while
     * the title is null.
     */
    private void sendAnalyticsData() {
        if (contentHeader == null) {
            return;
        }

        ArrayList<String> parts = new ArrayList<>();
        parts.add("Product/Series");
        parts.add(contentHeader);

        Helper.sendAnalyticsPageViewNew(context, parts);
    }

    /**
     * An errCode of "OK" counts as success: an info dialog appears, the offer list is told to
     * refresh and the detail is reloaded from the network so the buttons change. Any other code,
     * or a failed call, shows an error dialog with a numeric argument. The analytics event is sent
     * as soon as the request starts, whatever its result.
     */
    private void requestCancelRecordOrder() {
        ProductsFetcher productsFetcher = new ProductsFetcher();

        productsFetcher.deletePVROrder(new ProductsFetcherCallBack.BasicResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(BasicResponseModel basicResponseModel) {
                if (!isAdded()) {
                    return;
                }

                if (!basicResponseModel.getErrCode().equals("OK")) {
                    String errString = getResources().getString(R.string.str_error);
                    String errMessage = getResources().getString(R.string.msg_general_error, 132);
                    showAlertDialog(errString, errMessage);
                } else {
                    String errString = getResources().getString(R.string.info_warning);
                    String errMessage = getString(R.string.info_succesfull_cancel_record_order, productDetail.getTitleRegional());
                    showAlertDialog(errString, errMessage);

                    ActionManager.getInstance().postAction(Action.REFRESH_OFFER_LIST);

                    requestProductDetail(productId, false);
                }
            }

            @Override
            public void onError(String errorMessage) {
                if (!isAdded()) {
                    return;
                }

                String errString = getResources().getString(R.string.str_error);
                String errMessage = getResources().getString(R.string.msg_general_error, 133);
                showAlertDialog(errString, errMessage);
            }
        }, context, productId);

        Helper.sendAnalyticsEvent(context, "Network PVR - Remove", "Click", productDetail.getTitleOriginal(), "0");
    }

    /**
     * Same success and failure handling as cancelling. The analytics label follows recordType:
     * SEASON logs the series label, and any other type logs the episode label.
     */
    private void requestCreateRecordOrder(Enums.PVRRecordType recordType) {
        ProductsFetcher productsFetcher = new ProductsFetcher();

        productsFetcher.createPVROrder(new ProductsFetcherCallBack.BasicResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(BasicResponseModel basicResponseModel) {
                if (!isAdded()) {
                    return;
                }

                if (!basicResponseModel.getErrCode().equals("OK")) {
                    String errString = getResources().getString(R.string.str_error);
                    String errMessage = getResources().getString(R.string.msg_pvr_error, 131);
                    showAlertDialog(errString, errMessage);
                } else {
                    String errString = getResources().getString(R.string.str_info);
                    String errMessage = getString(R.string.info_succesfull_record_order);
                    showAlertDialog(errString, errMessage);

                    ActionManager.getInstance().postAction(Action.REFRESH_OFFER_LIST);

                    requestProductDetail(productId, false);
                }
            }

            @Override
            public void onError(String errorMessage) {
                if (!isAdded()) {
                    return;
                }

                String errString = getResources().getString(R.string.str_error);
                String errMessage = getResources().getString(R.string.msg_pvr_error, 131);
                showAlertDialog(errString, errMessage);
            }
        }, context, productDetail.getProductId(), recordType);

        if (recordType.equals(Enums.PVRRecordType.SEASON)) {
            Helper.sendAnalyticsEvent(context, "Network PVR - Record Series", "Click", productDetail.getTitleOriginal(), "0");
        } else {
            Helper.sendAnalyticsEvent(context, "Network PVR - Record Episode", "Click", productDetail.getTitleOriginal(), "0");
        }
    }

    /**
     * Logs a display event when the dialog is shown and a click event when it is closed. A title
     * equal to "Hata" is logged as "Error"; any other title is logged as "Info".
     */
    private void showAlertDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Drawable myIcon = getResources().getDrawable(R.drawable.busy_wheel_image);
        builder.setIcon(myIcon);
        builder.setMessage(message);
        builder.setTitle(title);

        builder.setNegativeButton(getString(R.string.btn_close),
                (dialog, which) -> {

                    String analyticsTitle = "Info";

                    if (title.equals("Hata")) {
                        analyticsTitle = "Error";
                    }

                    FirebaseAnalyticsEvents.sendDialogClickEvent(getContext(), null, analyticsTitle, message, getString(R.string.btn_close), null);

                    dialog.dismiss();
                });
        builder.show();

        String analyticsTitle = "Info";

        if (title.equals("Hata")) {
            analyticsTitle = "Error";
        }

        FirebaseAnalyticsEvents.sendDialogDisplayEvent(getContext(), null, analyticsTitle, message);
    }

    /**
     * Sends the cancel request at once; no confirmation is shown first.
     */
    private void showPvrDeleteOrderDialog() {
        requestCancelRecordOrder();
    }

    /**
     * Resets the favourite state, the texts, the rating and the action buttons before the screen
     * is filled again; productDetail must already be set.
     */
    public void cleanScreenNew() {
        productDetail.setIsFavorite(false);
        updateFavoriteStatus(false);
        textViewProductDescription.setText(null);
        textViewTitleOriginal.setText(null);
        ratingBarProduct.setRating(0f);

        if (linearLayoutPinnedContent != null) {
            linearLayoutPinnedContent.removeAllViews();
        }
    }

    /**
     * The order matters. Metadata sets productGenre and the title sets contentHeader before the
     * season and analytics steps read them. The share intent is stored before the seasons read its
     * poster path. The entitlement and favourite requests run last and finish later.
     */
    public void populateScreenNew() {
        cleanScreenNew();
        processProductMetaData();
        processProductTitle();
        processProductDescription();
        processProductPoster();
        processProductRating();
        processLoggedInActions();
        processProductShareIntent();
        processProductSeasons();
        requestProductActions();
        requestFavouriteStatus();
        sendAnalyticsData();
    }

    /**
     * Shows the progress bar and requests entitlement for the current product id. A result whose
     * product id differs from the requested one is ignored, and the bar stays visible. A matching
     * result is stored, turned into buttons and cached by id. On error, a detached fragment only
     * shows a message; an attached one clears the entitlement and hides the bar.
     */
    private void requestProductActions() {
        progressBarPairProductActions.setVisibility(View.VISIBLE);

        final String pairProductId = productDetail.getProductId();

        final ProductsFetcher productsFetcher = new ProductsFetcher();
        final Context targetContext = this.context;

        final ProductsFetcherCallBack.ResponseFetcherGSONCallBack callBack = new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object object) {
                if (!isAdded()) {
                    return;
                }

                final EntitlementDataObject entitlement = (EntitlementDataObject) object;
                if (!entitlement.getProductId().equals(pairProductId)) {
                    return;
                }

                entitlementDataObject = entitlement;

                progressBarPairProductActions.setVisibility(View.GONE);
                processProductActions();

                // Cached under the requested id so other screens can read the entitlement without
                // a request.
                CacheManagerServiceData.getInstance().getProductEntitlemenData().put(pairProductId, entitlement);
            }

            @Override
            public void onError(String errorMsg) {
                try {
                    if (!isAdded()) {
                        Helper.showMessageInfo(context, errorMsg).show();
                        return;
                    }

                    entitlementDataObject = null;

                    progressBarPairProductActions.setVisibility(View.GONE);
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().log(errorMsg);
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    ex.printStackTrace();
                }
            }
        };

        productsFetcher.checkEntitlement(callBack, targetContext, pairProductId);
    }

    /**
     * Uses the tag "OfflineFragment", which onResume looks for; commitAllowingStateLoss lets the
     * replace go through even after state has been saved.
     */
    private void showOfflineFragment() {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_offline_container, new OfflineScreenFragment(), "OfflineFragment")
                .commitAllowingStateLoss();
    }

    private void startLoginActivity() {
        final Intent loginActivity = LoginWebActivity.newInstance(context);
        startActivity(loginActivity);
    }

    private void startShareContentActivity() {
        // Uses the same title rule as the share intent, shares through Helper with the poster view
        // and logs the share type it returns.
        String contentHeader = productDetail.getTitleRegional();
        if (!productDetail.getTitleRegional().trim().equals(productDetail.getTitleOriginal())) {
            contentHeader += " - " + productDetail.getTitleOriginal();
        }

        String shareType = Helper.shareIntent(requireContext(), contentHeader, imageViewDetailPoster, productDetail.getDeeplink());

        FirebaseAnalyticsEvents.sendSocialEvent(context, null, null, productId, productDetail.getTitleOriginal(), shareType);
    }

    private void startCardSubscribeActivity() {
        final Intent cardSubscribeActivity = CardSubscribeActivity.newInstance(context, null);
        startActivity(cardSubscribeActivity);

        Adjust.trackEvent(new AdjustEvent("YOUR_ADJUST_EVENT_TOKEN"));
    }

    /**
     * Passes a SINGLE product to a new ProductDetailActivity, with its id, category, type and PVR
     * flag under the extra keys that onCreate reads.
     */
    private void startProductDetailActivity(String productType) {
        final Intent productDetailIntent = new Intent(context, ProductDetailActivity.class);
        final Bundle arguments = new Bundle();
        arguments.putString("com.cyneria.iq.extra_selected_productid", productDetail.getProductId());
        arguments.putString("com.cyneria.iq.extra_selected_product_categoryid", productCategoryId);
        arguments.putString("com.cyneria.iq.extra_selected_producttype", productType);
        arguments.putBoolean("com.cyneria.iq.extra_need_pvr", productDetail.getNeedPvr());
        productDetailIntent.putExtras(arguments);
        context.startActivity(productDetailIntent);
    }

    /**
     * Builds a new rating dialog each time and tags it with its hash code. This fragment is set as
     * its listener so onDismiss can reload the rating.
     */
    private void startProductRating() {
        final FragmentManager fragmentManager = getFragmentManager();
        if(fragmentManager == null) {
            return;
        }

        productRatingBarDialog = ProductRatingBarDialog.newInstance(productDetail, isFollowMe);
        final String dialogTag = String.valueOf(productRatingBarDialog.hashCode());
        productRatingBarDialog.setDialogListener(this);
        productRatingBarDialog.show(fragmentManager, dialogTag);
    }

    /**
     * The icon and label show what a tap will do: in favourites shows the remove label, otherwise
     * the add label. Nothing happens once the fragment is detached.
     */
    private void updateFavoriteStatus(boolean isInFavorites) {
        if (!isAdded()) {
            return;
        }

        final int imageRes = isInFavorites ? R.drawable.ic_product_is_favorite : R.drawable.ic_add_to_favorite;
        final int stringRes = isInFavorites ? R.string.label_remove_from_favorites : R.string.label_add_to_favorites;
        final Drawable topDrawable = ContextCompat.getDrawable(context, imageRes);

        if (topDrawable != null) {
            buttonFavoriteStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(null, topDrawable, null, null);
        }

        buttonFavoriteStatus.setText(stringRes);
    }

    /**
     * Updates the button before the request (optimistic) and disables it until the result arrives.
     * Success sets the model flag and sends the favourited event. An error puts the button back to
     * "add" and shows a toast.
     */
    private void addToMyFavouriteList() {
        updateFavoriteStatus(true);

        Toast.makeText(context, context.getResources().getString(R.string.info_adding_to_wishlist), Toast.LENGTH_LONG).show();

        buttonFavoriteStatus.setEnabled(false);

        new ProductsFetcher().addProductToMyFavourites(context, new ProductsFetcherCallBack.BasicResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(BasicResponseModel basicResponseModel) {
                if (!isAdded()) {
                    return;
                }

                productDetail.setIsFavorite(true);
                buttonFavoriteStatus.setEnabled(true);

                sendObsalioFavoritedEvent();
                updateFavoriteStatus(true);
            }

            @Override
            public void onError(String errorMessage) {
                if (!isAdded()) {
                    return;
                }

                buttonFavoriteStatus.setEnabled(true);

                updateFavoriteStatus(false);

                Toast.makeText(context, context.getResources().getString(R.string.alert_not_added_to_favourites), Toast.LENGTH_SHORT).show();
            }
        }, productId);
    }

    /**
     * Filled from fields set by processProductMetaData and processProductDetail, so the event
     * describes the product most recently shown.
     */
    private void sendObsalioFavoritedEvent() {
        bcObsalioFavoritedEvent.setCmsContentId(productId);
        bcObsalioFavoritedEvent.setContentTitle(productDetail.getTitleRegional());
        bcObsalioFavoritedEvent.setContentType(contentTypeName);
        bcObsalioFavoritedEvent.setIsFollowMe(isFollowMe);
        bcObsalioFavoritedEvent.setContentCategory(contentCategoryList);
        bcObsalioFavoritedEvent.setCastName(contentCastNameList);
        bcObsalioFavoritedEvent.setDirectorName(contentDirectorNameList);
        bcObsalioFavoritedEvent.setContentEndDate(contentEndDate);

        Obsalio.sendEvent(bcObsalioFavoritedEvent);
    }

    public void setIsFollowMe(boolean isFollowMe) {
        this.isFollowMe = isFollowMe;
    }

    /**
     * Same optimistic flow as adding. An error puts the button back to "in favourites"; success
     * clears the model flag.
     */
    private void removeFromMyFavouriteList() {
        updateFavoriteStatus(false);

        Toast.makeText(context, context.getResources().getString(R.string.info_deleting_from_wishlist), Toast.LENGTH_SHORT).show();

        buttonFavoriteStatus.setEnabled(false);

        new ProductsFetcher().removeProductFromMyFavourites(context, new ProductsFetcherCallBack.BasicResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(BasicResponseModel basicResponseModel) {
                if (!isAdded()) {
                    return;
                }

                productDetail.setIsFavorite(false);
                buttonFavoriteStatus.setEnabled(true);

                updateFavoriteStatus(false);
            }

            @Override
            public void onError(String errorMessage) {
                if (!isAdded()) {
                    return;
                }

                buttonFavoriteStatus.setEnabled(true);

                updateFavoriteStatus(true);
                Toast.makeText(context, context.getResources().getString(R.string.alert_not_added_to_favourites), Toast.LENGTH_SHORT).show();
            }
        }, productId);
    }

    /**
     * Chooses the action from the model flag, not from the button. The favourites-list refresh is
     * posted at once, before the request finishes.
     */
    private void switchFavoriteStatus() {
        if (productDetail.IsFavorite()) {
            removeFromMyFavouriteList();
        } else {
            addToMyFavouriteList();
        }

        ActionManager.getInstance().postAction(Action.REFRESH_FAVORITES_LIST);
    }

    private void handlePageScroll(int distanceY) {
        // Progress is the scroll distance divided by the toolbar height, capped at 1. With a 168
        // px toolbar, scrollY 84 gives 0.5 and scrollY 400 gives 1.
        float progress = (float) distanceY / actionBarSize;

        if (progress > 1) {
            progress = 1;
        }

        if (productDetailActivity != null) {
            productDetailActivity.setToolbarScrollProgress(progress);
        }
    }

    public boolean isScrollContentHitBottom() {
        // canScrollVertically(1) is false once the content cannot scroll further down.
        return !scrollViewProductDetail.canScrollVertically(1);
    }

    public void addContentScrollChangeListener(@NonNull ViewTreeObserver.OnScrollChangedListener listener) {
        // post puts the registration on the view's message queue instead of adding the listener
        // right away.
        scrollViewProductDetail.post(() -> scrollViewProductDetail.getViewTreeObserver().addOnScrollChangedListener(listener));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 123 runs sharing again when permission is granted and shows a toast when it
        // is denied; all other codes go to the superclass.
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startShareContentActivity();
            } else {
                Toast.makeText(requireContext(), "Paylaşabilmek için izin vermelisiniz", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void sendPageEventToAnalytics() {
        // Logs custom_screen_view with content type "series" every time a detail is processed; the
        // title is null while no detail is loaded.
        Bundle bundle =  new ScreenViewBundleBuilder()
                                    .addUserId(requireContext())
                                    .setCustomScreenName("Dizi Detayı")
                                    .setPageType("ContentDetail")
                                    .setContentType("series")
                                    .setContentId(productId)
                                    .setContentTitle(productDetail != null ? productDetail.getTitleRegional() : null)
                                    .setIsBehindPaywall(true)
                                    .build();

        FirebaseAnalytics.getInstance(requireContext()).logEvent("custom_screen_view", bundle);
    }

    private void switchDescriptionCollapse() {
        // Starts the slide animation and sets the section's visibility; the helper called also
        // flips isDescriptionCollapsed.
        if (isDescriptionCollapsed) {
            collapseDescription();
            linearLongDescription.setVisibility(View.GONE);
        } else {
            expandDescription();
            linearLongDescription.setVisibility(View.VISIBLE);
        }
    }


    private void collapseDescription() {
        // Only phones swap the indicator icon. reset and clearAnimation make sure a new slide
        // starts from its beginning even if an earlier one is still running.
        if (!Helper.IsTablet(requireContext())) {
            imageButtonDetailStatusIndicator.setImageResource(R.drawable.ic_show_detail);
        }

        Animation slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        slideUpAnimation.reset();
        linearLongDescription.clearAnimation();
        linearLongDescription.startAnimation(slideUpAnimation);
        isDescriptionCollapsed = false;
    }

    private void expandDescription() {
        if (!Helper.IsTablet(requireContext())) {
            imageButtonDetailStatusIndicator.setImageResource(R.drawable.ic_hide_detail);
        }

        Animation slideDownAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down);
        slideDownAnimation.reset();
        linearLongDescription.clearAnimation();
        linearLongDescription.startAnimation(slideDownAnimation);
        isDescriptionCollapsed = true;
    }

    /**
     * Links an action button built in processProductActions to processByButtonType through RxView
     * click events; the button's type tag is read each time a click is emitted.
     */
    private void clickListener(Button btn) {
        // throttleLast emits the last click in each one-second window. Rapid taps therefore
        // trigger one action, delayed by up to a second. A failing action is reported and does
        // not end the subscription.
        RxView.clicks(btn)
                .throttleLast(1, TimeUnit.SECONDS)
                .map(r -> applyButtonTag(btn))
                .subscribe(tag -> {
                    try {
                        processByButtonType(tag, btn);
                    } catch (Exception e) {
                        AnalyticsManager.getInstance().sendErrorEvent(context, e, false);
                        e.printStackTrace();
                    }
                }, err -> {
                });
    }

    private Enums.ButtonType applyButtonTag(Button button) {
        // Returns null when the button has no type tag; every button built in
        // processProductActions sets one.
        Object tag = button.getTag(R.string.tag_button_type);
        if (tag == null)
            return null;
        return Enums.ButtonType.get(tag.toString());
    }

    private void processByButtonType(Enums.ButtonType buttonType, Button button) {
        // WATCH, LOGIN and REGISTER set a page name for analytics; the two recording types leave
        // it null. The button text is logged in every case, and recording always uses the SEASON
        // type.
        String pageName = null;

        switch (buttonType) {
            case WATCH:
                handleSeriesWatch();
                pageName = PageMapping.PLAYER_VOD.id;
                break;
            case LOGIN:
                startLoginActivity();
                pageName = PageMapping.LOGIN.id;
                break;
            case REGISTER:
                startCardSubscribeActivity();
                pageName = PageMapping.REGISTER.id;
                break;
            case RECORD_ORDER:
                requestCreateRecordOrder(Enums.PVRRecordType.SEASON);
                break;
            case CANCEL_RECORD_ORDER:
                showPvrDeleteOrderDialog();
                break;
        }

        FirebaseAnalyticsEvents.sendButtonClickEvent(context, null, button.getText().toString(), pageName);
    }

    private void handleSeriesWatch() {
        // Needs entitlementDataObject, which requestProductActions loads. With PVR, the recorded
        // products are fetched and one is played. Without PVR, a season is chosen and watchSeries
        // loads its episodes.
        if (needPvr) {
            ProductsFetcher productsFetcher = new ProductsFetcher();

            productsFetcher.getPVRProducts(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
                @Override
                public void onProductsRetrieved(Object object) {
                    if (!isAdded()) {
                        return;
                    }

                    final PVRRecordsModel pvrRecordsModel = (PVRRecordsModel)object;
                    final List<Products> pvrRecords = pvrRecordsModel.getPvrRecords();

                    if (pvrRecords != null && pvrRecords.size() > 0) {
                        // Without a continue-watching entry, the record with the smallest episode
                        // number is played. For example, episodes 3, 1 and 2 give 1. The first
                        // record with that number starts playback.
                        if (entitlementDataObject.getContinueWatching() == null) {
                            final int episodeNumberForAction[] = new int[pvrRecords.size()];

                            for (int dateItterator = 0; dateItterator <= pvrRecords.size() - 1 ; dateItterator++) {
                                int episodeNo = pvrRecords.get(dateItterator).getEpisodeNo();
                                episodeNumberForAction[dateItterator] = episodeNo;
                            }

                            int smallNumber = episodeNumberForAction[0];

                            for (int i = 0; i < episodeNumberForAction.length; i++) {
                                if (smallNumber > episodeNumberForAction[i])
                                    smallNumber = episodeNumberForAction[i];
                            }

                            for (Products products : pvrRecords) {
                                if (smallNumber == products.getEpisodeNo()) {
                                    playEpisode(products);
                                    break;
                                }
                            }
                        } else {
                            // With a continue-watching entry, each record whose product id equals
                            // the saved episode id is played.
                            for (Products episode: pvrRecords) {
                                if (episode.getProductId().equals(entitlementDataObject.getContinueWatching().getEpisodeID())) {
                                    playEpisode(episode);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    if (isAdded()) {
                        Toast.makeText(requireContext(), errorMsg, Toast.LENGTH_LONG).show();
                    }
                }
            }, context, productId, productDetail.getEpisodeOrderField(), productDetail.getEpisodeOrderMode(), 1, 40);

        } else {

        // Without a continue-watching entry, the lowest season number is chosen: seasons 3, 1 and
        // 2 give 1. watchSeries runs for each season with that number. The season list must not be
        // empty here, because the minimum starts from the first entry.
        if (entitlementDataObject.getContinueWatching() == null) {
            isContinueWatching = false;
            final int dateArray[] = new int[productDetail.getSeasonList().size()];
            for (int dateItterator = 0; dateItterator <= productDetail.getSeasonList().size() - 1; dateItterator++) {
                int menIndex = productDetail.getSeasonList().get(dateItterator).getSeasonNo();
                dateArray[dateItterator] = menIndex;
            }

            int smallNumber = dateArray[0];

            for (int i = 0; i < dateArray.length; i++) {
                if (smallNumber > dateArray[i])
                    smallNumber = dateArray[i];
            }

            for (ProductSeasonModel productSeasonModel : productDetail.getSeasonList()) {
                if (smallNumber == productSeasonModel.getSeasonNo()) {
                    watchSeries(productSeasonModel.getSeasonId(), null);
                }
            }
        } else {
            // With a continue-watching entry, the saved season's tab is selected and that season's
            // episodes are requested; watchSeries then plays the saved episode.
            isContinueWatching = true;
            for (int i = 0; i < productDetail.getSeasonList().size(); i++) {
                if (entitlementDataObject.getContinueWatching().getSeasonID().equals(productDetail.getSeasonList().get(i).getSeasonId())) {
                    selectedSeasonIndex = i;
                    isFromContinueWatching = true;
                }
            }
            watchSeries(entitlementDataObject.getContinueWatching().getSeasonID(), entitlementDataObject.getContinueWatching().getEpisodeID());
        }
    }
    }

    private void playEpisode(Products episode) {

        // Builds the media title from season, episode and regional title: season 2, episode 5 and
        // "X" give "2.S:B5 - X".
        String title = episode.getSeasonNo() + ".S:B"
                + episode.getEpisodeNo() + " - "
                + episode.getTitleRegional();

        // The Conviva metric is reset before it is filled, so no field from an earlier playback
        // carries over.
        ConvivaEvents.getInstance().cleanConvivaMetric();

        ConvivaMetric convivaMetric = ConvivaEvents.getInstance().getConvivaMetric();
        convivaMetric.setAssetName(productDetail.getTitleOriginal() + " - " + title);
        convivaMetric.setCategoryType(Enums.ConvivaCategoryType.EPISODES);
        convivaMetric.setContentType(Enums.ConvivaContentType.VOD);
        convivaMetric.setIsLive(false);
        convivaMetric.setSeriesName(productDetail.getTitleOriginal());
        convivaMetric.setSeasonNo(String.valueOf(episode.getSeasonNo()));
        convivaMetric.setEpisodeNo(String.valueOf(episode.getEpisodeNo()));
        convivaMetric.setEpisodeName(episode.getTitleRegional());
        convivaMetric.setGenre(productGenre);
        convivaMetric.setProductId(episode.getProductId());
        convivaMetric.setReferringPage("content_detail");
        convivaMetric.setReferringCategory(PageMapping.getPageName(context, true));

        if (entitlementDataObject.getContinueWatching() != null && !entitlementDataObject.getContinueWatching().equals("0")) {
            convivaMetric.setFollowMe(entitlementDataObject.getContinueWatching().getElapsed());
        }

        // With continue watching, the season name comes from the season whose id matches the saved
        // one; otherwise the first season's name is used.
        if (productDetail.getSeasonList() != null) {
            if (entitlementDataObject.getContinueWatching() != null) {
                for (ProductSeasonModel productSeasonModel : productDetail.getSeasonList()) {
                    if (productSeasonModel.getSeasonId().equals(entitlementDataObject.getContinueWatching().getSeasonID())) {
                        convivaMetric.setSeasonName(productSeasonModel.getSeasonName());
                        break;
                    }
                }
            } else if (entitlementDataObject.getContinueWatching() == null && productDetail.getSeasonList().size() > 0) {
                convivaMetric.setSeasonName(productDetail.getSeasonList().get(0).getSeasonName());
            }
        }

        ConvivaEvents.getInstance().reportPlayback(context);

                // The episode's own entitlement decides the flow. If the first version has offers,
                // the action is OFFER and no play event is set; otherwise the action is PLAY and
                // the play event is prepared. The version sheet is shown in both cases.
                new ProductsFetcher().checkEntitlement(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
                    @Override
                    public void onProductsRetrieved(Object object) {
                        if (!isAdded()) {
                            return;
                        }

                        final EntitlementDataObject entitlementDataObject = (EntitlementDataObject)object;

                        CacheManagerServiceData.getInstance().getProductEntitlemenData().put(episode.getProductId(), entitlementDataObject);

                        VersionFragmentData versionFragmentData = new VersionFragmentData();
                        versionFragmentData.setActionType(Enums.ProductActionType.PLAY);
                        if (entitlementDataObject.getVersions() != null && entitlementDataObject.getVersions().size() > 0 && entitlementDataObject.getVersions().get(0).getVersionOffers() != null && !entitlementDataObject.getVersions().get(0).getVersionOffers().isEmpty()) {
                            versionFragmentData.setActionType(Enums.ProductActionType.OFFER);
                        } else {
                            // Content type is "vod_episode" when the tab's SeasonInfo has a season
                            // id and "vod_movie" when it does not. The season label is the season
                            // number followed by ".sezon".
                            DynamicObsalioPlayEvent.setBcObsalioPlayEvent(productDetail.getTitleOriginal(),
                                    productCategoryId.toLowerCase(),
                                    String.valueOf(episode.getSeasonNo()) + ".sezon",
                                    episode.getTitleRegional(),
                                    null,
                                    entitlementDataObject.getProductId(),
                                    seasonInfo.getSeasonId() == null ? "vod_movie" : "vod_episode",
                                    null, null, "play", null, "content_detail");
                        }
                        versionFragmentData.setFragment(MultiProductDetailFragment.this);
                        versionFragmentData.setVersionList(entitlementDataObject.getVersions());
                        versionFragmentData.setProductId(entitlementDataObject.getProductId());
                        versionFragmentData.setSeasonId(seasonInfo.getSeasonId());
                        versionFragmentData.setEpisodeParentName(productDetail.getTitleOriginal());
                        versionFragmentData.setMediaName(title);
                        versionFragmentData.setPosterUrl(episode.getPosterUrl());
                        versionFragmentData.setSharingUrl(episode.getDeeplink());
                        versionFragmentData.setKeyTimes(episode.getKeyTimes());

                        VersionBottomFragment bottomSheetDialogFragment = new VersionBottomFragment(versionFragmentData, context, episode.getProductType().equals(Enums.ProductType.VOLUME.getCode()));
                        bottomSheetDialogFragment.show(getChildFragmentManager(), "Dialog");
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ConvivaEvents.getInstance().reportPlaybackFailed(errorMsg);
                        Helper.showMessageInfo(context, errorMsg).show();
                    }
                }, context,episode.getProductId());
    }

    /**
     * Fetches the season's episodes in the detail's episode order. isContinueWatching, set by
     * handleSeriesWatch, decides whether the saved episode or the lowest-numbered one is played.
     */
    private void watchSeries(String seasonId, String episodeId) {
        ProductsFetcher productsFetcher = new ProductsFetcher();

        final String ep_order_field = productDetail.getEpisodeOrderField();
        final String ep_order_mode =  productDetail.getEpisodeOrderMode();

        productsFetcher.getEpisodesBySeasonIdNew(new ProductsFetcherCallBack.ProductsFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(List<Products> productDetailList, List<Trailer> trailerList, String productPagingKey, int headerCount) {
                if (productDetailList != null && productDetailList.size() > 0) {
                    if (isContinueWatching) {
                        for (Products episode : productDetailList) {
                            if (episode.getProductId().equals(episodeId)) {
                                playEpisode(episode);
                            }
                        }
                    } else {
                        // Finds the lowest episode number: episodes 4, 2 and 7 give 2. Each
                        // episode with that number is passed to playEpisode.
                        int dateArray[] = new int[productDetailList.size()];
                        for (int dateItterator = 0; dateItterator <= productDetailList.size() - 1; dateItterator++) {
                            int menIndex = productDetailList.get(dateItterator).getEpisodeNo();
                            dateArray[dateItterator] = menIndex;
                        }

                        int smallNumber = dateArray[0];

                        for (int i = 0; i < dateArray.length; i++) {
                            if (smallNumber > dateArray[i])
                                smallNumber = dateArray[i];
                        }

                        for (Products episode : productDetailList) {
                            if (smallNumber == episode.getEpisodeNo()) {
                                playEpisode(episode);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (isAdded()) {
                    Toast.makeText(requireContext(), errorMsg, Toast.LENGTH_LONG).show();
                }
            }
        }, context, seasonId, ep_order_field, ep_order_mode,1, 40);
    }
}
