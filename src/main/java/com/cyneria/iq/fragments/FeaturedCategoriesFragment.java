/*
 * Shows one featured category as a titled horizontal strip of products and loads more products as
 * the strip is scrolled. onCreateView reads the category id and name from the arguments, binds the
 * views and installs the click and load-more listeners. onViewCreated then fetches page 1, and
 * getFeatureCategoryDataMore fetches the later pages. Both fetch paths append to
 * mFeaturedItemsListNew and notify the adapter, and isFeaturedDataLoading stops a second load-more
 * from starting while one is running. The whole view is hidden when the first fetch returns
 * nothing or fails.
 */
package com.cyneria.iq.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.ProductDetailActivity;
import com.cyneria.iq.mobil.ProductsActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.HorizontalListView;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;
import com.cyneria.iq.mobil.products.ProductsAdapter;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.MenuCategoriesModel;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.models.Trailer;
import com.dynatrace.android.callback.Callback;

import java.util.List;

public class FeaturedCategoriesFragment extends Fragment{

	public Context mContext;
	public String strFeaturedCategoryId;
	public String strFeaturedCategoryName;
	public TextViewRoboto txtCategoryName;
	public HorizontalListView horizontalListViewproducts;
	public RelativeLayout rlytFeaturedCategoryHeaderContainer;

	public List<Products> mFeaturedItemsListNew;
	public ProductsAdapter.ProductsHorizontalAdapterNew adapterFeaturedProducts;
	/**
	 * Set when either fetch starts. It is cleared in both success callbacks and in the load-more
	 * error callback, and onLoadMore does nothing while it is set.
	 */
	public boolean isFeaturedDataLoading;

	public View featuredCategoryView;
	public ProgressBar prgsMainScreenFeaturedProducts;
	public ProgressBar prgsPagingFeatureProductsBar;
	/**
	 * Optional placeholder that is hidden once the first fetch delivers a result. It is null when
	 * the no-argument constructor was used, which is why each use checks for null.
	 */
	public View mDummyFeatureCategoryHolder;

	public FeaturedCategoriesFragment (View mDummyFeatureCategoryHolder){
		this.mDummyFeatureCategoryHolder = mDummyFeatureCategoryHolder;
	}
	/**
	 * With this constructor there is no placeholder view, so the null checks in the first fetch's
	 * callback skip it.
	 */
	public FeaturedCategoriesFragment (){}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Get properties from Arguments
		if (getArguments() != null)
		{
			// Without arguments both fields stay null, and that null id is then used for the cache
			// lookup, the header tag and every request below.
			strFeaturedCategoryId = getArguments().getString("FeaturedCatId");
			strFeaturedCategoryName = getArguments().getString("FeaturedCatName");
		}
		// The cache lookup must return a non-null list, because it is cleared at once. Emptying it
		// means page 1 is appended to an empty list rather than after older entries.
		mFeaturedItemsListNew = CacheManagerServiceData.getInstance().getProductsFromCacheByCatIdNew(strFeaturedCategoryId);
		mFeaturedItemsListNew.clear();
		mContext = inflater.getContext();
		isFeaturedDataLoading = false;

		featuredCategoryView = inflater.inflate(R.layout.featured_category_view, container, false);

		// Find views in given layout 
		this.txtCategoryName = (TextViewRoboto) featuredCategoryView.findViewById(R.id.txtvwFeaturedProducts);
		this.horizontalListViewproducts = (HorizontalListView) featuredCategoryView.findViewById(R.id.horizontalFeaturedProductsList);
		this.prgsMainScreenFeaturedProducts = (ProgressBar) featuredCategoryView.findViewById(R.id.prgsMainScreenFeaturedProducts);
		this.rlytFeaturedCategoryHeaderContainer = (RelativeLayout) featuredCategoryView.findViewById(R.id.featuredCategoryHeaderContainer);
		prgsPagingFeatureProductsBar = (ProgressBar) featuredCategoryView.findViewById(R.id.prgsPagingFeatureProducts);

