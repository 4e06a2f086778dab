/*
 * Shows a swipeable pager of sub-category pages for one menu category, with a FilterListView
 * acting as a dropdown selector that stays in step with the pager. onCreate reads the category id
 * and page title from intent extras, loads that category's sub-menu items, and wires two
 * listeners. A page swipe updates the filter list and GlobalState's selected sub-menu item, then
 * sends a page-view analytics hit. Closing the filter list moves the pager to the chosen index.
 * onResume writes this screen's remembered menu and sub-menu back into GlobalState and reports a
 * page view.
 */
package com.cyneria.iq.mobil;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyneria.iq.adapters.LiveMatchesScreenSlidePagerAdapter;
import com.cyneria.iq.fragments.SlidingMenuFragment;
import com.cyneria.iq.mobil.customViews.FilterListView;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.models.MenuCategoriesModel;
import com.cyneria.iq.utils.Helper;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

public class LiveMatchesActivity extends CyneriaBaseActivity {

	private FilterListView mFilterListView;
	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;
	private Context mContext;
	/**
	 * True between the filter list's open and close callbacks; onBackPressed uses it to close the
	 * list instead of leaving the screen.
	 */
	private boolean isFilterListOpen = false;
	private GlobalState applicationState;
	private ActionBar actionBar;

	private String extraPageTitle, strCategoryName, extraSelectedMenuCategoryId;
	private int selectedIndex = 0;
	private ArrayList<String> pageNavigation;
	private MenuCategoriesModel selectedMenuItem;
	private MenuCategoriesModel selectedSubMenuItem;
	private SlidingMenu mSlidingMenu;
	private List<MenuCategoriesModel> mFilterItems;

