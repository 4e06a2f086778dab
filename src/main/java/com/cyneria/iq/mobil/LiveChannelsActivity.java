/*
 * Shows the sub-categories of one menu category as swipeable pages of live channels, with a
 * FilterListView that mirrors and drives the pager. onCreate loads the sub-category list for the
 * category id passed in the intent, builds the pager adapter over that list, jumps to the page
 * whose id matches, then wires two listeners. Page swipes update the filter list, GlobalState and
 * analytics, while closing the filter list moves the pager. selectedIndex, selectedSubMenuItem,
 * strCategoryName and extraPageTitle are shared by these listeners and onResume, which writes the
 * selection back to GlobalState and reports the page view.
 */
package com.cyneria.iq.mobil;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyneria.iq.adapters.LiveChannelScreenSlidePagerAdapter;
import com.cyneria.iq.fragments.SlidingMenuFragment;
import com.cyneria.iq.mobil.customViews.FilterListView;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.models.MenuCategoriesModel;
import com.cyneria.iq.utils.Helper;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

public class LiveChannelsActivity extends CyneriaBaseActivity {
	
	/**
	 * Held per instance of this activity. Each onCreate sets it, and
	 * the listeners below read it when they fire.
	 */
	private List<MenuCategoriesModel> mFilterItems;
	private GlobalState applicationState;
	private PagerAdapter mPagerAdapter;
	private ViewPager mPager;
	private Context mContext;
	private SlidingMenu mSlidingMenu;
	private ActionBar actionBar;
	
	private FilterListView mFilterListView;
	/**
	 * Captured from GlobalState once in onCreate and written back in onResume, so returning to
	 * this screen restores its menu selection.
	 */
	private MenuCategoriesModel selectedMenuItem;
	private MenuCategoriesModel selectedSubMenuItem;
	private ArrayList<String> pageNavigation;
	/**
	 * Kept in step by the FilterListView open and close callbacks; onBackPressed reads it to close
	 * the list instead of leaving.
	 */
	private boolean isFilterListOpen = false;
	
	private String extraSelectedMenuCategoryId;
	private String extraPageTitle;
	private String strCategoryName= "";
	private int selectedIndex = 0;
	
