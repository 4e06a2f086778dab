/*
 * Shows a swipeable TV guide whose pages are the sub-categories of one menu category, named by the
 * launching intent's extras. onCreate loads those sub-categories once into mFilterItems, which
 * feeds both the pager adapter and the dropdown FilterListView, so page i and filter entry i are
 * the same item. Swiping updates the filter list, GlobalState and analytics. Closing the filter
 * list moves the pager. selectedIndex is the position both sides share: it is saved and restored
 * when the activity is recreated, and re-applied to the pager in onResume. A sub-category's info
 * message is shown once, then cleared.
 */
package com.cyneria.iq.mobil;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyneria.iq.adapters.TvGuideScreenSlidePagerAdapter;
import com.cyneria.iq.fragments.LiveTvProgrammeQuickRecord;
import com.cyneria.iq.fragments.SlidingMenuFragment;
import com.cyneria.iq.mobil.customViews.FilterListView;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.models.MenuCategoriesModel;
import com.cyneria.iq.models.SeltanorDataObject;
import com.cyneria.iq.utils.Helper;
import com.dynatrace.android.callback.Callback;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

public class TvGuideActivity extends CyneriaBaseActivity {    
    
	private PagerAdapter mPagerAdapter;
    private ViewPager mPager;
    private FilterListView mFilterListView;
    /**
     * Set only by the filter list's open and close callbacks; onBackPressed reads it to close the
     * list instead of leaving the screen.
     */
    private boolean isFilterListOpen = false;
    /**
     * Index into mFilterItems and also the pager position; it starts at 0 until the matching loop
     * in onCreate or a restored state changes it.
     */
    private int selectedIndex = 0;
    private Context mContext;
    private String strCategoryName = "";
    /**
     * Becomes "BANNER" when the intent carries the external-call key, and goes back to "APP" once
     * the user swipes to a different page.
     */
    private String strBannerOrApp =  "APP";
    private SlidingMenu mSlidingMenu;
    private GlobalState globalAppState;
    private MenuCategoriesModel selectedMenuItem;
    private MenuCategoriesModel selectedSubMenuItem;
    private Boolean isPhoneLayout = true;
    private List<MenuCategoriesModel> mFilterItems;
    private String extraPageTitle;
    private String extraSelectedMenuCategoryId;
    private ActionBar actionBar;
    private SeltanorDataObject mSeltanorObjectToSend;
    private ArrayList<String> pageNavigation;
    private Intent serviceIntent;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_guide);
                
        mContext = this;
        
        // Assumes the intent has extras; a launch without any would fail on the next line.
        Bundle incomingBundle = getIntent().getExtras();
        extraPageTitle = incomingBundle.getString("com.cyneria.iq.extra_page_title");
        extraSelectedMenuCategoryId = incomingBundle.getString("com.cyneria.iq.extra_selected_menu_categoryid");
        
        Boolean isScreenFeatured = incomingBundle.getBoolean("com.cyneria.iq.extra_is_screen_featured");
        
        mFilterListView = (FilterListView) findViewById(R.id.TvGuideFilterList);
        
        mPager =(ViewPager)findViewById(R.id.pagerTvGuide);

        if ( incomingBundle.containsKey("com.cyneria.iq.is_external_call") ){
        	strBannerOrApp = "BANNER";
        }
        
        globalAppState = GlobalState.getInstance();

        // A null result means there is nothing to show, so the user is sent to MainActivityNew.
        // The return stops the rest of setup, which would index into the null list.
        mFilterItems = SlidingMenuFragment.getSubMenuByCategoryId(mContext, extraSelectedMenuCategoryId);
    
        if (mFilterItems == null){
            Intent intent = new Intent(mContext, MainActivityNew.class);
            mContext.startActivity(intent);
            finish();
        	return;
        }
        
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        
        mSlidingMenu = getSlidingMenu();
        
        actionBar = getSupportActionBar();
        
        Helper.addMenuFrame(mContext, mSlidingMenu, actionBar);

        // Built from the same list as the filter view, so pager positions and filter indices
        // match.
        mPagerAdapter  = new TvGuideScreenSlidePagerAdapter(mContext,getSupportFragmentManager(), mFilterItems);

        mFilterListView.setFilterList(mFilterItems, selectedIndex);
        selectedMenuItem = globalAppState.getSelectedMenuItem();
        selectedSubMenuItem = mFilterItems.get(selectedIndex);
        
        mPager.setPageMargin(4);
        mPager.setOffscreenPageLimit(3);
        mPager.setPageMarginDrawable(R.color.mainScreenDividerColor);
    	mPager.setAdapter(mPagerAdapter);
    	
    	mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            
		       	@Override
		        public void onPageSelected(int position) {
		        	Callback.onPageSelected_ENTER(position);
		        	try {
					mFilterListView.setSelectedFilterItem(position);
					strCategoryName = mFilterListView.getPageCategoryTitle();
					
					// Compared before selectedIndex is overwritten, so reselecting the current
					// page keeps the banner/app marker.
					if (position != selectedIndex){
						strBannerOrApp = "APP";
					}

					selectedIndex = position;

					selectedSubMenuItem = mFilterItems.get(selectedIndex);
					// Publishes the swiped-to sub-category so other code reading GlobalState sees
					// the current page.
					globalAppState.setSelectedSubmenuItem(selectedSubMenuItem);
					
					if ( mFilterItems.get(selectedIndex).getMessage() != null && !mFilterItems.get(selectedIndex).getMessage().equals("") ){
						showMessage();
					}						
			        
					// Analytics path is [page title] or [page title, category name], with the
					// category name left out when it is empty.
					pageNavigation = new ArrayList<String>();
					pageNavigation.add(extraPageTitle);
					if (!strCategoryName.toString().isEmpty()){
						pageNavigation.add(strCategoryName.toString());
					}

					Helper.sendAnalyticsPageViewNew(mContext, pageNavigation);
		        	} finally {
		        		Callback.onPageSelected_EXIT();
		        	}
		        }
	    });
    	
    	// Finds the sub-category whose id equals the requested one. With ids "10", "11", "12" and
    	// a requested "11", selectedIndex becomes 1 and the page title becomes that item's parent
    	// name. If several match, the last one wins. If none match, index 0 and an empty category
    	// name remain, and the name is filled in below.
    	for (int i=0; i < mFilterItems.size(); i++) {
    		if ( mFilterItems.get(i).getCatId().equals(String.valueOf(extraSelectedMenuCategoryId)) ){
    			extraPageTitle = mFilterItems.get(i).getParentName();
    			strCategoryName = mFilterItems.get(i).getTitle();
    			selectedIndex = i;
    			mFilterListView.setFilterList(mFilterItems, i);
    		}
    	}

        mFilterListView.enableListeners();
    	mFilterListView.setPageTitle(extraPageTitle);
    	
		if (strCategoryName.isEmpty()){
		    strCategoryName = mFilterListView.getPageCategoryTitle();
		}
		
    	// A non-featured screen with a single sub-category has nothing to switch to, so the filter
    	// list is made inert.
    	if ( !isScreenFeatured && mFilterItems.size() == 1 ){    		
    		mFilterListView.hideDivider();
    		mFilterListView.disableListeners();
    	}

		
    	mFilterListView.setSelectedFilterItem(selectedIndex);
    	
        // Hookup list view...
    	mFilterListView.setListener(new FilterListView.FilterListViewListener() {
			@Override
			public void onListViewOpened(String pageTitle, int pageIndex) {
				isFilterListOpen = true;
			}
			
			@Override
			public void onListViewClosed(String pageTitle, int pageIndex) {
				// Jumping without animation can fire onPageSelected, which may already show and
				// clear the message. The check below then finds it empty, so the message is not
				// shown twice.
				isFilterListOpen = false;
				mPager.setCurrentItem(pageIndex,false);
				selectedIndex = pageIndex;
				if ( mFilterItems.get(selectedIndex).getMessage() != null && !mFilterItems.get(selectedIndex).getMessage().equals("") ){
					showMessage();
				}
					
			}
		});

    	// Shows the message of the page selected at start-up, since no page-change event fires for
    	// it.
    	if ( mFilterItems.get(selectedIndex).getMessage() != null && !mFilterItems.get(selectedIndex).getMessage().equals("") ){
    		
			showMessage();		
    	
    	}

    }
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		// Runs after onCreate. The key check skips restoring when no state was saved under these
		// keys.
		if (savedInstanceState.containsKey("com.cyneria.iq.extra_selected_filterlist_index")){
			selectedIndex = savedInstanceState.getInt("com.cyneria.iq.extra_selected_filterlist_index");
			isFilterListOpen = savedInstanceState.getBoolean("com.cyneria.iq.extra_is_filterlist_opened");
			mFilterListView.setSelectedFilterItem(selectedIndex);
			// Passes the inverse of the saved open flag before toggling, so the list ends up in
			// the saved open or closed state.
			mFilterListView.changeFilterlistStatus(!isFilterListOpen);
			mFilterListView.hideShowFilterList();
		}		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in onRestoreInstanceState.
		outState.putBoolean("com.cyneria.iq.extra_is_filterlist_opened", isFilterListOpen);
		outState.putInt("com.cyneria.iq.extra_selected_filterlist_index", selectedIndex);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_tv_guide, menu);
		return true;
    }

	
	@Override  
	public boolean onOptionsItemSelected(MenuItem item) {
		Callback.onOptionsItemSelected_ENTER(item);
		try {
		// Login and quick record both need login when opened from here. The home button opens or
		// closes the main sliding menu, and the remote-control item opens the secondary menu.
		switch (item.getItemId()){
			case R.id.menu_login:
					startActivity(LoginWebActivity.newInstance(this));
				break;
			case R.id.menu_quick_record:
				openQuickRecord();
		    	break;
			case R.id.menu_remote_control:
		    		getSlidingMenu().showSecondaryMenu(true);
		    	break;
		    	case android.R.id.home:
		    		getSlidingMenu().toggle(true);
		    	break;
		}
		// Returns false for every item, handled or not; the finally block pairs each ENTER report
		// with an EXIT even if a handler throws.
		return false;
		} finally {
			Callback.onOptionsItemSelected_EXIT();
		}
	}

	@Override
	public boolean onPreparePanel(int featureId, View view, Menu menu) {
        // menu_logout is hidden for logged-out users and shown for logged-in users. The inflated
        // menu must contain each id looked up here.
        if (!Helper.isUserLogin(this)) {
            menu.findItem(R.id.menu_login).setVisible(true);
            menu.findItem(R.id.menu_logout).setVisible(false);
        } else {
            menu.findItem(R.id.menu_login).setVisible(false);
            menu.findItem(R.id.menu_logout).setVisible(true);
        }


		// The remote-control entry is offered only while GlobalState reports a set-top box nearby.
		if ( this.globalAppState.hasFoundSetTopBoxAround() ){
			menu.findItem(R.id.menu_remote_control).setVisible(true);						
		}else{
			menu.findItem(R.id.menu_remote_control).setVisible(false);
		}
		
	    return super.onPreparePanel(featureId, view, menu);
	}
	
	@Override 
	public void onResume(){
		Callback.onResume(this);
		super.onResume();
		// Re-applies the remembered page without animation, covering both a restore and a return
		// from another screen.
		mPager.setCurrentItem(selectedIndex,false);
		// Writes this screen's menu and sub-menu selections back into the shared GlobalState on
		// every resume.
		globalAppState.setSelectedSubmenuItem(selectedSubMenuItem);
		globalAppState.setSelectedMenuItem(selectedMenuItem);

		pageNavigation = new ArrayList<String>();
		pageNavigation.add(extraPageTitle);
		if (!strCategoryName.toString().isEmpty()){
			pageNavigation.add(strCategoryName.toString());
		}

		Helper.sendAnalyticsPageViewNew(mContext, pageNavigation);

	}

	@Override
	public void onConfigurationChanged( Configuration newConfiguration ) {
	   // Don’t forget to call the superclass method.
	   super.onConfigurationChanged(newConfiguration);
	}

	@Override
	public void onBackPressed() {
		
		// A back press first closes an open filter list; only a second press leaves the activity.
		if (isFilterListOpen) {
			mFilterListView.hideShowFilterList();
		} else {
			super.onBackPressed();
		}

	}

	@Override
	public void onDestroy() {
		Callback.onDestroy(this);
		super.onDestroy();
	}
	
	/**
	 * Clears the message after showing it, so each sub-category message appears at most once per
	 * list instance.
	 */
	public void showMessage(){
		Helper.showMessageInfo(mContext, mFilterItems.get(selectedIndex).getMessage()).show();
		mFilterItems.get(selectedIndex).setMessage("");
	}
	
	/**
	 * Without a login, the login screen opens instead of the dialog. With one, the dialog receives
	 * the current page's category id under the same extra key this activity reads.
	 */
	private void openQuickRecord(){
		
		//Check if user logged in.
		if ( !Helper.isUserLogin(mContext)){
			startActivity(LoginWebActivity.newInstance(mContext));
		}else{
			DialogFragment quickRecordPrgFrg = new LiveTvProgrammeQuickRecord();
	        Bundle arguments = new Bundle();
	        arguments.putString("com.cyneria.iq.extra_selected_menu_categoryid", mFilterItems.get(selectedIndex).getCatId());
	        quickRecordPrgFrg.setArguments(arguments);
	        quickRecordPrgFrg.show(getFragmentManager(), "ProgrammeQuickRecordFragment");
		}
		
	}

	/**
	 * This and the following lifecycle overrides only report the event to Callback before
	 * delegating to the superclass.
	 */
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
