/*
 * Shows the detail screen of a recorded series product. It takes the product from the detail cache
 * or fetches it, fills the poster, titles, description and favourite icon, then shows a paged list
 * of recorded episodes and a horizontal list of other products in the same category. Control flows
 * from onCreateView to requestDetailData to PopulateDetailScreen, then to requestRecordedEpisodes
 * or populateRecordedEpisodes, and finally to getFollowmeData. Most click and network handlers
 * read mItemDetail and mPVRData, so they expect PopulateDetailScreen to have run. A dialog creates
 * a recording order for the next episode or the whole season, and a confirmation cancels an
 * existing one. The static getVodUrl and the static progress dialog it shares with the instance
 * methods launch one of two player activities.
 */
package com.cyneria.iq.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import android.widget.ShareActionProvider;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.LoginActivity;
import com.cyneria.iq.mobil.PlayerDiscretix;
import com.cyneria.iq.mobil.PlayerNative;
import com.cyneria.iq.mobil.ProductDetailActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.HorizontalListView;
import com.cyneria.iq.mobil.customViews.RobotoButton;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;
import com.cyneria.iq.mobil.products.ProductsAdapter;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.mobil.volley.VolleyRequestApplication;
import com.cyneria.iq.models.BasicResponseModel;
import com.cyneria.iq.models.FollowMeListDataModel;
import com.cyneria.iq.models.PVRRecordsModel;
import com.cyneria.iq.models.ProductDetailModel;
import com.cyneria.iq.models.ProductMetaDataModel;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.models.SeltanorDataObject;
import com.cyneria.iq.models.VodDataModel;
import com.cyneria.iq.utils.ConvertUtils;
import com.cyneria.iq.utils.CustomScrollListener;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.SeltanorPost;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnTouchListener so that touching the empty-data message can retry a failed detail
 * load (see onTouch).
 */
public class RecordedMultiProductDetailFragment extends Fragment implements View.OnTouchListener {

    /**
     * Static, so every instance and the static getVodUrl share one reference. showProgress
     * overwrites it and hideProgress clears it only after dismissing a showing dialog.
     */
    private static ProgressDialog mProgressDialog;
    private View view = null;
    private ImageLoader mImageLoader;
    /**
     * Set to true when the detail fetch returns null or fails. onTouch reads it and resets it
     * before it retries.
     */
    private Boolean errorOccured = false;

    private NetworkImageView imageMultiProductDetailPoster;
    private TextViewRoboto txtTitleOriginal, txtMultiProductDetailEmptyRecordListMessage, txtVwListHeader,
            txtTitleRegional, txtMultiProductDescription, txtEmptyMultiProductDetailDataMessage;
    /**
     * strError is set only when createRecordOrder gets a reply whose code is not "OK", and the
     * content-detail post sends it. strBannerOrApp holds "APP" or "BANNER". strRecordType is set
     * by the record-type dialog buttons just before an order is created.
     */
    private String requestTag = "RecordedMultiProductDetail", strError, extraProductId, strGenre,
            strCast, strDuration, strDirector, strBannerOrApp, extraProductCategoryId, mediaName, strContentHeader,strRecordType;
    private ShareActionProvider mShareActionProvider;
    private ProgressBar prgsEpisodes;

    private ImageButton imgbtnAddToWishList;
    private LinearLayout productDetailContainer;
    private ImageView expandedImageView;
    /**
     * Null until the cache or the network supplies it. Wishlist, record order, episode paging and
     * the posting task all dereference it.
     */
    private ProductDetailModel.ProductDetail mItemDetail;
    private Products mItem, mItemNew;
    /**
     * Holds the recorded episodes gathered over all loaded pages. The same object is put into the
     * PVR cache under extraProductId, so later appends are seen through the cache too.
     */
    private PVRRecordsModel mPVRData;
    /**
     * mPageIndex is the 1-based page of recorded episodes last requested, and
     * mOtherProductsPageIndex does the same for the other-products list. mShortAnimationDuration
     * is set to 100 ms inside zoomImageFromThumb.
     */
    private int mPageIndex = 1, mOtherProductsPageIndex = 1, mShortAnimationDuration;
    private Dialog dialogCreateOrder;
    /**
     * Both flags gate load-more requests. Each turns false once a page comes back with zero items.
     */
    private Boolean hasMoreItems = true, hasMoreOtherProdcuts = true;
    /**
     * The zoom animation that is running now, if any. A new zoom or a zoom-out cancels it first,
     * and the end or cancel listeners set it back to null.
     */
    private Animator mCurrentAnimator;
    private Context mContext;
    private RobotoButton btnNewRecordOrder, btnDeleteRecordOrder,btnEpisodeOrder,btnSeasonOrder, btnCloseDialog;
    private View vwRecordOrderDialog;
    private ListView lstRecordedEpisodes;
    private HorizontalListView lstVwProductDetailOtherProducts;
    private ArrayList<String> pageNavigation;
    /**
     * The same list object is handed to mProductAdaptersNew. RequestOtherProductsNew appends each
     * page to it in place and then notifies the adapter.
     */
    private List<Products> mItemsProductAllNew;
    private ProductsAdapter.ProductDetailListAdapterNew mProductAdaptersNew;
    private GlobalState globalAppState;
    private SeltanorDataObject mSeltanorObjectToSend;
    private SendSeltanorDataOnPageChangeAsyncTask sendSeltanorDataOnPageChangeTask;
    private inflateRecordTypeDialogAsyncTask inflateRecordTypeDialogTask;
    private ProductsAdapter.PvrProductsAdapter pvrProductsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the arguments, inflates the layout, binds views and listeners, builds the
     * other-products adapter, and as its last step starts the detail load. Every listener
     * registered here can therefore find its views already bound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle mExtras = getArguments();

        // Falls back to "0" when the argument is absent. The category id below has no default and
        // may be null.
        extraProductId = mExtras.getString("com.cyneria.iq.extra_selected_productid", "0");
        extraProductCategoryId = mExtras.getString("com.cyneria.iq.extra_selected_product_categoryid");

        view = inflater.inflate(R.layout.fragment_recorded_multi_products_detail, container, false);
        mContext = view.getContext();

        strBannerOrApp = "APP";

        // The key only has to be present; its value is never read. When it is missing, the source
        // stays "APP".
        if (mExtras.containsKey("com.cyneria.iq.is_external_call")) {
            strBannerOrApp = "BANNER";
        }

        globalAppState = GlobalState.getInstance();

