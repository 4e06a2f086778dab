/*
 * Shows one category's products in a grid, paged 20 at a time. onCreateView builds the adapter
 * over the cached list for the category id in the arguments. onResume works out the page index
 * from that list's size and then either redraws the list or fetches a page. RequestData asks
 * ProductsFetcher for the current page and appends the results to the same list the adapter holds.
 * populateProducts then refreshes the grid and installs a scroll listener that advances mPageIndex
 * and fetches again while hasMore is set.
 */
package com.cyneria.iq.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.products.ProductsAdapter;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.models.Trailer;
import com.cyneria.iq.utils.CustomScrollListener;
import com.cyneria.iq.utils.Helper;

import java.util.List;

public class ProductsFragment extends Fragment {

    /**
     * Static, so the create methods can set it before any fragment is attached; onAttach then
     * replaces it with the attaching context.
     */
    private static Context mContext;
    private int mPageIndex;
    private String mCatId;
    private View mView;

    private ProductsAdapter.ProductsAdapterNew mProductAdapterNew;

    private GridView productsGridView;

    private BusyWheel progressBusyWheel;
    private ProgressBar progressPaging;
    private TextView txtEmptyData;
    /**
     * False while a page request is in flight and after a page comes back empty, which stops the
     * scroll listener from asking for more; only onProductsRetrieved sets it back to true.
     */
    private Boolean hasMore = true;

    private List<Products> mProductListNew;

    public ProductsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Stores only the category id, so getShownPageIndex reads the Bundle default of 0 for
     * fragments built here; it also overwrites the class-wide context.
     */
    public Fragment create(String categoryId, Context context) {
        ProductsFragment fragment = new ProductsFragment();
        Bundle args = new Bundle();
        mContext = context;
        args.putString("com.cyneria.iq.fragmen_category_index", categoryId);
        fragment.setArguments(args);
        return fragment;
    }


    public static Fragment create(Context context, String categoryId, int index) {
        ProductsFragment fragment = new ProductsFragment();
        Bundle args = new Bundle();
        mContext = context;
        args.putString("com.cyneria.iq.fragmen_category_index", categoryId);
        args.putInt("com.cyneria.iq.fragmen_index", index);
        fragment.setArguments(args);
        return fragment;
    }

    public String getShownCategoryId() {
        return getArguments().getString("com.cyneria.iq.fragmen_category_index");
    }

