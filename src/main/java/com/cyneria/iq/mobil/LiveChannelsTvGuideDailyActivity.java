/*
 * Shows the daily TV guide for one channel as pages, one per sub-category of the menu category
 * passed in the intent, with a FilterListView to pick the page. onCreate reads the channel and
 * category extras with defaults, loads the sub-category list, and builds the pager adapter from
 * the list and those extras. It starts on index 1, clamped to the list. A page swipe updates the
 * filter list, selectedIndex and analytics, and closing the filter list moves the pager. The home
 * button finishes the screen, and the shown code never writes a selection to GlobalState.
 */
package com.cyneria.iq.mobil;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyneria.iq.adapters.LiveChannelTvGuideDailyScreenSlidePagerAdapter;
import com.cyneria.iq.fragments.SlidingMenuFragment;
import com.cyneria.iq.mobil.customViews.FilterListView;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.models.MenuCategoriesModel;
import com.cyneria.iq.utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class LiveChannelsTvGuideDailyActivity extends CyneriaBaseActivity2 {

	private List<MenuCategoriesModel> mFilterItems;
	private PagerAdapter mPagerAdapter;
	private ViewPager mPager;
	private Context mContext;
    private GlobalState applicationState;
	
	private FilterListView mFilterListView;
	private ArrayList<String> pageNavigation;
	/**
	 * 1 selects the second page; onCreate clamps it to the list size.
	 */
	private int selectedIndex = 1;
	private boolean isFilterListOpen = false;

	private String strBannerOrApp = "APP";
	private String strCategoryName = "";
	
	private String extraSelectedMenuCategoryId;
	private String extraPageTitle;
	private String extraChannelNo;
	private String extraChannelId;
	private String extraChannelCategoryId;
	private Boolean extraCanOpenTvPlayer;
	private String extraChannelCategoryName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;

		setContentView(R.layout.activity_channels_tv_guide_daily);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Home shows as an up arrow, which onOptionsItemSelected handles by finishing.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		

		Bundle extras = getIntent().getExtras();
		
		// getString returns the default only when the key is missing or null. With "-" as the
		// default, the lookup at the empty-title check runs only when the caller passes an
		// explicit empty title.
		extraPageTitle = extras.getString("com.cyneria.iq.extra_page_title", "-");
		extraChannelNo = extras.getString("com.cyneria.iq.extra_channelno", "");
		extraChannelId = extras.getString("com.cyneria.iq.extra_channelid", "");
		extraChannelCategoryId = extras.getString("com.cyneria.iq.extra_channel_cat_id", "-1");
		extraCanOpenTvPlayer = extras.getBoolean("com.cyneria.iq.extra_programme_can_watch_live_tv", true);
		extraSelectedMenuCategoryId = extras.getString("com.cyneria.iq.extra_selected_menu_categoryid", "");
		extraChannelCategoryName = extras.getString("com.cyneria.iq.extra_channel_cat_name", "");
		
        if(extras.containsKey("com.cyneria.iq.is_external_call")) {
        	strBannerOrApp = "BANNER";
        }
		
		mPager = (ViewPager) findViewById(R.id.pagerLiveTv);
		mFilterListView = (FilterListView) findViewById(R.id.CustomList);
		mFilterItems = SlidingMenuFragment.getSubMenuByCategoryId(mContext, extraSelectedMenuCategoryId);

		// A null list means the category has no sub-menu; the activity closes and skips all setup,
		// including applicationState.
		if (mFilterItems == null) {
			finish();
			return;
		}
		// A category without sub-categories gives one page, where the guide then starts.
		selectedIndex = Math.min(selectedIndex, mFilterItems.size() - 1);
		strCategoryName = mFilterItems.get(selectedIndex).getTitle();

		applicationState = GlobalState.getInstance();
		
		mFilterListView.enableListeners();
		
		mPagerAdapter = new LiveChannelTvGuideDailyScreenSlidePagerAdapter(getSupportFragmentManager(), mFilterItems, extraChannelNo, extraChannelId, extraChannelCategoryId, extraPageTitle, extraCanOpenTvPlayer, extraChannelCategoryName);
		mPager.setPageMargin(4);
		mPager.setPageMarginDrawable(R.color.mainScreenDividerColor);
		mPager.setAdapter(mPagerAdapter);
		
		// Attached before the final setCurrentItem, so the animated jump to a page other than the
		// current one fires this callback. That sends analytics and syncs the filter list.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) { 
	            mFilterListView.setPageCategoryTitle(mFilterItems.get(position).getTitle());
	            mFilterListView.setSelectedFilterItem(position);
				selectedIndex = position;
	            strCategoryName = mFilterListView.getPageCategoryTitle();
	            strBannerOrApp = "APP";
				
				pageNavigation = new ArrayList<String>();
				// The breadcrumb has three parts: the fixed "Guide", the page title, and the
				// selected sub-category title.
				pageNavigation.add("Guide");
				pageNavigation.add(extraPageTitle);
				pageNavigation.add(strCategoryName.toString());
				Helper.sendAnalyticsPageViewNew(mContext,pageNavigation);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {
			}
		});
		
		mFilterListView.setListener(new FilterListView.FilterListViewListener() {
			
			@Override
			public void onListViewOpened(String text, int position) {
				isFilterListOpen = true;
			}
			
			@Override
			public void onListViewClosed(String text, int position) {
				isFilterListOpen = false;
				selectedIndex = position;
				// Moving the pager fires onPageSelected when the position changes, which also
				// updates the label and analytics.
				mPager.setCurrentItem(selectedIndex, false);
			}
		});
		
		
		// Looks up the title and start page from the item whose id matches the passed category id.
		// The last match wins.
		if(extraPageTitle.isEmpty()) {
			for(int i = 0 ; i < mFilterItems.size(); i++) {
				if(mFilterItems.get(i).getCatId().equals(String.valueOf(extraSelectedMenuCategoryId))) {
					extraPageTitle = mFilterItems.get(i).getParentName();
					strCategoryName = mFilterItems.get(i).getTitle();

					mPager.setCurrentItem(i, false);
					selectedIndex = i;
				}
			}
		}
		
		mFilterListView.setPageTitle(extraPageTitle);
		mFilterListView.setFilterList(mFilterItems, selectedIndex);

		// With a list of 3, the pager moves from page 0 to page 1 with animation and
		// onPageSelected(1) runs. With a list of 1, the index is already 0 and nothing changes.
		mPager.setCurrentItem(selectedIndex, true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
			    switch (item.getItemId()) {
			     case android.R.id.home:
	            	finish();
			        break;
			    case R.id.menu_login:
			    	startActivity(LoginWebActivity.newInstance(this));
			    	break;
			    case R.id.menu_remote_control:
			    	getSlidingMenu().showSecondaryMenu(true);
			    	break;
			    default:
			        break;
			    }
		// Returns false even for handled items, so each event also reaches default handling.
		return false;
	}
 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_live_channels, menu);
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		pageNavigation = new ArrayList<String>();
		pageNavigation.add("Guide");
		pageNavigation.add(extraPageTitle);
		pageNavigation.add(strCategoryName.toString());
		Helper.sendAnalyticsPageViewNew(mContext,pageNavigation);
	}
	
	@Override
	public void onBackPressed() {
		if(isFilterListOpen) {
			mFilterListView.hideShowFilterList();
		} else {
			super.onBackPressed();
		}
	}
	
    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {

    	// Same visibility rules as the live channels screen, with remote control checked first;
    	// applicationState must already be set by onCreate.
    	if (applicationState.hasFoundSetTopBoxAround()) {
    		menu.findItem(R.id.menu_remote_control).setVisible(true);
    	} else {
    		menu.findItem(R.id.menu_remote_control).setVisible(false);
    	}
    	if(!Helper.isUserLogin(this)){
            menu.findItem(R.id.menu_login).setVisible(true);
            menu.findItem(R.id.menu_logout).setVisible(false);
    	}else{
            menu.findItem(R.id.menu_login).setVisible(false);
            menu.findItem(R.id.menu_logout).setVisible(true);
    	}

        return super.onPreparePanel(featureId, view, menu);
    }

	
}
