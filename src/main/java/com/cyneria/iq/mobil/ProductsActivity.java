/*
 * Shows one menu category's sub-categories as swipeable pages, kept in step with a FilterListView
 * that serves as both the page header and a drop-down selector. onCreate looks up the sub-menu
 * list for the intent's category id, builds the pager and picks the starting page by matching that
 * id. Page swipes and picks from the filter list both end up in selectedIndex. Each page change
 * stores the sub-menu item in the shared GlobalState, sends a page view, shows any one-time
 * message and fetches a product count for the header in the background. The selected index and
 * whether the filter list is open are kept in the saved-instance bundle so they survive
 * recreation.
 */
package com.cyneria.iq.mobil;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.cyneria.iq.adapters.ProductsScreenSlidePagerAdapter;
import com.cyneria.iq.fragments.ProductsFragment;
import com.cyneria.iq.fragments.SlidingMenuFragment;
import com.cyneria.iq.mobil.customViews.FilterListView;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.models.MenuCategoriesModel;
import com.cyneria.iq.models.ProductTotalCountObject;
import com.cyneria.iq.utils.Helper;
import com.dynatrace.android.callback.Callback;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

public class ProductsActivity  extends CyneriaBaseActivity {

    private Context mContext;
    private GlobalState globalAppState;

    private FilterListView mFilterListView;
    private ViewPager mPager;
    private ProductsScreenSlidePagerAdapter mPagerAdapter;

    private SlidingMenu mSlidingMenu;

    private MenuCategoriesModel selectedMenuItem;
    private MenuCategoriesModel selectedSubMenuItem;
    private List<MenuCategoriesModel> mFilterItems;
    private boolean isFilterListOpen=false;
    private ProductsFragment mCurrentFragment;
    private ActionBar actionBar;
    /**
     * Index into mFilterItems of the page on screen; every handler reads it, and it is the value
     * saved and restored across recreation.
     */
    private int selectedIndex = 0;

    // intent extras
    private String extraPageTitle;
    private String extraSelectedMenuCategoryId;

    private String strCategoryName="";
    private ArrayList<String> pageNavigation;
    /**
     * Becomes "BANNER" when the intent carries the external-call key, and goes back to "APP" once
     * the user moves to a different page.
     */
    private String strBannerOrApp = "APP";