        imgbtnAddToWishList = ((ImageButton) view.findViewById(R.id.imgbtnAddToWishList));
        imageMultiProductDetailPoster = (NetworkImageView) view.findViewById(R.id.imageMultiProductDetailPoster);
        txtTitleOriginal = ((TextViewRoboto) view.findViewById(R.id.txtTitleOriginal));
        txtTitleRegional = ((TextViewRoboto) view.findViewById(R.id.txtTitleRegional));
        txtMultiProductDescription = ((TextViewRoboto) view.findViewById(R.id.txtMultiProductDescription));
        imageMultiProductDetailPoster.setDefaultImageResId(R.drawable.ic_action_content_picture);
        txtEmptyMultiProductDetailDataMessage = (TextViewRoboto) view.findViewById(R.id.txtEmptyMultiProductDetailDataMessage);
        txtMultiProductDetailEmptyRecordListMessage = ((TextViewRoboto) view.findViewById(R.id.txtMultiProductDetailEmptyRecordListMessage));
        txtVwListHeader = ((TextViewRoboto) view.findViewById(R.id.txtVwListHeader));
        expandedImageView = (ImageView) view.findViewById(R.id.expanded_image);
        productDetailContainer = (LinearLayout) view.findViewById(R.id.productDetailContainer);
        btnNewRecordOrder = (RobotoButton) view.findViewById(R.id.btn_new_record_order);
        btnDeleteRecordOrder = (RobotoButton) view.findViewById(R.id.btn_delete_record_order);
        lstRecordedEpisodes = (ListView) view.findViewById(R.id.lstRecordedEpisodes);
        prgsEpisodes = (ProgressBar) view.findViewById(R.id.prgsEpisodes);
        lstVwProductDetailOtherProducts = (HorizontalListView) view.findViewById(R.id.lstProductDetailOtherProducts);

        // A touch on the error message goes to onTouch, which retries only after a failure.
        txtEmptyMultiProductDetailDataMessage.setOnTouchListener(this);