		txtCategoryName.setText(strFeaturedCategoryName);
		// The id is kept as a tag on both the title and the header container, and the header's
		// click handler reads it back from the container.
		txtCategoryName.setTag(strFeaturedCategoryId);
		rlytFeaturedCategoryHeaderContainer.setTag(strFeaturedCategoryId);
		rlytFeaturedCategoryHeaderContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dynatrace user-action callbacks bracket the handler, and the finally makes sure
				// EXIT is reported even when the body throws.
				Callback.onClick_ENTER(v);
				try{

				if (rlytFeaturedCategoryHeaderContainer.getTag() != null)
				{
					strFeaturedCategoryId = (String) rlytFeaturedCategoryHeaderContainer.getTag();

					Intent intent = new Intent(mContext, ProductsActivity.class);
					intent.putExtra("com.cyneria.iq.extra_page_title", strFeaturedCategoryName);
					intent.putExtra("com.cyneria.iq.extra_selected_menu_categoryid", strFeaturedCategoryId);
					intent.putExtra("com.cyneria.iq.extra_is_screen_featured", true);

					// Before the products screen opens, the selected menu item becomes this
					// category and the submenu selection is reset to an empty model.
					MenuCategoriesModel item = SlidingMenuFragment.getMenuItemByCategoryId(strFeaturedCategoryId);
					GlobalState.getInstance().setSelectedMenuItem(item);
					GlobalState.getInstance().setSelectedSubmenuItem(new MenuCategoriesModel());

					// The products screen opens only when the cache lookup for this id returns a
					// list. Otherwise the click changes the global selection but opens nothing.
					if (CacheManagerServiceData.getInstance().getProductsFromCacheByCatIdNew(strFeaturedCategoryId) != null)
						startActivity(intent);
				}

			}
			finally {
	            Callback.onClick_EXIT();
	        }
		}
		});

		horizontalListViewproducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Callback.onItemClick_ENTER(view, position);
				// When the category's menu item has a submenu and isHasItems is false, the first
				// submenu entry is selected, so that submenu must not be empty. In every other
				// case an empty model is selected. getMenuItemByCategoryId must return non-null
				// here.
				try{
				// Select the first submenu item, or an empty one
				if (SlidingMenuFragment.getMenuItemByCategoryId(strFeaturedCategoryId).getSubMenu() != null 
						&& !SlidingMenuFragment.getMenuItemByCategoryId(strFeaturedCategoryId).isHasItems())
					GlobalState.getInstance().setSelectedSubmenuItem(SlidingMenuFragment.getMenuItemByCategoryId(strFeaturedCategoryId)
							.getSubMenu().get(0));
				else
					GlobalState.getInstance().setSelectedSubmenuItem(new MenuCategoriesModel());

				Products productModel = (Products) parent.getItemAtPosition(position);
				Intent intent = new Intent(mContext, ProductDetailActivity.class);
				Bundle bundle = new Bundle();

				bundle.putString("com.cyneria.iq.extra_selected_productid", productModel.getProductId());	
				bundle.putString("com.cyneria.iq.extra_selected_product_categoryid", strFeaturedCategoryId);	
				bundle.putString("com.cyneria.iq.extra_selected_producttype", productModel.getProductType().toString());
				bundle.putBoolean("com.cyneria.iq.extra_need_pvr", productModel.getNeedPvr());	
				// seasonId stays null for a product with an empty season list, and getSeasonList
				// must not return null.
				String seasonId = null;
				if (productModel.getSeasonList().size() > 0)
				{
					seasonId = productModel.getSeasonList().get(0).getSeasonId();
				}

				bundle.putString("com.cyneria.iq.extra_selected_season_id",seasonId);

				intent.putExtras(bundle);

				mContext.startActivity(intent);
				
			}
			finally {
	            Callback.onItemClick_EXIT();
	        }
			}

		});

		adapterFeaturedProducts  = new ProductsAdapter().new ProductsHorizontalAdapterNew(mContext, strFeaturedCategoryId, 
				CacheManagerServiceData.getInstance().getProductsFromCacheByCatIdNew(strFeaturedCategoryId));
		horizontalListViewproducts.setAdapter(this.adapterFeaturedProducts);

		horizontalListViewproducts.setHorizontalListviewListener(new HorizontalListView.HorizontalListViewScrollListener() {

			@Override
			public void onScroll() {
			}

			@Override
			public void onLoadMore() {
				// The paging spinner is shown only when a request actually starts, and a callback
				// hides it again.
				if (!isFeaturedDataLoading)
				{
					getFeatureCategoryDataMore();
					prgsPagingFeatureProductsBar.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError() {
			}
		});
		return featuredCategoryView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fetching here, after onCreateView, guarantees that the views and the adapter the
		// callback touches already exist.
		getFeatureCategoryData();
	}

	public void getFeatureCategoryData(){	
		isFeaturedDataLoading = true;
		new ProductsFetcher().getProductsNew(new ProductsFetcherCallBack.ProductsFetcherGSONCallBack() {
			@Override
			public void onProductsRetrieved(List<Products> products,
					List<Trailer> trailerList, String error, int count) {

				if (products!=null && products.size()>0) {
					mFeaturedItemsListNew.addAll(products);
					adapterFeaturedProducts.notifyDataSetChanged();
					if(mDummyFeatureCategoryHolder != null){
						mDummyFeatureCategoryHolder.setVisibility(View.GONE);
					}
					featuredCategoryView.setVisibility(View.VISIBLE);
				}		
				// There is no data for that category - Template is hidden
				else { 
					featuredCategoryView.setVisibility(View.GONE);
				}
				// Together with the check in the success branch, this hides the placeholder on
				// every retrieval, whether or not the category has products.
				if(mDummyFeatureCategoryHolder != null){
					mDummyFeatureCategoryHolder.setVisibility(View.GONE);
				}

				prgsPagingFeatureProductsBar.setVisibility(View.GONE);
				prgsMainScreenFeaturedProducts.setVisibility(View.GONE);
				isFeaturedDataLoading = false;
			}

			@Override
			public void onError(String message) {
				// A failed first fetch hides the whole strip, not just the spinners.
				featuredCategoryView.setVisibility(View.GONE);

				prgsPagingFeatureProductsBar.setVisibility(View.GONE);
				prgsMainScreenFeaturedProducts.setVisibility(View.GONE);
			}
		}, mContext, strFeaturedCategoryId, 
		1, 20);

	}

	public void getFeatureCategoryDataMore(){
		isFeaturedDataLoading = true;

		// The next page is one past the pages already held, rounded up. For example, 40 items give
		// 2 pages and request page 3, while 0 items give 0 and request page 1.
		int pageCount = mFeaturedItemsListNew.size()/20;
		if(mFeaturedItemsListNew.size()%20>0)
			pageCount++;

		new ProductsFetcher().getProductsNew(new ProductsFetcherCallBack.ProductsFetcherGSONCallBack() {

			@Override
			public void onProductsRetrieved(List<Products> products,
					List<Trailer> trailerList, String error, int count) {

				if (products!=null && products.size()>0) {
					mFeaturedItemsListNew.addAll(products);
					adapterFeaturedProducts.notifyDataSetChanged();
				}
				else {
					// An empty page ends the category, so the scroll listener is removed and
					// onLoadMore never fires again for this strip.
					horizontalListViewproducts.setHorizontalListviewListener(null);
				}

				prgsPagingFeatureProductsBar.setVisibility(View.GONE);
				prgsMainScreenFeaturedProducts.setVisibility(View.GONE);
				isFeaturedDataLoading = false;
			}

			@Override
			public void onError(String message) {
				// A failed page keeps the items and clears the flag, so a later scroll recomputes
				// the same page and tries it again.
				prgsPagingFeatureProductsBar.setVisibility(View.GONE);
				isFeaturedDataLoading = false;
			}
		}, mContext, strFeaturedCategoryId, pageCount + 1, 20);
	}

}