    public int getShownPageIndex() {
        return getArguments().getInt("com.cyneria.iq.fragmen_index");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        mCatId = getArguments().getString("com.cyneria.iq.fragmen_category_index");
        mView = inflater.inflate(R.layout.fragment_products, container, false);
        progressBusyWheel = (BusyWheel) mView.findViewById(R.id.progressBusyWheel);
        progressPaging = (ProgressBar) mView.findViewById(R.id.progressPaging);

        productsGridView = (GridView) mView.findViewById(R.id.gridPosters);
        // The grid's column width is the first entry of the poster size Helper computes for this
        // context.
        Integer[] posterSize = Helper.calculatePosterSize(mContext);
        productsGridView.setColumnWidth(posterSize[0]);
        txtEmptyData = (TextView) mView.findViewById(R.id.txtEmptyDataMessage);

        txtEmptyData.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the message box retries the current page.
                RequestData();
            }
        });
        hideBusyWheel();
        {
            // The adapter wraps this same cached list object, so results appended later appear
            // after notifyDataSetChanged without building a new adapter.
            mProductListNew = CacheManagerServiceData.getInstance().getProductsFromCacheByCatIdNew(mCatId);
            mProductAdapterNew = (new ProductsAdapter()).new ProductsAdapterNew(mContext, mCatId, mProductListNew);
            productsGridView.invalidate();
            productsGridView.setAdapter(mProductAdapterNew);
        }


        return mView;
    }

    public void RequestData() {
        // Cleared before the request so that scrolling during it cannot start another page fetch.
        hasMore = false;
        showBusyWheel();
        hideErrorInfoBox();
        (new ProductsFetcher()).getProductsNew(new ProductsFetcherCallBack.ProductsFetcherGSONCallBack() {

            @Override
            public void onProductsRetrieved(List<Products> result, List<Trailer> trailerList, String apiVersion, int totalCount) {
                hasMore = true;
                if (mProductListNew != null)
                    mProductListNew.addAll(result);

                if (result.size() == 0)
                    hasMore = false;

                populateProducts();
            }

            @Override
            public void onError(String error) {

                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // With no connection and nothing shown yet, the offline screen goes into
                // fl_offline_container; commitAllowingStateLoss lets this run even if the callback
                // arrives after the fragment's state was saved.
                if (!Helper.isDeviceConnectedWeb(mContext) && mProductListNew.size() < 1)
                    getChildFragmentManager().beginTransaction().replace(R.id.fl_offline_container, new OfflineScreenFragment(), "OfflineFragment").commitAllowingStateLoss();
                else
                    showeErrorInfoBox(mContext.getString(R.string.info_GeneralError));
                hideBusyWheel();
                // A later page only gets a toast above, so the message is shown here as well for
                // a tap to request that page again.
                if (mPageIndex >= 2) {
                    txtEmptyData.setText(mContext.getString(R.string.info_GeneralError));
                    txtEmptyData.setVisibility(View.VISIBLE);
                }
            }
        }, mContext, mCatId, mPageIndex, 20);
    }

    private void populateProducts() {
        hideBusyWheel();
        hideErrorInfoBox();
        mProductAdapterNew.notifyDataSetChanged();
        progressPaging.setVisibility(View.GONE);
        if (mProductListNew == null || mProductListNew.size() < 1) {

            showeErrorInfoBox(mContext.getString(R.string.info_MoviesDataEmptyGrid));
        }


        // A fresh listener is set on every populate, built from the current page index as a
        // string; onLoadMore only moves to the next page while hasMore is true.
        productsGridView.setOnScrollListener(new CustomScrollListener(String.valueOf(mPageIndex)) {
            @Override
            public void onLoadMore(int currentPage) {

                if (hasMore) {
                    mPageIndex++;
                    RequestData();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending login requirement shows the exclusive-content message once, clears the flag
        // and skips any loading.
        if (GlobalState.getInstance().isNeedLoginForCustom()) {
            showeErrorInfoBox(mContext.getString(R.string.info_ExclusiveDataEmptyGrid));
            hideBusyWheel();
            GlobalState.getInstance().setNeedLoginForCustom(false);
            return;
        }
        // An offline screen left from an earlier error is removed so the grid shows again.
        if ((getChildFragmentManager().findFragmentByTag("OfflineFragment")) != null)
            getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentByTag("OfflineFragment")).commit();

        // When the cache for this category is empty, the shown list is emptied too, so stale
        // products disappear from the grid.
        if (CacheManagerServiceData.getInstance().getProductsFromCacheByCatIdNew(mCatId).size() < 1) {
            mProductListNew.clear();
            mProductAdapterNew.notifyDataSetChanged();
        }

        // 20 products per page
        mPageIndex = mProductListNew.size() / 20;
        // Rounds up to whole pages: 45 products give 45/20 = 2 plus one for the remainder 5, so
        // page 3; 40 give 2; an empty list gives 0, raised to 1 below.
        if (mProductListNew.size() % 20 > 0)
            mPageIndex++;
        if (mPageIndex == 0)
            mPageIndex++;


        // Products already on hand are only redrawn; an empty list triggers a fetch of page 1.
        if (mProductListNew != null && mProductListNew.size() >= 1) {
            populateProducts();
        } else {
            RequestData();

        }


    }

    private void hideBusyWheel() {
        progressBusyWheel.setVisibility(View.GONE);
    }

    private void showBusyWheel() {
        progressBusyWheel.setVisibility(View.VISIBLE);
    }

    private void hideErrorInfoBox() {
        txtEmptyData.setVisibility(View.GONE);
    }

    /**
     * Does nothing unless the fragment is added and visible. On pages 0 and 1, msg goes into the
     * tappable box. From page 2 on, only a toast with a general error appears, and msg is not
     * used.
     */
    private void showeErrorInfoBox(String msg) {
        if (!ProductsFragment.this.isAdded() || !ProductsFragment.this.isVisible())
            return;

        if (mPageIndex < 2) {
            txtEmptyData.setText(msg);
            txtEmptyData.setVisibility(View.VISIBLE);
        } else
            Toast.makeText(mContext, getString(R.string.info_ErrorOnProcess), Toast.LENGTH_SHORT).show();

    }

}