        imgbtnAddToWishList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // A user who is not logged in is sent to the login screen, and the favourite state
                // stays as it is.
                if (!Helper.isUserLogin(mContext)) {
                    Intent login = new Intent(mContext, LoginActivity.class);
                    startActivity(login);
                } else {
                    // The button stays disabled until the add or remove callback enables it again,
                    // so a second tap cannot start a request while one is pending.
                    RecordedMultiProductDetailFragment.this.imgbtnAddToWishList.setEnabled(false);

                    // The choice uses the favourite flag on mItemDetail. The callbacks change that
                    // flag only on success, so a failed toggle leaves the flag matching the
                    // server.
                    if (mItemDetail.IsFavorite()) {
                        removeFromMyFavouriteList();
                    } else {
                        addToMyFavouriteList();
                    }
                }
            }
        });

        mImageLoader = VolleyRequestApplication.getInstance(mContext).getImageLoader();

        lstRecordedEpisodes.setOnScrollListener(new CustomScrollListener() {

            @Override
            public void onLoadMore(int page) {

                // The page argument is ignored and the fragment's own counter is used. The counter
                // is raised before the request, so the fetch asks for the next page: after page 1
                // it asks for page 2.
                if (hasMoreItems) {
                    mPageIndex += 1;
                    requestRecordedEpisodes();
                }
            }
        });

        imageMultiProductDetailPoster.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes whatever the poster view currently shows, either the default placeholder
                // or the loaded image.
                zoomImageFromThumb(v, imageMultiProductDetailPoster.getDrawable());
            }
        });

        btnNewRecordOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The dialog is built once and then reused. vwRecordOrderDialog is usually built
                // already by inflateRecordTypeDialogTask, and createDialogView here covers a click
                // that comes before that task has finished.
                if (dialogCreateOrder == null) {
                    dialogCreateOrder = new Dialog(mContext);
                    dialogCreateOrder.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    if (vwRecordOrderDialog == null) {
                        createDialogView();
                    }

                    dialogCreateOrder.setContentView(vwRecordOrderDialog);
                }

                dialogCreateOrder.show();
            }
        });

        btnDeleteRecordOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                // The text is taken from the warning string with its "#MediaName" placeholder
                // replaced by the regional title.
                builder.setMessage(getString(R.string.warning_cancel_record_order)
                        .replace("#MediaName", mItemDetail.getTitleRegional()));
                builder.setIcon(getResources().getDrawable(R.drawable.busy_wheel_image));
                builder.setTitle(getResources().getString(R.string.info_warning));

                builder.setNegativeButton(getString(R.string.btn_No),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                builder.setPositiveButton(getString(R.string.btn_YES),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // The confirmation is dismissed before cancelRecordOrder opens its
                                // own progress dialog.
                                dialog.dismiss();
                                cancelRecordOrder();
                            }
                        });

                builder.show();
            }
        });

        // The background step does nothing, so the real work is onPostExecute. It runs on the main
        // thread after this method has returned, and it builds the record-type dialog view ahead
        // of the first click.
        inflateRecordTypeDialogTask = new inflateRecordTypeDialogAsyncTask();
        inflateRecordTypeDialogTask.execute();

        lstRecordedEpisodes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }
        });

        // The horizontal list may be missing from the inflated layout, so each use of it is
        // null-checked.
        if (lstVwProductDetailOtherProducts != null) {
            lstVwProductDetailOtherProducts.setHorizontalListviewListener(new HorizontalListView.HorizontalListViewScrollListener() {

                @Override
                public void onScroll() {
                }

                @Override
                public void onError() {
                }

                @Override
                public void onLoadMore() {

                    // Uses the same pattern as the episode list: the page counter is raised first,
                    // and only while the last page was not empty.
                    if (hasMoreOtherProdcuts) {
                        mOtherProductsPageIndex += 1;
                        RequestOtherProductsNew();
                    }
                }
            });
        }

        if (lstVwProductDetailOtherProducts != null) {
            lstVwProductDetailOtherProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                }
            });
        }

        // With a category id, the list starts from the products the cache holds for that category.
        // Without one, it starts empty and the first load-more request fills it.
        if (extraProductCategoryId != null) {
            mItemsProductAllNew = CacheManagerServiceData.getInstance().getProductsFromCacheByCatIdNew(extraProductCategoryId);
        } else {
            mItemsProductAllNew = new ArrayList<Products>();
        }

        // ProductDetailListAdapterNew is an inner class of ProductsAdapter, so an outer
        // ProductsAdapter instance is created just to build it.
        mProductAdaptersNew = new ProductsAdapter().new ProductDetailListAdapterNew(getActivity(), mItemsProductAllNew);

        if (lstVwProductDetailOtherProducts != null) {
            lstVwProductDetailOtherProducts.setAdapter(mProductAdaptersNew);
        }

        mProductAdaptersNew.notifyDataSetChanged();
        // Runs last, because a cache hit fills the screen synchronously and needs every view and
        // adapter above.
        requestDetailData();

        return view;
    }

    @Override
    public void onResume() {
        // strContentHeader stays null until PopulateDetailScreen has run. The page view is sent
        // here only for a product whose detail has already been shown, with the same two path
        // entries PopulateDetailScreen sends.
        super.onResume();

        // send seltanor and ga data
        if (strContentHeader != null) {
            pageNavigation = new ArrayList<String>();
            pageNavigation.add("Product/Series");
            pageNavigation.add(strContentHeader);
            Helper.sendAnalyticsPageViewNew(mContext, pageNavigation);
        }
    }

    /**
     * Clears both error messages, then tries the detail cache keyed by extraProductId. On a miss
     * it fetches the detail asynchronously and fills the screen from the callback; on a hit it
     * fills it straight away.
     */
    public void requestDetailData() {
        txtEmptyMultiProductDetailDataMessage.setVisibility(View.INVISIBLE);
        txtMultiProductDetailEmptyRecordListMessage.setVisibility(View.INVISIBLE);

        mItemDetail = CacheManagerServiceData.getInstance().getProductDetailFromCacheByProductIdNew(extraProductId);

        if (mItemDetail == null) {
            ProductsFetcher mProductsFetcher = new ProductsFetcher();

            mProductsFetcher.getProductByIdNew(new ProductsFetcherCallBack.ProductDetailFetcherGSONCallBack() {

                @Override
                public void onProductsRetrieved(ProductDetailModel.ProductDetail item) {

                    mItemDetail = item;
                    // The result goes into the detail cache under extraProductId before the null
                    // check, so this runs even when the fetch returns null.
                    CacheManagerServiceData.getInstance().getProductDetailsFromCacheNew().put(extraProductId, mItemDetail);

                    if (item != null) {
                        errorOccured = false;
                        PopulateDetailScreen();
                    } else {
                        // A null detail counts as a failure. The message becomes visible and the
                        // flag lets a touch on it retry.
                        txtEmptyMultiProductDetailDataMessage.setVisibility(View.VISIBLE);
                        errorOccured = true;
                    }
                }

                @Override
                public void onError(String strError) {
                    txtEmptyMultiProductDetailDataMessage.setVisibility(View.VISIBLE);
                    errorOccured = true;

                    // Hides the episode progress bar only if it is showing. It may already be
                    // hidden when the failure comes before any episode request.
                    if (prgsEpisodes != null) {
                        if (prgsEpisodes.isShown()) {
                            prgsEpisodes.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }, getActivity(), extraProductId, extraProductCategoryId, requestTag);

        } else {
            PopulateDetailScreen();
        }
    }

    /**
     * Needs mItemDetail to be non-null. It fills the static views, records the analytics path,
     * sets up the recorded-episode adapter over mPVRData's list, decides whether to fetch or reuse
     * episodes, reads the metadata into the genre, director, cast and duration fields, and finally
     * starts the content-detail post, which reads those fields.
     */
    private void PopulateDetailScreen() {

        // The decoded URL is used both for the share intent and for the poster. An empty string
        // skips the image request and keeps the default picture.
        String posterUrl = ConvertUtils.DecodeUrl(mItemDetail.getPosterUrl());

        // Fetch ShareActionProvider and set the share intent
        mShareActionProvider = CacheManagerServiceData.getInstance().getShareActionProvider(mContext);
        // The share intent is built from the regional title, the poster URL and the product's
        // deeplink.
        mShareActionProvider.setShareIntent(Helper.getShareIntent(mContext, mItemDetail.getTitleRegional(), posterUrl, mItemDetail.getDeeplink()));

        imgbtnAddToWishList.setVisibility(View.VISIBLE);

        if (!posterUrl.equals("")) {
            imageMultiProductDetailPoster.setImageUrl(posterUrl, mImageLoader);
        }

        // The header shows the first season's name when the season list is non-empty, and
        // otherwise the "my recordings" label. The header text is then stored as the season name
        // in global state, where the posting task reads it.
        if (mItemDetail.getSeasonList() != null && mItemDetail.getSeasonList().size() > 0) {
            txtVwListHeader.setText(mItemDetail.getSeasonList().get(0).getSeasonName());
        } else {
            txtVwListHeader.setText(getString(R.string.lbl_my_recordings));
        }

        globalAppState.setSeasonNameOnUserPath(txtVwListHeader.getText().toString());
        txtMultiProductDescription.setText(mItemDetail.getLongDescription());
        txtTitleOriginal.setText(mItemDetail.getTitleOriginal());
        txtTitleRegional.setText(mItemDetail.getTitleRegional());

        strContentHeader = mItemDetail.getTitleRegional();
        // The header is the regional title, with "-" and the original title added when the two
        // differ after trimming. Regional "A" and original "B" give "A-B"; regional "A" and
        // original " A " give just "A", and the original-title view is hidden.
        if (mItemDetail.getTitleOriginal().trim().equals(mItemDetail.getTitleRegional().trim())) {
            txtTitleOriginal.setVisibility(View.GONE);
            strContentHeader += "";
        } else {
            strContentHeader += "-" + mItemDetail.getTitleOriginal();
        }

        // send seltanor and ga data
        pageNavigation = new ArrayList<String>();
        pageNavigation.add("Product/Series");
        pageNavigation.add(strContentHeader);
        Helper.sendAnalyticsPageViewNew(mContext, pageNavigation);

        globalAppState.setProductName(mItemDetail.getTitleOriginal());

        // Only a favourite product has its icon changed here. For any other product the button
        // keeps the icon it already has.
        if (mItemDetail.IsFavorite()) {
            imgbtnAddToWishList.setImageDrawable(getResources().getDrawable(R.drawable.ic_wishlist_pressed));
        }

        // When the PVR cache has nothing for this product, an empty model with an empty list
        // stands in, so the adapter and the size checks below always have a non-null list.
        mPVRData = CacheManagerServiceData.getInstance().getPVRProductFromCacheByProductId(extraProductId);

        if (mPVRData == null) {
            mPVRData = new PVRRecordsModel();
            mPVRData.setPvrRecords(new ArrayList<Products>());
        }

        // The adapter gets the same list object that mPVRData holds, so rows appended by
        // requestRecordedEpisodes appear after notifyDataSetChanged. A deleted row calls back into
        // populateRecordedEpisodes, which updates the buttons and the empty message.
        pvrProductsAdapter = new ProductsAdapter().new PvrProductsAdapter(getActivity(), mPVRData.getPvrRecords(), mItemDetail.getTitleRegional(), new ProductsAdapter.PvrCallback() {

            @Override
            public void onItemDeleted() {
                populateRecordedEpisodes();
            }
        }, extraProductId, mItemDetail.getTitleOriginal());

        lstRecordedEpisodes.invalidate();
        lstRecordedEpisodes.setAdapter(pvrProductsAdapter);

        // With no cached records, page mPageIndex (1 on first load) is fetched. Otherwise the last
        // loaded page is worked out from the cached count with a page size of 20: 45 records give
        // 45 / 20 = 2, plus 1 for the remainder 5, so page 3; 40 records give exactly page 2.
        if (mPVRData.getPvrRecords().size() < 1) {
            requestRecordedEpisodes();
        } else {

            mPageIndex = mPVRData.getPvrRecords().size() / 20;


            if (mPVRData.getPvrRecords().size() % 20 > 0) {
                mPageIndex++;
            }

            populateRecordedEpisodes();
        }

        globalAppState.setProductName(mItemDetail.getTitleOriginal());

        // Each metadata entry is matched by the prefix of its field name, and only the first
        // matching branch applies. A later entry with the same prefix overwrites an earlier value.
        // For duration, the text "dk." is removed and the rest is trimmed.
        for (ProductMetaDataModel metaData : mItemDetail.getMetaData()) {

            if (metaData.getField().startsWith("T\u00fcr")) {
                strGenre = metaData.getValue();
            }

            else if (metaData.getField().startsWith("Y\u00f6netmen")) {
                strDirector = metaData.getValue();
            }

            else if (metaData.getField().startsWith("Oyuncu")) {
                strCast = metaData.getValue();
            }

            else if (metaData.getField().startsWith("S\u00fcre")) {
                strDuration = metaData.getValue().replace("dk.", "").trim();
            }
        }

        // Dismisses the shared static progress dialog if one is showing. The detail screen is
        // complete at this point.
        hideProgress();

        // A new task instance is needed each time, because an AsyncTask can be executed only once.
        // It reads the genre, director, cast and duration fields filled just above.
        sendSeltanorDataOnPageChangeTask = new SendSeltanorDataOnPageChangeAsyncTask();
        sendSeltanorDataOnPageChangeTask.execute();

    }

    /**
     * Shows the favourite icon at once, before the server replies. On success it sets the
     * favourite flag and enables the button again. On error it puts back the add icon, enables the
     * button and shows a toast, leaving the flag false.
     */
    private void addToMyFavouriteList() {

        Toast.makeText(mContext, mContext.getResources().getString(R.string.info_adding_to_wishlist),
                Toast.LENGTH_SHORT).show();
        imgbtnAddToWishList.setImageDrawable(getResources().getDrawable(R.drawable.ic_wishlist_pressed));

        ProductsFetcher mProductsFetcher = new ProductsFetcher();

        mProductsFetcher.addProductToMyFavourites(mContext, new ProductsFetcherCallBack.BasicResponseFetcherGSONCallBack() {

            @Override
            public void onProductsRetrieved(BasicResponseModel item) {
                imgbtnAddToWishList.setEnabled(true);
                mItemDetail.setIsFavorite(true);
            }

            @Override
            public void onError(String strError) {

                imgbtnAddToWishList.setEnabled(true);
                imgbtnAddToWishList.setImageDrawable(getResources()
                        .getDrawable(R.drawable.ic_wishlist_add));

                Toast.makeText(
                        mContext,
                        mContext.getResources().getString(
                                R.string.alert_not_added_to_favourites),
                        Toast.LENGTH_SHORT).show();
            }
        }, extraProductId);
    }

    /**
     * Mirrors addToMyFavouriteList. The add icon is shown at once, success clears the favourite
     * flag, and an error puts back the favourite icon and enables the button again.
     */
    private void removeFromMyFavouriteList() {

        Toast.makeText(mContext,
                mContext.getResources().getString(R.string.info_deleting_from_wishlist),
                Toast.LENGTH_SHORT).show();
        imgbtnAddToWishList.setImageDrawable(getResources().getDrawable(R.drawable.ic_wishlist_add));

        ProductsFetcher mProductsFetcher = new ProductsFetcher();
        mProductsFetcher.removeProductFromMyFavourites(mContext, new ProductsFetcherCallBack.BasicResponseFetcherGSONCallBack() {

            @Override
            public void onProductsRetrieved(BasicResponseModel item) {
                imgbtnAddToWishList.setEnabled(true);
                mItemDetail.setIsFavorite(false);
            }

            @Override
            public void onError(String strError) {

                imgbtnAddToWishList.setEnabled(true);
                imgbtnAddToWishList.setImageDrawable(getResources()
                        .getDrawable(R.drawable.ic_wishlist_pressed));

                Toast.makeText(
                        mContext,
                        mContext.getResources().getString(
                                R.string.alert_not_added_to_favourites),
                        Toast.LENGTH_SHORT).show();
            }
        }, extraProductId);
    }

    /**
     * Returns false, so the touch is not consumed and the view still gets its normal handling. The
     * flag is cleared before the retry, so further touches during that request do nothing unless
     * it fails again.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (errorOccured) {
            errorOccured = false;
            requestDetailData();
        }
        return false;
    }

    /**
     * Animates an enlarged copy of the poster from the thumbnail's on-screen bounds to the bounds
     * of the detail container, and a tap on the copy animates it back. Only one zoom animation
     * runs at a time.
     */
    @SuppressLint("NewApi")
    private void zoomImageFromThumb(final View thumbView, Drawable imageResDrawable) {

        if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
        }

        expandedImageView.setImageDrawable(imageResDrawable);

        final Rect startBounds = new Rect();
        final Rect finalBounds = new Rect();
        final Point globalOffset = new Point();

        // Both rectangles start in screen coordinates. Subtracting the container's global offset
        // makes them relative to the container's origin, which is the frame the X and Y properties
        // animate in.
        thumbView.getGlobalVisibleRect(startBounds);
        productDetailContainer.getGlobalVisibleRect(finalBounds, globalOffset);
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);

        float startScale;

        // The start rectangle is widened or heightened to the final rectangle's aspect ratio, so
        // scaling stays uniform. A 100x150 thumbnail and a 400x300 container give 1.33 > 0.67, so
        // startScale = 150 / 300 = 0.5, startWidth = 0.5 * 400 = 200, and deltaWidth = 50 widens
        // the start to 200x150.
        if ((float) finalBounds.width() / finalBounds.height() > (float) startBounds.width() / startBounds.height()) {
            startScale = (float) startBounds.height() / finalBounds.height();
            float startWidth = startScale * finalBounds.width();
            float deltaWidth = (startWidth - startBounds.width()) / 2;
            startBounds.left -= deltaWidth;
            startBounds.right += deltaWidth;
        } else {
            startScale = (float) startBounds.width() / finalBounds.width();
            float startHeight = startScale * finalBounds.height();
            float deltaHeight = (startHeight - startBounds.height()) / 2;
            startBounds.top -= deltaHeight;
            startBounds.bottom += deltaHeight;
        }

        // The thumbnail is made transparent while the enlarged copy is shown, so the image never
        // appears twice. Both end listeners of the zoom-out set it back to 1.
        thumbView.setAlpha(0f);
        expandedImageView.setVisibility(View.VISIBLE);
        // With the pivot at the top-left corner, scaling leaves that corner in place, matching the
        // X and Y animation of the left and top edges.
        expandedImageView.setPivotX(0f);
        expandedImageView.setPivotY(0f);

        mShortAnimationDuration = 100;

        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(expandedImageView, View.X, startBounds.left, finalBounds.left))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.Y, startBounds.top, finalBounds.top))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X, startScale, 1f))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y, startScale, 1f));
        set.setDuration(mShortAnimationDuration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                mCurrentAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCurrentAnimator = null;
            }
        });

        set.start();
        // Stored after start so that a later zoom or zoom-out can cancel it. The listeners set it
        // back to null when it finishes.
        mCurrentAnimator = set;

        // Copied into a final local so the click listener below can capture it; startScale itself
        // is assigned in two branches.
        final float startScaleFinal = startScale;

        expandedImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (mCurrentAnimator != null) {
                    mCurrentAnimator.cancel();
                }

                AnimatorSet set = new AnimatorSet();
                // One-value ofFloat animates from the property's current value. A tap during the
                // zoom-in therefore shrinks from wherever that animation was cancelled, back to
                // the start bounds and scale.
                set.play(ObjectAnimator.ofFloat(expandedImageView, View.X, startBounds.left))
                        .with(ObjectAnimator.ofFloat(expandedImageView, View.Y, startBounds.top))
                        .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X, startScaleFinal))
                        .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y, startScaleFinal));
                set.setDuration(mShortAnimationDuration);
                set.setInterpolator(new DecelerateInterpolator());
                set.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        thumbView.setAlpha(1f);
                        expandedImageView.setVisibility(View.GONE);
                        mCurrentAnimator = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        thumbView.setAlpha(1f);
                        expandedImageView.setVisibility(View.GONE);
                        mCurrentAnimator = null;
                    }
                });

                set.start();
                mCurrentAnimator = set;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the season and product names this screen put into global state, so later screens
        // do not read this product's values.
        globalAppState.setSeasonNameOnUserPath("");
        globalAppState.setProductName("");
    }

    /**
     * Shows the episode progress bar and requests page mPageIndex of 20 recorded episodes. The
     * request uses the product id and the episode order field and mode from mItemDetail, so it
     * needs the detail to be loaded.
     */
    private void requestRecordedEpisodes() {
        prgsEpisodes.setVisibility(View.VISIBLE);
        txtMultiProductDetailEmptyRecordListMessage.setVisibility(View.INVISIBLE);
        ProductsFetcher mProductFetcher = new ProductsFetcher();

        mProductFetcher.getPVRProducts(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {

            @Override
            public void onProductsRetrieved(Object item) {
                PVRRecordsModel _pVRData = (PVRRecordsModel) item;
                // The flag is set to true first and turned false below only when the page is
                // empty, so any non-empty page keeps paging on.
                hasMoreItems = true;
                mPVRData.setHasPvr(_pVRData.isHasPvr());
                mPVRData.setMessage(_pVRData.getMessage());
                mPVRData.setNextVolumeEpisodeNo(_pVRData.getNextVolumeEpisodeNo());
                // The new page is appended to the list the adapter shares. The status fields are
                // overwritten by the latest reply, and the model is put back into the PVR cache
                // under this product id.
                mPVRData.getPvrRecords().addAll(_pVRData.getPvrRecords());
                CacheManagerServiceData.getInstance().getPVRProductaFromCache().put(extraProductId, mPVRData);
                populateRecordedEpisodes();

                if (_pVRData.getPvrRecords().size() == 0) {
                    hasMoreItems = false;
                }
            }

            @Override
            public void onError(String strError) {
                // On error both order buttons are hidden, and the fetcher's message is written
                // into the detail error view.
                btnNewRecordOrder.setVisibility(View.GONE);
                btnDeleteRecordOrder.setVisibility(View.GONE);
                txtEmptyMultiProductDetailDataMessage.setText(strError);

                // A user who is not logged in, on a fragment that is still attached, is sent to
                // login with the product-detail activity class and the current intent's extras,
                // and this activity is finished. Otherwise an alert shows the error; AlertDialog
                // closes itself when a button is pressed, so the empty handler is enough.
                if (!Helper.isUserLogin(mContext) && getActivity() != null) {
                    Intent login = new Intent(mContext, LoginActivity.class);
                    login.putExtra("com.cyneria.iq.extra_previous_intent", ProductDetailActivity.class);
                    login.putExtras(getActivity().getIntent().getExtras());
                    startActivity(login);
                    getActivity().finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(getResources().getString(R.string.str_error));
                    builder.setIcon(R.drawable.busy_wheel_image);
                    builder.setMessage(strError);

                    builder.setPositiveButton(mContext.getString(R.string.btn_close),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    builder.show();
                }
            }
        }, mContext, mItemDetail.getProductId(), mItemDetail.getEpisodeOrderField(),
                mItemDetail.getEpisodeOrderMode(), mPageIndex, 20);
    }

    /**
     * Hides the progress bar and shows exactly one order button: the create button when no
     * recording order exists, and the delete button when one does. With no records it shows the
     * empty-list message. Otherwise it refreshes the adapter and requests the follow-me data,
     * which refreshes the adapter again when it arrives.
     */
    private void populateRecordedEpisodes() {

        prgsEpisodes.setVisibility(View.INVISIBLE);
        btnDeleteRecordOrder.setVisibility(View.GONE);
        btnNewRecordOrder.setVisibility(View.GONE);

        if (!mPVRData.isHasPvr()) {
            btnNewRecordOrder.setVisibility(View.VISIBLE);
        } else {
            btnDeleteRecordOrder.setVisibility(View.VISIBLE);
        }

        if (mPVRData.getPvrRecords() == null || mPVRData.getPvrRecords().size() < 1) {
            txtMultiProductDetailEmptyRecordListMessage.setVisibility(View.VISIBLE);
        } else {
            getFollowmeData(mPVRData.getPvrRecords());
            // Reads the adapter back from the list view, which holds the one PopulateDetailScreen
            // set.
            pvrProductsAdapter = ((ProductsAdapter.PvrProductsAdapter) lstRecordedEpisodes.getAdapter());
            pvrProductsAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Shows the progress dialog and asks the server to delete this product's recording order. The
     * reply hides the progress dialog and shows either an error or a success dialog.
     */
    private void cancelRecordOrder() {
        showProgress(mContext);

        ProductsFetcher mProductsFetcher = new ProductsFetcher();

        mProductsFetcher.deletePVROrder(new ProductsFetcherCallBack.BasicResponseFetcherGSONCallBack() {

            @Override
            public void onProductsRetrieved(BasicResponseModel item) {
                hideProgress();

                // Anything other than exactly "OK" counts as failure, and the server's message is
                // shown next to the fixed code 132.
                if (!item.getErrCode().equals("OK")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                    builder.setMessage("Hata:" + "132" + " " + item.getMessage());
                    builder.setIcon(getResources().getDrawable(R.drawable.busy_wheel_image));
                    builder.setTitle(getResources().getString(R.string.str_error));

                    builder.setNegativeButton(getString(R.string.info_ok),
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    builder.show();

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                    builder.setMessage(getString(R.string.info_succesfull_cancel_record_order,
                            mItemDetail.getTitleRegional()));
                    builder.setIcon(getResources().getDrawable(R.drawable.busy_wheel_image));
                    builder.setTitle(getResources().getString(R.string.info_warning));

                    builder.setNegativeButton(getString(R.string.btn_close),
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    builder.show();

                    // On success only the flag and the buttons change; the recorded-episode list
                    // already loaded is neither cleared nor reloaded.
                    mPVRData.setHasPvr(false);
                    btnDeleteRecordOrder.setVisibility(View.GONE);
                    btnNewRecordOrder.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String strError) {
                hideProgress();

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(getResources().getString(R.string.str_error));
                builder.setIcon(getResources().getDrawable(R.drawable.busy_wheel_image));
                builder.setMessage("Hata : 133 " + getResources().getString(R.string.info_ErrorOnProcess));
                builder.show();
            }
        }, mContext, mItemDetail.getProductId());

        // This event is sent as soon as the request is issued, before the reply, so it is recorded
        // whatever the outcome.
        Helper.sendAnalyticsEvent(mContext, "Network PVR - Remove", "Click",
                mItemDetail.getTitleOriginal(), "0");
    }

    /**
     * Creates a recording order of the given type for this product. The caller shows the progress
     * dialog before calling, and the reply or the error hides it.
     */
    private void createRecordOrder(Enums.PVRRecordType type) {

        ProductsFetcher mProductsFetcher = new ProductsFetcher();
        mProductsFetcher.createPVROrder(new ProductsFetcherCallBack.BasicResponseFetcherGSONCallBack() {

            @Override
            public void onProductsRetrieved(BasicResponseModel item) {

                // Hides the progress dialog the record-type buttons opened before calling this
                // method.
                hideProgress();

                if (!item.getErrCode().equals("OK")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                    // Stored as well as shown, so the content-detail post started below sends this
                    // error text.
                    strError = "Hata:" + "130" + " " + item.getMessage();
                    builder.setMessage("Hata:" + "130" + " " + item.getMessage());
                    builder.setIcon(getResources().getDrawable(R.drawable.busy_wheel_image));
                    builder.setTitle(getResources().getString(R.string.str_error));

                    builder.setNegativeButton(getString(R.string.btn_close),
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    builder.show();

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                    builder.setMessage(getString(R.string.info_succesfull_record_order));
                    builder.setIcon(getResources().getDrawable(R.drawable.busy_wheel_image));
                    builder.setTitle(getResources().getString(R.string.str_info));

                    builder.setNegativeButton(getString(R.string.btn_close),
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    builder.show();

                    // After a successful order, paging restarts from page 1. The accumulated list
                    // is emptied, every entry in the PVR cache map is removed, not only this
                    // product's, and the first page is fetched again.
                    mPVRData.setHasPvr(true);
                    btnDeleteRecordOrder.setVisibility(View.VISIBLE);
                    btnNewRecordOrder.setVisibility(View.GONE);
                    mPageIndex = 1;
                    mPVRData.getPvrRecords().clear();
                    CacheManagerServiceData.getInstance().getPVRProductaFromCache().clear();
                    requestRecordedEpisodes();
                }

                // Posts content-detail data after any server reply, success or not, including
                // strRecordType and, on failure, strError. It is not posted when the call itself
                // fails.
                sendSeltanorDataOnPageChangeTask = new SendSeltanorDataOnPageChangeAsyncTask();
                sendSeltanorDataOnPageChangeTask.execute();
            }

            @Override
            public void onError(String strError) {
                hideProgress();

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(getResources().getString(R.string.str_error));
                builder.setMessage("Hata : 131 " + getResources().getString(R.string.info_ErrorOnProcess));
                builder.show();
            }
        }, mContext, mItemDetail.getProductId(), type);

        // The analytics event name depends on the order type, and it is sent right after the
        // request starts.
        if (type.equals(Enums.PVRRecordType.SEASON)) {

            Helper.sendAnalyticsEvent(mContext, "Network PVR - Record Series",
                    "Click", mItemDetail.getTitleOriginal(), "0");
        } else {

            Helper.sendAnalyticsEvent(mContext, "Network PVR - Record Episode",
                    "Click", mItemDetail.getTitleOriginal(), "0");
        }
    }

    /**
     * Inflates the record-type layout without a parent, because the view is later set as a
     * Dialog's content. The two record buttons close the dialog, open the progress dialog, store a
     * record-type string for the posting task and create an EPISODE or SEASON order; the close
     * button only closes the dialog.
     */
    private void createDialogView() {
        vwRecordOrderDialog = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_pvr_record_type, null, false);

        btnEpisodeOrder = (RobotoButton) vwRecordOrderDialog.findViewById(R.id.btnRecordNextEpisode);
        btnEpisodeOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (dialogCreateOrder != null) {
                    if (dialogCreateOrder.isShowing()) {
                        dialogCreateOrder.dismiss();
                    }
                }

                // The progress dialog is opened here, before the request. createRecordOrder's
                // reply and error callbacks are what close it.
                showProgress(mContext);
                strRecordType ="sonraki";
                createRecordOrder(Enums.PVRRecordType.EPISODE);
            }
        });

        btnSeasonOrder = (RobotoButton) vwRecordOrderDialog.findViewById(R.id.btnRecordAllEpisode);
        btnSeasonOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (dialogCreateOrder != null) {
                    if (dialogCreateOrder.isShowing()) {
                        dialogCreateOrder.dismiss();
                    }
                }
                strRecordType ="hepsi";
                showProgress(mContext);
                createRecordOrder(Enums.PVRRecordType.SEASON);
            }
        });

        btnCloseDialog = (RobotoButton) vwRecordOrderDialog.findViewById(R.id.btnCloseDialog);
        btnCloseDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (dialogCreateOrder != null) {
                    if (dialogCreateOrder.isShowing()) {
                        dialogCreateOrder.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Declares one no-argument notification method. The adapter built in PopulateDetailScreen
     * takes ProductsAdapter.PvrCallback instead.
     */
    public interface PvrCallback {

        public void onItemDeleted();
    }

    /**
     * Static and tied to no fragment instance apart from the shared progress dialog. It fetches
     * stream data for the given product and release, then starts the DRM player for three codec
     * types and the native player for all others, passing identifiers, names and analytics values
     * as intent extras.
     */
    public static void getVodUrl(final Context context, final String seasonId,
                                 final String productId, final String releaseId,
                                 final String releaseName, final String buttonType,
                                 final String mediaName, final String episodeParentName) {

        showProgress(context);

        ProductsFetcher _fetcher = new ProductsFetcher();

        _fetcher.getVodUrl(context, new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {

            @Override
            public void onProductsRetrieved(Object item) {

                hideProgress();

                VodDataModel vodData = (VodDataModel) item;

                // A null SD stream URL stops here with the fixed code 132, and no player is
                // started.
                if (vodData.getStreamData().getStreamSdUrl() == null) {
                    Helper.showMessageInfo(context,
                            "Hata:" + "132" + " " + "L\u00fctfen daha sonra tekrar deneyiniz..").show();
                } else {
                    String ticketUrl = ConvertUtils.DecodeUrl(vodData.getStreamData().getStreamSdUrl());
                    Enums.CodecType codecType = Enums.CodecType.get(vodData.getStreamData().getCodecType());

                    // These three codec types need a DRM rights URL and use the DRM player
                    // activity. A missing rights URL shows a message with the fixed code 133
                    // instead.
                    if (codecType.equals(Enums.CodecType.ERSTREAMHLSDRM)
                            || codecType.equals(Enums.CodecType.DISCRETIXDRM)
                            || codecType.equals(Enums.CodecType.CASTUPDRM)) {

                        if (vodData.getStreamData().getDrmRightsUrl() == null) {
                            Helper.showMessageInfo(context,
                                    "Hata:" + "133" + " " + "L\u00fctfen daha sonra tekrar deneyiniz..").show();
                        } else {
                            String rightsUrl = ConvertUtils.DecodeUrl(vodData.getStreamData()
                                    .getDrmRightsUrl());

                            Intent i = new Intent(context, PlayerDiscretix.class);
                            i.putExtra("com.cyneria.iq.dxstreamUrl", ticketUrl);
                            i.putExtra("com.cyneria.iq.dxmediaName", mediaName);
                            i.putExtra("com.cyneria.iq.extra_parent_name", episodeParentName);
                            i.putExtra("com.cyneria.iq.dxcastupticket",
                                    vodData.getStreamData().getDxCustomData());
                            i.putExtra("com.cyneria.iq.dxfollowme",
                                    vodData.getStreamData().getFollowMeTime());
                            i.putExtra("com.cyneria.iq.dxrightsurl", rightsUrl);
                            i.putExtra("com.cyneria.iq.dxproductid", String.valueOf(productId));
                            i.putExtra("com.cyneria.iq.dxseasonid", seasonId);
                            // Both player branches mark the stream as a PVR recording with this
                            // flag.
                            i.putExtra("com.cyneria.iq.extra_is_pvr", true);
                            i.putExtra("com.cyneria.iq.releasetype", buttonType);
                            i.putExtra("com.cyneria.iq.dxreleasename", releaseName);
                            i.putExtra("com.cyneria.iq.dxreleaseid", releaseId);


                            // seltanor data
                            i.putExtra("com.cyneria.iq.lysis_id", vodData.getStreamData()
                                    .getLysisId());
                            // The analytics values are copied one by one from the stream data's
                            // nested object, and the native branch uses the same extra keys for
                            // them. The stream URL, media name, product id, follow-me time and
                            // release name use different keys in the two branches.
                            i.putExtra("com.cyneria.iq.seltanor_casts_data", vodData.getStreamData()
                                    .getSeltanorData().getCasts());
                            i.putExtra("com.cyneria.iq.seltanor_directors_data", vodData.getStreamData()
                                    .getSeltanorData().getDirectors());
                            i.putExtra("com.cyneria.iq.seltanor_ep_data", vodData.getStreamData()
                                    .getSeltanorData().getEp());
                            i.putExtra("com.cyneria.iq.seltanor_genre_data", vodData.getStreamData()
                                    .getSeltanorData().getGenre());
                            i.putExtra("com.cyneria.iq.seltanor_is_subtitled", vodData.getStreamData()
                                    .getSeltanorData().getSubtitle());
                            i.putExtra("com.cyneria.iq.seltanor_pn_data", vodData.getStreamData()
                                    .getSeltanorData().getPn());
                            i.putExtra("com.cyneria.iq.seltanor_season_data", vodData.getStreamData()
                                    .getSeltanorData().getSeason());
                            i.putExtra("com.cyneria.iq.seltanor_studio_data", vodData.getStreamData()
                                    .getSeltanorData().getStudio());
                            i.putExtra("com.cyneria.iq.seltanor_tp_data", vodData.getStreamData()
                                    .getSeltanorData().getTp());
                            i.putExtra("com.cyneria.iq.seltanor_act_duration_data", vodData.getStreamData()
                                    .getDuration());
                            i.putExtra("com.cyneria.iq.seltanor_support_lang_data", vodData.getStreamData()
                                    .getSeltanorData().getLangad());
                            i.putExtra("com.cyneria.iq.usage_spec_id", vodData.getUsageSpecId());
                            i.putExtra("com.cyneria.iq.asset_type", vodData.getAssetType());

                            context.startActivity(i);

                        }

                    } else {
                        // The native player gets no rights URL or custom DRM data. Its release id
                        // uses the same key as the DRM branch, while its season and product keys
                        // differ.
                        Intent i = new Intent(context, PlayerNative.class);
                        i.putExtra("com.cyneria.iq.videostreamurl", ticketUrl);
                        i.putExtra("com.cyneria.iq.videoname", mediaName);
                        i.putExtra("com.cyneria.iq.extra_parent_name", episodeParentName);
                        i.putExtra("com.cyneria.iq.productid", productId);
                        i.putExtra("com.cyneria.iq.releasetype", buttonType);
                        i.putExtra("com.cyneria.iq.followme", vodData.getStreamData()
                                .getFollowMeTime());
                        i.putExtra("com.cyneria.iq.releasename", releaseName);
                        i.putExtra("com.cyneria.iq.dxreleaseid", releaseId);
                        i.putExtra("com.cyneria.iq.seasonid", seasonId);
                        i.putExtra("com.cyneria.iq.extra_is_pvr", true);

                        // seltanor data
                        i.putExtra("com.cyneria.iq.lysis_id", vodData.getStreamData().getLysisId());
                        i.putExtra("com.cyneria.iq.seltanor_casts_data", vodData.getStreamData().getSeltanorData().getCasts());
                        i.putExtra("com.cyneria.iq.seltanor_directors_data", vodData.getStreamData().getSeltanorData().getDirectors());
                        i.putExtra("com.cyneria.iq.seltanor_ep_data", vodData.getStreamData().getSeltanorData().getEp());
                        i.putExtra("com.cyneria.iq.seltanor_genre_data", vodData.getStreamData().getSeltanorData().getGenre());
                        i.putExtra("com.cyneria.iq.seltanor_is_subtitled", vodData.getStreamData().getSeltanorData().getSubtitle());
                        i.putExtra("com.cyneria.iq.seltanor_pn_data", vodData.getStreamData().getSeltanorData().getPn());
                        i.putExtra("com.cyneria.iq.seltanor_season_data", vodData.getStreamData().getSeltanorData().getSeason());
                        i.putExtra("com.cyneria.iq.seltanor_studio_data", vodData.getStreamData().getSeltanorData().getStudio());
                        i.putExtra("com.cyneria.iq.seltanor_tp_data", vodData.getStreamData().getSeltanorData().getTp());
                        i.putExtra("com.cyneria.iq.seltanor_act_duration_data", vodData.getStreamData().getDuration());
                        i.putExtra("com.cyneria.iq.seltanor_support_lang_data", vodData.getStreamData().getSeltanorData().getLangad());
                        i.putExtra("com.cyneria.iq.usage_spec_id", vodData.getUsageSpecId());
                        i.putExtra("com.cyneria.iq.asset_type", vodData.getAssetType());

                        context.startActivity(i);
                    }
                }

            }

            @Override
            public void onError(String strError) {
                // The fetcher's error text is shown as it is, after the shared progress dialog is
                // closed.
                hideProgress();
                Helper.showMessageInfo(context, strError).show();
            }
        }, productId, releaseId);

    }

    /**
     * Only onPostExecute matters here. It runs on the main thread after the empty background step,
     * and the null check skips the build when a button click has already created the view.
     */
    private class inflateRecordTypeDialogAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (vwRecordOrderDialog == null) {
                createDialogView();
            }
        }
    }

    /**
     * Each call makes a new dialog and overwrites the shared field. The dialog can be cancelled
     * with the back key, but not by touching outside it.
     */
    public static void showProgress(Context context) {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(context.getResources().getString(
                R.string.info_processing));
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * Dismisses only a dialog that is showing, and clears the field only in that case.
     */
    public static void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Puts the poster, titles, description and wishlist icon back to their defaults. It does not
     * touch mItemDetail, mPVRData or either list.
     */
    public void CleanScreen() {
        imgbtnAddToWishList.setVisibility(View.VISIBLE);
        imageMultiProductDetailPoster.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_action_content_picture));
        txtMultiProductDescription.setText("");
        txtTitleOriginal.setText("");
        txtTitleRegional.setText("");
        imgbtnAddToWishList.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wishlist_add));
    }

    /**
     * Requests page mOtherProductsPageIndex, 20 products, of extraProductCategoryId. An error
     * leaves the list, the page counter and the flag unchanged.
     */
    public void RequestOtherProductsNew() {

        ProductsFetcher mProductFetcher = new ProductsFetcher();
        mProductFetcher.getProductsNew(new ProductsFetcherCallBack.ProductsFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(List<Products> items, List<com.cyneria.iq.models.Trailer> trailers, String categoryId, int currentPageCount) {

                // An empty page stops further loads of other products. A page with at least one
                // item is appended and keeps paging on.
                if (items.size() >= 1) {
                    mItemsProductAllNew.addAll(items);
                    mProductAdaptersNew.notifyDataSetChanged();
                    hasMoreOtherProdcuts = true;
                } else if (items.size() == 0) {
                    hasMoreOtherProdcuts = false;
                }
            }

            @Override
            public void onError(String error) {
            }
        }, mContext, extraProductCategoryId, mOtherProductsPageIndex, 20);
    }

    /**
     * Collects the episodes' product ids in list order and requests their follow-me data in one
     * call. Each reply entry is attached to the episode with the same product id.
     */
    public void getFollowmeData(final List<Products> episodes) {

        List<String> Ids = new ArrayList<String>();

        for (int i = 0; i < episodes.size(); i++) {
            Ids.add(episodes.get(i).getProductId());
        }

        ProductsFetcher mProductsFetcher = new ProductsFetcher();
        mProductsFetcher.getFollowMe(mContext, new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {

            @Override
            public void onProductsRetrieved(Object item) {
                FollowMeListDataModel followMeItems = ((FollowMeListDataModel) item);
                List<FollowMeListDataModel.FollowMeData> followMeList = followMeItems.getFollowMeList();

                // When the reply has no list, no episode is changed, but the adapter is still
                // notified.
                if (followMeList != null && followMeItems != null) {
                    for (int i = 0; i < episodes.size(); i++) {

                        // The first follow-me entry with a matching id wins, and break skips any
                        // later duplicates. Episodes with no match keep whatever follow-me data
                        // they already had.
                        for (int j = 0; j < followMeList.size(); j++) {

                            if (episodes.get(i).getProductId().equals(followMeList.get(j).getProductId())) {
                                episodes.get(i).setFollowmeData(followMeList.get(j));
                                break;
                            }
                        }
                    }
                }

                pvrProductsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String strError) {
            }
        }, Ids);
    }

    /**
     * Builds the content-detail object in the background from global state and this fragment's
     * fields, and posts it. The returned empty string goes to no onPostExecute.
     */
    private class SendSeltanorDataOnPageChangeAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {

            // send seltanor data
            mSeltanorObjectToSend = new SeltanorDataObject();
            mSeltanorObjectToSend.setUri(globalAppState.getUserPathSeltanor());
            // The category, type and subtitle values are fixed literals, and the episode is always
            // null on this screen.
            mSeltanorObjectToSend.setCg("yeni_dz");
            // Reads the selected menu and submenu items from global state, so those must be set
            // before this screen opens.
            mSeltanorObjectToSend.setCat1(globalAppState.getSelectedMenuItem().getSeltanorCg());
            mSeltanorObjectToSend.setCat2(globalAppState.getSelectedSubmenuItem().getSeltanorCg());
            mSeltanorObjectToSend.setCat3(globalAppState.getProductNameOnUserPath());
            // The same product name from global state fills both cat3 and pn.
            mSeltanorObjectToSend.setPn(globalAppState.getProductNameOnUserPath());
            // Null unless a create order came back with a code other than "OK".
            mSeltanorObjectToSend.setErrorOnCPPermission(strError);
            mSeltanorObjectToSend.setSeason(globalAppState.getSeasonNameOnUserPath());
            mSeltanorObjectToSend.setEp(null);
            mSeltanorObjectToSend.setKmy(strBannerOrApp);
            // The product id from mItemDetail fills both kmn and pv.
            mSeltanorObjectToSend.setKmn(mItemDetail.getProductId());
            mSeltanorObjectToSend.setCasts(strCast);
            mSeltanorObjectToSend.setDirectors(strDirector);
            mSeltanorObjectToSend.setStudio(mItemDetail.getStudio());
            mSeltanorObjectToSend.setGenre(strGenre);
            mSeltanorObjectToSend.setPv(mItemDetail.getProductId());
            mSeltanorObjectToSend.setTp("dizi");
            mSeltanorObjectToSend.setSubtitle("false");
            mSeltanorObjectToSend.setActdur(strDuration);
            // Null until a record-type button has been pressed on this screen.
            mSeltanorObjectToSend.setPvrOrderType(strRecordType);

            SeltanorPost.postSeltanorDataOnContentDetail(mContext, mSeltanorObjectToSend);
            return "";
        }

    }
}
