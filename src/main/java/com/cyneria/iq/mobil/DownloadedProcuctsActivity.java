/*
 * Shows one menu category's submenu items as ViewPager pages, with a FilterListView acting as a
 * selector kept in sync with the pager. onCreate reads the title, category id and flags from the
 * intent extras, loads the submenu items, and builds one page per item. It wires two listeners. A
 * page swipe updates the filter highlight and GlobalState's selected submenu item and sends a
 * page-view event. Closing the filter list moves the pager to the chosen index. If the title extra
 * is empty, the item matching the category id sets the starting page and the title. onResume
 * writes this screen's selections back into GlobalState and sends a page view.
 */
package com.cyneria.iq.mobil;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyneria.iq.adapters.LiveMatchesScreenSlidePagerAdapter;
import com.cyneria.iq.fragments.SlidingMenuFragment;
import com.cyneria.iq.mobil.customViews.FilterListView;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.models.MenuCategoriesModel;
import com.cyneria.iq.utils.Helper;
import com.dynatrace.android.callback.Callback;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

public class DownloadedProcuctsActivity extends CyneriaBaseActivity {

    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private String extraPageTitle,
            extraSelectedMenuCategoryId;
    private boolean isFilterListOpen = false;
    private FilterListView mFilterListView;
    private ActionBar actionBar;
    private int selectedIndex = 0;
    private List<MenuCategoriesModel> mFilterItems;
    private SlidingMenu mSlidingMenu;
    private GlobalState applicationState;
    private Context mContext;
    private MenuCategoriesModel selectedMenuItem;
    private MenuCategoriesModel selectedSubMenuItem;
    /**
     * The default is "APP". It becomes "BANNER" when the intent carries the external-call key.
     */
    private String strBannerOrApp = "APP";
    private ArrayList<String> pageNavigation;
    private String strCategoryName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_products);


        mContext = this;
        applicationState = GlobalState.getInstance();
        // Precondition: the intent has extras, and the page-title extra is present. The title is
        // dereferenced later by isEmpty().
        final Bundle intentExtras = getIntent().getExtras();
        extraPageTitle = intentExtras
                .getString("com.cyneria.iq.extra_page_title");
        extraSelectedMenuCategoryId = intentExtras
                .getString("com.cyneria.iq.extra_selected_menu_categoryid");
        Boolean isScreenFeatured = intentExtras.getBoolean("com.cyneria.iq.extra_is_screen_featured");
        // Only the presence of the key counts; its value is never read.
        if (intentExtras.containsKey("com.cyneria.iq.is_external_call")) {
            strBannerOrApp = "BANNER";
        }
        mSlidingMenu = getSlidingMenu();
        actionBar = getSupportActionBar();

        Helper.addMenuFrame(mContext, mSlidingMenu, actionBar);
        mFilterListView = (FilterListView) findViewById(R.id.ProductFilterList);

        mPager = (ViewPager) findViewById(R.id.pagerProducts);

        mPager.setCurrentItem(selectedIndex);

        // The list must be non-empty, because index selectedIndex (0) is read right below and
        // again for strCategoryName.
        mFilterItems = SlidingMenuFragment.getSubMenuByCategoryId(mContext, extraSelectedMenuCategoryId);

        selectedMenuItem = applicationState.getSelectedMenuItem();
        selectedSubMenuItem = mFilterItems.get(selectedIndex);

        // A featured screen with exactly one item shows its filter list without a divider and with
        // listeners disabled at this point.
        if (isScreenFeatured) {
            if (mFilterItems.size() == 1) {
                mFilterListView.hideDivider();
                mFilterListView.disableListeners();
            }
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        strCategoryName = mFilterItems.get(selectedIndex).getTitle();

        // Pages map one-to-one onto mFilterItems, so a pager position doubles as an index into the
        // filter list and the items.
        mPagerAdapter = new LiveMatchesScreenSlidePagerAdapter(mContext, getSupportFragmentManager(), mFilterItems);
        // Pages are separated by a 4-pixel gap filled with the divider color.
        mPager.setPageMargin(4);
        mPager.setPageMarginDrawable(R.color.mainScreenDividerColor);
        mPager.setAdapter(mPagerAdapter);
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // For a swipe to position 2, GlobalState gets mFilterItems[2], the filter list
                // highlights index 2, and analytics receives [menu title, submenu title]. The
                // finally block always reports the exit to Callback, even if a step throws.
                Callback.onPageSelected_ENTER(position);
                try {

                    selectedSubMenuItem = mFilterItems.get(position);

                    applicationState.setSelectedSubmenuItem(selectedSubMenuItem);

                    mFilterListView.setSelectedFilterItem(position);
                    strCategoryName = mFilterListView.getPageCategoryTitle();

                    pageNavigation = new ArrayList<>();
                    // This requires GlobalState to hold a selected menu item; a null item would
                    // throw here.
                    pageNavigation.add(applicationState.getSelectedMenuItem().getTitle());
                    pageNavigation.add(applicationState.getSelectedSubmenuItem().getTitle());

                    Helper.sendAnalyticsPageViewNew(mContext, pageNavigation);

                } finally {
                    Callback.onPageSelected_EXIT();
                }
            }
        });

        mFilterListView.setListener(new FilterListView.FilterListViewListener() {
            @Override
            public void onListViewOpened(String strPageTitle, int selectedFilterItemIndex) {
                isFilterListOpen = true;
            }

            @Override
            public void onListViewClosed(String strPageTitle, int selectedFilterItemIndex) {
                // The jump is made without animation. It fires onPageSelected when the index
                // actually changes, which syncs GlobalState and sends a page view.
                isFilterListOpen = false;
                selectedIndex = selectedFilterItemIndex;
                mPager.setCurrentItem(selectedIndex, false);
            }
        });

        // Without a page title, select the filter item matching the requested category
        if (extraPageTitle.isEmpty()) {
            // The loop does not break, so the last matching item wins. With catIds "5","7","5" and
            // a requested id of "5", selectedIndex ends at 2.
            for (int i = 0; i < mFilterItems.size(); i++) {
                if (mFilterItems.get(i).getCatId().equals(String.valueOf(extraSelectedMenuCategoryId))) {
                    selectedIndex = i;
                    // The page title comes from the matched item's parent name, not from the
                    // intent.
                    extraPageTitle = mFilterItems.get(selectedIndex).getParentName();
                    strCategoryName = mFilterItems.get(selectedIndex).getTitle();
                    mPager.setCurrentItem(selectedIndex, false);

                    selectedSubMenuItem = mFilterItems.get(selectedIndex);
                    applicationState.setSelectedSubmenuItem(selectedSubMenuItem);

                }
            }


        }


        // The filter list is filled after the search so it opens on the computed selectedIndex.
        mFilterListView.setPageTitle(extraPageTitle);
        mFilterListView.setFilterList(mFilterItems, selectedIndex);
        mFilterListView.enableListeners();

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_live_channels, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Callback.onOptionsItemSelected_ENTER(item);
        try {
            // Home toggles the sliding menu, remote control opens the secondary menu, and login
            // starts the web login screen. The method returns false for every item.
            switch (item.getItemId()) {

                // Respond to the action bar's Up/Home button
                case android.R.id.home:
                    getSlidingMenu().toggle(true);

                    break;
                case R.id.menu_remote_control:
                    getSlidingMenu().showSecondaryMenu(true);
                    break;
                case R.id.menu_login:
                    startActivity(LoginWebActivity.newInstance(this));
                    break;
            }
            return false;
        } finally {
            Callback.onOptionsItemSelected_EXIT();
        }
    }

    @Override
    public boolean onPreparePanel(int id, View v, Menu menu) {
        // When logged in, the login item is hidden and the logout item is shown.
        if (!Helper.isUserLogin(this)) {
            menu.findItem(R.id.menu_login).setVisible(true);
            menu.findItem(R.id.menu_logout).setVisible(false);
        } else {
            menu.findItem(R.id.menu_login).setVisible(false);
            menu.findItem(R.id.menu_logout).setVisible(true);
        }

        // The remote-control item depends only on a box being found nearby; a connected box alone
        // does not show it.
        if (applicationState.hasFoundSetTopBoxAround()) {
            menu.findItem(R.id.menu_remote_control).setVisible(true);
        } else {
            menu.findItem(R.id.menu_remote_control).setVisible(false);
        }

        return super.onPreparePanel(id, v, menu);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter list; only a second back leaves the screen.
        if (isFilterListOpen) {
            mFilterListView.hideShowFilterList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        Callback.onResume(this);

        super.onResume();

        // The menu and submenu items this screen last selected are restored into the shared
        // GlobalState before the navigation path is built from it.
        applicationState.setSelectedSubmenuItem(selectedSubMenuItem);
        applicationState.setSelectedMenuItem(selectedMenuItem);


        // The path is always two entries, the menu title then the submenu title. It is sent on
        // every resume, not only the first.
        pageNavigation = new ArrayList<>();
        pageNavigation.add(applicationState.getSelectedMenuItem().getTitle());
        pageNavigation.add(applicationState.getSelectedSubmenuItem().getTitle());

        Helper.sendAnalyticsPageViewNew(mContext, pageNavigation);
    }

    @Override
    public void onPause() {
        Callback.onPause(this);

        super.onPause();
    }

    @Override
    public void onDestroy() {
        Callback.onDestroy(this);

        super.onDestroy();
    }

    /*****************ANALYTICS - START*****************/

    @Override
    public void onStart() {
        // The analytics overrides below report to Callback before calling super.
        Callback.onStart(this);

        super.onStart();
    }

    @Override
    public void onRestart() {
        Callback.onRestart(this);

        super.onRestart();
    }

    @Override
    public void onPostCreate(android.os.Bundle arg0) {
        Callback.onPostCreate(this);

        super.onPostCreate(arg0);
    }

    ;

    @Override
    public void onPostResume() {
        Callback.onPostResume(this);

        super.onPostResume();
    }

    ;


    @Override
    public void onStop() {
        Callback.onStop(this);

        super.onStop();
    }


    /*****************ANALYTICS - END*****************/

}
