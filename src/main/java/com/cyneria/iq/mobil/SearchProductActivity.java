/*
 * Shows product search results for a query that arrives through the platform search intent, as a
 * screen that also hosts a sliding side menu. The list starts from cached products, is cleared on
 * each new search and then filled page by page: handleIntent resets paging and calls
 * SearchProduct, whose callback appends the results and calls populateSearchData. That method
 * binds the adapter and installs a scroll listener, which asks for the next page through
 * SearchProduct again. The fields PageNum, hasMore, isLoadingData and QUERY carry the paging state
 * between these calls, and some query text switches the backend environment instead of searching.
 */
package com.cyneria.iq.mobil;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.products.ProductsAdapter;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.view.splash.SplashActivity;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.MenuCategoriesModel;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.models.Trailer;
import com.cyneria.iq.models.SeltanorDataObject;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.ServiceHelper;
import com.dynatrace.android.callback.Callback;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchProductActivity extends SlidingFragmentActivity {
    private ListView searchListView;
    private ProductsAdapter.SearchProductsAdapter adapter;
    /**
     * Backing list that the adapter is built on, so appending to it and notifying the adapter is
     * enough to show a later page.
     */
    private List<Products> SearchItems;
    private Context mContext;
    private GlobalState applicationState;
    /**
     * One-based number of the page most recently requested; it goes up on each scroll load and is
     * reset to 1 by every new search.
     */
    private int PageNum = 1;
    /**
     * Set while a page request is outstanding so the scroll listener does not start a second
     * request for the same page.
     */
    private boolean isLoadingData;
    /**
     * Category id used both for the cache lookup of the starting list and as the category handed
     * to the detail screen.
     */
    private String mCatId = "3";
    /**
     * Cleared once a page comes back empty, which stops further scroll loads until the next search
     * sets it again.
     */
    private boolean hasMore = true;
    private ProgressBar progressPaging;
    private BusyWheel progress;
    private TextView txtEmptyData;
    private TextView mSearchTextView;
    /**
     * Last searched text, kept so that scroll-triggered page loads repeat the same query.
     */
    private String QUERY;
    private MenuCategoriesModel selectedMenuItem;
    private MenuCategoriesModel selectedSubMenuItem;
    private ArrayList<String> pageNavigation;
    private SeltanorDataObject mSeltanorObjectToSend;
    private TextView txtSearchHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The Dynatrace Callback calls in this class bracket each lifecycle or listener method for
        // instrumentation and come before the super call.
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_products);
        setBehindContentView(R.layout.sliding_menu);

        mContext = this;
        applicationState = GlobalState.getInstance();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Key presses that no view handles start a local search on this screen.
        setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL);

        searchListView = (ListView) findViewById(R.id.lstvwSearchProducts);
        progress = (BusyWheel) findViewById(R.id.prgsSearchProducts);
        progressPaging = (ProgressBar) findViewById(R.id.prgsLoadSearchProducts);
        txtEmptyData = (TextView) findViewById(R.id.txtEmptyDataMessage);

        txtSearchHeader = (TextView) findViewById(R.id.txtvwPageTitle);
        txtSearchHeader.setText(mContext.getResources().getString(R.string.str_searched));

        // The list starts with whatever the cache holds for mCatId and is cleared by handleIntent
        // when a search intent arrives.
        SearchItems = CacheManagerServiceData.getInstance().getProductsFromCacheByCatIdNew(mCatId);

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Callback.onItemClick_ENTER(view, position);
                try {
                    // The clicked row's product supplies the id, type and PVR flag that the detail
                    // screen reads from the bundle.
                    Products item = (Products) parent.getItemAtPosition(position);
                    Intent intent = new Intent(mContext, ProductDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("com.cyneria.iq.extra_selected_productid", item.getProductId());
                    bundle.putString("com.cyneria.iq.extra_selected_product_categoryid", String.valueOf(mCatId));
                    bundle.putString("com.cyneria.iq.extra_selected_producttype", item.getProductType().toString());
                    bundle.putBoolean("com.cyneria.iq.extra_need_pvr", item.getNeedPvr());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } finally {
                    Callback.onItemClick_EXIT();
                }
            }
        });

        // Get the intent, verify the action and get the query
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replacing the stored intent keeps getIntent in step with the newest search when the
        // running screen receives another query.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onResume() {
        Callback.onResume(this);
        super.onResume();

        // Each resume publishes a placeholder "searched" menu item with no children and a featured
        // submenu item to the shared GlobalState, so the side menu reflects the search screen.
        selectedMenuItem = new MenuCategoriesModel();
        selectedMenuItem.setHasItems(false);

        selectedMenuItem.setSeltanorCg(mContext.getResources().getString(R.string.str_searched2));
        selectedMenuItem.setTitle(mContext.getResources().getString(R.string.str_searched2));

        applicationState.setSelectedMenuItem(selectedMenuItem);

        selectedSubMenuItem = new MenuCategoriesModel();
        selectedSubMenuItem.setFeatured(Boolean.TRUE);

        applicationState.setSelectedSubmenuItem(selectedSubMenuItem);

        pageNavigation = new ArrayList<String>();
        pageNavigation.add("Search");

        // Reports a page view whose navigation path is the single entry "Search".
        Helper.sendAnalyticsPageViewNew(mContext, pageNavigation);
    }

    private void handleIntent(Intent intent) {
        // Only search intents start a query; any other action leaves the current list as it is.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {

            txtEmptyData.setVisibility(View.INVISIBLE);
            progress.setVisibility(View.VISIBLE);
            // A new search restarts paging at page 1 and re-enables loading more, so
            // populateSearchData will build a fresh adapter.
            PageNum = 1;
            hasMore = true;

            if (SearchItems != null)
                SearchItems.clear();

            String query = intent.getStringExtra(SearchManager.QUERY);
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
                    "com.cyneria.iq.utils.SearchSuggestionProvider", 1);
            // Stores the query in the recent-suggestions provider so it can be offered again in
            // the search widget.
            suggestions.saveRecentQuery(query, null);
            // Pages are requested 20 items at a time, and the scroll listener uses the same size.
            SearchProduct(query, PageNum, 20);

        }
    }

    private void SearchProduct(String searchKey, int pageNum, int pageSize) {

        txtSearchHeader.setText(mContext.getResources().getString(R.string.str_searched) + searchKey);
        QUERY = searchKey;
        // The flag is raised before the command check, so when a command redirects it stays raised
        // and no scroll load starts from this screen.
        isLoadingData = true;

        // Query text holding a server command switches the environment and skips the product
        // request entirely.
        if (checkedIsRedirection(searchKey)) return;

        ProductsFetcher productsFetcher = new ProductsFetcher();
        productsFetcher.searchProducts(mContext, new ProductsFetcherCallBack.ProductsFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(List<Products> products, List<Trailer> latestProducts,
                                            String LatestMoviesCategoryId, int totalProducts) {
                progressPaging.setVisibility(View.INVISIBLE);
                progress.setVisibility(View.INVISIBLE);
                txtEmptyData.setVisibility(View.INVISIBLE);
                // A non-empty page is appended and shown, while an empty page ends paging; the
                // empty-data message appears only if nothing has been collected at all.
                if (products.size() > 0) {
                    SearchItems.addAll(products);
                    populateSearchData();
                } else {
                    hasMore = false;
                    if (SearchItems.size() < 1)
                        txtEmptyData.setVisibility(View.VISIBLE);
                }

                isLoadingData = false;
            }

            @Override
            public void onError(String message) {
                // Both spinners are hidden and the loading flag is dropped so the user can retry
                // by scrolling.
                progressPaging.setVisibility(View.INVISIBLE);
                progress.setVisibility(View.INVISIBLE);
                isLoadingData = false;
                // The failed page is asked for again on the next scroll instead of being skipped
                if (PageNum > 1)
                    PageNum -= 1;
                // The message is skipped when the screen is already closing.
                if (!isFinishing())
                    Helper.showMessageInfo(mContext, message).show();
            }

        }, searchKey, pageNum, pageSize);
    }

    @SuppressWarnings("unchecked")
    private void populateSearchData() {

        progress.setVisibility(View.GONE);
        if (SearchItems != null && SearchItems.size() > 0) {
            // The first page builds a new adapter over SearchItems, while later pages only notify
            // the existing adapter because it shares the same list.
            if (PageNum <= 1) {
                //Show - main data and hide - empty data message
                txtEmptyData.setVisibility(View.INVISIBLE);

                adapter = new ProductsAdapter().new SearchProductsAdapter(mContext, SearchItems);
                searchListView.invalidate();
                searchListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            if (PageNum <= 1) {
                // With no results on the first page the list is cleared and an empty adapter is
                // bound, so no earlier rows remain visible.
                SearchItems.clear();
                adapter = new ProductsAdapter().new SearchProductsAdapter(mContext, SearchItems);
                searchListView.invalidate();
                searchListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                //Hide - main data and Show - empty data message
                txtEmptyData.setVisibility(View.VISIBLE);
            }
        }

        // Each call installs a new listener, replacing the previous one; all of them read the
        // shared paging fields.
        searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the end of the list is reached
                boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 0;
                if (loadMore && !isLoadingData && hasMore) {
                    PageNum += 1;
                    SearchProduct(QUERY, PageNum, 20);
                    progressPaging.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
        // Takes out of SearchItems every product that the cache returns for the same category id.
        SearchItems.removeAll(CacheManagerServiceData.getInstance().getProductsFromCacheByCatIdNew(mCatId));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (null != searchManager) {
            // Ties the search widget to the searchable configuration registered for this activity,
            // so submitted queries come back as search intents.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        searchView.setIconifiedByDefault(false); // Do not iconify the widget; expand it by default
        searchView.setFocusable(true);
        // Asks for focus so the expanded field is ready for typing when the menu appears.
        searchView.requestFocusFromTouch();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Callback.onOptionsItemSelected_ENTER(item);
        try {
            // Home closes the screen and the search item opens the system search; the method
            // returns false in every case.
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    break;
                case R.id.menu_search:
                    onSearchRequested();
                    break;
            }
            return false;
        } finally {
            Callback.onOptionsItemSelected_EXIT();
        }
    }

    // Hidden search commands that switch the backend environment
    private boolean checkedIsRedirection(String word) {
        // The checks run in this order and the first command contained anywhere in the trimmed
        // text wins, so extra words around the command do not prevent it from matching.
        if (word.trim().contains("setserver:live:end")) {
            redirectIt(Enums.ApplicationState.LIVE);

            return true;
        } else if (word.trim().contains("setserver:test:end")) {
            redirectIt(Enums.ApplicationState.TEST);

            return true;
        } else if (word.trim().contains("setserver:regression:end")) {
            // The regression command selects the BETA state and the hotfix command below selects
            // ALFA.
            redirectIt(Enums.ApplicationState.BETA);

            return true;
        } else if (word.trim().contains("setserver:hotfix:end")) {
            redirectIt(Enums.ApplicationState.ALFA);

            return true;
        } else if (word.trim().contains("setserver:passive:end")) {
            redirectIt(Enums.ApplicationState.PASSIVE);

            return true;
        } else if (word.trim().contains("setserver:sim:end")) {
            // The sim command selects the DISASTER state.
            redirectIt(Enums.ApplicationState.DISASTER);

            return true;
        } else if (word.trim().contains("setserver:newproject:end")) {
            redirectIt(Enums.ApplicationState.NEW_PROJECT);

            return true;
        } else if (word.trim().contains("setserver:mwdebug:end")) {
            redirectIt(Enums.ApplicationState.MW_DEBUG);

            return true;
        }

        return false;
    }

    private void redirectIt(Enums.ApplicationState applicationState) {
        // The new environment is stored first, and the client setup, logout, network service
        // teardown and address setup follow it, so each later step sees the new state.
        GlobalState.getInstance().setApplicationState(applicationState);
        GlobalState.getInstance().initializeRetrofit();
        Helper.logoutUserWithService(mContext);
        NetworkService.destroy();
        ServiceHelper.initViewAddresses();

        // After the switch the app goes through the splash screen again, the busy wheel is hidden
        // and a short confirmation toast is shown.
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        progress.setVisibility(View.GONE);
        Toast.makeText(this, "OK", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    public void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        Callback.onStop(this);
        super.onStop();
    }
}