	/**
	 * Becomes "BANNER" when the intent carries the external-call key, otherwise stays "APP".
	 */
	private String strBannerOrApp = "APP";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_products);

		mContext = this;
		applicationState = GlobalState.getInstance();
		Bundle extras = getIntent().getExtras();
		extraPageTitle = extras.getString("com.cyneria.iq.extra_page_title");
		extraSelectedMenuCategoryId = extras.getString("com.cyneria.iq.extra_selected_menu_categoryid");
		Boolean isScreenFeatured = extras.getBoolean("com.cyneria.iq.extra_is_screen_featured");

		// Only the presence of the key matters; its value is never read.
		if (extras.containsKey("com.cyneria.iq.is_external_call")) {
			strBannerOrApp = "BANNER";

		}

		mSlidingMenu = getSlidingMenu();
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		actionBar = getSupportActionBar();
		Helper.addMenuFrame(mContext, mSlidingMenu, actionBar);

		mFilterListView = (FilterListView) findViewById(R.id.ProductFilterList);
		mPager = (ViewPager) findViewById(R.id.pagerProducts);

		mPager.setCurrentItem(selectedIndex);

		mFilterItems = SlidingMenuFragment.getSubMenuByCategoryId(mContext, extraSelectedMenuCategoryId);
		selectedMenuItem = applicationState.getSelectedMenuItem();
		// selectedIndex is still 0 here, so the first sub-menu item is the default selection; the
		// category needs at least one sub-menu item for this get to succeed.
		selectedSubMenuItem = mFilterItems.get(selectedIndex);

		if (isScreenFeatured && mFilterItems.size() == 1) {
			mFilterListView.hideDivider();
			mFilterListView.disableListeners();
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		strCategoryName = mFilterItems.get(selectedIndex).getTitle();

		mPagerAdapter = new LiveMatchesScreenSlidePagerAdapter(mContext, getSupportFragmentManager(), mFilterItems);
		mPager.setPageMargin(4);
		mPager.setPageMarginDrawable(R.color.mainScreenDividerColor);
		mPager.setAdapter(mPagerAdapter);

		// Also fires when the setCurrentItem calls further down change the page, so every page
		// change goes through this one path.
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

				selectedSubMenuItem = mFilterItems.get(position);
				applicationState.setSelectedSubmenuItem(selectedSubMenuItem);
				mFilterListView.setSelectedFilterItem(position);
				strCategoryName = mFilterListView.getPageCategoryTitle();

				//send analytics
				pageNavigation = new ArrayList<>();
				// The analytics path has two levels, the parent menu title and then the sub-menu
				// title, both read back from GlobalState.
				pageNavigation.add(applicationState.getSelectedMenuItem().getTitle());
				pageNavigation.add(applicationState.getSelectedSubmenuItem().getTitle());

				Helper.sendAnalyticsPageViewNew(mContext, pageNavigation);
			}
		});

		mFilterListView.setListener(new FilterListView.FilterListViewListener() {

			@Override
			public void onListViewOpened(String selectedItemTitle, int selectedindex) {
				isFilterListOpen = true;
			}

			@Override
			public void onListViewClosed(String selectedItemTitle, int selectedindex) {
				isFilterListOpen = false;
				// The index reported by the filter list is stored and then used to move the pager,
				// which in turn triggers onPageSelected above.
				selectedIndex = selectedindex;
				// jump to the chosen page without smooth scrolling
				mPager.setCurrentItem(selectedIndex, false);
			}
		});

		// Without a passed title, the title and starting page come from the sub-menu item whose id
		// equals the extra category id. Example: ids "10", "11", "12" with extra "11" give
		// selectedIndex 1, and the title is item 1's parent name. The loop has no break, so if ids
		// repeat the last match wins.
		if (extraPageTitle.isEmpty()) {

			for (int i = 0; i < mFilterItems.size(); i++) {
				if (mFilterItems.get(i).getCatId().equals(String.valueOf(extraSelectedMenuCategoryId))) {
					selectedIndex = i;
					extraPageTitle = mFilterItems.get(selectedIndex).getParentName();
					strCategoryName = mFilterItems.get(selectedIndex).getTitle();
					mPager.setCurrentItem(selectedIndex, false);

					selectedSubMenuItem = mFilterItems.get(selectedIndex);
					applicationState.setSelectedSubmenuItem(selectedSubMenuItem);
				}
			}
		}

		// Runs after the lookup above so that the filter list starts with the resolved title and
		// index.
		mFilterListView.setPageTitle(extraPageTitle);
		mFilterListView.setFilterList(mFilterItems, selectedIndex);
		mFilterListView.enableListeners();

	} // END onCreate

	@Override
	public boolean onCreateOptionsMenu(Menu paramMenu) {
		getMenuInflater().inflate(R.menu.menu_live_channels, paramMenu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				getSlidingMenu().toggle(true);
				break;
			case R.id.menu_login:
				startActivity(LoginWebActivity.newInstance(LiveMatchesActivity.this));
				break;
			case R.id.menu_remote_control:
				getSlidingMenu().showSecondaryMenu(true);
				break;
			default:
				break;
		}
		// Returns false even when one of the items above was handled.
		return false;
	}

	/**
	 * Visibility is recomputed each time the panel is prepared, so login/logout follow the current
	 * login state and remote control follows whether GlobalState has found a set-top box.
	 */
	@Override
	public boolean onPreparePanel(int featureId, View view, Menu menu) {

		// The logout item is hidden when logged out and shown when logged in.
		if (!Helper.isUserLogin(this)) {
			menu.findItem(R.id.menu_login).setVisible(true);
			menu.findItem(R.id.menu_logout).setVisible(false);
		} else {
			menu.findItem(R.id.menu_login).setVisible(false);
			menu.findItem(R.id.menu_logout).setVisible(true);
		}

		if (applicationState.hasFoundSetTopBoxAround())
			menu.findItem(R.id.menu_remote_control).setVisible(true);
		else
			menu.findItem(R.id.menu_remote_control).setVisible(false);

		return super.onPreparePanel(featureId, view, menu);
	}

	@Override
	public void onBackPressed() {
		// An open filter list takes the back press and is closed; only a closed list lets the
		// activity handle back normally.
		if (isFilterListOpen)
			mFilterListView.hideShowFilterList();
		else
			super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The remembered items are written back before they are read for the analytics path, so
		// the reported titles are this screen's own selection.
		applicationState.setSelectedSubmenuItem(selectedSubMenuItem);
		applicationState.setSelectedMenuItem(selectedMenuItem);

		//send analytics
		pageNavigation = new ArrayList<>();
		pageNavigation.add(applicationState.getSelectedMenuItem().getTitle());
		pageNavigation.add(applicationState.getSelectedSubmenuItem().getTitle());

		Helper.sendAnalyticsPageViewNew(mContext, pageNavigation);

	}

}
