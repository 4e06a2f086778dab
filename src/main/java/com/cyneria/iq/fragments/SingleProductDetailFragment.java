/*
 * Shows the detail screen for one movie or volume product inside ProductDetailActivity. Control
 * starts in onResume, which calls requestProductDetail; a successful response stores productDetail
 * and runs processProductDetail. For single and volume products that calls populateScreenNew,
 * which clears the views, fills them from productDetail, and then starts three callback requests:
 * entitlement buttons, favourite state and resume position. Other product types open a new
 * ProductDetailActivity. In parallel, onStart loads a horizontal list of recommended products,
 * falling back to paged category products. Button taps are dispatched through onClick or through
 * throttled Rx click streams, and they send analytics events and start login, subscription,
 * playback, trailer, share or rating flows.
 */
package com.cyneria.iq.fragments;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.cyneria.iq.fragments.dialog.DialogListener;
import com.cyneria.iq.fragments.dialog.ProductRatingBarDialog;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.ProductDetailActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.HorizontalListView;
import com.cyneria.iq.mobil.products.ProductsAdapter;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.provider.manager.action.Action;
import com.cyneria.iq.mobil.provider.manager.action.ActionManager;
import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Category;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Event;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Interface;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.ScreenViewBundleBuilder;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.provider.manager.obsalio.BCObsalioFavoritedEvent;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.network.constant.UserType;
import com.cyneria.iq.mobil.provider.util.ConvivaEvents;
import com.cyneria.iq.mobil.provider.util.ConvivaMetric;
import com.cyneria.iq.mobil.provider.util.DynamicObsalioPlayEvent;
import com.cyneria.iq.mobil.provider.util.TransitionUtil;
import com.cyneria.iq.mobil.provider.view.home.fragment.list.ListPage;
import com.cyneria.iq.mobil.provider.view.player.basic.BasicPlayerActivity;
import com.cyneria.iq.mobil.provider.view.web.CardSubscribeActivity;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.BasicResponseModel;
import com.cyneria.iq.models.ContentCdnModel;
import com.cyneria.iq.models.EntitlementDataObject;
import com.cyneria.iq.models.FollowMeListDataModel;
import com.cyneria.iq.models.InitialDataModel;
import com.cyneria.iq.models.ProductDetailModel;
import com.cyneria.iq.models.ProductFavouriteModel;
import com.cyneria.iq.models.ProductMetaDataModel;
import com.cyneria.iq.models.ProductReleaseModel;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.models.SmartSignModel;
import com.cyneria.iq.models.Trailer;
import com.cyneria.iq.models.User;
import com.cyneria.iq.models.VersionFragmentData;
import com.cyneria.iq.models.product.ProductDetailRequest;
import com.cyneria.iq.utils.BlurTransformation;
import com.cyneria.iq.utils.ConvertUtils;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;
import com.dynatrace.android.callback.Callback;
import com.google.android.flexbox.FlexboxLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jakewharton.rxbinding2.view.RxView;
import com.obsalio.Obsalio;
import com.willy.ratingbar.ScaleRatingBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Implements DialogListener so the rating dialog can report its dismissal back here. Implements
 * View.OnClickListener so one onClick method serves the share, favourite, rate, description and
 * retry views.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class SingleProductDetailFragment extends Fragment implements DialogListener, View.OnClickListener {


    // The delay is in milliseconds. The description layout's change animation is installed only
    // after this delay, so text set during the first populate is not animated.
    private static final int TIME_DELAY_TO_APPLY_CHANGE_TRANSITION_IN_MS = 1000;
    // Holds only the Rx subscription made by requestProductDetail. The requests made through
    // ProductsFetcher use callbacks that are not tracked here, and each of those callbacks checks
    // isAdded instead.
    @SuppressWarnings("FieldCanBeLocal")
    private CompositeDisposable compositeDisposable;

    private GlobalState globalState;

    private Context context;

    private AnalyticsManager analyticsManager;

    // Non-null only when the host activity is a ProductDetailActivity. Several methods (title,
    // poster transition, selection of a recommended item) dereference it without a check, so they
    // rely on that host.
    private ProductDetailActivity productDetailActivity;

    private TextView textViewTitleOriginal;
    private TextView textViewTitleRegional;
    private TextView textViewMetadataTitle;
    private TextView textViewProductDescription;
    private TextView textViewProductsListIndicator;
    private TextView textViewEmptyDetailMessage;

    private TextView textViewRemainingTime;

    private ImageView imageViewPosterBackground;
    private ImageView imageViewDetailPoster;

    private ImageButton imageButtonDetailStatusIndicator;

    private Button buttonShareProduct;
    private Button buttonFavoriteStatus;
    private Button buttonRateProduct;

    private ScaleRatingBar ratingBarProduct;

    private ProgressBar progressBarPairProductActions;
    private ProgressBar progressBarProductsList;

    private HorizontalListView listViewProductList;

    private ProductsAdapter.ProductDetailListAdapterNew productDetailListAdapterNew;

    private ProductRatingBarDialog productRatingBarDialog;

    private FlexboxLayout layoutSmartSigns;

    private LinearLayout layoutProductMetaData;

    private ConstraintLayout layoutProductsListContent;

    private ConstraintLayout layoutLoggedInActions;

    private ConstraintLayout layoutProductDetail;

    private ConstraintLayout layoutDescriptionContent;
    private NestedScrollView scrollViewProductDetail;

    // isUserLoggedIn and isOttUser are refreshed in every onResume before the detail request
    // starts, so populate code reads the current login state.
    private boolean isUserLoggedIn = false;
    private boolean isOttUser;
    // Records whether the phone description shows only the short text. switchDescriptionCollapse
    // and the analytics label in onClick both read it.
    private boolean isDescriptionCollapsed = false;
    // Set once recommendations arrive. After that, onLoadMore does nothing, so the list never
    // pages through the category products on top of the recommendations.
    private boolean hasRecommendedProductsAvailable = false;
    // Cleared before each category request and set again only when a full page of 20 items comes
    // back. This stops onLoadMore from firing overlapping requests.
    private boolean hasMoreCategoryProducts = true;
    // True when the server returned a resume position for the product. It is passed to the rating
    // dialog and to the favourited event.
    public boolean isFollowMe;

    private View viewProgressElapsedTime;

    private String productId;
    private String productCategoryId;
    private String lineSeparator;
    private String productPosterUrl;

    // This list object is shared with the adapter created in populateProductsListAdapter. It must
    // be changed in place (clear or addAll) and must never be reassigned, or the adapter would
    // keep showing the old list.
    private ArrayList<Products> productList;

    // Holds the last successful detail response. Nearly every process, request and start method
    // dereferences it, so they must run only after requestProductDetail has succeeded at least
    // once.
    private ProductDetailModel.ProductDetail productDetail;

    // The entitlement response for the current product. It is null until requestProductActions
    // succeeds and is reset to null when that request fails. It supplies the action buttons, the
    // playback versions and the subscription catalog.
    private EntitlementDataObject entitlementDataObject;

    // The action bar height in pixels. It is the scroll distance over which the toolbar progress
    // goes from 0 to 1.
    private int actionBarSize;

    // A 1-based page number for category paging. requestProductsListByCategory works it out again
    // from the list size each time it runs.
    private int categoryProductsPageIndex;

    private LinearLayout linearLayoutPinnedContent;

    // Found only on tablets, so it stays null elsewhere. On tablets it receives the even-numbered
    // metadata entries.
    private LinearLayout layoutProductMetaDataForTablet;

    public BCObsalioFavoritedEvent bcObsalioFavoritedEvent;

    // These lists are filled from metadata in processProductMetaData and handed to the favourited
    // event. Each populate clears them first, so they never mix values from two products.
    public List<String> contentCategoryList = new ArrayList() ;

    public List<String> contentCastNameList = new ArrayList() ;
    public List<String> contentDirectorNameList = new ArrayList() ;

    public String contentTypeName = "";

    // The raw end-date text and its parsed form. processProductMetaData resets the Date to null,
    // so it stays null when the product has no end-date field or when parsing fails.
    public String contentEndDateText = "";

    public Date contentEndDate = new Date();

    // The resume position in seconds taken from the follow-me response, or 0 when there is none.
    // Playback passes it to the metric object only when it is positive.
    public int followMe = 0;

    // The raw genre value from metadata. It is used for the summary line and for playback metrics,
    // and it is null when the product has no such field.
    public String genre = null;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SingleProductDetailFragment() {
    }

    // Reads the product and category ids for the screen. A saved instance state wins when it holds
    // the product id key; otherwise the fragment arguments are used. When there is no saved state,
    // arguments must be present, because they are read without a null check.
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        globalState = GlobalState.getInstance();
        context = requireContext();

        bcObsalioFavoritedEvent = new BCObsalioFavoritedEvent();
        isFollowMe = false;
        followMe = 0;

        // The key check matters because a Bundle that lacks the key would otherwise give the
        // default id "0" and ignore the arguments passed at creation.
        boolean hasInstanceState = savedInstanceState != null && savedInstanceState.containsKey("com.cyneria.iq.extra_selected_productid");

        if (!hasInstanceState) {
            savedInstanceState = getArguments();
        }

        String defaultProductId = "0";
        // A missing key gives "0", not null. Because of that, the equals calls on productId in
        // onRecommendedProductSelected never see null from this source.
        productId = savedInstanceState.getString("com.cyneria.iq.extra_selected_productid", defaultProductId);
        productCategoryId = savedInstanceState.getString("com.cyneria.iq.extra_selected_product_categoryid");

        productList = new ArrayList<>();
        lineSeparator = Helper.lineSeparator();

        compositeDisposable = new CompositeDisposable();

        analyticsManager = AnalyticsManager.getInstance();
        // A missing category becomes "" so that the request builder and the lowercase call made
        // before playback get a non-null string.
        if (productCategoryId == null) {
            productCategoryId = "";
        }
    }

    // Finds and stores all the views that later methods fill in. Some views exist only for one
    // device class: the tablet metadata column is looked up only on tablets, and the description
    // container only on phones.
    @Override
    public @NonNull
    View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_single_product_detail, container, false);

        viewProgressElapsedTime = rootView.findViewById(R.id.v_progress_elapsed_time);
        textViewTitleRegional = rootView.findViewById(R.id.tv_title_regional);
        textViewTitleOriginal = rootView.findViewById(R.id.tv_title_original);
        textViewMetadataTitle = rootView.findViewById(R.id.tv_metadata_title);
        textViewProductDescription = rootView.findViewById(R.id.tv_product_description);
        textViewProductsListIndicator = rootView.findViewById(R.id.tv_products_list_indicator);
        textViewEmptyDetailMessage = rootView.findViewById(R.id.tv_empty_detail_message);

        textViewRemainingTime = rootView.findViewById(R.id.tv_remaining_time);

        imageViewDetailPoster = rootView.findViewById(R.id.iv_detail_poster);
        imageViewPosterBackground = rootView.findViewById(R.id.iv_poster_background);
        imageButtonDetailStatusIndicator = rootView.findViewById(R.id.ib_detail_status_indicator);

        buttonShareProduct = rootView.findViewById(R.id.b_share_product);
        buttonFavoriteStatus = rootView.findViewById(R.id.b_favorite_status);
        buttonRateProduct = rootView.findViewById(R.id.b_rate_product);

        ratingBarProduct = rootView.findViewById(R.id.rb_product);

        progressBarProductsList = rootView.findViewById(R.id.pb_products_list);
        listViewProductList = rootView.findViewById(R.id.hlw_products_list);

        layoutSmartSigns = rootView.findViewById(R.id.fl_smart_signs);

        layoutProductMetaData = rootView.findViewById(R.id.ll_product_meta_data);

        // Looked up only on tablets, so this field is null on phones. Every use of it checks for
        // null or for the tablet case.
        if (Helper.IsTablet(requireContext()))
            layoutProductMetaDataForTablet = rootView.findViewById(R.id.ll_product_meta_data_tablet);


        layoutProductsListContent = rootView.findViewById(R.id.cl_products_list_content);
        layoutProductDetail = rootView.findViewById(R.id.cl_product_detail);
        layoutLoggedInActions = rootView.findViewById(R.id.i_logged_in_actions);
        linearLayoutPinnedContent = rootView.findViewById(R.id.ll_product_actions);
        // The description container is looked up only on phones. processProductDescription
        // therefore adds the animated layout transition only on phones.
        if (!Helper.IsTablet(requireContext())) {
            layoutDescriptionContent = rootView.findViewById(R.id.cl_description_content);
        }

        scrollViewProductDetail = rootView.findViewById(R.id.sv_product_detail);

        progressBarPairProductActions = rootView.findViewById(R.id.pb_product_actions);

        return rootView;
    }

    // Connects the view to its host activity, its scroll behaviour and its paging. It also
    // reattaches this fragment as listener to a rating dialog that may have survived recreation.
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = requireActivity();

        if (activity instanceof ProductDetailActivity) {

            productDetailActivity = (ProductDetailActivity) activity;

            int baseMargin = getResources().getDimensionPixelSize(R.dimen.product_detail_margin);
            // The top padding is the dimension margin plus the activity's own top offset, so the
            // content starts below whatever the activity draws above it.
            int contentTopOffset = baseMargin + productDetailActivity.getContentOffsetTop();

            layoutProductDetail.setPadding(0, contentTopOffset, 0, 0);

            actionBarSize = Helper.getActionBarHeight(activity);

            ViewTreeObserver viewTreeObserver = scrollViewProductDetail.getViewTreeObserver();
            // Each scroll change passes the vertical offset to handlePageScroll, which turns it
            // into a toolbar progress value between 0 and 1.
            viewTreeObserver.addOnScrollChangedListener(() -> {

                int scrollY = scrollViewProductDetail.getScrollY();

                handlePageScroll(scrollY);
            });
        }

        textViewEmptyDetailMessage.setOnClickListener(this);

        // The list calls onLoadMore when the user scrolls near its end. Paging applies only to the
        // category fallback list: once recommendations are shown, the callback returns at once.
        listViewProductList.setHorizontalListviewListener(new HorizontalListView.HorizontalListViewScrollListener() {
            @Override
            public void onLoadMore() {
                if (hasRecommendedProductsAvailable) {
                    return;
                }

                if (hasMoreCategoryProducts) {
                    categoryProductsPageIndex++;
                    requestProductsListByCategory();
                }
            }

            @Override
            public void onError() {
            }

            @Override
            public void onScroll() {
            }
        });

        listViewProductList.setOnItemClickListener((parent, view1, position, id) -> onRecommendedProductSelected(parent, view1, position, id));

        // The poster gets a transition name only where shared element transitions are supported.
        // It matches the name the caller uses for the shared poster.
        if (TransitionUtil.isSharedTransitionSupported()) {
            imageViewDetailPoster.setTransitionName("poster");
        }

        if (getFragmentManager() != null) {

            // After a configuration change, a ProductRatingBarDialog can be restored without its
            // listener. This loop finds it so that the listener can be set again; if there is more
            // than one, the last one found is kept.
            for (Fragment productRatingBarDialogFragment : getFragmentManager().getFragments()) {
                if (productRatingBarDialogFragment instanceof ProductRatingBarDialog) {
                    productRatingBarDialog = (ProductRatingBarDialog) productRatingBarDialogFragment;
                }
            }

            if (productRatingBarDialog != null) {
                productRatingBarDialog.setDialogListener(this);
            }
        }
    }

    // Handles a tap on a recommended or category product. The page scrolls back to the top. The
    // detail is reloaded only when a different product is chosen, and the click analytics event is
    // sent every time, even when the same product is tapped.
    private void onRecommendedProductSelected(AdapterView<?> parent, View view, int position, long id) {

        Products products = (Products) parent.getItemAtPosition(position);
        String productId = products.getProductId();

        scrollViewProductDetail.smoothScrollTo(0, 0);

        if (!this.productId.equals(productId)) {

            // Marks the activity's root content as changed before the new detail request starts,
            // while this fragment stays in place.
            productDetailActivity.setRootContentChanged(true);

            requestProductDetail(productId);
        }

        sendProductClickAnalyticsEvent(products, position);
    }

    // On every start the adapter is attached or refreshed and recommendations are requested again.
    // When recommendations come back, they replace the list contents.
    @Override
    public void onStart() {

        super.onStart();

        populateProductsListAdapter();
        requestRecommendedProducts();
    }

    // Removes any offline screen left from an earlier failure, refreshes the login and OTT state,
    // and reloads the product detail. The detail is therefore refetched every time the fragment
    // resumes.
    @Override
    public void onResume() {

        super.onResume();

        FragmentManager fm = getChildFragmentManager();

        Fragment fragment = fm.findFragmentByTag("OfflineFragment");
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commit();
        }

        isUserLoggedIn = Helper.isUserLogin(context);
        if (isUserLoggedIn) {
            User user = Helper.getPrefObject(requireContext(), "com.cyneria.iq.user_segment_data", User.class);
            String userType = user != null ? user.getUserType() : null;
            // The user type is read from the cached user segment. isOttUser changes only when the
            // type is recognised, so an unknown type keeps the earlier value.
            UserType type = UserType.get(userType);
            if (type != null) {
                isOttUser = type.equals(UserType.OTT);
            }
        }

        requestProductDetail(productId);
    }

    // Clearing the container cancels the pending detail request, so its response cannot touch
    // views after destruction.
    @Override
    public void onDestroy() {

        compositeDisposable.clear();
        super.onDestroy();
    }

    // Saves both ids under the same keys that onCreate reads. Because requestProductDetail can
    // replace productId, this saves the id currently shown.
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("com.cyneria.iq.extra_selected_productid", productId);
        outState.putString("com.cyneria.iq.extra_selected_product_categoryid", productCategoryId);
        super.onSaveInstanceState(outState);
    }

    // Called when a dialog that this fragment listens to is dismissed. If the rating dialog
    // reports that the user submitted a rating, the detail is fetched again so the new rating is
    // displayed.
    @Override
    public void onDismiss(DialogFragment dialogFragment) {

        if (!isAdded()) {
            return;
        }

        if (dialogFragment == productRatingBarDialog) {
            if (productRatingBarDialog.isUserRatedProduct()) {

                requestProductDetail(productDetail.getProductId());
            }
        }
    }

    // One handler for the share, favourite, rate, description and retry views. For buttons, the
    // label analytics reports is read before the action runs. A tap on the retry message reloads
    // the detail and sends no analytics event.
    @Override
    public void onClick(View v) {

        String buttonTextValue = null;

        switch (v.getId()) {

            case R.id.b_favorite_status:

                Button fAV = (Button) v;
                buttonTextValue = fAV.getText().toString();

                switchFavoriteStatus();
                break;

            case R.id.b_rate_product:

                Button rATE = (Button) v;
                buttonTextValue = rATE.getText().toString();

                startProductRating();
                break;

            case R.id.b_share_product:

                Button sHARE = (Button) v;
                buttonTextValue = sHARE.getText().toString();

                startShareContentActivity();
                break;

            case R.id.ib_detail_status_indicator:
            case R.id.tv_product_description:

                // The analytics label is chosen from the state before the toggle. On tablets the
                // label is still logged, but the description is not toggled because it stays
                // expanded there.
                buttonTextValue = isDescriptionCollapsed ? "Devamını Oku" : "Detayı Gizle";

                if (!Helper.IsTablet(requireContext())) {
                    switchDescriptionCollapse();
                }
                break;

            case R.id.tv_empty_detail_message:
                requestProductDetail(productId);
                break;
        }

        if (buttonTextValue != null) {
            FirebaseAnalyticsEvents.sendButtonClickEvent(context, null, buttonTextValue, null);
        }
    }

    // Creates the adapter only once, over the shared productList, so later calls just ask it to
    // redraw after the list has changed in place.
    private void populateProductsListAdapter() {

        if (productDetailListAdapterNew == null) {
            productDetailListAdapterNew = new ProductsAdapter().new ProductDetailListAdapterNew(context, productList);
            listViewProductList.setAdapter(productDetailListAdapterNew);
        }

        productDetailListAdapterNew.notifyDataSetChanged();
    }

    // Fetches the product detail through the Rx network service and handles the response on the
    // main thread. A network error with no connection shows the offline screen. Any other network
    // error shows the empty message, finishes the activity and posts the error message. A response
    // whose code is not "OK" goes to the observer's onError path. A success stores the detail,
    // runs processProductDetail and caches the product under its returned id.
    private void requestProductDetail(String productId) {
        textViewEmptyDetailMessage.setVisibility(View.GONE);

        ProductDetailRequest request = new ProductDetailRequest();
        request.setCategoryIdFrom(productCategoryId);
        request.setProductId(productId);

        Disposable disposable = NetworkService.get().getProductDetails(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<ProductDetailModel>(context) {
                    @Override
                    public void onResponse(ProductDetailModel model, com.cyneria.iq.mobil.provider.network.base.Error error) {
                        super.onResponse(model, error);

                        // The response can arrive after the fragment has been removed. Without
                        // this check, the views and requireContext calls used further down would
                        // fail.
                        if (!isAdded()) {
                            return;
                        }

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
                        } else if (model != null) {
                            if (!model.getErrCode().equals("OK")) {
                                onError(new Throwable(model.getMessage()));
                            } else {
                                ProductDetailModel.ProductDetail product = model.getProduct();
                                if (product != null) {
                                    productDetail = product;
                                    // For products shown here, the id is replaced by the one the
                                    // server returns. Later requests use it.
                                    Enums.ProductType responseType = Enums.ProductType.get(productDetail.getProductType());
                                    if (responseType == Enums.ProductType.SINGLE || responseType == Enums.ProductType.VOLUME) {
                                        SingleProductDetailFragment.this.productId = productDetail.getProductId();
                                    }

                                    processProductDetail();
                                    CacheManagerServiceData.getInstance().getProductDetailsFromCacheNew().put(productDetail.getProductId(), product);
                                }
                            }
                        }
                    }
                });
        compositeDisposable.add(disposable);
    }

    // Fetches the resume position for the current product and shows either the remaining time with
    // a progress bar, or the total running time. For example, a duration of 5400 and a time of
    // 1800 leave 3600 seconds, shown as 60 minutes. A percent value of "40" with a parent 1000 px
    // wide gives a bar 400 px wide.
    private void requestFollowMeData() {

        // Reset before the request so that a product without a resume position does not keep the
        // previous product's position.
        followMe = 0;

        String productId = productDetail.getProductId();

        List<String> contentIds = Collections.singletonList(productId);

        ProductsFetcher productsFetcher = new ProductsFetcher();
        productsFetcher.getFollowMe(context, new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object object) {

                if (!isAdded()) {
                    return;
                }

                FollowMeListDataModel followMeListDataModel = (FollowMeListDataModel) object;

                List<FollowMeListDataModel.FollowMeData> followMeList = followMeListDataModel.getFollowMeList();

                // The bar width is a fraction of its parent's measured width. It is read at
                // callback time, so it is 0 if the parent has not been laid out yet.
                View viewProgressParent = (View) viewProgressElapsedTime.getParent();
                int progressParentWith = viewProgressParent.getWidth();

                if (followMeList != null && !followMeList.isEmpty()) {

                    FollowMeListDataModel.FollowMeData followMeData = followMeList.get(0);

                    String followMeTimeString = followMeData.getTime();
                    // Time, duration and percent arrive as strings and are parsed here. A value
                    // that is not numeric throws a parse exception, and this block does not catch
                    // it.
                    int followMeTime = Integer.parseInt(followMeTimeString);

                    int followMeDurationValue = Integer.parseInt(followMeData.getDuration());
                    int followMeRemainingTime = followMeDurationValue - followMeTime;

                    long followMeRemainingTimeMin = TimeUnit.SECONDS.toMinutes(followMeRemainingTime);

                    String followMeRemainingTimeMessage = getString(R.string.label_remaining_time, followMeRemainingTimeMin);
                    textViewRemainingTime.setText(followMeRemainingTimeMessage);
                    textViewRemainingTime.setVisibility(View.VISIBLE);

                    float percent = Float.parseFloat(followMeData.getPercent());
                    percent = percent / 100;

                    RelativeLayout.LayoutParams progressLayoutParams =
                            (RelativeLayout.LayoutParams) viewProgressElapsedTime.getLayoutParams();
                    progressLayoutParams.width = (int) ((percent) * progressParentWith);
                    viewProgressElapsedTime.setLayoutParams(progressLayoutParams);

                    viewProgressElapsedTime.setVisibility(View.VISIBLE);

                    isFollowMe = true;

                    followMe = followMeTime;
                } else {

                    // With no resume position, the text shows the total duration, with a different
                    // string for logged-in and logged-out users. If the total duration is null,
                    // the text is set to null but the view is still made visible.
                    int loggedInStringId = R.string.label_remaining_time_logged_in;
                    int loggedOutStringId = R.string.label_remaining_time_logged_out;

                    int remainingTimeStringId = isUserLoggedIn ? loggedInStringId : loggedOutStringId;

                    String followMeRemainingTimeMessage = null;

                    try {
                        Integer followMeTotalDurationValue = productDetail.getTotalDuration();
                        if (followMeTotalDurationValue != null) {
                            long followMeRemainingTimeMin = TimeUnit.SECONDS.toMinutes(followMeTotalDurationValue);
                            followMeRemainingTimeMessage = getString(remainingTimeStringId, followMeRemainingTimeMin);
                        }
                    } catch (Exception e) {
                        analyticsManager.sendErrorEvent(context, e, false);
                        e.printStackTrace();
                    }

                    textViewRemainingTime.setText(followMeRemainingTimeMessage);
                    textViewRemainingTime.setVisibility(View.VISIBLE);

                    viewProgressElapsedTime.setVisibility(View.INVISIBLE);

                    isFollowMe = false;
                    followMe = 0;
                }
            }

            @Override
            public void onError(String message) {

            }
        }, contentIds);
    }

    // Asks the server whether the product is a favourite, then updates both the model and the
    // button. If the request fails, the model is set to not favourite, but the button keeps its
    // current state.
    private void requestFavouriteStatus() {

        ProductsFetcherCallBack.ResponseFetcherGSONCallBack callBack = new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {

            @Override
            public void onProductsRetrieved(Object object) {

                if (!isAdded()) {
                    return;
                }

                ProductFavouriteModel productFavouriteModel = (ProductFavouriteModel) object;
                if (productFavouriteModel != null) {
                    boolean isFavourite = productFavouriteModel.IsFavourite();
                    productDetail.setIsFavorite(isFavourite);
                    updateFavoriteStatus(isFavourite);
                }
            }

            @Override
            public void onError(String message) {

                productDetail.setIsFavorite(false);
            }
        };

        new ProductsFetcher().checkIsFavourite(callBack, context, productId);
    }

    // Fetches the entitlement for the product, then rebuilds the action buttons and caches the
    // response. A progress bar is shown while the request runs.
    private void requestProductActions() {

        progressBarPairProductActions.setVisibility(View.VISIBLE);

        // The id is captured before the request so the callback can check that a response belongs
        // to the product on screen.
        String productId = productDetail.getProductId();

        ProductsFetcherCallBack.ResponseFetcherGSONCallBack callBack = new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {

            @Override
            public void onProductsRetrieved(Object object) {

                if (!isAdded()) {
                    return;
                }

                EntitlementDataObject entitlementResponse = (EntitlementDataObject) object;
                // If the user switched product while this request was running, the old response is
                // dropped. Its buttons must not replace those of the new product.
                if (!entitlementResponse.getProductId().equals(productId)) {
                    return;
                }

                entitlementDataObject = entitlementResponse;

                progressBarPairProductActions.setVisibility(View.GONE);

                processProductActions();

                CacheManagerServiceData.getInstance().getProductEntitlemenData().put(productId, entitlementResponse);
            }

            @Override
            public void onError(String message) {

                if (!isAdded()) {
                    return;
                }

                // After a failed request, entitlementDataObject is null, so any later action that
                // reads it, such as playback or subscription, must not run until a new response
                // arrives.
                entitlementDataObject = null;

                progressBarPairProductActions.setVisibility(View.GONE);

                Helper.showMessageInfo(context, message).show();
            }
        };

        new ProductsFetcher().checkEntitlement(callBack, context, productId);
    }

    // Requests products recommended for the current product id. A non-empty result replaces the
    // list contents and relabels the list header. An empty result or an error falls back to the
    // category list.
    private void requestRecommendedProducts() {

        progressBarProductsList.setVisibility(View.VISIBLE);

        ProductsFetcher productsFetcher = new ProductsFetcher();

        ProductsFetcherCallBack.ProductsFetcherGSONCallBack callBack = new ProductsFetcherCallBack.ProductsFetcherGSONCallBack() {

            @Override
            public void onProductsRetrieved(List<Products> productList, List<Trailer> mediaPlayList, String categoryId, int totalProductsCount) {

                if (!isAdded()) {
                    return;
                }

                if (productList != null && productList.size() > 0) {

                    hasRecommendedProductsAvailable = true;
                    // Recommendations replace the contents of the shared list.
                    SingleProductDetailFragment.this.productList.clear();
                    SingleProductDetailFragment.this.productList.addAll(productList);
                    progressBarProductsList.setVisibility(View.INVISIBLE);

                    populateProductsListAdapter();

                    if (textViewProductsListIndicator != null) {
                        textViewProductsListIndicator.setText(context.getResources().getString(R.string.RecommendedProductsIndicatorName));
                    }
                } else {
                    requestProductsListByCategory();
                }
            }

            @Override
            public void onError(String message) {

                if (!isAdded()) {
                    return;
                }

                progressBarProductsList.setVisibility(View.INVISIBLE);

                requestProductsListByCategory();
            }
        };

        productsFetcher.getRecommendedProductsByContentId(callBack, context, productId);
    }

    // Loads the next page of 20 category products and appends it to the shared list. The page
    // number is worked out from the current size: 0 items gives page 1, 40 items gives 40/20 = 2
    // and then 3, and 45 items gives 2, plus 1 for the remainder, plus 1, so page 4.
    private void requestProductsListByCategory() {

        categoryProductsPageIndex = productList.size() / 20;
        if (productList.size() % 20 > 0) {
            categoryProductsPageIndex++;
        }

        categoryProductsPageIndex++;

        // Cleared before the request so that further onLoadMore calls do nothing until this page
        // has come back.
        hasMoreCategoryProducts = false;

        progressBarProductsList.setVisibility(View.VISIBLE);

        // The header is switched to the other-products label as soon as the fallback starts, so it
        // no longer reads as recommendations.
        if (textViewProductsListIndicator != null) {
            textViewProductsListIndicator.setText(context.getResources().getString(R.string.OtherProductsIndicatorName));
        }

        ProductsFetcherCallBack.ProductsFetcherGSONCallBack callBack = new ProductsFetcherCallBack.ProductsFetcherGSONCallBack() {

            @Override
            public void onProductsRetrieved(List<Products> productItemList, List<Trailer> mediaPlayList, String categoryId, int totalProductsCount) {

                if (!isAdded()) {
                    return;
                }

                if (!productItemList.isEmpty()) {
                    productList.addAll(productItemList);
                    productDetailListAdapterNew.notifyDataSetChanged();
                }

                // A page of exactly 20 means more pages may exist. Any shorter page, including an
                // empty one, stops further paging.
                hasMoreCategoryProducts = productItemList.size() == 20;

                // The list section is hidden only when nothing at all could be loaded. Earlier
                // items stay visible when a later page comes back empty.
                if (productList.size() == 0) {
                    hideProductList();
                }

                progressBarProductsList.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError(String message) {

                progressBarProductsList.setVisibility(View.INVISIBLE);

                if (productList.size() == 0) {
                    hideProductList();
                }
            }
        };

        ProductsFetcher productsFetcher = new ProductsFetcher();
        productsFetcher.getProductsNew(callBack, context, productCategoryId, categoryProductsPageIndex, 20);
    }

    // Fetches CDN addresses for a trailer release. When the response code is "OK" and the CDN list
    // is not empty, it records a play event and starts the basic player with the first CDN entry,
    // starting at position 0. Any other response and any error are ignored.
    private void requestTrailer(final String releaseId) {

        ProductsFetcherCallBack.ResponseFetcherGSONCallBack callBack = new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {

            @Override
            public void onProductsRetrieved(Object object) {

                if (!isAdded()) {
                    return;
                }

                ContentCdnModel contentCdnJsonModel = (ContentCdnModel) object;

                if (contentCdnJsonModel.getErrCode().equals("OK") && contentCdnJsonModel.getCdnList() != null && contentCdnJsonModel.getCdnList().size() > 0) {

                    String productName = productDetail.getTitleRegional();

                    DynamicObsalioPlayEvent.setBcObsalioPlayEvent(productName,null,null,
                            null,null,productId,"vod_trailer",
                            null,null,"play",
                            null,"content_detail");

                    new BasicPlayerActivity.Builder()
                            .setFollowMePosition(0)
                            .setReleaseType(Enums.ButtonType.TRAILER)
                            .setVideoName(productName)
                            .setProductId(productId)
                            .setVideoUrl(contentCdnJsonModel.getCdnList().get(0).getUri())
                            .setCdnProvider(contentCdnJsonModel.getCdnList().get(0).getProvider_str())
                            .start(context);
                }

            }

            @Override
            public void onError(String message) {
            }
        };

        ProductsFetcher.getTrailerCdnUrl(context, productId, releaseId, callBack);

    }

    // Rebuilds the pinned action row from the entitlement button list. Each known button type
    // (trailer, watch, login, register) gets a fixed view id, a background and a throttled click
    // stream; other types are skipped. The whole row is skipped if the pinned layout was not found
    // in the inflated view.
    private void processProductActions() {

        if (linearLayoutPinnedContent != null) {

            float density = context.getResources().getDisplayMetrics().density;

            int buttonCount = entitlementDataObject.getButtonList() != null ? entitlementDataObject.getButtonList().size() : 0;

            LinearLayout.LayoutParams linearLayoutParams;
            if (Helper.IsTablet(context)) {

                // On tablets, each button gets a fixed width that divides the row among the
                // buttons. Math.max keeps the divisor at least 1 when the list is empty.
                int buttonWidth = (int) ((linearLayoutPinnedContent.getWidth() / density)) / Math.max(buttonCount, 1);
                linearLayoutParams = new LinearLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

                linearLayoutParams.setMargins((int) (12 * density), 0, 0, 0);


            } else {

                linearLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayoutParams.setMargins(0, (int) (8 * density), 0, 0);
            }

            // Every button shares one LayoutParams with weight 1. The weight sum equals the button
            // count, so on phones each button takes an equal share.
            linearLayoutParams.weight = 1.0F;

            // Old buttons are removed first, so repeated entitlement responses do not stack
            // duplicate buttons.
            linearLayoutPinnedContent.removeAllViews();
            linearLayoutPinnedContent.setWeightSum(buttonCount);

            if (entitlementDataObject != null && entitlementDataObject.getButtonList() != null) {
                for (ProductReleaseModel model : entitlementDataObject.getButtonList()) {

                    Enums.ButtonType buttonType =  Enums.ButtonType.get(model.getButtonType());
                    if (buttonType.equals(Enums.ButtonType.TRAILER)) {
                        Button button = new Button(context);
                        button.setLayoutParams(linearLayoutParams);
                        button.setVisibility(View.VISIBLE);
                        button.setText(model.getButtonText());
                        button.setTag(R.string.tag_release_id, model.getReleaseId());
                        button.setTag(R.string.tag_button_type, model.getButtonType());
                        button.setId(R.id.bt_trailer);
                        button.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_border_default_button));

                        clickListener(button);
                        linearLayoutPinnedContent.addView(button);
                    } else if (buttonType.equals(Enums.ButtonType.WATCH)) {
                        Button button = new Button(context);
                        button.setLayoutParams(linearLayoutParams);
                        button.setTypeface(button.getTypeface(), Typeface.BOLD);
                        button.setTag(R.string.tag_release_id, model.getReleaseId());
                        button.setTag(R.string.tag_button_type, model.getButtonType());
                        button.setId(R.id.bt_watch);
                        button.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_product_accent_button));
                        // For OTT users, a watch button whose text matches the playing-options
                        // label, ignoring case, is relabelled with the package-options string. All
                        // other watch buttons keep the server text.
                        if(isOttUser && getResources().getString(R.string.lbl_playing_options).toLowerCase().equals(model.getButtonText().toLowerCase()))
                        {
                            button.setText(getResources().getString(R.string.lbl_package_options));
                        }
                        else
                        {
                            button.setText(model.getButtonText());
                        }

                        clickListener(button);
                        linearLayoutPinnedContent.addView(button);
                    } else if (buttonType.equals(Enums.ButtonType.LOGIN)) {
                        Button button = new Button(context);
                        button.setLayoutParams(linearLayoutParams);
                        button.setText(model.getButtonText());
                        button.setTag(R.string.tag_release_id, model.getReleaseId());
                        button.setTag(R.string.tag_button_type, model.getButtonType());
                        button.setId(R.id.bt_login);
                        button.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_border_login_button_new));

                        clickListener(button);
                        linearLayoutPinnedContent.addView(button);
                    } else if (buttonType.equals(Enums.ButtonType.REGISTER)) {
                        Button button = new Button(context);
                        button.setLayoutParams(linearLayoutParams);
                        button.setGravity(Gravity.CENTER);
                        int padding = (int) (16 * density);
                        button.setPadding(padding, 0, padding, 0);
                        button.setTypeface(button.getTypeface(), Typeface.BOLD);
                        button.setVisibility(View.VISIBLE);
                        button.setText(model.getButtonText());
                        button.setTag(R.string.tag_release_id, model.getReleaseId());
                        button.setTag(R.string.tag_button_type, model.getButtonType());
                        button.setId(R.id.bt_register);
                        if (Helper.IsTablet(context)) {
                            float textSize = 13;
                            button.setTextSize(textSize);
                        }
                        button.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_product_accent_button));

                        clickListener(button);
                        linearLayoutPinnedContent.addView(button);
                    }
                }
            } else {
                linearLayoutPinnedContent.setVisibility(View.GONE);
            }
        }
    }

    // Turns taps into a throttled stream. throttleLast emits the last tap in each 1-second window,
    // so a burst of taps triggers one action, and that action can be delayed by up to a second.
    // Exceptions from the action are caught and reported, so a failed action does not end the
    // stream.
    private void clickListener(Button button) {
        RxView.clicks(button)
                .throttleLast(1, TimeUnit.SECONDS)
                .map(o -> applyButtonTag(button))
                .subscribe(buttonType -> {
                    try {
                        processByButtonType(buttonType,button);
                    } catch (Exception e) {
                        analyticsManager.sendErrorEvent(context, e, false);
                        e.printStackTrace();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }
    // Runs the flow for a button type and records the analytics page id for it. The trailer case
    // reads the release id that processProductActions stored in the button tag. The click event is
    // sent for every type; its page id is null for types this switch does not handle.
    private void processByButtonType(Enums.ButtonType buttonType, Button button) {
        String pageId = null;
        switch (buttonType) {
            case LOGIN:
                startLoginActivity();
                pageId = PageMapping.LOGIN.id;
                break;
            case REGISTER:
                startCardSubscribeActivity();
                pageId = PageMapping.REGISTER.id;
                break;
            case WATCH:
                startPlayingProduct();
                pageId = PageMapping.PLAYER_VOD.id;
                break;
            case TRAILER:
                requestTrailer(button.getTag(R.string.tag_release_id).toString());
                pageId = PageMapping.PLAYER_TRAILER.id;
                break;
            default:
                break;
        }
        FirebaseAnalyticsEvents.sendButtonClickEvent(context, null, button.getText().toString(), pageId);
    }

    // Maps the button type code stored in the tag back to an enum value. It returns null when the
    // tag is missing.
    private Enums.ButtonType applyButtonTag(Button button) {
        Object buttonTypeObject = button.getTag(R.string.tag_button_type);

        Enums.ButtonType buttonType = null;
        if (buttonTypeObject != null) {
            String buttonTypeString = buttonTypeObject.toString();
            buttonType = Enums.ButtonType.get(buttonTypeString);
        }
        return buttonType;
    }

    // Rebuilds the metadata rows and the summary line from productDetail's metadata list, and
    // fills the genre, cast, director and end-date fields used by the analytics events. Genre,
    // production year, duration and end date are consumed and not drawn as rows. Cast and director
    // are both collected and drawn. Every other field is drawn as a bold label followed by a
    // dimmed value.
    private void processProductMetaData() {

        String productionYear = null;
        String minutes = null;

        // The shared fields are reset first, so a product without a given field does not keep the
        // previous product's value.
        genre = null;
        contentCategoryList.clear();
        contentCastNameList.clear();
        contentDirectorNameList.clear();
        contentEndDateText = "";
        contentEndDate = null;


        int dataCount = 0;


        if (layoutProductMetaData != null) {
            layoutProductMetaData.setVisibility(View.VISIBLE);
            layoutProductMetaData.removeAllViews();
        }


        if (Helper.IsTablet(requireContext())) {
            if (layoutProductMetaDataForTablet != null) {
                layoutProductMetaDataForTablet.setVisibility(View.VISIBLE);
                layoutProductMetaDataForTablet.removeAllViews();
            }
        }

        for (ProductMetaDataModel metaDataModel : productDetail.getMetaData()) {

            // The counter increases before the skipped fields continue, so the odd/even split on
            // tablets counts every metadata entry, including the ones not drawn.
            dataCount++;

            String field = metaDataModel.getField();
            if (field.startsWith("Tür")) {
                this.genre = metaDataModel.getValue();
                // A comma-separated value such as "A,B" adds the items "A" and "B". Spaces after
                // the commas are kept.
                String[] categoryList = this.genre.split(",");
                contentCategoryList.addAll(Arrays.asList(categoryList));
                continue;
            } else {
                if (field.startsWith("Yapım Yılı")) {
                    productionYear = metaDataModel.getValue();
                    continue;
                } else {
                    if (field.startsWith("Süre")) {
                        // A value such as "95 dk." loses "dk" and the dot and is trimmed to "95".
                        minutes = metaDataModel.getValue().replace("dk", "").replace(".", "").trim();
                        continue;
                    } else {
                        if (field.startsWith("Son Gösterim Tarihi")) {
                            contentEndDateText = metaDataModel.getValue();

                            try {
                                // The end date is read as UTC in the given pattern and converted
                                // to the default zone. On a parse failure, contentEndDate stays
                                // null.
                                contentEndDate = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss", TimeZone.getTimeZone("UTC"), contentEndDateText);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            continue;
                        } else {
                            if (field.startsWith("Oyuncular")) {
                                String[] castList = metaDataModel.getValue().split(",");
                                contentCastNameList.addAll(Arrays.asList(castList));
                            } else {
                                if (field.startsWith("Yönetmen")) {
                                    String[] directorList = metaDataModel.getValue().split(",");
                                    contentDirectorNameList.addAll(Arrays.asList(directorList));
                                }
                            }
                        }
                    }
                }
            }

            String fieldValue = field + ":";
            int marginTop = getResources().getDimensionPixelSize(R.dimen.metadata_field_top_margin);
            int marginBottom = getResources().getDimensionPixelSize(R.dimen.metadata_field_bottom_margin);
            LinearLayout.LayoutParams fieldLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            fieldLayoutParams.topMargin = marginTop;
            fieldLayoutParams.bottomMargin = marginBottom;

            // On tablets, the second column holds the even entries, and this gives them a left
            // margin to separate them from the first column.
            if (Helper.IsTablet(requireContext()) && dataCount % 2 != 1) {
                int marginLeft = getResources().getDimensionPixelSize(R.dimen.metadata_field_left_margin);
                fieldLayoutParams.leftMargin = marginLeft;
            }

            TextView textViewProductMetaDataField = new TextView(context);
            textViewProductMetaDataField.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.product_metadata_text_size));

            textViewProductMetaDataField.setText(fieldValue);
            textViewProductMetaDataField.setTypeface(Typeface.DEFAULT_BOLD);
            textViewProductMetaDataField.setTextColor(ContextCompat.getColor(context, R.color.White));

            String value = metaDataModel.getValue();

            int dimmedColor = ContextCompat.getColor(context, R.color.product_dimmed_text_color);
            int lineSpacingExtra = getResources().getDimensionPixelSize(R.dimen.margin_small);

            TextView textViewProductMetaDataValue = new TextView(context);
            textViewProductMetaDataValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.product_metadata_text_size));
            textViewProductMetaDataValue.setText(value);
            textViewProductMetaDataValue.setMaxLines(3);
            textViewProductMetaDataValue.setEllipsize(TextUtils.TruncateAt.END);
            textViewProductMetaDataValue.setLineSpacing(lineSpacingExtra, 1.0F);
            textViewProductMetaDataValue.setTextColor(dimmedColor);

            String finalValue = value;
            // Values are cut to three lines, so a tap shows the full value in a long toast. The
            // click is wrapped in the Dynatrace callback's enter and exit calls.
            textViewProductMetaDataValue.setOnClickListener(view -> {Callback.onClick_ENTER(view);
                try{ showMetaDataValueToast(finalValue, view);
                }finally{Callback.onClick_EXIT();}});

            // On tablets, odd entries go to the main column and even entries to the tablet column
            if (Helper.IsTablet(requireContext()) && dataCount % 2 != 0) {
                // Odd tablet entries with a null or empty value are left out of the first column.
                // Even entries are added to the tablet column whatever their value.
                if (value != null && !value.isEmpty()) {
                    layoutProductMetaData.addView(textViewProductMetaDataField, fieldLayoutParams);
                    layoutProductMetaData.addView(textViewProductMetaDataValue, fieldLayoutParams);
                }
            }

            if (!Helper.IsTablet(requireContext())) {
                layoutProductMetaData.addView(textViewProductMetaDataField, fieldLayoutParams);
                layoutProductMetaData.addView(textViewProductMetaDataValue);
            }

            if (Helper.IsTablet(requireContext()) && dataCount % 2 == 0) {
                if (layoutProductMetaDataForTablet != null) {
                    layoutProductMetaDataForTablet.addView(textViewProductMetaDataField, fieldLayoutParams);
                    layoutProductMetaDataForTablet.addView(textViewProductMetaDataValue, fieldLayoutParams);
                }
            }
        }

        // Hides the first column when no row was added to it. This happens, for example, when
        // every field was a consumed one.
        if (layoutProductMetaData != null && layoutProductMetaData.getChildCount() == 0) {
            layoutProductMetaData.setVisibility(View.GONE);
        }

        // The summary joins genre, year and, for logged-out users only, the minutes, separated by
        // ", ". For example, genre "A,B", year "2019" and minutes "95" give "A,B, 2019, 95". When
        // all three are missing, the summary view is hidden.
        StringBuilder filmDetailBuilder = new StringBuilder();

        if (genre != null) {
            filmDetailBuilder.append(genre);
        }
        if (productionYear != null) {
            if (filmDetailBuilder.length() != 0) {
                filmDetailBuilder.append(", ");
            }
            filmDetailBuilder.append(productionYear);
        }
        if (!isUserLoggedIn) {
            if (minutes != null) {
                if (filmDetailBuilder.length() != 0) {
                    filmDetailBuilder.append(", ");
                }
                filmDetailBuilder.append(minutes);
            }
        }

        String filmDetail = filmDetailBuilder.toString();
        if (filmDetail.length() != 0) {
            textViewMetadataTitle.setVisibility(View.VISIBLE);
            textViewMetadataTitle.setText(filmDetail);
        } else {
            textViewMetadataTitle.setVisibility(View.GONE);
        }
    }

    private void showMetaDataValueToast(String text,View v) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    // Shows the regional title in bold and also sets it as the activity title. The original title
    // is shown only when it exists and differs from the regional title after trimming both.
    private void processProductTitle() {

        String originalTitle = productDetail.getTitleOriginal();
        String regionalTitle = productDetail.getTitleRegional();

        if (originalTitle != null) {
            originalTitle = originalTitle.trim();
        }

        if (regionalTitle != null) {
            regionalTitle = regionalTitle.trim();
        }

        if (originalTitle == null) {
            textViewTitleOriginal.setVisibility(View.GONE);
        } else {
            if (regionalTitle != null && regionalTitle.equals(originalTitle)) {
                textViewTitleOriginal.setVisibility(View.GONE);
            } else {
                textViewTitleOriginal.setText(originalTitle);
                textViewTitleOriginal.setVisibility(View.VISIBLE);
            }
        }

        if (regionalTitle != null) {

            StyleSpan spanBold = new StyleSpan(Typeface.BOLD);
            RelativeSizeSpan spanSizeSmall = new RelativeSizeSpan(0.6f);

            SpannableString spannableString = new SpannableString(regionalTitle);
            spannableString.setSpan(spanSizeSmall, regionalTitle.length(), regionalTitle.length(), 33);
            spannableString.setSpan(spanBold, 0, regionalTitle.length(), 33);
            textViewTitleRegional.setText(spannableString);
            productDetailActivity.setTitle(spannableString);
        }
    }

    // Sets up the description area. Phones start collapsed, and the expand indicator is shown only
    // when a long description exists. Tablets always show the full text. The change animation is
    // added to the phone container once, after a delay.
    private void processProductDescription() {

        textViewProductDescription.setOnClickListener(this);

        if (!Helper.IsTablet(requireContext())) {
            if (productDetail.getLongDescription() != null) {
                imageButtonDetailStatusIndicator.setVisibility(View.VISIBLE);
                imageButtonDetailStatusIndicator.setOnClickListener(this);
            }
        }

        // The null check on the existing transition means repopulating for another product does
        // not install a second transition.
        if (layoutDescriptionContent != null && layoutDescriptionContent.getLayoutTransition() == null) {

            layoutDescriptionContent.postDelayed(() -> {

                if (!isAdded()) {
                    return;
                }

                LayoutTransition layoutTransition = new LayoutTransition();
                layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
                layoutDescriptionContent.setLayoutTransition(layoutTransition);
            }, TIME_DELAY_TO_APPLY_CHANGE_TRANSITION_IN_MS);
        }

        if (!Helper.IsTablet(requireContext())) {
            collapseDescription();
        } else {
            expandDescription();
        }
    }

    // Loads the detail poster and a background image. When the helper reports a tablet background
    // poster, that image is loaded. Otherwise the poster is blurred and scaled into the background
    // view. The detail poster is then loaded with rounded corners.
    private void processProductPoster() {

        productPosterUrl = productDetail.getPosterUrl();
        String posterUrl = ConvertUtils.DecodeUrl(productPosterUrl);
        String backgroundPosterUrl = ConvertUtils.DecodeUrl(productDetail.getBackgroundPosterUrl());

        Uri posterUri = null;
        Uri backgroundPosterUri = null;

        try {
            posterUri = Uri.parse(posterUrl);
            backgroundPosterUri = Uri.parse(backgroundPosterUrl);
        } catch (Exception e) {
            analyticsManager.sendErrorEvent(context, e, false);
            e.printStackTrace();
        }

        if (Helper.hasBackgroundPosterForTablet(requireContext(), backgroundPosterUri)) {

            Glide.with(this).load(backgroundPosterUri)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_action_content_picture)
                            .error(R.drawable.ic_action_content_picture))
                    .addListener(new RequestListener<Drawable>() {
                        // The shared transition is started whether the image loads or fails, so
                        // the entry animation goes ahead either way. Returning false lets Glide go
                        // on and put the resource or the error drawable into the view.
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
        } else if (posterUri != null) {

            Glide.with(this).load(posterUri)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions().transform(new BlurTransformation(context, 5)))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                            if (context == null) {
                                return;
                            }

                            // Scale the blurred poster to the width of the background view
                            float scale = imageViewPosterBackground.getWidth() / (float) resource.getIntrinsicWidth();

                            Matrix matrix = imageViewPosterBackground.getMatrix();
                            Matrix mutableMatrixCopy = new Matrix(matrix);
                            mutableMatrixCopy.postScale(scale, scale);
                            imageViewPosterBackground.setImageMatrix(mutableMatrixCopy);

                            imageViewPosterBackground.setImageDrawable(resource);
                        }
                    });
        }

        Glide.with(this).load(posterUri)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_action_content_picture)
                        .error(R.drawable.ic_action_content_picture)
                        .transforms(new RoundedCorners(10))
                )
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
    }

    // Draws one tinted icon for each smart sign that has a parseable image URL. A sign whose URL
    // is null or fails to parse adds no view. All icons share one set of size and margin layout
    // parameters.
    private void processProductSmartSigns() {

        int smartSignSize = getResources().getDimensionPixelSize(R.dimen.smart_sign_size);
        int smartSignMargin = getResources().getDimensionPixelSize(R.dimen.smart_sign_margin_end);
        int smartSignIconTint = ContextCompat.getColor(context, R.color.product_icon_tint);

        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(smartSignSize, smartSignSize);
        layoutParams.rightMargin = smartSignMargin;

        layoutSmartSigns.removeAllViews();

        if (productDetail.getSmartSigns() != null && productDetail.getSmartSigns().size() > 0) {
            for (SmartSignModel smartSignModel : productDetail.getSmartSigns()) {

                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(layoutParams);

                // setImageTintList exists only from API 21, so older versions fall back to a
                // colour filter with the same tint.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ColorStateList colorList = ColorStateList.valueOf(smartSignIconTint);
                    imageView.setImageTintList(colorList);
                } else {
                    imageView.setColorFilter(smartSignIconTint);
                }

                Uri uri = null;

                try {
                    String url = ConvertUtils.DecodeUrl(smartSignModel.getImgUrl());
                    if (url != null) {
                        uri = Uri.parse(url);
                    }
                } catch (Exception e) {
                    analyticsManager.sendErrorEvent(context, e, false);
                    e.printStackTrace();
                }

                if (uri != null) {
                    Glide.with(context).load(uri).into(imageView);
                    layoutSmartSigns.addView(imageView);
                }
            }
        }
    }

    private void processProductRating() {
        float userRating = productDetail.getUserRating();
        ratingBarProduct.setRating(userRating);
    }

    // Shows the share, favourite and rate buttons only to logged-in users. Logged-out users also
    // have the listeners removed, so the hidden buttons cannot trigger requests.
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

    // Builds the share intent ahead of time and stores it in the global state. The title is
    // "regional - original" when the trimmed regional title differs from the original, for example
    // "X - Y", and the regional title alone otherwise.
    private void processProductShareIntent() {

        String regionalTitle = productDetail.getTitleRegional();

        String productTitle;
        if (!productDetail.getTitleRegional().trim().equals(productDetail.getTitleOriginal())) {
            productTitle = regionalTitle + " - " + productDetail.getTitleOriginal();
        } else {
            productTitle = regionalTitle;
        }

        Intent shareIntent = Helper.getShareIntent(context, productTitle, productPosterUrl, productDetail.getDeeplink());
        globalState.setShareIntent(shareIntent);
    }

    // Clears the favourite state, the texts, the rating, the progress bar, the smart signs and
    // both metadata columns, so nothing from the previously shown product remains while the new
    // one is drawn.
    public void cleanScreenNew() {

        productDetail.setIsFavorite(false);

        updateFavoriteStatus(false);

        textViewProductDescription.setText(null);

        textViewTitleRegional.setText(null);
        textViewTitleOriginal.setText(null);

        ratingBarProduct.setRating(0);

        viewProgressElapsedTime.setVisibility(View.INVISIBLE);
        textViewRemainingTime.setVisibility(View.INVISIBLE);

        layoutSmartSigns.removeAllViews();

        if (layoutProductMetaData != null) {
            layoutProductMetaData.removeAllViews();
        }

        if(layoutProductMetaDataForTablet != null)
        {
            layoutProductMetaDataForTablet.removeAllViews();
        }
    }
    // Order matters here. The screen is cleared first. Metadata is processed before the requests
    // because it sets genre, which playback reads, and the lists that the favourited event sends.
    // The entitlement, favourite and follow-me requests go last because their callbacks update
    // views that the earlier steps prepared.
    public void populateScreenNew(){
        cleanScreenNew();
        processProductMetaData();
        processProductTitle();
        processProductDescription();
        processProductPoster();
        processProductSmartSigns();
        processProductRating();
        processLoggedInActions();
        processProductShareIntent();
        requestProductActions();
        requestFavouriteStatus();
        requestFollowMeData();
    }

    // Sends the page analytics event and then decides how to show the product. Single and volume
    // products are drawn here, but only when a regional title exists. Any other product type opens
    // a new ProductDetailActivity, which picks its own screen for that type.
    private void processProductDetail() {

        sendPageEventToAnalytics();
        String productType = productDetail.getProductType();
        Enums.ProductType productTypeCode = Enums.ProductType.get(productType);
        contentTypeName = getProductTypeNameByCode(productTypeCode);

        switch (productTypeCode) {
            case SINGLE:
            case VOLUME:
                if (productDetail.getTitleRegional() != null) {
                    populateScreenNew();
                }
                break;
            default:
                startProductDetailActivity(productType);
                break;
        }
    }

    // Maps the product type to the content type name used in the favourited event. Types not
    // listed here give an empty string.
    private String getProductTypeNameByCode(Enums.ProductType productType) {
        if (productType.equals(Enums.ProductType.SERIESPARENT)) {
            return "series";
        } else if (productType.equals(Enums.ProductType.SINGLE)) {
            return "movie";
        } else if (productType.equals(Enums.ProductType.VOLUME)) {
            return "volume";
        }
        return "";
    }


    // Replaces the offline container's contents with the offline screen under the tag that
    // onResume removes. commitAllowingStateLoss lets this run from a network callback that may
    // arrive after the state has been saved.
    private void showOfflineFragment() {
        FragmentManager fm = getChildFragmentManager();
        fm.beginTransaction()
                .replace(R.id.fl_offline_container, new OfflineScreenFragment(), "OfflineFragment")
                .commitAllowingStateLoss();
    }

    private void startLoginActivity() {
        startActivity(LoginWebActivity.newInstance(context));
    }

    // Builds the share title the same way processProductShareIntent does, shares it with the
    // poster image view and the deep link through the helper, and logs the returned shared URL as
    // a social event.
    private void startShareContentActivity() {

        Intent shareIntent = GlobalState.getInstance().getShareIntent();

        String regionalTitle = productDetail.getTitleRegional();

        String productTitle;
        if (!productDetail.getTitleRegional().trim().equals(productDetail.getTitleOriginal())) {
            productTitle = regionalTitle + " - " + productDetail.getTitleOriginal();
        } else {
            productTitle = regionalTitle;
        }

        String sharedUrl = Helper.shareIntent(requireContext(), productTitle, imageViewDetailPoster, productDetail.getDeeplink());

        FirebaseAnalyticsEvents.sendSocialEvent(context, null,
                null, productId, productDetail.getTitleOriginal(), sharedUrl);
    }

    // Opens the subscription page. Its URL is the cached OTT packages URL followed by the
    // entitlement's recommended catalog. The URL stays null when no initial response is cached.
    // This method reads entitlementDataObject, so a successful entitlement response must have been
    // received. An Adjust event is tracked after the page starts.
    private void startCardSubscribeActivity() {
        InitialDataModel.InitialResponse body = CacheManagerServiceData.getInstance().getInitiliazeValuesFromCache().getInitialResponse();
        String subscribePackageUrl = null;
        if(body != null) {
            subscribePackageUrl = body.getInitValues().getOttPackagesUrl() + this.entitlementDataObject.getRecommendedCatalog();
        }
        startActivity(CardSubscribeActivity.newInstance(context, subscribePackageUrl));
        Adjust.trackEvent(new AdjustEvent("ADJUST_EVENT_TOKEN"));
    }

    // The bundle uses the same keys that onCreate reads, plus the product type and the need-pvr
    // flag, so the new activity can load the right screen for that type.
    private void startProductDetailActivity(String productType) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        Bundle bundle = new Bundle();

        bundle.putString("com.cyneria.iq.extra_selected_productid", productDetail.getProductId());
        bundle.putString("com.cyneria.iq.extra_selected_product_categoryid", productCategoryId);
        bundle.putString("com.cyneria.iq.extra_selected_producttype", productType);
        bundle.putBoolean("com.cyneria.iq.extra_need_pvr", productDetail.getNeedPvr());

        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    // Starts playback by filling the playback metric and the play event, then showing the version
    // picker bottom sheet. It does nothing when the entitlement has no version list. The resume
    // position is added only when it is positive.
    private void startPlayingProduct() {

        if (entitlementDataObject.getVersions() == null) {
            return;
        }

        if (productCategoryId == null) {
            productCategoryId = "";
        }

        ConvivaEvents.getInstance().cleanConvivaMetric();
        ConvivaMetric convivaMetric = ConvivaEvents.getInstance().getConvivaMetric();

        convivaMetric.setAssetName(productDetail.getTitleRegional());

        if(followMe > 0) {
            convivaMetric.setFollowMe(String.valueOf(followMe));
        }

        convivaMetric.setCategoryType(Enums.ConvivaCategoryType.MOVIES);
        convivaMetric.setContentType(Enums.ConvivaContentType.VOD);
        convivaMetric.setIsLive(false);
        convivaMetric.setGenre(genre);
        convivaMetric.setProductId(productId);
        convivaMetric.setReferringPage("content_detail");
        String currentPageName = PageMapping.getPageName(context, true);
        convivaMetric.setReferringCategory(currentPageName);

        ConvivaEvents.getInstance().reportPlayback(context);


        String productName = productDetail.getTitleRegional();

        // The category id is lowercased for the play event, which is why a null category was
        // replaced with "" just above.
        DynamicObsalioPlayEvent.setBcObsalioPlayEvent(productName,productCategoryId.toLowerCase(),null,
            null,null,productId,"vod_movie",
            null,null,"play",
            null,"content_detail");

        VersionFragmentData versionFragmentData = new VersionFragmentData();
        versionFragmentData.setActionType(Enums.ProductActionType.PLAY);
        versionFragmentData.setFragment(this);
        versionFragmentData.setVersionList(entitlementDataObject.getVersions());
        versionFragmentData.setProductId(productId);
        versionFragmentData.setMediaName(productDetail.getTitleRegional());
        versionFragmentData.setPosterUrl(productDetail.getPosterUrl());
        versionFragmentData.setSharingUrl(productDetail.getDeeplink());
        versionFragmentData.setKeyTimes(productDetail.getKeyTimes());
        // The last argument tells the bottom sheet whether the product is a volume, by comparing
        // the product type with the volume code.
        VersionBottomFragment sbf = new VersionBottomFragment(versionFragmentData, context, productDetail.getProductType().equals(Enums.ProductType.VOLUME.getCode()));
        // Showing the sheet is posted to the main looper, so it runs after the current click
        // handling has finished.
        new Handler(Looper.getMainLooper()).post(() -> sbf.show(getFragmentManager(), "Dialog"));
    }

    // Opens the rating dialog for the current product with the follow-me flag. The dialog's hash
    // code is used as its tag, so each dialog gets its own tag. This fragment is set as the
    // listener so that onDismiss can reload the detail after a rating.
    private void startProductRating() {

        if (getFragmentManager() == null) {
            return;
        }

        productRatingBarDialog = ProductRatingBarDialog.newInstance(productDetail, isFollowMe);
        String productRatingBarFragmentTag = String.valueOf(productRatingBarDialog.hashCode());
        productRatingBarDialog.setDialogListener(this);

        productRatingBarDialog.show(getFragmentManager(), productRatingBarFragmentTag);
    }

    // Sets the favourite button's top icon and its label from the given state. It returns early
    // when the fragment is detached, so callbacks can call it safely after the view is gone.
    private void updateFavoriteStatus(boolean isFavorite) {

        if (!isAdded()) {
            return;
        }

        int drawableId;
        int stringResourceId;
        if (isFavorite) {
            drawableId = R.drawable.ic_product_is_favorite;
            stringResourceId = R.string.label_remove_from_favorites;
        } else {
            drawableId = R.drawable.ic_add_to_favorite;
            stringResourceId = R.string.label_add_to_favorites;
        }

        Drawable drawable = ContextCompat.getDrawable(context, drawableId);

        if (drawable != null) {
            // Relative compound drawables need API 17. Older versions set the bounds by hand from
            // the intrinsic size and use the absolute form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                buttonFavoriteStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
            } else {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                buttonFavoriteStatus.setCompoundDrawables(null, drawable, null, null);
            }
        }

        buttonFavoriteStatus.setText(stringResourceId);
    }

    // Adds the product to favourites. The button is shown as favourite straight away and disabled
    // while the request runs. On success, the model is updated and the favourited event is sent.
    // On failure, the button goes back to not favourite and an alert is shown.
    private void addToMyFavouriteList() {

        updateFavoriteStatus(true);

        Toast.makeText(context, context.getResources().getString(R.string.info_adding_to_wishlist), Toast.LENGTH_LONG).show();

        buttonFavoriteStatus.setEnabled(false);

        ProductsFetcherCallBack.BasicResponseFetcherGSONCallBack callBack = new ProductsFetcherCallBack.BasicResponseFetcherGSONCallBack() {

            @Override
            public void onProductsRetrieved(BasicResponseModel basicResponse) {

                if (!isAdded()) {
                    return;
                }

                productDetail.setIsFavorite(true);
                buttonFavoriteStatus.setEnabled(true);

                sendObsalioFavoritedEvent();

                updateFavoriteStatus(true);
            }

            @Override
            public void onError(String message) {

                if (!isAdded()) {
                    return;
                }

                buttonFavoriteStatus.setEnabled(true);

                updateFavoriteStatus(false);
                Toast.makeText(context, context.getResources().getString(R.string.alert_not_added_to_favourites), Toast.LENGTH_SHORT).show();
            }
        };

        new ProductsFetcher().addProductToMyFavourites(context, callBack, productId);
    }


    // Sends the favourited event, filled with the id, title, content type, follow-me flag and the
    // metadata lists collected by processProductMetaData. It therefore reflects the most recent
    // populate.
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

    // Removes the product from favourites. The button is shown as not favourite straight away and
    // disabled while the request runs. On success, the model is updated. On failure, the favourite
    // state is restored and an alert is shown.
    private void removeFromMyFavouriteList() {

        updateFavoriteStatus(false);

        Toast.makeText(context, context.getResources().getString(R.string.info_deleting_from_wishlist), Toast.LENGTH_SHORT).show();

        buttonFavoriteStatus.setEnabled(false);

        ProductsFetcherCallBack.BasicResponseFetcherGSONCallBack callBack = new ProductsFetcherCallBack.BasicResponseFetcherGSONCallBack() {

            @Override
            public void onProductsRetrieved(BasicResponseModel basicResponse) {

                if (!isAdded()) {
                    return;
                }

                productDetail.setIsFavorite(false);
                buttonFavoriteStatus.setEnabled(true);
                updateFavoriteStatus(false);
            }

            @Override
            public void onError(String message) {

                if (!isAdded()) {
                    return;
                }

                buttonFavoriteStatus.setEnabled(true);

                updateFavoriteStatus(true);
                Toast.makeText(context, context.getResources().getString(R.string.alert_not_added_to_favourites), Toast.LENGTH_SHORT).show();
            }
        };

        new ProductsFetcher().removeProductFromMyFavourites(context, callBack, productId);
    }

    // Chooses add or remove from the model's favourite flag, then posts a refresh action right
    // away, without waiting for the request. When the screen was opened from the favourites list
    // page (or with no category), that page is refreshed; otherwise the favourites list is
    // refreshed.
    private void switchFavoriteStatus() {

        if (productDetail.IsFavorite()) {
            removeFromMyFavouriteList();
        } else {
            addToMyFavouriteList();
        }

        if (productCategoryId == null || productCategoryId.equals(ListPage.FAVORITES.name())) {
            ActionManager.getInstance().postAction(Action.REFRESH_LIST_PAGE_FAVORITES);
        } else
            ActionManager.getInstance().postAction(Action.REFRESH_FAVORITES_LIST);
    }

    // Turns the scroll offset into a toolbar progress value clamped at 1. For example, with a 168
    // px action bar, scrollY 84 gives 0.5 and scrollY 300 gives 1.0.
    private void handlePageScroll(int scrollY) {

        float scrollProgress = scrollY / (float) actionBarSize;
        scrollProgress = scrollProgress > 1.0F ? 1.0F : scrollProgress;

        if (productDetailActivity != null) {
            productDetailActivity.setToolbarScrollProgress(scrollProgress);
        }
    }

    // Shows only the short description, with the first match of the line separator removed.
    // replaceFirst treats the separator as a regular expression. On phones the indicator switches
    // to the show icon.
    private void collapseDescription() {

        String description = productDetail.getShortDescription();

        if (description != null) {
            description = description.replaceFirst(lineSeparator, "");
        }

        textViewProductDescription.setText(description);

        if (!Helper.IsTablet(requireContext())) {
            imageButtonDetailStatusIndicator.setImageResource(R.drawable.ic_show_detail);
        }

        isDescriptionCollapsed = true;
    }

    // Shows the short and long descriptions joined by the line separator, with the first separator
    // match removed from each. If only the long text exists, the result starts with the separator.
    // On phones the indicator switches to the hide icon.
    private void expandDescription() {

        String shortDescription = productDetail.getShortDescription();
        String longDescription = productDetail.getLongDescription();

        String description = "";

        if (shortDescription != null) {
            shortDescription = shortDescription.replaceFirst(lineSeparator, "");
            description += shortDescription;
        }

        if (longDescription != null) {
            longDescription = longDescription.replaceFirst(lineSeparator, "");
            description += lineSeparator + longDescription;
        }

        textViewProductDescription.setText(description);

        if (!Helper.IsTablet(requireContext())) {
            imageButtonDetailStatusIndicator.setImageResource(R.drawable.ic_hide_detail);
        }

        isDescriptionCollapsed = false;
    }

    private void switchDescriptionCollapse() {
        if (isDescriptionCollapsed) {
            expandDescription();
        } else {
            collapseDescription();
        }
    }

    // Hides the list header and, when it was found, the whole list section. This is called only
    // when neither the recommendations nor the category paging produced any items.
    private void hideProductList() {

        textViewProductsListIndicator.setVisibility(View.GONE);

        if (layoutProductsListContent != null) {
            layoutProductsListContent.setVisibility(View.GONE);
        }
    }

    // Sends the product click to both analytics systems. The category name is read from the list
    // header, so it tells whether the item came from recommendations or from the category
    // fallback. The page name ends with the clicked product id in parentheses.
    private void sendProductClickAnalyticsEvent(Products products, int position) {

        String productDescription = products.getTitleOriginal();
        String categoryName = textViewProductsListIndicator.getText().toString();
        String pageName = analyticsManager.getPageName(ProductDetailActivity.class);
        String pageNameWithCategoryId = pageName + "(" + products.getProductId() + ")";

        Category category = Category.get().custom(categoryName).product().build();
        Event event = Interface.SUSHI_BAR.create(category, position, productDescription, pageNameWithCategoryId);
        analyticsManager.sendEvent(event);

        FirebaseAnalyticsEvents.sendSushiBarClickEvent(context,
                "sushi/" + textViewProductsListIndicator.getText().toString(),
                position,
                productDescription,
                PageMapping.CONTENT_DETAIL.id);

    }

    // Handles only request code 123. If the first permission is granted, sharing starts; otherwise
    // a toast is shown. Every other code goes to the superclass.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 123:
                // Only request code 123 is handled here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startShareContentActivity();
                } else
                    Toast.makeText(requireContext(), "Paylaşabilmek için izin vermelisiniz", Toast.LENGTH_SHORT).show();
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // Logs a custom screen view with a fixed screen name and page type, and with the content type
    // fixed to "movie". The title is null when no detail has been loaded yet.
    private void sendPageEventToAnalytics() {

        String customScreenName = "Film Detayı";

        ScreenViewBundleBuilder screenViewBundleBuilder = new ScreenViewBundleBuilder()
                .addUserId(requireContext())
                .setCustomScreenName(customScreenName)
                .setPageType("ContentDetail")
                .setContentType("movie");

        String contentTitle = productDetail != null ? productDetail.getTitleRegional() : null;

        Bundle bundle = screenViewBundleBuilder
                .setContentTitle(contentTitle)
                .setContentId(productId)
                .setIsBehindPaywall(true)
                .build();

        // Sent under the event name "custom_screen_view" rather than the standard screen view
        // event, with the bundle built above.
        FirebaseAnalytics.getInstance(requireContext()).logEvent("custom_screen_view", bundle);
    }

}
