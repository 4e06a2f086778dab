/*
 * Shows one of three product lists in a list or a grid, whichever the layout provides: favourites,
 * PVR records or last watched items, chosen by the screen type in the fragment arguments. onResume
 * resets paging and starts the first-page fetch through ProductsFetcher, then builds the adapter
 * over the shared mProducts list; each callback appends to that list and notifies the adapter, and
 * for favourites and records a second request then attaches follow-me data to matching items.
 * Tapping an item checks entitlement and opens a VersionBottomFragment with play or offer data, or
 * opens series details through the row's info button. Rows selected in the adapter can be
 * bulk-deleted from the options menu, after which the list reloads from page one.
 */
package com.cyneria.iq.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.customViews.DigiAlertDialog;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;
import com.cyneria.iq.mobil.products.ProductsAdapter;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.provider.util.DynamicObsalioPlayEvent;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.BasicResponseModel;
import com.cyneria.iq.models.EntitlementDataObject;
import com.cyneria.iq.models.FollowMeListDataModel;
import com.cyneria.iq.models.MenuCategoriesModel;
import com.cyneria.iq.models.PVRRecordsModel;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.models.Trailer;
import com.cyneria.iq.models.VersionFragmentData;
import com.cyneria.iq.utils.CustomScrollListener;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class ExclusiveProductsFragment extends Fragment {

    /**
     * Process-wide state, read in onCreateView to save the selected menu item and written back on
     * every resume.
     */
    private GlobalState appState;
    private Bundle mBundle;
    /**
     * Backing list shared with the adapter; every fetch callback appends to it and getFollowMeData
     * updates its items in place, so it must be the same object the adapter was built over.
     */
    private List<Products> mProducts;
    private Context mContext;
    /**
     * The layout may supply either this list or the grid below; code picks the list when it is
     * non-null and otherwise the grid, so at least one of them must exist.
     */
    private ListView lstvwFavouriteProductList;
    private GridView grdvwFavouriteProductList;
    /**
     * Page number sent to the fetchers; reset to 1 on resume, refresh and after a delete, and
     * overwritten by the list's scroll listener.
     */
    private int mPageIndex;
    /**
     * True while a fetch is outstanding and left true after a fetch returns no items; false after
     * a non-empty page.
     */
    private Boolean mIsloading;
    private ProductsAdapter.FavouriteProductsAdapter mAdapter;
    private BusyWheel mBussyWheel;
    private TextViewRoboto txtvwPageTitle, txtEmptyDataMessage,txtErrorMessage;

    private String strIntentType, mCatId, strPageTitle;
    private String strBannerOrApp;
    private ProgressBar prgsLoadExclusiveProducts;
    private ProgressDialog prgsLoadItemDetail;
    private MenuCategoriesModel selectedMenuItem;
    private ArrayList<String> pageNavigation;

    /**
     * Guards refresh against starting a second load; cleared by the fetch callbacks, including the
     * first-page error branches.
     */
    private Boolean isInProcess = false;
    private String requestTag = "ExclusiveProducts";
    /**
     * Passed to the adapter to decide whether rows show play buttons.
     */
    private boolean isShowPlayButtons= false;

    /**
     * The framework re-creates fragments through this no-argument constructor, so a re-created
     * instance always has play buttons hidden.
     */
    public ExclusiveProductsFragment(){
        isShowPlayButtons= false;
    }
    public ExclusiveProductsFragment(boolean isShowPlayButtons) {
        this.isShowPlayButtons= isShowPlayButtons;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the fragment contribute the remove item through onCreateOptionsMenu.
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_exclusive_products, container, false);

        // The inflater's context is kept for toasts, dialogs, fetchers and adapter creation for
        // the fragment's whole life.
        mContext = inflater.getContext();

        appState = GlobalState.getInstance();

        // Arguments are required: every read below calls getString on them, so a fragment created
        // without arguments throws here.
        mBundle = getArguments();

        // Get fragment type
        strIntentType = mBundle.getString("com.cyneria.iq.extra_screen_type");

        // Get category id
        mCatId = mBundle.getString("com.cyneria.iq.extra_selected_menu_categoryid");

        // Get Page Title
        strPageTitle = mBundle.getString("com.cyneria.iq.extra_page_title");

        // Saved now and written back to the global state in onResume, so returning to this screen
        // restores its menu selection even if another screen changed it.
        selectedMenuItem = appState.getSelectedMenuItem();

        strBannerOrApp = "APP";
        // Only the presence of the key matters; any value, even null, switches the source to
        // BANNER.
        if(mBundle.containsKey("com.cyneria.iq.is_external_call"))
            strBannerOrApp = "BANNER";

        lstvwFavouriteProductList = view.findViewById(R.id.lstvwFavouriteProducts);
        grdvwFavouriteProductList = view.findViewById(R.id.grdVwFavouriteProducts);

        txtvwPageTitle = view.findViewById(R.id.txtvwPageTitle);
        txtEmptyDataMessage = view.findViewById(R.id.txtEmptyDataMessage);

        mBussyWheel = view.findViewById(R.id.prgsExclusiveProducts);

        prgsLoadExclusiveProducts = view.findViewById(R.id.prgsLoadExclusiveProducts);
        txtErrorMessage = view.findViewById(R.id.txtErrorMessage);
        // Tapping the error text retries. Favourites reload favourites, records reload records,
        // and every other screen type reloads last watched items.
        txtErrorMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                txtErrorMessage.setVisibility(View.INVISIBLE);
                mBussyWheel.setVisibility(View.VISIBLE);

                // The screen type must be non-null here, as equals is called on it directly.
                if (strIntentType.equals(Enums.IntentType.FAVOURITE_PRODUCTS.toString())) {
                    getFavouriteItems();
                } else if (strIntentType.equals(Enums.IntentType.MY_RECORDS.toString())) {
                    getMyPVRRecordItems();
                } else {
                    getLastWatchedItems();
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
        txtvwPageTitle.setText(strPageTitle);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume restarts paging from the first page and clears the loading flag before the
        // fetch starts.
        mPageIndex = 1;
        mIsloading = false;

        // Runs before populateScreen on purpose: getData assigns mProducts, and populateScreen
        // then builds the adapter over that list, which the fetch callbacks fill and notify.
        getData();

        populateScreen();

        appState.setSelectedMenuItem(selectedMenuItem);
        // Clears any submenu selection by storing an empty model rather than null.
        appState.setSelectedSubmenuItem(new MenuCategoriesModel());

        pageNavigation = new ArrayList<>();
        // The analytics path has a single element, the page title.
        pageNavigation.add(strPageTitle);
        Helper.sendAnalyticsPageViewNew(mContext, pageNavigation);
    }

    /**
     * Replaces mProducts with the list cached for the category, empties it, shows the busy wheel
     * and starts the first-page fetch for the screen type; a type matching none of the three
     * branches starts no fetch and the wheel stays visible.
     */
    public void getData() {
        mProducts = CacheManagerServiceData.getInstance().getProductsFromCacheByCatIdNew(mCatId);
        // Emptying the list before fetching means each load starts from nothing and the callbacks
        // only append.
        mProducts.clear();
        mBussyWheel.setVisibility(View.VISIBLE);

        if (strIntentType.equals(Enums.IntentType.FAVOURITE_PRODUCTS.toString())) {
            getFavouriteItems();
        }
        else if (strIntentType.equals(Enums.IntentType.MY_RECORDS.toString())){
            getMyPVRRecordItems();
        }
        else if (strIntentType.equals(Enums.IntentType.LAST_WATCHED_PRODUCTS.toString())){
            getLastWatchedItems();
        }

        // Rebuilds the options menu so onCreateOptionsMenu re-checks whether the remove item
        // should be visible.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Returns at once while a load is marked in process. The flag is cleared when the first-page
     * retrieval callbacks shown below complete, including their error branches.
     */
    public void refresh(){
        if(isInProcess){
            return;
        }
        isInProcess =true;
        // A refresh always restarts at page one, whatever page scrolling had reached.
        mPageIndex = 1;

        populateScreen();
        // The new adapter is built in populateScreen, then notified so the view redraws before the
        // fetch results arrive.
        mAdapter.notifyDataSetChanged();

        mBussyWheel.setVisibility(View.VISIBLE);

        getData();
    }

    /**
     * Fetches page mPageIndex of favourites, 20 per page, after installing a scroll listener; on
     * success it appends the page and then asks for follow-me data for just the items of that
     * page.
     */
    public void getFavouriteItems() {
        mIsloading = true;

        if (lstvwFavouriteProductList != null) {
            lstvwFavouriteProductList.setOnScrollListener(new CustomScrollListener() {
                @Override
                public void onLoadMore(int index) {
                    // Only stores the page index reported by the listener; the next fetch that
                    // reads mPageIndex uses it.
                    mPageIndex = index;
                }
            });
        } else {
            grdvwFavouriteProductList.setOnScrollListener(new CustomScrollListener() {
                @Override
                public void onLoadMore(int index) {
                }
            });
        }

        ProductsFetcher fetcher = new ProductsFetcher();

        fetcher.getFavouriteProducts(new ProductsFetcherCallBack.ProductsFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(List<Products> list,List<Trailer>mList, String catId, int total) {
                mBussyWheel.setVisibility(View.INVISIBLE);
                // A null or empty result counts as no data: the empty message shows and mIsloading
                // stays true.
                if(list==null||list.size()<1){
                    txtEmptyDataMessage.setVisibility(View.VISIBLE);
                    mIsloading = true;
                    isInProcess =false;
                }else {
                    mProducts.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    mIsloading = false;
                    isInProcess =false;

                    // Called only after the page is appended, because the follow-me callback
                    // matches against the items already in mProducts.
                    getFollowMeData(list);

                }
            }

            @Override
            public void onError(String errorMessage) {
                txtErrorMessage.setText(errorMessage);
                txtErrorMessage.setVisibility(View.VISIBLE);
                mBussyWheel.setVisibility(View.INVISIBLE);
                // Also hides the bottom progress bar in case a load-more request had shown it.
                prgsLoadExclusiveProducts.setVisibility(View.INVISIBLE);
                isInProcess =false;
            }
        }, mContext, mPageIndex, 20);
    }

    /**
     * Same flow as getFavouriteItems but for PVR records: page mPageIndex, 20 per page, with fixed
     * arguments "0", "" and "" passed to the fetcher.
     */
    public void getMyPVRRecordItems() {
        mIsloading = true;

        if (lstvwFavouriteProductList != null) {
            lstvwFavouriteProductList.setOnScrollListener(new CustomScrollListener() {
                @Override
                public void onLoadMore(int index) {
                    mPageIndex = index;
                }
            });
        } else {
            grdvwFavouriteProductList.setOnScrollListener(new CustomScrollListener() {
                @Override
                public void onLoadMore(int index) {
                }
            });
        }

        ProductsFetcher fetcher = new ProductsFetcher();
        fetcher.getPVRProducts(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object o ) {
                // The generic callback delivers an Object; this cast requires the fetcher to hand
                // back a PVRRecordsModel.
                PVRRecordsModel records = (PVRRecordsModel)o;
                mBussyWheel.setVisibility(View.INVISIBLE);
                if(records.getPvrRecords()==null||records.getPvrRecords().size()<1){
                    txtEmptyDataMessage.setVisibility(View.VISIBLE);
                    isInProcess =false;
                    mIsloading = true;
                }else {

                    mProducts.addAll(records.getPvrRecords());
                    mAdapter.notifyDataSetChanged();

                    mIsloading = false;

                    if(records.getPvrRecords().size() == 0)
                    {
                        mIsloading = true;
                    }
                    isInProcess =false;
                    // The PVR records are added to mProducts and passed here as product lists, so
                    // getPvrRecords yields Products items.
                    getFollowMeData(records.getPvrRecords());
                }
            }

            @Override
            public void onError(String errorMessage) {
                txtErrorMessage.setText(errorMessage);
                txtErrorMessage.setVisibility(View.VISIBLE);
                mBussyWheel.setVisibility(View.INVISIBLE);
                prgsLoadExclusiveProducts.setVisibility(View.INVISIBLE);
                isInProcess =false;
            }
        }, mContext, "0", "", "", mPageIndex, 20);
    }


    /**
     * Fetches the next page of PVR records, 40 per page, showing the bottom progress bar while
     * waiting, and appends the result without clearing the list.
     */
    public void getMyPVRRecordItemsMore() {
        mIsloading = true;

        prgsLoadExclusiveProducts.setVisibility(View.VISIBLE);

        ProductsFetcher fetcher = new ProductsFetcher();
        fetcher.getPVRProducts(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object o ) {
                PVRRecordsModel records = (PVRRecordsModel)o;

                // The records list is used without a null check, so a response without records
                // throws here.
                mProducts.addAll(records.getPvrRecords());
                prgsLoadExclusiveProducts.setVisibility(View.INVISIBLE);
                mAdapter.notifyDataSetChanged();

                mIsloading = false;
                if(records.getPvrRecords().size() == 0)
                {
                    // An empty page leaves mIsloading true.
                    mIsloading = true;
                }
                getFollowMeData(records.getPvrRecords());
                isInProcess =false;
            }

            @Override
            public void onError(String errorMessage) {
                prgsLoadExclusiveProducts.setVisibility(View.INVISIBLE);
            }
        }, mContext, "0", "", "", mPageIndex, 40);
    }

    /**
     * Fetches the next page of favourites, 20 per page, appends it and requests follow-me data for
     * that page.
     */
    public void getFavouriteItemsMore() {
        mIsloading = true;

        prgsLoadExclusiveProducts.setVisibility(View.VISIBLE);

        ProductsFetcher fetcher = new ProductsFetcher();

        fetcher.getFavouriteProducts(new ProductsFetcherCallBack.ProductsFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(List<Products> list,List<Trailer>mList, String catId, int total) {
                // The whole page is appended unless every one of its items is already present;
                // membership uses Products.equals.
                if(!mProducts.containsAll(list)) {
                    mProducts.addAll(list);
                }
                prgsLoadExclusiveProducts.setVisibility(View.INVISIBLE);
                mAdapter.notifyDataSetChanged();

                mIsloading = false;

                if(list.size() == 0)
                {
                    mIsloading = true;
                }

                isInProcess =false;

                getFollowMeData(list);
            }

            @Override
            public void onError(String errorMessage) {
                prgsLoadExclusiveProducts.setVisibility(View.INVISIBLE);
            }
        }, mContext, mPageIndex, 20);
    }

    /**
     * Fetches page mPageIndex of last watched items, 20 per page, with no scroll listener; unlike
     * favourites and records, no follow-me request follows a successful load.
     */
    public void getLastWatchedItems() {
        mIsloading = true;

        ProductsFetcher fetcher = new ProductsFetcher();

        fetcher.getLastWatchedProducts(new ProductsFetcherCallBack.ProductsFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(List<Products> list,List<Trailer>mList, String catId, int total) {

                mBussyWheel.setVisibility(View.INVISIBLE);

                if(list==null||list.size()<1){
                    txtEmptyDataMessage.setVisibility(View.VISIBLE);
                    mIsloading = true;
                }else {
                    mProducts.addAll(list);
                    mAdapter.notifyDataSetChanged();

                    mIsloading = false;
                }
                // Cleared in both branches, so refresh becomes usable again whether or not items
                // arrived.
                isInProcess =false;
            }

            @Override
            public void onError(String errorMessage) {
                txtErrorMessage.setText(errorMessage);
                txtErrorMessage.setVisibility(View.VISIBLE);
                mBussyWheel.setVisibility(View.INVISIBLE);
                isInProcess =false;
            }
        }, mContext, mPageIndex, 20);
    }

    /**
     * Fetches the next page of last watched items with the bottom progress bar shown; an empty or
     * null page only sets mIsloading and leaves the list unchanged.
     */
    public void getLastWatchedItemsMore() {
        mIsloading = true;

        prgsLoadExclusiveProducts.setVisibility(View.VISIBLE);

        ProductsFetcher fetcher = new ProductsFetcher();

        fetcher.getLastWatchedProducts(new ProductsFetcherCallBack.ProductsFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(List<Products> list,List<Trailer>mList, String catId, int total) {

                prgsLoadExclusiveProducts.setVisibility(View.INVISIBLE);

                if(list==null||list.size()<1){
                    mIsloading = true;
                }else {

                    mProducts.addAll(list);
                    mAdapter.notifyDataSetChanged();

                    mIsloading = false;
                }
                isInProcess =false;
            }

            @Override
            public void onError(String errorMessage) {

                // Sets the error text without changing its visibility.
                txtErrorMessage.setText(errorMessage);
                prgsLoadExclusiveProducts.setVisibility(View.INVISIBLE);
            }
        }, mContext, mPageIndex, 20);
    }

    /**
     * Hides the empty and error messages, builds a new adapter over the current mProducts and
     * attaches it, with an item click handler, to whichever of the list or grid exists.
     */
    public void populateScreen() {
        txtEmptyDataMessage.setVisibility(View.INVISIBLE);

        txtErrorMessage.setVisibility(View.INVISIBLE);

        // FavouriteProductsAdapter is an inner class, so it is created through a new outer
        // ProductsAdapter instance.
        mAdapter = new ProductsAdapter().new FavouriteProductsAdapter(mContext,
                this, mCatId, mProducts, isShowPlayButtons);

        if (lstvwFavouriteProductList != null) {
            lstvwFavouriteProductList.setAdapter(mAdapter);

            lstvwFavouriteProductList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final Products mItem = (Products) parent
                            .getItemAtPosition(position);
                    // The progress dialog is shown at once and must be hidden on every path: the
                    // info-button branch and both entitlement callbacks.
                    final ProgressDialog dialog = Helper.showProgressDialog(mContext, mContext.getResources().getString(R.string.info_processing));

                    // For a series parent whose row has an info button, the tap is forwarded to
                    // that button instead of checking entitlement; a series parent without the
                    // button falls through to the entitlement check.
                    if (Enums.ProductType.get(mItem.getProductType()).equals(Enums.ProductType.SERIESPARENT)
                            && view.findViewById(R.id.imgButtonInfo) != null) {
                        view.findViewById(R.id.imgButtonInfo).performClick();

                        Helper.hideProgress(dialog);
                    } else {
                        ProductsFetcher fetcher = new ProductsFetcher();

                        fetcher.checkEntitlement(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
                            @Override
                            public void onProductsRetrieved(Object o) {
                                Helper.hideProgress(dialog);

                                EntitlementDataObject data = (EntitlementDataObject) o;

                                // The result is cached under the product id before the null check,
                                // so a null entitlement is stored as well.
                                CacheManagerServiceData.getInstance().getProductEntitlemenData().put(mItem.getProductId(), data);

                                if (data != null) {
                                    String strSelectedSeasonId = null;

                                    // Only the first season is used; with no seasons the id stays
                                    // null and the item is treated as a movie below.
                                    if (mItem.getSeasonList().size() > 0) {
                                        strSelectedSeasonId = mItem.getSeasonList().get(0).getSeasonId();
                                    }

                                    VersionFragmentData fragmentData = new VersionFragmentData();

                                    fragmentData.setActionType(Enums.ProductActionType.PLAY);

                                    // OFFER is chosen only when the first version exists and
                                    // carries at least one offer; otherwise the action stays PLAY
                                    // and a play event is logged.
                                    if (data.getVersions() != null && data.getVersions().size() > 0 && data.getVersions().get(0).getVersionOffers() != null && data.getVersions().get(0).getVersionOffers().size() > 0) {
                                        fragmentData.setActionType(Enums.ProductActionType.OFFER);
                                    }
                                    else
                                    {
                                        // With a season, the page title is the series title, the
                                        // first season's name is the season and the item title is
                                        // the episode, typed vod_episode; without one, the item
                                        // title is the title and the type is vod_movie.
                                        DynamicObsalioPlayEvent.setBcObsalioPlayEvent(
                                                strSelectedSeasonId != null ? strPageTitle : mItem.getTitleRegional(),
                                                null,
                                                strSelectedSeasonId != null ? mItem.getSeasonList().get(0).getSeasonName() : null,
                                                strSelectedSeasonId != null ? mItem.getTitleRegional() : null,
                                                null,
                                                data.getProductId(),
                                                strSelectedSeasonId == null ? "vod_movie" : "vod_episode",
                                                null,
                                                null,
                                                "play",
                                                null,
                                                "content_detail");
                                    }

                                    fragmentData.setFragment(ExclusiveProductsFragment.this);
                                    fragmentData.setVersionList(data.getVersions());
                                    fragmentData.setProductId(data.getProductId());
                                    fragmentData.setMediaName(mItem.getTitleRegional());
                                    fragmentData.setPosterUrl(mItem.getPosterUrl());
                                    fragmentData.setDoFollowMe(true);
                                    // When the item carries follow-me data, its time must be a
                                    // decimal integer string. Otherwise this line throws before
                                    // the dialog is shown.
                                    if (mItem.getFollowmeData() != null) {
                                        fragmentData.setFollowMeDuration(Integer.parseInt(mItem.getFollowmeData().getTime()));
                                    }
                                    // Follow-me stays on for favourites and records; the check
                                    // below turns it off for last watched items.
                                    fragmentData.setKeyTimes(mItem.getKeyTimes());

                                    // valueOf needs the screen type to be exactly an IntentType
                                    // constant name, otherwise it throws IllegalArgumentException.
                                    if(Enums.IntentType.valueOf(strIntentType).equals(Enums.IntentType.LAST_WATCHED_PRODUCTS)){
                                        fragmentData.setDoFollowMe(false);
                                    }

                                    if (strSelectedSeasonId != null) {
                                        fragmentData.setSeasonId(strSelectedSeasonId);
                                    }

                                    fragmentData.setSharingUrl(mItem.getDeeplink());

                                    VersionBottomFragment fragment;
                                    // The third argument is true only when the item's type code
                                    // equals the VOLUME code.
                                    fragment = new VersionBottomFragment(fragmentData, mContext,(mItem.getProductType().equals(Enums.ProductType.VOLUME.getCode())?true:false));
                                    // The bottom sheet is shown with the tag "Dialog".
                                    fragment.show(getFragmentManager(), "Dialog");
                                }
                            }

                            @Override
                            public void onError(String errorMessage) {
                                Helper.hideProgress(dialog);

                                // The failure message from the fetcher is shown as is and no sheet
                                // opens.
                                Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        }, mContext, mItem.getProductId());
                    }
                }
            });
        }
        else {
            // Column width comes from the first element of the array returned by
            // calculateLiveSportItemSize.
            grdvwFavouriteProductList.setColumnWidth(Helper.calculateLiveSportItemSize(mContext)[0]);
            grdvwFavouriteProductList.setAdapter(mAdapter);

            grdvwFavouriteProductList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final Products mItem = (Products) parent
                            .getItemAtPosition(position);
                    final ProgressDialog dialog = Helper.showProgressDialog(mContext, mContext.getResources().getString(R.string.info_processing));

                    // Remove all characters after pipe
                    if (mItem.getProductId().contains("|")) {
                        // For example "1234|abc" becomes "1234"; the item is changed in place, so
                        // later taps and the entitlement cache key use the trimmed id.
                        mItem.setProductId(mItem.getProductId().substring(0, mItem.getProductId().indexOf("|")));
                    }

                    // Grid taps follow the same series-parent and entitlement flow as list taps.
                    if (Enums.ProductType.get(mItem.getProductType()).equals(Enums.ProductType.SERIESPARENT)
                            && view.findViewById(R.id.imgButtonInfo) != null) {
                        view.findViewById(R.id.imgButtonInfo).performClick();

                        Helper.hideProgress(dialog);
                    } else {
                        ProductsFetcher fetcher = new ProductsFetcher();

                        fetcher.checkEntitlement(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
                            @Override
                            public void onProductsRetrieved(Object o) {
                                Helper.hideProgress(dialog);

                                EntitlementDataObject data = (EntitlementDataObject) o;

                                CacheManagerServiceData.getInstance().getProductEntitlemenData().put(mItem.getProductId(), data);

                                if (data != null) {
                                    String strSelectedSeasonId = null;

                                    if (mItem.getSeasonList().size() > 0) {
                                        strSelectedSeasonId = mItem.getSeasonList().get(0).getSeasonId();
                                    }

                                    VersionFragmentData fragmentData = new VersionFragmentData();

                                    fragmentData.setActionType(Enums.ProductActionType.PLAY);

                                    if (data.getVersions() != null && data.getVersions().size() > 0 && data.getVersions().get(0).getVersionOffers() != null && data.getVersions().get(0).getVersionOffers().size() > 0) {
                                        fragmentData.setActionType(Enums.ProductActionType.OFFER);
                                    }
                                    else
                                    {
                                        DynamicObsalioPlayEvent.setBcObsalioPlayEvent(
                                                strSelectedSeasonId != null ? strPageTitle : mItem.getTitleRegional(),
                                                null,
                                                strSelectedSeasonId != null ? mItem.getSeasonList().get(0).getSeasonName() : null,
                                                strSelectedSeasonId != null ? mItem.getTitleRegional() : null,
                                                null,
                                                data.getProductId(),
                                                strSelectedSeasonId == null ? "vod_movie" : "vod_episode",
                                                null,
                                                null,
                                                "play",
                                                null,
                                                "content_detail");
                                    }

                                    fragmentData.setFragment(ExclusiveProductsFragment.this);
                                    fragmentData.setVersionList(data.getVersions());
                                    fragmentData.setProductId(data.getProductId());
                                    fragmentData.setMediaName(mItem.getTitleRegional());
                                    // Unlike the list branch, no follow-me duration is set from
                                    // the item's follow-me data here.
                                    fragmentData.setDoFollowMe(true);
                                    fragmentData.setPosterUrl(mItem.getPosterUrl());
                                    fragmentData.setKeyTimes(mItem.getKeyTimes());

                                    if(Enums.IntentType.valueOf(strIntentType).equals(Enums.IntentType.LAST_WATCHED_PRODUCTS)){
                                        fragmentData.setDoFollowMe(false);
                                    }
                                    if (strSelectedSeasonId != null) {
                                        fragmentData.setSeasonId(strSelectedSeasonId);
                                    }

                                    fragmentData.setSharingUrl(mItem.getDeeplink());

                                    // true for VOLUME items, false otherwise, as in the list
                                    // branch.
                                    VersionBottomFragment fragment = new VersionBottomFragment(fragmentData, mContext,(mItem.getProductType().equals(Enums.ProductType.VOLUME.getCode())?true:false));
                                    fragment.show(getFragmentManager(), "Dialog");
                                }
                            }

                            @Override
                            public void onError(String errorMessage) {
                                Helper.hideProgress(dialog);

                                Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        }, mContext, mItem.getProductId());
                    }
                }
            });
        }
    }

    /**
     * Sends the ids of the given page to the follow-me service and copies each returned entry onto
     * the product in mProducts with the same id, then redraws.
     */
    public void getFollowMeData(List<Products> list) {
        ProductsFetcher fetcher = new ProductsFetcher();
        List<String> mProductIdList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            mProductIdList.add(list.get(i).getProductId());
        }
        fetcher.getFollowMe(mContext, new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object o) {
                List<FollowMeListDataModel.FollowMeData> followMeList = ((FollowMeListDataModel) o).getFollowMeList();
                // Matching runs over the whole of mProducts, not only the new page, and the break
                // keeps the first entry found for each product.
                for (int i = 0; i < mProducts.size(); i++) {
                    for (int j = 0; j < followMeList.size(); j++) {
                        if (mProducts.get(i).getProductId().equals(followMeList.get(j).getProductId())) {
                            mProducts.get(i).setFollowmeData(followMeList.get(j));
                            break;
                        }
                    }
                }


                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String errorMessage) {
            }
        }, mProductIdList);
    }

    /**
     * Asks for confirmation and deletes the rows selected in the adapter in one request; nothing
     * happens when none are selected.
     */
    private void removeSelectedProducts() {
        if(mAdapter.getContents2Remove().size() < 1) return;

        // One selected item uses the singular warning, two or more the plural.
        String strMessage2 = mAdapter.getContents2Remove().size() > 1 ? mContext.getString(R.string.warning_delete_products) : mContext.getString(R.string.warning_delete_product);

        final DigiAlertDialog dialog = Helper.createCustomDialog(mContext, mContext.getResources().getString(R.string.info_warning), strMessage2);
        dialog.setPositiveButton(mContext.getString(R.string.btn_YES), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                ProductsFetcher fetcher = new ProductsFetcher();

                fetcher.deletePVRRecordsBulk(new ProductsFetcherCallBack.BasicResponseFetcherGSONCallBack() {
                    @Override
                    public void onProductsRetrieved(BasicResponseModel basicResponse) {
                        // Only the error code "OK" counts as success; any other code shows the
                        // generic server error.
                        if(basicResponse.getErrCode().equals("OK")) {
                            mProducts.clear();
                            mPageIndex = 1;
                            mAdapter.notifyDataSetChanged();
                            mAdapter.getContents2Remove().clear();

                            // After a delete the list is emptied and reloaded from page one, and
                            // the selection is cleared first so the menu rebuilt by getData hides
                            // the remove item.
                            getData();
                        }
                        else
                        {
                            Toast.makeText(mContext, mContext.getString(R.string.err_server), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // The fetcher's own message is not shown; the generic server error is used
                        // instead.
                        Toast.makeText(mContext, mContext.getString(R.string.err_server), Toast.LENGTH_SHORT).show();
                    }
                },
                mContext,
                mAdapter.getContents2Remove(),
                (strIntentType.equals(Enums.IntentType.FAVOURITE_PRODUCTS.toString())?Enums.RemoveContentType.FAVORITES:Enums.RemoveContentType.FOLLOWME).getCode());
            }
        });
        dialog.setNegativeButton(mContext.getString(R.string.btn_No), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        // The remove item's visibility otherwise comes from the menu resource; getData re-runs
        // this through invalidateOptionsMenu.
        inflater.inflate(R.menu.menu_exclusive_products, menu);

        MenuItem item = menu.findItem(R.id.menu_remove);
        // Show the remove button only when some contents are selected
        if(mAdapter!=null&&mAdapter.getContents2Remove().size()>0) {
            item.setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.menu_remove){
            removeSelectedProducts();
        }
        // Returns false for every item, so the event still reaches other handlers even after a
        // removal is started.
        return false;
    }

}
