/*
 * Shows one of three product list fragments in the container view, choosing it from the
 * screen-type extra in the launch intent. onCreate sets up the toolbar and sliding menu, sends a
 * user who is not logged in to the web login screen, and then replaces the container with the
 * favourites, last-watched or recorded-products fragment. Each fragment gets the intent's extras
 * as its arguments. The remote-control menu item is visible only while GlobalState reports a
 * set-top box nearby.
 */
package com.cyneria.iq.mobil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.cyneria.iq.fragments.ExclusiveMyRecordedProductsFragmentNew;
import com.cyneria.iq.fragments.ExclusiveProductsFragment;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;
import com.dynatrace.android.callback.Callback;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Exclusive Products
 */
public class ExclusiveProductsActivity extends CyneriaBaseActivity {

	private SlidingMenu mSlidingMenu;
	private Context mContext;
	/**
	 * Value of the screen-type extra; it alone decides which fragment onCreate puts in the
	 * container.
	 */
	private String strIntentType;
	private ActionBar actionBar;

	private ExclusiveProductsFragment fragmentFavourites;
	private ExclusiveMyRecordedProductsFragmentNew fragmentMyRecordedProducts;
	private Intent serviceIntent;
	private Boolean isPhoneLayout = true;

	private GlobalState state;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Callback.onCreate(this);
		super.onCreate(savedInstanceState);
		mContext = this;

		setContentView(R.layout.activity_favourite_products);

		state = GlobalState.getInstance();

		// After re-creation the saved state is merged into the launch intent's extras, so the
		// screen-type lookup below and each fragment's arguments see the saved values as well.
		if (savedInstanceState != null) {
			getIntent().putExtras(savedInstanceState);
		}

		mSlidingMenu = getSlidingMenu();

		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		actionBar = getSupportActionBar();
		Helper.addMenuFrame(mContext, mSlidingMenu, actionBar);

		Bundle bundle = getIntent().getExtras();
		strIntentType = bundle.getString("com.cyneria.iq.extra_screen_type");

		// finish() does not end onCreate, so the fragment selection below still runs for a user
		// sent to login. The login screen gets this class under the previous-intent key, plus the
		// current extras.
		if(!Helper.isUserLogin(mContext)){
			Intent intent = LoginWebActivity.newInstance(this);
			intent.putExtra("com.cyneria.iq.extra_previous_intent",ExclusiveProductsActivity.class);
			intent.putExtras(getIntent().getExtras());
			startActivity(intent);
			finish();
		}

		// Screen type is compared with the enum names. Any value other than favourites or
		// last-watched, including an unknown one, falls through to the recorded-products fragment.
		if (strIntentType.equals(Enums.IntentType.FAVOURITE_PRODUCTS.toString())) {

			callfavouriteFragment();
		} else if (strIntentType.equals(Enums.IntentType.LAST_WATCHED_PRODUCTS.toString())) {
			callLastWatchedFragment();
		} else {

			callMyRecordedProductsFragment();

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


	}

	@Override
	public void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);

	}

	/**
	 * Favourites and last-watched both use ExclusiveProductsFragment and both store it in
	 * fragmentFavourites. The constructor flag is false here and true in callLastWatchedFragment.
	 */
	public void callfavouriteFragment(){

		// Call favourite products fragments
		fragmentFavourites = new ExclusiveProductsFragment(false);
		fragmentFavourites.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragmentFavourites).commit();


	}

	public void callLastWatchedFragment() {

		fragmentFavourites = new ExclusiveProductsFragment(true);
		fragmentFavourites.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragmentFavourites).commit();
	}

	public void callMyRecordedProductsFragment() {

		fragmentMyRecordedProducts = new ExclusiveMyRecordedProductsFragmentNew();
		fragmentMyRecordedProducts.setArguments(getIntent().getExtras());
		// replace, so a fragment already in the container is swapped out for this one.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragmentMyRecordedProducts).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_exclusive_products, menu);
		return true;
	}

	@Override
	public boolean onPreparePanel(int featureId, View view, Menu menu) {
		// Visibility is reset on every panel preparation, so the remote-control item follows the
		// current set-top box state each time the menu is prepared.
		if(state.hasFoundSetTopBoxAround())
			menu.findItem(R.id.menu_remote_control).setVisible(true);
		else
			menu.findItem(R.id.menu_remote_control).setVisible(false);
		return super.onPreparePanel(featureId, view, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Callback.onOptionsItemSelected_ENTER(item);
		try {

			switch (item.getItemId()) {
				case android.R.id.home:
					getSlidingMenu().toggle(true);
					break;
				case R.id.menu_login:
					Intent intent = LoginWebActivity.newInstance(this);
					startActivity(intent);
					break;
				case R.id.menu_remote_control:
					getSlidingMenu().showSecondaryMenu(true);
					break;
				default:
					break;
			}

			// Returns false even when an item was handled. The finally block makes every ENTER
			// report to Callback pair with an EXIT, even if a branch throws.
			return false;
		} finally {
			Callback.onOptionsItemSelected_EXIT();
		}
	}

	@Override
	public void onDestroy() {
		// Each lifecycle override reports to Dynatrace Callback first and only then delegates to
		// super.
		Callback.onDestroy(this);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		Callback.onPause(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		Callback.onResume(this);
		super.onResume();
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