    @Override
    public void onCreate( Bundle bundle) {
        Callback.onCreate(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_products);

        mContext=this;

        globalAppState = GlobalState.getInstance();

        mFilterListView = (FilterListView) findViewById(R.id.ProductFilterList);
        mPager = (ViewPager) findViewById(R.id.pagerProducts);

        Bundle extras = getIntent().getExtras();

        extraPageTitle = extras.getString("com.cyneria.iq.extra_page_title");
        extraSelectedMenuCategoryId = extras.getString("com.cyneria.iq.extra_selected_menu_categoryid");
        Boolean isScreenFeatured = extras.getBoolean("com.cyneria.iq.extra_is_screen_featured");
        if ( extras.containsKey("com.cyneria.iq.is_external_call") ) {
            strBannerOrApp = "BANNER";
        }

        mSlidingMenu = getSlidingMenu();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        Helper.addMenuFrame(mContext, mSlidingMenu,actionBar);
        mFilterItems = SlidingMenuFragment.getSubMenuByCategoryId(mContext,extraSelectedMenuCategoryId);
            // With no sub-menu for the requested category there is nothing to page through, so the
            // user goes to the home screen; the return stops onCreate before the null list is
            // used.
            if ( mFilterItems ==null)

            {
                // open home page

                Intent start = new Intent(mContext, MainActivityNew.class);
                mContext.startActivity(start);
                this.finish();
                return;
            }

            mPagerAdapter = new ProductsScreenSlidePagerAdapter(mContext, getSupportFragmentManager(),mFilterItems);
            mFilterListView.setFilterList(mFilterItems,selectedIndex);
            selectedMenuItem = globalAppState.getSelectedMenuItem();
            // Starts at the first item; the matching loop below replaces it when an entry has the
            // intent's category id.
            selectedSubMenuItem =  mFilterItems.get(selectedIndex);
            mPager.setPageMargin(4);
            mPager.setPageMarginDrawable(R.color.mainScreenDividerColor);
            mPager.setAdapter(mPagerAdapter);
            mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Callback.onPageSelected_ENTER(position);
                try {

                mFilterListView.setSelectedFilterItem(position);
                strCategoryName = mFilterListView.getPageCategoryTitle();

                // This comparison runs before selectedIndex is overwritten. When onResume jumps to
                // the page already chosen, position equals selectedIndex, so a "BANNER" launch
                // keeps its label; only a move to another page resets it.
                if ( position != selectedIndex ) {
                    strBannerOrApp = "APP";
                }

                selectedIndex = position;

                selectedSubMenuItem = mFilterItems.get(selectedIndex);
                globalAppState.setSelectedSubmenuItem(selectedSubMenuItem);

                if ( mFilterItems.get(selectedIndex).getMessage() != null  && !mFilterItems.get(selectedIndex).getMessage().isEmpty()) {
                    showMessage();
                }

                // The breadcrumb is the page title followed by the category name when one is
                // known, for example ["Phones", "Android"], otherwise just ["Phones"].
                pageNavigation = new ArrayList<String>();
                pageNavigation.add(extraPageTitle);
                if ( !strCategoryName.toString().isEmpty() ) {
                        pageNavigation.add(strCategoryName.toString());
                }

                Helper.sendAnalyticsPageViewNew(mContext ,pageNavigation);

                    // The old count is cleared at once, so the header never shows the previous
                    // page's number while the fetch for the new page is pending.
                    mFilterListView.setTotalCount("");
                    getTotalCount(mFilterItems.get(selectedIndex).getCatId() );

                    Callback.onPageSelected_EXIT();
                } catch (Throwable e) {
                    Callback.onPageSelected_EXIT();
                    throw e;
                }
            }
        });

        // Finds the page whose category id equals the intent's id: ids "10", "12", "15" with extra
        // "12" give selectedIndex 1. The loop does not break, so if ids repeat the last match
        // wins. A match also replaces the page title with that item's parent name.
        for  ( int i=0;i<mFilterItems.size();i++){

            if ( mFilterItems.get(i).getCatId().equals(String.valueOf(extraSelectedMenuCategoryId)) )
            {
                this.selectedIndex = i;
                this.extraPageTitle = mFilterItems.get(i).getParentName();
                strCategoryName =  mFilterItems.get(selectedIndex).getTitle();
                mFilterListView.setFilterList(mFilterItems,selectedIndex);
                selectedSubMenuItem =  mFilterItems.get(selectedIndex);
                globalAppState.setSelectedSubmenuItem(selectedSubMenuItem);

            }

        }

        mFilterListView.enableListeners();
        mFilterListView.setPageTitle(extraPageTitle);
        if ( strCategoryName.isEmpty() ) {
            strCategoryName = mFilterListView.getPageCategoryTitle();
        }

        // A featured screen with only one sub-category offers nothing to choose, so the divider,
        // the selection listeners and the category title are all hidden.
        if ( isScreenFeatured == true && mFilterItems.size() == 1  ) {
            mFilterListView.hideDivider();
            mFilterListView.disableListeners();
            mFilterListView.hidePageCategoryTitle();
        }


        mFilterListView.setSelectedFilterItem(selectedIndex);
        mFilterListView.setListener(new FilterListView.FilterListViewListener() {
            @Override
            public void onListViewOpened(String filterName,int selectedIndex) {
                isFilterListOpen=true;
            }

            @Override
            public void onListViewClosed(String filterName,int filterItemIndex) {
                isFilterListOpen=false;
                // Switches pages without animation. When the index differs from the current page,
                // ViewPager calls onPageSelected above, which runs the analytics, the count fetch
                // and the GlobalState update. showMessage empties the message after showing it, so
                // the check below does not show the same message twice.
                mPager.setCurrentItem(filterItemIndex, false);
                selectedIndex = filterItemIndex;
                if ( mFilterItems.get(selectedIndex).getMessage() != null  && !mFilterItems.get(selectedIndex).getMessage().equals("") ) {
                    showMessage();
                }
            }
        });

        mCurrentFragment = (ProductsFragment) mPagerAdapter.getItem(selectedIndex);

        // Fetches the count for the starting page here, because onPageSelected only covers later
        // page changes.
        mFilterListView.setTotalCount("");
        getTotalCount(mFilterItems.get(selectedIndex).getCatId() );

        if ( mFilterItems.get(selectedIndex).getMessage() != null  && !mFilterItems.get(selectedIndex).getMessage().equals("") ) {
            showMessage();
        }

    }

    @Override
    public void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

        // Restore state members from saved instance

        if ( savedInstanceState.containsKey("com.cyneria.iq.extra_selected_filterlist_index")) {
            // This runs after onCreate and before onResume, so onResume scrolls the pager to this
            // restored index rather than to the one matched from the intent.
            selectedIndex = savedInstanceState.getInt("com.cyneria.iq.extra_selected_filterlist_index");
            isFilterListOpen = savedInstanceState.getBoolean("com.cyneria.iq.extra_is_filterlist_opened");
            mFilterListView.setSelectedFilterItem(selectedIndex);
            mFilterListView.changeFilterlistStatus(!isFilterListOpen);
            mFilterListView.hideShowFilterList();
        }

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        outState.putBoolean("com.cyneria.iq.extra_is_filterlist_opened", isFilterListOpen);
        outState.putInt("com.cyneria.iq.extra_selected_filterlist_index", selectedIndex);

    }

    @Override
    public void finish(){

        super.finish();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_home, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Callback.onOptionsItemSelected_ENTER(item);
        try {
        // Handle item selection
        switch ( item.getItemId() ) {
            case  R.id.action_search:
                Intent startSearch = new Intent(this,SearchProductActivity.class);
                startActivity(startSearch);
                Callback.onOptionsItemSelected_EXIT();
                return false;
            case R.id.menu_remote_control:
                getSlidingMenu().showSecondaryMenu(true);
                Callback.onOptionsItemSelected_EXIT();
                return false;
            case R.id.menu_login:
                Intent start = LoginWebActivity.newInstance(this);
                startActivity(start);
                Callback.onOptionsItemSelected_EXIT();
                return false;
            case android.R.id.home:

                getSlidingMenu().toggle(true);
                Callback.onOptionsItemSelected_EXIT();
                return false;
            default:
                break;
        }

        Callback.onOptionsItemSelected_EXIT();
        return false;
        } catch (Throwable e) {
            Callback.onOptionsItemSelected_EXIT();
            throw e;
        }
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        // Handle hide/show of login and remote-control buttons
        if ( !Helper.isUserLogin(this) ) {
            // Logout is hidden for logged-out users and shown for logged-in users.
            menu.findItem(R.id.menu_login).setVisible(true);
            menu.findItem(R.id.menu_logout).setVisible(false);
        } else {
            menu.findItem(R.id.menu_login).setVisible(false);
            menu.findItem(R.id.menu_logout).setVisible(true);
        }

        if ( globalAppState.hasFoundSetTopBoxAround()) {
            // show menu
            menu.findItem(R.id.menu_remote_control).setVisible(true);
        } else {
            // hide menu
            menu.findItem(R.id.menu_remote_control).setVisible(false);
        }
        return super.onPreparePanel(featureId, view, menu);
    }



    @Override
    public void onResume() {
        Callback.onResume(this);
        super.onResume();
        // Moves the pager to the selectedIndex set by onCreate or onRestoreInstanceState; if that
        // differs from the current page, onPageSelected runs.
        mPager.setCurrentItem(selectedIndex, false);
        pageNavigation = new ArrayList<String>();
        pageNavigation.add(extraPageTitle);
        if ( !strCategoryName.toString().isEmpty() ) {
            pageNavigation.add(strCategoryName.toString());
        }

        Helper.sendAnalyticsPageViewNew(mContext ,pageNavigation);
        
        // Writes this activity's menu and sub-menu selection back into the shared GlobalState each
        // time the activity returns to the foreground.
        globalAppState.setSelectedSubmenuItem(selectedSubMenuItem);
        globalAppState.setSelectedMenuItem(selectedMenuItem);

    }



    @Override
    public void onConfigurationChanged(Configuration config){

        super.onConfigurationChanged(config);

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter list; the activity only handles back normally once the
        // list is closed.
        if ( isFilterListOpen == true ) {
            mFilterListView.hideShowFilterList();
        } else {
            super.onBackPressed();
        }
        }

    /**
     * Shows the current item's message and then empties it, so each message appears only once;
     * every caller checks that the message is non-empty first.
     */
    public void showMessage() {
        String strMessage = mFilterItems.get(selectedIndex).getMessage();
        Helper.showMessageInfo(mContext ,strMessage).show();
        mFilterItems.get(selectedIndex).setMessage("");
    }



    @Override
    public void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    /**
     * The count arrives asynchronously, so the reply may come after the user has already switched
     * pages.
     */
    private void getTotalCount( final String catId) {

        final ProductsFetcher productsFetcher = new ProductsFetcher();
        productsFetcher.getTotalProductCount(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {

            @Override
            public void onProductsRetrieved(Object resultObject) {
                ProductTotalCountObject.ProductTotalCountModel totalCountModeli = (ProductTotalCountObject.ProductTotalCountModel) resultObject;

                // Drops out-of-date replies: if the user swiped from catId "10" to "12" before the
                // answer for "10" came back, the current item no longer matches and the header is
                // left alone.
                if ( !mFilterItems.get(selectedIndex).getCatId().equals(catId) ) {
                    return;
                }
                if ( totalCountModeli != null && totalCountModeli.getCatId().equals(catId) ) {
                    // Only a positive count is shown; a count of zero leaves the label blank, as
                    // it was cleared before the fetch. A null reply or one for another category
                    // blanks the label explicitly.
                    int totalCount = Integer.parseInt(totalCountModeli.getCount());
                    if ( totalCount > 0 ) {
                        setTotalCount(totalCountModeli.getCount());
                    }
                } else {
                    setTotalCount("");
                }

            }

            // Errors are ignored, so the header stays blank after a failed fetch.
            @Override
            public void onError(String errStr) {

            }
        },mContext, catId);

    }

    private void setTotalCount( String count) {
        mFilterListView.setTotalCount(count);

    }

    @Override
    public void onPostCreate(Bundle bundle) {
        Callback.onPostCreate(this);
        super.onPostCreate(bundle);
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
