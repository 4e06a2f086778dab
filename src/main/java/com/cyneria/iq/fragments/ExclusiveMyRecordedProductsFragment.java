/*
 * Shows the products cached for one category in a list or a grid, whichever the inflated layout
 * contains. onCreateView reads the category id, title and analytics name from the arguments and
 * binds the views. onResume then loads the cached products, builds the adapter and sends a page
 * view. Because onResume relies on the views and mCatId, it must run after onCreateView. Tapping
 * an item fetches its detail behind a progress dialog, stores it in the shared detail cache and
 * opens ProductDetailActivity. getFollowMeData attaches follow-me entries to the shown products by
 * matching product ids.
 */
package com.cyneria.iq.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.ProductDetailActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;
import com.cyneria.iq.mobil.products.ProductsAdapter;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.FollowMeListDataModel;
import com.cyneria.iq.models.ProductDetailModel;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.models.SeltanorDataObject;
import com.cyneria.iq.utils.CustomScrollListener;
import com.cyneria.iq.utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class ExclusiveMyRecordedProductsFragment extends Fragment {

    private Bundle mBundle;
    private String mCatId;
    /**
     * Page counter, reset to 1 in onCreateView and refresh. The list's scroll listener sets it to
     * the reported page, while the grid's listener adds one to it.
     */
    private int mPageIndex;
    /**
     * Boxed flag that gates load-more in both scroll listeners. It is set to false in onCreateView
     * before any listener exists, so unboxing it with ! never meets null.
     */
    private Boolean mIsloading;

    /**
     * Only one of the list and the grid is expected in the layout. Every branch uses the list when
     * it is non-null and otherwise assumes the grid exists.
     */
    private ListView lstvwFavouriteProductList;
    private GridView grdvwFavouriteProductList;
    private TextViewRoboto txtvwPageTitle;
    private TextViewRoboto txtEmptyDataMessage;
    private BusyWheel mBussyWheel;
    private ProgressBar prgsLoadExclusiveProducts;
    private TextViewRoboto txtErrorMessage;
    /**
     * One dialog per view, reused for every item tap. It is shown on a tap, hidden when the detail
     * fetch succeeds or fails, and dismissed in onDestroyView.
     */
    private ProgressDialog prgsLoadItemDetail;

    private ArrayList<String> pageNavigation;

    /**
     * Taken from the cache in onResume and handed to the adapter. getFollowMeData writes follow-me
     * entries into these same objects.
     */
    private List<Products> mProducts;
    private Context mContext;

    private GlobalState appSate;

    private String strPageTitle;
    private String strPageVisilabName;
    private String strBannerOrApp;

    private SeltanorDataObject mSeltanorObjectToSend;
    private SendSeltanorDataAsyncTask sendSeltanorDataAsyncTask;

    private ProductsAdapter.ExclusiveMyRecordedProductsAdapter mAdapter;

    public ExclusiveMyRecordedProductsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_exclusive_products, container, false);

        mContext = inflater.getContext();
        appSate = GlobalState.getInstance();

        mPageIndex = 1;
        mIsloading = false;
        mBundle = this.getArguments();
        // Arguments are required; a fragment created without them throws a NullPointerException
        // here.
        mCatId = mBundle.getString("com.cyneria.iq.extra_selected_menu_categoryid");
        strPageTitle = mBundle.getString("com.cyneria.iq.extra_page_title");
        strPageVisilabName = mBundle.getString("com.cyneria.iq.extra_visilab_name");

        // Only the key's presence is checked, so the key with any value, even false, selects
        // "BANNER".
        strBannerOrApp = "APP";
        if (mBundle.containsKey("com.cyneria.iq.is_external_call")) {
            strBannerOrApp = "BANNER";
        }

        lstvwFavouriteProductList = (ListView) view.findViewById(R.id.lstvwFavouriteProducts);
        grdvwFavouriteProductList = (GridView) view.findViewById(R.id.grdVwFavouriteProducts);
        txtvwPageTitle = (TextViewRoboto) view.findViewById(R.id.txtvwPageTitle);
        txtEmptyDataMessage = (TextViewRoboto) view.findViewById(R.id.txtEmptyDataMessage);
        mBussyWheel = (BusyWheel) view.findViewById(R.id.prgsExclusiveProducts);
        prgsLoadExclusiveProducts = (ProgressBar) view.findViewById(R.id.prgsLoadExclusiveProducts);
        txtErrorMessage = (TextViewRoboto) view.findViewById(R.id.txtErrorMessage);

        prgsLoadItemDetail = new ProgressDialog(mContext);
        prgsLoadItemDetail.setMessage(getString(R.string.info_DataRetrieving));

        txtvwPageTitle.setText(strPageTitle);

        return view;
    }

    @Override
    public void onDestroyView() {
        // A dialog still showing when the view is torn down would outlive its window, so it is
        // dismissed before the superclass runs.
        if (prgsLoadItemDetail != null) {
            prgsLoadItemDetail.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cache is read again on every resume, so changes made while the fragment was paused
        // show up. The size() check below requires a non-null result.
        mProducts = CacheManagerServiceData.getInstance().getProductsFromCacheByCatIdNew(mCatId);

        // With nothing cached, only the scroll listeners are installed and loading is marked as in
        // progress. populateScreen still runs, so an adapter exists even for an empty list.
        if(mProducts.size() < 1){
            getMyPVRRecordItems();
        }

        populateScreen();

        // Rebuilt on each resume so page names do not pile up across resumes.
        pageNavigation = new ArrayList<String>();
        pageNavigation.add(strPageVisilabName);
        Helper.sendAnalyticsPageViewNew(mContext, pageNavigation);

        // A new task is made each time because an AsyncTask instance can be executed only once.
        sendSeltanorDataAsyncTask = new SendSeltanorDataAsyncTask();
        sendSeltanorDataAsyncTask.execute();
    }

    /**
     * Rebuilds the adapter over mProducts and removes from mProducts every element equal to one in
     * the category's cached list. It then notifies the adapter, shows the busy wheel and
     * reinstalls the scroll listeners.
     */
    public void refresh(){
        mPageIndex = 1;
        populateScreen();
        mProducts.removeAll(CacheManagerServiceData.getInstance().getProductsFromCacheByCatIdNew(mCatId));
        mAdapter.notifyDataSetChanged();

        mBussyWheel.setVisibility(View.VISIBLE);
        getMyPVRRecordItems();

    }

    /**
     * mIsloading is set before the listeners are attached. While it stays true, the list listener
     * only records the page and the grid listener does not advance it.
     */
    public void getMyPVRRecordItems() {
        mIsloading = true;
        if (lstvwFavouriteProductList != null) {
            // For the list, the page reported by CustomScrollListener is stored first. More items
            // are requested only when no load is in progress.
            lstvwFavouriteProductList.setOnScrollListener(new CustomScrollListener() {
                @Override
                public void onLoadMore(int page) {
                    mPageIndex = page;
                    if (!mIsloading) {
                        getMyPVRRecordItemsMore();
                    }
                }
            });
        } else {
            // For the grid, scrolling only advances the page counter and starts no request.
            grdvwFavouriteProductList.setOnScrollListener(new CustomScrollListener() {
                @Override
                public void onLoadMore(int page) {
                    if (!mIsloading) {
                        mPageIndex += 1;
                    }
                }
            });
        }
    }

    /**
     * Marks a load as running, so later scroll callbacks are ignored, and shows the bottom
     * progress bar.
     */
    public void getMyPVRRecordItemsMore() {
        mIsloading = true;
        prgsLoadExclusiveProducts.setVisibility(View.VISIBLE);

    }

    /**
     * Each call replaces the adapter. A deletion reported by the adapter calls this method again,
     * rebuilding it over the same mProducts list.
     */
    public void populateScreen() {
        txtEmptyDataMessage.setVisibility(View.INVISIBLE);
        txtErrorMessage.setVisibility(View.INVISIBLE);

        // The inner adapter class needs an enclosing ProductsAdapter instance, hence the qualified
        // new on a fresh outer object.
        mAdapter = new ProductsAdapter().new ExclusiveMyRecordedProductsAdapter(mContext, mCatId, new ProductsAdapter.PvrCallback() {
            @Override
            public void onItemDeleted() {
                populateScreen();
            }
        },mProducts);

        if (lstvwFavouriteProductList != null) {
            lstvwFavouriteProductList.setAdapter(mAdapter);

            lstvwFavouriteProductList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long rowId) {

                    // The adapter must return Products items, otherwise this cast fails.
                    final Products productToView = (Products) parent.getItemAtPosition(position);

                    if (prgsLoadItemDetail != null) {
                        prgsLoadItemDetail.show();
                    }

                    ProductsFetcher productsFetcher = new ProductsFetcher();
                    productsFetcher.getProductByIdNew(new ProductsFetcherCallBack.ProductDetailFetcherGSONCallBack() {
                        @Override
                        public void onProductsRetrieved(ProductDetailModel.ProductDetail product) {
                            if (prgsLoadItemDetail != null) {
                                if (prgsLoadItemDetail.isShowing()) {
                                    prgsLoadItemDetail.hide();
                                }
                            }
                            // The full detail is cached by product id before navigation, since the
                            // intent below carries only ids, the type and the PVR flag.
                            CacheManagerServiceData.getInstance().getProductDetailsFromCacheNew().put(product.getProductId(), product);

                            Intent intentToItemDetail = new Intent(mContext, ProductDetailActivity.class);
                            Bundle bndlProduct = new Bundle();

                            bndlProduct.putString("com.cyneria.iq.extra_selected_productid", product.getProductId());
                            // String.valueOf on a String leaves it unchanged, except that null
                            // becomes the text "null".
                            bndlProduct.putString("com.cyneria.iq.extra_selected_product_categoryid", String.valueOf(mCatId));
                            // getProductType() must be non-null here, or toString() throws.
                            bndlProduct.putString("com.cyneria.iq.extra_selected_producttype", product.getProductType().toString());
                            bndlProduct.putBoolean("com.cyneria.iq.extra_need_pvr", product.getNeedPvr());
                            intentToItemDetail.putExtras(bndlProduct);
                            mContext.startActivity(intentToItemDetail);

                        }

                        @Override
                        public void onError(String strError) {
                            if (prgsLoadItemDetail != null) {
                                if (prgsLoadItemDetail.isShowing()) {
                                    prgsLoadItemDetail.hide();
                                }
                            }
                            Toast.makeText(mContext, strError, Toast.LENGTH_LONG).show();
                        }

                    }, mContext, productToView.getProductId(),String.valueOf(mCatId));
                }

            });
        } else {

            // The first element of the computed size array is used as the grid's column width, set
            // before the adapter is attached.
            grdvwFavouriteProductList.setColumnWidth(Helper.calculateLiveSportItemSize(mContext)[0]);
            grdvwFavouriteProductList.setAdapter(mAdapter);

            // Same tap flow as the list branch: show the dialog, fetch the detail, cache it, then
            // open the detail screen or show a toast with the error.
            grdvwFavouriteProductList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long rowId) {

                    final Products productToView = (Products) parent.getItemAtPosition(position);

                    if (prgsLoadItemDetail != null) {
                        prgsLoadItemDetail.show();
                    }

                    ProductsFetcher productsFetcher = new ProductsFetcher();
                    productsFetcher.getProductByIdNew(new ProductsFetcherCallBack.ProductDetailFetcherGSONCallBack() {
                        @Override
                        public void onProductsRetrieved(ProductDetailModel.ProductDetail product) {
                            if (prgsLoadItemDetail != null) {
                                if (prgsLoadItemDetail.isShowing()) {
                                    prgsLoadItemDetail.hide();
                                }
                            }
                            CacheManagerServiceData.getInstance().getProductDetailsFromCacheNew().put(product.getProductId(), product);

                            Intent intentToItemDetail = new Intent(mContext, ProductDetailActivity.class);
                            Bundle bndlProduct = new Bundle();

                            bndlProduct.putString("com.cyneria.iq.extra_selected_productid", product.getProductId());
                            bndlProduct.putString("com.cyneria.iq.extra_selected_product_categoryid", String.valueOf(mCatId));
                            bndlProduct.putString("com.cyneria.iq.extra_selected_producttype", product.getProductType().toString());
                            bndlProduct.putBoolean("com.cyneria.iq.extra_need_pvr", product.getNeedPvr());
                            intentToItemDetail.putExtras(bndlProduct);
                            mContext.startActivity(intentToItemDetail);

                        }

                        @Override
                        public void onError(String strError) {
                            if (prgsLoadItemDetail != null) {
                                if (prgsLoadItemDetail.isShowing()) {
                                    prgsLoadItemDetail.hide();
                                }

                            }
                            Toast.makeText(mContext, strError, Toast.LENGTH_LONG).show();
                        }

                    }, mContext, productToView.getProductId(),String.valueOf(mCatId));
                }

            });
        }
    }

    /**
     * The background step returns an empty string and nothing else is overridden, so executing it
     * has no visible effect within this class.
     */
    private class SendSeltanorDataAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            return "";
        }
    }

    /**
     * Product ids are sent in the order of the given list. The response is matched against
     * mProducts, not against the argument.
     */
    public void getFollowMeData(final List<Products> products){

        List<String> Ids;
        Ids = new ArrayList<>();
        for (int index = 0; index < products.size(); index++) {
            Ids.add(products.get(index).getProductId());
        }

        ProductsFetcher pf = new ProductsFetcher();
        pf.getFollowMe(mContext, new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object response) {
                // The response must be a FollowMeListDataModel, otherwise this cast throws a
                // ClassCastException.
                FollowMeListDataModel items = (FollowMeListDataModel) response;

                List<FollowMeListDataModel.FollowMeData> list = items.getFollowMeList();

                // attach the matching follow-me entry to each product
                for (int i = 0; i < mProducts.size(); i++){
                    // For each product, the first follow-me entry with an equal id wins. For
                    // example, products A and B with entries [B1, A1] give A→A1 and B→B1, and a
                    // product with no match keeps its earlier data.
                    for (int j = 0; j < list.size(); j++){
                        if(mProducts.get(i).getProductId().equals(list.get(j).getProductId())){
                            mProducts.get(i).setFollowmeData(list.get(j));
                            break;
                        }
                    }
                }
                // Redraws the rows so the newly attached follow-me data appears.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String strError) {

            }
        }, Ids);

    }
}