	private String strBannerOrApp = "APP";
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_live_channels);
		
		mContext = this;
		
		applicationState = GlobalState.getInstance();
		
		mSlidingMenu = getSlidingMenu();
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		 
	       setSupportActionBar(toolbar);
		actionBar = getSupportActionBar(); 
		
		Helper.addMenuFrame(mContext, mSlidingMenu, actionBar);
		
		Bundle extras = getIntent().getExtras();
		extraPageTitle = extras.getString("com.cyneria.iq.extra_page_title");
		extraSelectedMenuCategoryId = extras.getString("com.cyneria.iq.extra_selected_menu_categoryid");
		
		// Only the presence of this key matters; its value is never read.
		if(extras.containsKey("com.cyneria.iq.is_external_call")) {
			strBannerOrApp = "BANNER";
		}
		
		mFilterItems = SlidingMenuFragment.getSubMenuByCategoryId(mContext,extraSelectedMenuCategoryId);
		
		// A null list means no sub-menu exists for the passed id, so the activity closes and the
		// return skips all view setup.
		if (mFilterItems == null) {
			finish();
			return;
		}
		// Starts on the first item; the loop below replaces it when an item's id matches the
		// passed id.
		selectedSubMenuItem = mFilterItems.get(selectedIndex);
		selectedMenuItem = applicationState.getSelectedMenuItem();
		strCategoryName = mFilterItems.get(selectedIndex).getTitle();
		
		mPager = (ViewPager) findViewById(R.id.pagerLiveTv);
		mFilterListView = (FilterListView) findViewById(R.id.CustomList);
		mFilterListView.enableListeners();
		
		
		mPagerAdapter = new LiveChannelScreenSlidePagerAdapter(mContext, getSupportFragmentManager(), mFilterItems);
		mPager.setPageMargin(4);
		mPager.setPageMarginDrawable(R.color.mainScreenDividerColor);
		mPager.setAdapter(mPagerAdapter);
		
		// Every item is checked with no break, so the last match wins. For example, if item 2 has
		// the passed id, selectedIndex becomes 2 and the pager jumps there without animation. The
		// page listener is attached only after this loop, so this jump fires no onPageSelected;
		// onResume sends the first analytics event instead.
		for (int i = 0; i < mFilterItems.size(); i++) {
			if(mFilterItems.get(i).getCatId().equals(String.valueOf(extraSelectedMenuCategoryId))) {
				selectedIndex = i;
				extraPageTitle = mFilterItems.get(i).getParentName();
				strCategoryName = mFilterItems.get(selectedIndex).getTitle();
				mFilterListView.setFilterList(mFilterItems, selectedIndex);
				selectedSubMenuItem = mFilterItems.get(selectedIndex);
				applicationState.setSelectedSubmenuItem(selectedSubMenuItem);
				mPager.setCurrentItem(selectedIndex, false);
			}
		}
		
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) { 
				// position indexes mFilterItems directly because the adapter was built over the
				// same list.
				selectedSubMenuItem = mFilterItems.get(position);
				applicationState.setSelectedSubmenuItem(selectedSubMenuItem);
				
				mFilterListView.setSelectedIndex(position);
				
				// update selectedCategory label
				mFilterListView.setPageCategoryTitle(mFilterItems.get(position).getTitle());
	            mFilterListView.setSelectedFilterItem(position);
	            // The name is read back from the view after being set, so analytics uses exactly
	            // what the label shows.
	            strCategoryName = mFilterListView.getPageCategoryTitle();
	            strBannerOrApp = "APP";
			
				// The breadcrumb is the parent page title followed by the sub-category title.
				pageNavigation = new ArrayList<String>();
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
				// Moving the pager calls onPageSelected when the position differs from the current
				// page, and that callback updates the rest of the state.
				mPager.setCurrentItem(selectedIndex, false);
			}
		});
		
		// Runs only when no item matched in the first loop or the match had an empty parent name.
		// It takes the title and names from the item whose id matches the passed id.
		if(extraPageTitle.isEmpty()) {
			for(int i = 0; i < mFilterItems.size(); i++) {
				if(mFilterItems.get(i).getCatId().equals(String.valueOf(extraSelectedMenuCategoryId))) {
					extraPageTitle = mFilterItems.get(i).getParentName();
					strCategoryName = mFilterItems.get(i).getTitle();
					mPager.setCurrentItem(i, false);
					selectedIndex = i;
					selectedSubMenuItem = mFilterItems.get(i);
				}
			}
		}
		
		// Applied last so the view gets the final title and selection chosen by both loops.
		mFilterListView.setPageTitle(extraPageTitle);
		mFilterListView.setFilterList(mFilterItems, selectedIndex);
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
			    switch (item.getItemId()) {
			     case android.R.id.home:
			        getSlidingMenu().toggle(true);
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
		// Returns false for every item, handled or not, so each event also goes on to default
		// handling.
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

		// Restores this screen's selection in the shared state, which another screen may have
		// changed while this one was hidden.
		applicationState.setSelectedSubmenuItem(selectedSubMenuItem);
		applicationState.setSelectedMenuItem(selectedMenuItem);
		
		pageNavigation = new ArrayList<String>();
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
	
    /**
     * The logout item is hidden when logged out and shown when logged in. Remote control is shown
     * only when a set-top box was found.
     */
    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
    	if(!Helper.isUserLogin(this)){
            menu.findItem(R.id.menu_login).setVisible(true);
            menu.findItem(R.id.menu_logout).setVisible(false);
    	}else{
            menu.findItem(R.id.menu_login).setVisible(false);
            menu.findItem(R.id.menu_logout).setVisible(true);
    	}

    	if (applicationState.hasFoundSetTopBoxAround()) {
    		menu.findItem(R.id.menu_remote_control).setVisible(true);
    	} else {
    		menu.findItem(R.id.menu_remote_control).setVisible(false);
    	}
        // The visibility rules above always set both login items and the remote-control item
        // before the base class prepares the panel.
        return super.onPreparePanel(featureId, view, menu);
    }


}
