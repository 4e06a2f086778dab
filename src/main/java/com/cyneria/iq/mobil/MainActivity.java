/*
 * Runs the app's home screen: a sliding side menu, a banner web view, a show-case pager, and two
 * horizontal lists (live TV channels and featured products) that load more pages as the user
 * scrolls. onCreate reads launch extras, shows a notification dialog if one is passed, starts push
 * registration when Play Services are present, wires the views and listeners, and then calls
 * drawMainScreen. The initial-values callback sets the featured category id and the initial
 * channel id, then fills the featured list and the live TV list. The two page fetchers share
 * mPageIndex and the strErrorMessage field, and each has a loading flag that stops overlapping
 * requests. onResume reports the screen to analytics, rebuilds the banner, and posts the Seltanor
 * payload, which carries the last error seen and whether the screen was opened as "APP" or
 * "BANNER".
 */
package com.cyneria.iq.mobil;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.cyneria.iq.mobil.customViews.HorizontalListView;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;
import com.cyneria.iq.mobil.livetv.LiveChannelsAdapters;
import com.cyneria.iq.mobil.livetv.LiveTvChannelsFetcher;
import com.cyneria.iq.mobil.livetv.LiveTvFetcherCallback;
import com.cyneria.iq.mobil.mainscreen.MainScreenAdapters;
import com.cyneria.iq.mobil.mainscreen.MainScreenCallback;
import com.cyneria.iq.mobil.mainscreen.MainScreenFetcher;
import com.cyneria.iq.mobil.products.ProductsAdapter;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.volley.BitmapLruCache;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.mobil.volley.VolleyRequestApplication;
import com.cyneria.iq.models.BasicResponseModel;
import com.cyneria.iq.models.InitialDataModel;
import com.cyneria.iq.models.LiveChannelsObject;
import com.cyneria.iq.models.MenuCategoriesModel;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.models.ShowCaseModel;
import com.cyneria.iq.models.SeltanorDataObject;
import com.cyneria.iq.utils.CheckBlackOut;
import com.cyneria.iq.utils.ConvertUtils;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.SeltanorPost;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.actionbar.ActionBarSlideIcon;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.util.List;

/**
 * Home screen activity; the sliding menu's behind view comes from R.layout.sliding_menu, and the
 * main content from R.layout.activity_main.
 */
public class MainActivity extends SlidingFragmentActivity {

	private SlidingMenu mSlidingMenu;
	private ActionBar actionBar;
	private ViewPager mPager;
	private CirclePageIndicator mIndicator;
	private LiveChannelsAdapters.LiveChannelsMainScreenAdapter horizontalListViewadapter;
	private ProductsAdapter.ProductsHorizontalAdapterNew mProductsHorizontalAdapterNew;
	private HorizontalListView horizontalListViewproducts,
			horizontalListViewLiveChannels;
	/**
	 * Stays null until the drawMainScreen callback sets it; an empty string there means no
	 * featured category, and the featured section is then hidden.
	 */
	private String strFeaturedCategoryId;
	private RelativeLayout rlytFeaturedCategoryHeaderContainer,
			rlytFeaturedCategoryContainer, mainScreenLiveTVContainer;
	/**
	 * Featured category title; it is passed as the page title when the featured header opens
	 * ProductsActivity.
	 */
	private String strFeaturedCategoryName = "";
	private String strLiveTvHeaderName = "";
	private GoogleCloudMessaging gcm;
	private TextViewRoboto txtvwFeaturedProducts, txtLiveTvHeader,
			txtShowCaseTitle;
	private ProgressDialog mProgressDialog;
	private List<MenuCategoriesModel> mMenuCategoriesList;
	private LinearLayout lnrCategoryButtons,lnrBanner;
	private List<LiveChannelsObject> mLiveChannelList;
	private List<Products> mFeaturedItemsListNew;
	private ProgressBar prgsCategoryButtons,prgsHorizontalListChannels, prgsMainScreenLiveTV,
			prgsPagingFeatureProducts, prgsMainScreenFeaturedProducts,
			prgsMainScreenShowCase;
	private Tracker easyTracker;
	/**
	 * Page index shared by getLiveTvData and getFeatureCategoryDataNew; each call recomputes it
	 * from its own list size before the request, so a stale value is never reused.
	 */
	private int mPageIndex;
	private Context mContext;
	/**
	 * regid is written on the background registration thread as well as on the UI thread;
	 * notificationUri is read when the notification dialog's "go" button is clicked.
	 */
	private String regid, notificationUri;
	private ProductsFetcher productsFetcher;
	private MainScreenFetcher mainScreenFetcher;
	private SeltanorDataObject mSeltanorObjectToSend;
	/**
	 * initialChannelId is set in the drawMainScreen callback and used after each live TV page
	 * arrives, to select that channel in the list.
	 */
	private String TAG = "MainActivity", initialChannelId;
	/**
	 * true while a live TV page request is in flight; onLoadMore checks it so a second request
	 * can't start before the first callback clears it.
	 */
	private Boolean isLiveChannelDataLoading = false;
	/**
	 * Same guard as isLiveChannelDataLoading, for the featured products pager.
	 */
	private Boolean isFeaturedDataLoading = false;
	/**
	 * strErrorMessage holds the last error text from any fetcher and is sent with the Seltanor
	 * payload; strBannerOrApp is "APP", or "BANNER" when the activity was started with the
	 * external-call extra.
	 */
	private String strErrorMessage, strBannerOrApp;
	/**
	 * A new task is created on every onResume, because an AsyncTask instance can only be executed
	 * once.
	 */
	private SendSeltanorDataOnFirstPageAsyncTask sendSeltanorDataOnFirstPageTask;
	/**
	 * Process-wide state singleton; it keeps the banner-closed flag across activities, along with
	 * the user path values that are reset in onResume.
	 */
	private GlobalState state;
	private WebView webBanner;
	private ScrollView mScrollView;
	private ImageButton imgbtnCloseBanner;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		state=GlobalState.getInstance();
		// Default source tag; it is overwritten below only when the external-call extra is
		// present.
		strBannerOrApp = "APP";
		setContentView(R.layout.activity_main);
		mContext = this;
		setBehindContentView(R.layout.sliding_menu);

		// actionbar stuff
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);

		// extras is null when the activity is started without any, so both blocks below check for
		// null first.
		Bundle bundle = getIntent().getExtras();

		// Eğer başka bir activity içerisinden geliyorsa bu bilgi dolu gelecek;
		// sadece bir responsive
		// iframe ekranının gösterilmesi amacıyla kullanılıyor.
		if (bundle != null) {
			if (bundle
					.containsKey("com.cyneria.iq.is_external_call")) {
				strBannerOrApp = "BANNER";
			}
		}

		// Bildirimden geldiyse, Home screen gözükecek, ve dialog açılacak
		// alertdialogu. Eğer Uri bilgisi varsa onu da ekleyelim.
		if (bundle != null) {
			// A missing flag reads as false, so the dialog appears only when the flag is true and
			// the content extra is also present.
			Boolean isNotificaiton = bundle.getBoolean(
				"com.cyneria.iq.is_notification", false);

			if (isNotificaiton && bundle.containsKey("com.cyneria.iq.notification_content")) {
					
				// Normal dialog olusturuyoruz.
				AlertDialog.Builder builder = Helper.createAlertBuilder(
						mContext,bundle.getString("com.cyneria.iq.notification_content"))
						.setNegativeButton(getString(R.string.close_content_desc),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								});

				// Eger bildirim icerisinde uri var ise onu da ekleyecegiz.
				if (!(bundle.getString("com.cyneria.iq.uri") == null)
						&& !bundle.getString("com.cyneria.iq.uri").equals("") 
						&& !bundle.getString("com.cyneria.iq.uri").equals("null")) {
					notificationUri = bundle.getString("com.cyneria.iq.uri");

					StringBuilder stringBuilder = new StringBuilder("http://");

					if (!notificationUri.startsWith("http")
							&& !notificationUri.startsWith("dzdy")) {
						notificationUri = stringBuilder.append(notificationUri).toString();
					}

					builder.setPositiveButton(getString(R.string.btn_go),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									// Opens the link with ACTION_VIEW, so whichever app handles
									// that scheme receives it, together with the notification text
									// in the "Content" extra.
									Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(notificationUri));
									
									//Uri olarak login olabilmek icin bunu ekliyoruz. 
									i.putExtra("Content",bundle.getString("com.cyneria.iq.notification_content"));
									startActivity(i);
								};
							});
				}

				// The dialog is shown with or without the "go" button, depending on the uri check
				// above.
				builder.show();
			}
		}

		// Check device for Play Services APK
		if (Helper.checkPlayServices(mContext)) {
			// Registration runs only when the Play Services check passes; otherwise no push id is
			// requested.
			registerDeviceToGCM();
		}

		// Get all views references.
		horizontalListViewLiveChannels = (HorizontalListView) findViewById(R.id.live_tv_MainScreen_list);
		horizontalListViewproducts = (HorizontalListView) findViewById(R.id.best_products_MainScrren_list);
		lnrCategoryButtons= (LinearLayout) findViewById(R.id.lnrCategorieButtons); 
		prgsCategoryButtons = (ProgressBar) findViewById(R.id.prgsCategoryButtons);
		prgsMainScreenLiveTV = (ProgressBar) findViewById(R.id.prgsMainScreenLiveTV);
		prgsHorizontalListChannels = (ProgressBar) findViewById(R.id.prgsHorizontalListChannels);
		mainScreenLiveTVContainer = (RelativeLayout) findViewById(R.id.mainScreenLiveTVContainer);
		prgsMainScreenShowCase = (ProgressBar) findViewById(R.id.prgsMainScreenShowCase);
		txtShowCaseTitle = (TextViewRoboto) findViewById(R.id.txtShowCaseTitle);
		rlytFeaturedCategoryHeaderContainer = (RelativeLayout) findViewById(R.id.featuredCategoryHeaderContainer);
		rlytFeaturedCategoryContainer = (RelativeLayout) findViewById(R.id.featuredCategoryContainer);
		prgsPagingFeatureProducts = (ProgressBar) findViewById(R.id.prgsPagingFeatureProducts);
		prgsMainScreenFeaturedProducts = (ProgressBar) findViewById(R.id.prgsMainScreenFeaturedProducts);
		txtvwFeaturedProducts = (TextViewRoboto) findViewById(R.id.txtvwFeaturedProducts);
		mScrollView= (ScrollView) findViewById(R.id.scrollView);
		webBanner= (WebView) findViewById(R.id.bannerView);
		txtLiveTvHeader=(TextViewRoboto) findViewById(R.id.btnLiveTv);
		imgbtnCloseBanner= (ImageButton) findViewById(R.id.imgbtnCloseBanner);
		lnrBanner=(LinearLayout) findViewById(R.id.lnrBanner);
		
		//Prepare seltanor mTrackerObject object
		Helper.prepareSeltanor(mContext);

		// slidingMenu stuff
		DisplayMetrics display = new DisplayMetrics();
		// The metrics are filled in place; widthPixels is then used to size the menu offset.
		getWindowManager().getDefaultDisplay().getMetrics(display);

		mSlidingMenu = getSlidingMenu();

		// slidingMenu oryantasyona göre set ediliyor.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// The offset is the screen width times a fraction read from a string resource; for
			// example, a width of 1080 and a resource value of "0.3" give 324 pixels. A resource
			// that is not a number makes parseFloat throw.
			mSlidingMenu.setBehindOffset((int) (display.widthPixels * Float
							.parseFloat(getResources().getString(
									R.string.slidingMenuWidthMeasureLand))));
		} else {
			mSlidingMenu.setBehindOffset((int) (display.widthPixels * Float
							.parseFloat(getResources().getString(
									R.string.slidingMenuWidthMeasure))));
		}

		mSlidingMenu.setFadeDegree(0.35f);
		mSlidingMenu.setActionBarSlideIcon(new ActionBarSlideIcon(this,
				R.drawable.drawable_navigation_drawer,
				R.string.open_menu_desc, R.string.close_menu_desc));
		
		//fetchers have been initiliazed
		mainScreenFetcher=new MainScreenFetcher();
		new LiveTvChannelsFetcher();
		productsFetcher = new ProductsFetcher();
		
		// get cache data at the first load.
		mLiveChannelList = CacheManagerServiceData.getInstance().getLiveTvDataFromCacheByFilterId("0");
		
		if (strFeaturedCategoryId !=null)
		{
			mFeaturedItemsListNew= CacheManagerServiceData.getInstance().getProductsFromCacheByCatIdNew(strFeaturedCategoryId);
		}
		
		imgbtnCloseBanner.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// INVISIBLE keeps the banner's space in the layout; the flag set below makes
				// PopulateWebView switch it to GONE on its next call, including on later screens
				// that check the same state.
				lnrBanner.setVisibility(View.INVISIBLE);
				// Resets the category buttons' margins to 6 on every side, converted by
				// Helper.CalculatePixel; this drops the extra bottom margin that PopulateWebView
				// added for the banner.
				int intMargin= Helper.CalculatePixel(mContext, 6f);
				Helper.setMarginsToView(mContext,lnrCategoryButtons,intMargin,intMargin,intMargin,intMargin);
				state.setHasBannerClosed(true);
				
			}
		});
			
		mainScreenLiveTVContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Falls back to a fixed tag when populateMainScreenButtons has not stored a
				// LIVE_TV category id, so the toString() below always has a value.
				if (mainScreenLiveTVContainer.getTag() == null) {
					mainScreenLiveTVContainer.setTag(2696);
				}

				Intent intentTV = new Intent(mContext,LiveChannelsActivity.class);
				intentTV.putExtra("com.cyneria.iq.extra_page_title",getResources().getString(R.string.live_tv));
				intentTV.putExtra("com.cyneria.iq.extra_selected_menu_categoryid",
								mainScreenLiveTVContainer.getTag().toString());
			
				// Open only if channel data is loaded
				if (mLiveChannelList.size() > 0) {
					startActivity(intentTV);
				}

			}
		});

		rlytFeaturedCategoryHeaderContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is set only in the drawMainScreen callback, so taps before the initial
				// values arrive are ignored.
				if (rlytFeaturedCategoryHeaderContainer.getTag() != null) {
					Intent intentProduct = new Intent(mContext,ProductsActivity.class);
					intentProduct.putExtra("com.cyneria.iq.extra_page_title",strFeaturedCategoryName);
					intentProduct.putExtra("com.cyneria.iq.extra_selected_menu_categoryid",strFeaturedCategoryId);
					intentProduct.putExtra("com.cyneria.iq.extra_is_screen_featured", true);
					if (mFeaturedItemsListNew != null) {
						startActivity(intentProduct);
					}
				}
			}
		});
		
		// set live_channels listener.
		horizontalListViewLiveChannels.setHorizontalListviewListener(new HorizontalListView.HorizontalListViewScrollListener() {
		
			@Override
			public void onLoadMore() {
				// Starts a page request only when none is running; the small progress bar shows
				// until the callback hides it.
				if (!isLiveChannelDataLoading) {
					getLiveTvData();
					prgsHorizontalListChannels.setVisibility(View.VISIBLE);
				}

			}
			@Override
			public void onError() {
			}
			@Override
			public void onScroll() {
			}
		});
		
		// set products listener.
		horizontalListViewproducts.setHorizontalListviewListener(new HorizontalListView.HorizontalListViewScrollListener() {
			@Override
			public void onLoadMore() {
				// Same guard for featured products: at most one page request at a time.
				if (!isFeaturedDataLoading) {
					getFeatureCategoryDataNew();
					prgsPagingFeatureProducts.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onError() {
			}
			@Override
			public void onScroll() {
			}
		});
	
		isLiveChannelDataLoading = false;
		// Starts the asynchronous fetches; the lists are filled later, from the callbacks.
		drawMainScreen();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		//ga mTrackerObject
		easyTracker = GoogleAnalytics.getInstance(mContext).getTracker(getString(R.string.ga_trackingId));
		// Sets the screen path to "/" before the app view hit is built, so the hit is recorded for
		// that screen.
		easyTracker.set("&cd", "/");
		// get a mTrackerObject object to report data to GA.app measurement.
		easyTracker.send(MapBuilder.createAppView().build());
			
		PopulateWebView();
		
		//Activity restore durumunda işe yarar :)
		invalidateOptionsMenu();
		
		
		// Clears the path values kept in GlobalState, so data sent from the home screen carries no
		// earlier season or product name.
		state.setSeasonNameOnUserPath("");
		state.setProductName("");
		
		sendSeltanorDataOnFirstPageTask= new SendSeltanorDataOnFirstPageAsyncTask();
		// Posts the Seltanor payload off the UI thread each time the screen comes back to the
		// front.
		sendSeltanorDataOnFirstPageTask.execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		}
	
	/**
	 * Builds the category buttons from the cached main categories, two per inflated row, with the
	 * left slot filled first. Featured, live TV and main-screen categories get no button, and a
	 * LIVE_TV category's id becomes the live TV container's tag.
	 */
	public void populateMainScreenButtons(Object object) {
		mMenuCategoriesList = CacheManagerServiceData.getInstance().getMainCategoriesFromCache();
		LayoutInflater infliater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Typeface typefaceRoboto = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		lnrCategoryButtons.removeAllViews();
				
		// isLeft and isRight alternate: a left fill switches to the right slot, and a right fill
		// adds the row and switches back.
		Button btnLeft,btnRight=null;
		Boolean isLeft=true,isRight=false;
		View buttonsView = null;
		//Each button clicks handled in for loop scope 
		for (int i = 0; i < mMenuCategoriesList.size(); i++) { 
				final MenuCategoriesModel menuButtonItem = mMenuCategoriesList.get(i);	
				if (menuButtonItem.getType().equals(Enums.IntentType.LIVE_TV)) {
					mainScreenLiveTVContainer.setTag(menuButtonItem.getId());
				}				
				final Intent intent=menuButtonItem.getIntent();	
			
				// featured, live tv and main screen categories get no button here.
				if ((strFeaturedCategoryId == null || !strFeaturedCategoryId.equals(menuButtonItem.getId()))   && !menuButtonItem.getType().equals(Enums.IntentType.LIVE_TV) && !menuButtonItem.getType().equals(Enums.IntentType.MAIN_SCREEN)) {
					if (isLeft){
						// Inflated with a null root, so the row's layout params are set by
						// lnrCategoryButtons when addView is called.
						buttonsView = infliater.inflate(R.layout.item_of_mainscreen_buttons, null);
						btnLeft = (Button) buttonsView.findViewById(R.id.btnMainScreenLeft);
						btnRight= (Button) buttonsView.findViewById(R.id.btnMainScreenRight);
						String iconUrl = ConvertUtils.DecodeUrl(menuButtonItem.getIconUrl());
			 			loadButtonIcons(iconUrl, btnLeft); 	
			 			btnLeft.setText(menuButtonItem.getTitle());
						btnLeft.setTypeface(typefaceRoboto);	
						
	   					btnLeft.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {		
								
				//Burada eğer ki kategoriyi açmaya takılıyorsak message kısmı dolu gelecek...
								if(menuButtonItem.getMessage() == null || menuButtonItem.getMessage().equals("null")) {
									mContext.startActivity(intent);	
								}
								else {
									AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
									builder.setMessage(menuButtonItem.getMessage())
									    .setTitle(mContext.getResources().getString(R.string.info_warning))
										.setIcon(R.drawable.busy_wheel_image)
										.setCancelable(false)
									    .setPositiveButton(getString(R.string.btn_close),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog,
															int which) {														
														mContext.startActivity(intent);							
														}
												});
									
									builder.show();
								} 				
							} 
	   					});	 
	   					
	   					// When the left button is the last entry in the whole list, the row is
	   					// added right away and its empty right button is hidden.
	   					if (i==mMenuCategoriesList.size()-1) {
	   						lnrCategoryButtons.addView(buttonsView);	   						
	   						btnRight.setVisibility(View.INVISIBLE);
	   					}
	   				
	   					isLeft=false; isRight=true;
					}
					else if (isRight){
						String iconUrl = ConvertUtils.DecodeUrl(menuButtonItem.getIconUrl());
				 		loadButtonIcons(iconUrl, btnRight); 
						btnRight.setText(menuButtonItem.getTitle());
						btnRight.setTypeface(typefaceRoboto);
							
						btnRight.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {	
								
				//Burada eğer ki kategoriyi açmaya takılıyorsak message kısmı dolu gelecek...
								if(menuButtonItem.getMessage() == null || menuButtonItem.getMessage().equals("null")) {
									mContext.startActivity(intent);	
								}
								else {
									AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
									builder.setMessage(menuButtonItem.getMessage())
									    .setTitle(mContext.getResources().getString(R.string.info_warning))
										.setIcon(R.drawable.busy_wheel_image)
										.setCancelable(false)
									    .setPositiveButton(getString(R.string.btn_close),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog,
															int which) {														
														mContext.startActivity(intent);							
														}
												});
									
									builder.show();
								} 				
							}
						});
						 	
						// A filled right slot completes the row, so the row is added here and the
						// next entry starts a new one.
						isLeft=true;isRight=false;
						lnrCategoryButtons.addView(buttonsView);
						
					}
				}
			}
			// add the last left-only row if it has not been added yet
			if (isRight && buttonsView.getParent() == null) {
				lnrCategoryButtons.addView(buttonsView);
				btnRight.setVisibility(View.INVISIBLE);
			}
			//Remove progress bar
	   	    lnrCategoryButtons.removeView(prgsCategoryButtons);	   	    
			
		}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_home, menu);
		return true;
	}
	
	@Override
	public boolean onPreparePanel(int featureId, View view, Menu menu) {
		// Shows login or logout to match the current session; this runs again after
		// invalidateOptionsMenu in onResume.
		if (!Helper.isUserLogin(this)) {
			menu.findItem(R.id.menu_login).setVisible(true);
			menu.findItem(R.id.menu_logout).setVisible(false);
		} else {
			MenuItem item = menu.findItem(R.id.menu_login);
			item.setVisible(false);
			menu.findItem(R.id.menu_logout).setVisible(true);
		}
		return super.onPreparePanel(featureId, view, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home icon toggles the sliding menu with animation instead of navigating up.
			getSlidingMenu().toggle(true);
			break;
		case R.id.action_search:
			Intent searchIntent = new Intent(this,SearchProductActivity.class);
			startActivity(searchIntent);
			break;

		case R.id.menu_login: {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
		}
			break;
		}
		// Returns false in every case, including after handling an item.
		return false;

	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
				
	    // Rebuilds the banner, since its size, page and visibility depend on orientation and
	    // screen size.
	    PopulateWebView();	    
	    if (mSlidingMenu!=null) {  	
	    	
	    	DisplayMetrics display = new DisplayMetrics();
	    	getWindowManager().getDefaultDisplay().getMetrics(display);
	    	
	        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        	// Recomputes the menu offset from the new width, with the same fraction resources
	        	// as onCreate.
	        	mSlidingMenu.setBehindOffset((int) (display.widthPixels * Float.parseFloat(getResources().getString(R.string.slidingMenuWidthMeasureLand))));
	        }   
	        else {
	        	mSlidingMenu.setBehindOffset((int) (display.widthPixels * Float.parseFloat(getResources().getString(R.string.slidingMenuWidthMeasure))));
	        }
	        
	        mSlidingMenu.setFadeDegree(1.0f);
	    }	    
	}

	
	/************************** populate livetv items on the horizontal list. **********************************/
	public void populateLiveTv() {
		// The adapter wraps mLiveChannelList itself, so pages added to that list later appear once
		// notifyDataSetChanged is called.
		horizontalListViewadapter = new LiveChannelsAdapters.LiveChannelsMainScreenAdapter(mContext, mLiveChannelList);
		horizontalListViewLiveChannels.setAdapter(horizontalListViewadapter);

		// An empty list triggers the first page fetch; a list with items, or a null list, hides
		// the progress bar without fetching.
		if (mLiveChannelList != null && mLiveChannelList.size() < 1) {
			getLiveTvData();
		}
		else {
			prgsMainScreenLiveTV.setVisibility(View.INVISIBLE);	
		}
		
		 // clicks on live tv item.
		horizontalListViewLiveChannels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
	        	// Logged-in users get the channel values read; everyone else gets any progress
	        	// dialog hidden and is sent to LoginActivity.
	        	if (Helper.isUserLogin(mContext)) {
	        		
		        	LiveChannelsObject mChannelItem = (LiveChannelsObject) adapter.getItemAtPosition(position);
		        	
		      
		        	String channelId=mChannelItem.getChannelId();
	        		String channelNo=mChannelItem.getChannelNo();
	        		String channelName=mChannelItem.getChannelName();
	        		// The now-playing name falls back to an empty string when the channel has no
	        		// current programme.
	        		String nowProgramName=mChannelItem.getNowProgramme() != null ? mChannelItem.getNowProgramme().getProgramName() : "";
		        	
		        	CheckBlackOut checkBlackOut= new CheckBlackOut(mContext);
		        	
				}
			 	else {
					hideProgress();
					Intent login = new Intent(mContext, LoginActivity.class);
					startActivity(login);
				}     
	        }
	    });
	}

	/************************** populate featured items on the horizontal list. **********************************/
	public void populateFetauredDataNew() {
		// Reloads the featured list from the cache for the id set by the initial values; an empty
		// or null result leads to a server fetch below.
		mFeaturedItemsListNew = CacheManagerServiceData.getInstance().getProductsFromCacheByCatIdNew(strFeaturedCategoryId);
	
		// ProductsHorizontalAdapterNew is an inner class, so it needs a ProductsAdapter instance
		// to be created.
		mProductsHorizontalAdapterNew = new  ProductsAdapter().new ProductsHorizontalAdapterNew(mContext,strFeaturedCategoryId,mFeaturedItemsListNew);
		
		horizontalListViewproducts.setAdapter(mProductsHorizontalAdapterNew);

		// Cached items hide the large progress bar; otherwise the first page is requested.
		if (mFeaturedItemsListNew !=null && mFeaturedItemsListNew.size() >= 1) {
			prgsMainScreenFeaturedProducts.setVisibility(View.INVISIBLE);
		}
		else {
			getFeatureCategoryDataNew();			
			}
	}

	/*******************************************************************************************************
	 * Request for Livetv
	 ******************************************************************************************************/
	/**
	 * Get Live Tv data by this function.
	 */

	public void getLiveTvData() {
		isLiveChannelDataLoading = true;
		// The number of full pages held, plus one for a partial page; the request is for the next
		// page. For example, 0 items give page 1, 550 give page 2, and 600 give 1 + 1 = 2, so page
		// 3 is requested.
		mPageIndex = mLiveChannelList.size() / 550;

		if (mLiveChannelList.size() % 550 > 0) {
			mPageIndex += 1;
		}
	
		LiveTvChannelsFetcher fetcher = new LiveTvChannelsFetcher();

		fetcher.getLiveTvChannels(new LiveTvFetcherCallback() {
			@Override
			public void onLiveTvRetrieved(
					List<LiveChannelsObject> items, int currentPageCount,int currentPage) {
								
				isLiveChannelDataLoading = false;
				// New items are added to the same list the adapter wraps, and the adapter is then
				// notified.
				if (items.size() > 0) {
					mLiveChannelList.addAll(items);
					horizontalListViewadapter.notifyDataSetChanged();
					
					// Scans every loaded channel for the initial id; an empty id or "0" skips the
					// scan, and if several entries match, the last one is selected.
					if (!initialChannelId.equals("") && !initialChannelId.equals("0")) {
						for (int i=0; i<mLiveChannelList.size();i++) {
							if (mLiveChannelList.get(i).getChannelId().equals(initialChannelId)) {
								horizontalListViewLiveChannels.setSelection(i);
							}
						}
					}
				}
			
				// Both the first-load and paging progress bars are hidden, even when the page came
				// back empty.
				prgsMainScreenLiveTV.setVisibility(View.INVISIBLE);
				prgsHorizontalListChannels.setVisibility(View.INVISIBLE);

			}

			@Override
			public void onError(String strError) {
				// The error text is kept for the Seltanor payload, and the flag is cleared so the
				// next scroll can try again.
				strErrorMessage = strError;
				isLiveChannelDataLoading = false;
			}
		}, mContext, "0", mPageIndex + 1, 550);
	}

	/*******************************************************************************************************
	 * Request for featured data.
	 ******************************************************************************************************/
	/**
	 * Get featured data from server by parameters.
	 */
	public void getFeatureCategoryDataNew() {
		isFeaturedDataLoading = true;
		// Same page arithmetic as getLiveTvData, with 20 per page; for example, 40 items request
		// page 3, and 45 items give 2 + 1 = 3, so page 4 is requested.
		mPageIndex = mFeaturedItemsListNew.size() / 20;
		// The header title is set again before each request, using the name from the initial
		// values.
		txtvwFeaturedProducts.setText(strFeaturedCategoryName);
	
		if (mFeaturedItemsListNew.size() % 20 > 0) {
			mPageIndex += 1;
		}

		productsFetcher.getProductsNew(new ProductsFetcherCallBack.ProductsFetcherGSONCallBack() {
			@Override
			public void onProductsRetrieved(List<Products> items, List<com.cyneria.iq.models.Trailer> trailers, String categoryId ,int currentPageCount) {
				
				isFeaturedDataLoading = false;
				if (items.size() > 0) {
					// Appends to the list the featured adapter wraps, so the new products appear
					// after the notify.
					mFeaturedItemsListNew.addAll(items);
					mProductsHorizontalAdapterNew.notifyDataSetChanged();
				}
				
				prgsMainScreenFeaturedProducts.setVisibility(View.INVISIBLE);
				prgsPagingFeatureProducts.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onError(String strError) {
				strErrorMessage = strError;
				isFeaturedDataLoading = false;
				// On error, both progress bars are hidden and the flag is cleared, so a later
				// scroll can retry.
				prgsMainScreenFeaturedProducts.setVisibility(View.INVISIBLE);
				prgsPagingFeatureProducts.setVisibility(View.INVISIBLE);
			}
		}, mContext, strFeaturedCategoryId, mPageIndex + 1,20);
	}

	/*******************************************************************************************************
	 * General methods.
	 ******************************************************************************************************/
	// Draw the initial data of the main screen.
	public void drawMainScreen() {
		// Requests the initial values; the callback runs later and is what sets the featured and
		// live TV state that the rest of the screen depends on.
		mainScreenFetcher.getInitialValues(new MainScreenCallback() {
			@Override
			public void onMainScreenRetrieved(Object obj) {
								
				// This is the json model of initialization;
				InitialDataModel items = (InitialDataModel) obj;
				// Stored so that each live TV page callback can select this channel.
				initialChannelId=items.getInitialResponse().getInitValues().getInitialChannelId();
				
				// Show a dialog with message if exist;
				if (items.getInitialResponse().getMessage() != null) {
					displayMessage(items.getInitialResponse().getMessage(),
								items.getInitialResponse().getUpdateUrl(),
								items.getInitialResponse().getIsForced());
				}
		
				strFeaturedCategoryId = items.getInitialResponse().getInitValues().getFeaturedCategoryId();
			
				// Setting the tag is what makes the featured header tappable.
				rlytFeaturedCategoryHeaderContainer.setTag(strFeaturedCategoryId);
				strFeaturedCategoryName = items.getInitialResponse().getInitValues().getFeaturedCategoryName();
				strLiveTvHeaderName = items.getInitialResponse().getInitValues().getLiveTvCategoryName();
				
				// set featured category and live tv header names
				txtvwFeaturedProducts.setText(strFeaturedCategoryName);
				txtLiveTvHeader.setText(strLiveTvHeaderName);
				
				// An empty id hides the featured header and list; any other value, including null,
				// goes on to populateFetauredDataNew.
				if (!"".equals(strFeaturedCategoryId)) {
					populateFetauredDataNew();				
				} else {
				rlytFeaturedCategoryHeaderContainer.setVisibility(View.INVISIBLE);
				rlytFeaturedCategoryContainer.setVisibility(View.INVISIBLE);
				
				
				}
				// Live TV is filled whether or not there is a featured category.
				populateLiveTv();
			}
			
			@Override
			public void onError() {
				if (!isFinishing()) {
					Helper.showMessageInfo(mContext,"Hata:110 Lütfen daha sonra tekrar deneyiniz").show();		
					strErrorMessage = "Hata:110";
				}	
			}
		}, mContext);

		// A separate request for the show-case pager; its result does not depend on the initial
		// values.
		mainScreenFetcher.populateFragmanGallery(new MainScreenCallback() {					
				
				@Override
				public void onMainScreenRetrieved(Object obj) {
				
				final ShowCaseModel mShowCase = (ShowCaseModel) obj;
				final List<com.cyneria.iq.models.ShowCaseData> mShowCaseItems = mShowCase.getShowCaseData();
								
				MainScreenAdapters.ShowCaseAdapter adapter = new MainScreenAdapters.ShowCaseAdapter(getSupportFragmentManager(), mShowCaseItems);
		
				mPager = (ViewPager)findViewById(R.id.pager);
				mPager.setAdapter(adapter);
			
				mPager.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Stops the parent scroll view from taking over horizontal swipes;
						// returning false still lets the pager handle the touch.
						mPager.getParent().requestDisallowInterceptTouchEvent(true);
						return false;
					}
				});
			
				prgsMainScreenShowCase.setVisibility(View.INVISIBLE);

				// Bind the title indicator to the adapter
				mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
				mIndicator.setViewPager(mPager);
				mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
				
					@Override
					public void onPageSelected(int position) {
						// Guards against an empty list before the title is read for the selected
						// page.
						if (mShowCaseItems.size() >0) {
							txtShowCaseTitle.setText(mShowCaseItems.get(position).getTitle());
							}
					}
				
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
				
					}
					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});

				// Calls the page-selected handler by hand, so the first item's title shows before
				// any swipe.
				mIndicator.onPageSelected(0);
				
				}
				
				@Override
				public void onError() {
					// A fixed error text is stored for the Seltanor payload; the show-case
					// progress bar stays visible.
					strErrorMessage = "internalError2";
				}
			});

		// clicks on product item.
		horizontalListViewproducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long arg3) {
				// Opens the product detail screen with the product id, its type, and the featured
				// category id.
				Products item = (Products) adapter
						.getItemAtPosition(position);
				Intent intent = new Intent(mContext,
						ProductDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(
						"com.cyneria.iq.extra_selected_productid",
						item.getProductId());
				bundle.putString(
						"com.cyneria.iq.extra_selected_product_categoryid",strFeaturedCategoryId);
				bundle.putString(
						"com.cyneria.iq.extra_selected_producttype", item
								.getProductType().toString());
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
	}
	
	@SuppressLint({"SetJavaScriptEnabled","NewApi"})
	private void PopulateWebView() {
		if (webBanner != null) {
			
			 // Once the user has closed the banner, it stays GONE, and nothing is loaded.
			 if (state.hasBannerClosed()) {
				lnrBanner.setVisibility(View.GONE);
			}
			 else {
					//If API is 11+ : render the webview on a software layer
					if (Helper.getAndroidVersion()>=Build.VERSION_CODES.HONEYCOMB) { 
						// From API 11, the banner is drawn on a software layer.
						webBanner.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					}
	  				
	 				webBanner.setWebViewClient(new WebViewClient() {
	 					@Override
	 					public void onPageFinished(WebView view, String url) {
	 						super.onPageFinished(view, url);
	 						}
	 					@Override
	 					public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
	 						// A load error hides the banner but keeps its space in the layout.
	 						lnrBanner.setVisibility(View.INVISIBLE);
	 					}
	 					
	 					@Override
	 					public boolean shouldOverrideUrlLoading(WebView view,String url) {
	 						
	 						// Every link clicked inside the banner opens in an external app;
	 						// returning true stops the WebView from loading it itself.
	 						final Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
	 						startActivity(i);
	 						return true;
	 					}
	 					
	 				});
	
	 				webBanner.getSettings().setJavaScriptEnabled(true);   	   
	 	    		webBanner.setHorizontalScrollBarEnabled(false);
	 	    		webBanner.setVerticalScrollBarEnabled(false);
	 	    		
	 	    		// A fully transparent background, so the layout shows through around the
	 	    		// banner page.
	 	    		webBanner.setBackgroundColor(0x00000000);
	
	 	    		
	 	    		// Large screens measuring over 7.0 get the XL banner page; in BETA state, the
	 	    		// second loadUrl replaces the first.
	 	    		if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) && Helper.getScreenSize(mContext)>7.0){ 	    		
	 	    		webBanner.loadUrl("http://mobileservice.streamapp.example/resources/banner/android/banner_xl_channels.html");
	 	    		
	 	    			if (state.getApplicationState().equals(Enums.ApplicationState.BETA)) {
	 	    				webBanner.loadUrl("http://service.streamapp.example/middlewarebeta/Resources/android/banner_channels.html");
						}	 	    		
	 	    		
	 	    		}
	 	    		else{ 
	 	    			// density scales the fixed tablet zoom; for example, density 2.0 gives an
	 	    			// initial scale of 310 percent.
	 	    			double density=mContext.getResources().getDisplayMetrics().density;
	 	    			if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)) {   				
	 	    				webBanner.setInitialScale((int)(155*density)); // if size is TABLET RIGHT SIZES
	 	    			}
	 	    			else {
	 	    				// Phones use a zoom computed from the screen width; see getScale.
	 	    				webBanner.setInitialScale(getScale());
							}
	 	    			
	 	    			webBanner.loadUrl("http://mobileservice.streamapp.example/resources/banner/android/banner_channels.html");
	 	    			if (state.getApplicationState().equals(Enums.ApplicationState.BETA)) {
	 	    				webBanner.loadUrl("http://service.streamapp.example/middlewarebeta/Resources/android/banner_channels.html");
						}
	 	    		
	 	    			// Overview mode and the wide viewport are turned off, so the page is laid
	 	    			// out at the initial scale set above.
	 	    			webBanner.getSettings().setLoadWithOverviewMode(false);
	 	    			webBanner.getSettings().setUseWideViewPort(false);
	 	    			webBanner.setPadding(0, 0, 0, 0);
	 	    			webBanner.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					}			
	 	    		
	 	    
	 	    		
	 	    		// The cast needs the scroll view's parent to be a RelativeLayout.
	 	    		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
	 	    		// adjust ScrollView View when user at landscape mode hides banner
	 				if (!Helper.IsTablet(mContext))
	 					 {
	 						if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	 							lnrBanner.setVisibility(View.GONE);
	 							layoutParams.setMargins(0, 0, 0, 0);
	 							mScrollView.setLayoutParams(layoutParams);	
	 						}	
	 						else {
	 							layoutParams.setMargins(0, 0, 0, 0);
	 							mScrollView.setLayoutParams(layoutParams);
	 							lnrBanner.setVisibility(View.VISIBLE);
	 							int intMargin= Helper.CalculatePixel(mContext, 6f);
	 							Helper.setMarginsToView(mContext,lnrCategoryButtons,intMargin,intMargin,intMargin,(int)(getResources().getDimension(R.dimen.bannerWebViewHeight)));	
	 						}
	 					}
					}
		}		
	}

	
	/*** Calculate webview scale size according to the screen size. **/
	private int getScale(){
	    // Computes the zoom percent as the screen width over the webView_width dimension, times
	    // 100; for example, 720 / 360 = 2.0 gives 200. intValue drops any fraction.
	    Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	    int width = display.getWidth();
	    Double val = (double) width / Double.valueOf(getResources().getDimension(R.dimen.webView_width));
	    Double scale = Double.valueOf((val) * 100d);
	    return scale.intValue();
	}
	
	/**
	 * Loads an icon through Volley and places it on the button's left; a new BitmapLruCache is
	 * created for each call, so icons are not shared between calls.
	 */
	private void loadButtonIcons(String iconUrl, final Button btn){		
		//init cache tools.
		ImageLoader.ImageCache imageCache = new BitmapLruCache();
		
		//init requestQueue.
		ImageLoader imageLoader = new ImageLoader(VolleyRequestApplication.getInstance(mContext).getRequestQueue(),imageCache);
		
		//get image 
		imageLoader.get(iconUrl, new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				 
			}
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				// ImageLoader can call back first with a null bitmap and again once the image has
				// loaded, so only a non-null bitmap is set; on error, the button keeps no icon.
				Bitmap iconBitmap= response.getBitmap();
				if (iconBitmap !=null) {
					Drawable d = new BitmapDrawable(getResources(), iconBitmap);
					btn.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
				}				
			}
		});
	}
	
	/*******************************************************************************************************
	 * Show progress and hide it.
	 ******************************************************************************************************/
	/**
	 * Call this function whe request must be shown to user and teh UI thread
	 * should be blocked.
	 */
	private void hideProgress() {
		// Hides the dialog only if it exists and is showing; the instance is kept.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.hide();
		}
	}

	public void showProgress() {

		// A new dialog is created on every call and replaces the field's reference.
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage(getResources().getString(R.string.info_processing));
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
	}

	/*******************************************************************************************************
	 * Display message methods.
	 ******************************************************************************************************/
	/*
	 * This method is used for displaying message that is coming from middleware.
	 */
	public void displayMessage(String strMessage, final String marketURL,
			final Boolean isForced) {

		String title = mContext.getString(R.string.str_info);
		SpannableString message = new SpannableString(strMessage);
		// Web addresses in the server text are made into links, and LinkMovementMethod below makes
		// them tappable.
		Linkify.addLinks(message, Linkify.WEB_URLS);

		TextView txtMessage = new TextView(mContext);
		txtMessage.setText(message);
		txtMessage.setMovementMethod(LinkMovementMethod.getInstance());
		int padding = mContext.getResources().getDimensionPixelSize(
				R.dimen.padding_medium);
		txtMessage.setPadding(padding, padding, padding, padding);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setTitle(title).setView(txtMessage).setCancelable(false)
				.setNegativeButton(mContext.getString(R.string.btn_close),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// A forced message closes the activity from either button;
								// isForced is unboxed, so it must not be null.
								if (isForced) {
									finish();
								} else {
									dialog.dismiss();
								}
							}
						});

		// Set URL if exist.
		if (marketURL != null && !marketURL.equals("")) {
			builder.setPositiveButton(mContext.getString(R.string.btn_go),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
							Uri marketUri = Uri.parse(marketURL);

							Intent marketIntent = new Intent(
									Intent.ACTION_VIEW, marketUri);
							mContext.startActivity(marketIntent);
							dialogInterface.dismiss();
							if (isForced) {
								finish();
							}
						}
					});
		}
		builder.create().show();
	}
	
	/*
	 * Register device to GCM
	 */
	private void registerDeviceToGCM() {

		gcm = GoogleCloudMessaging.getInstance(this);
		// An empty result means no valid stored id, so a new registration is started in the
		// background.
		regid = getRegistrationIdOfDevice(mContext);

		// Registration Id is empty; we should register it.
		if (regid.isEmpty()) {
			registerInBackground();
		}
	}
	
	/*
	 * Get alreay registered Id from app preferences.
	 */
	private String getRegistrationIdOfDevice(Context context) {
		final SharedPreferences prefs = Helper.getGcmPreferences(context);
		String registrationId = prefs.getString(
				"com.cyneria.iq.gcm_reg_id", "");
		// A stored id counts only if it was saved under the current app version code; the
		// MIN_VALUE default makes a missing version count as a mismatch.
		if (registrationId.isEmpty()) {
			Log.i(TAG, "Registration not found.");
			return "";
		} else {
			// Check if app was updated; if so, it must clear the registration
			// ID
			// since the existing regID is not guaranteed to work with the new
			// app version.
			int registeredVersion = prefs.getInt(
					"com.cyneria.iq.app_version_code", Integer.MIN_VALUE);
			int currentVersion = Helper.getApplicationVersionCode(context);
			if (registeredVersion != currentVersion) {
				Log.i(TAG, "App version changed.");
				return "";
			}
		}
		return registrationId;
	}

	/*
	 * Register device to GCM in Backgorund thread
	 */
	private void registerInBackground() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(mContext);
					}
					
					// Registration blocks, so it runs on the AsyncTask's background thread; the id
					// is then sent to the backend from the same thread.
					regid = gcm.register("YOUR_GCM_SENDER_ID");

					msg = "Device registered, registration ID=" + regid;
					// Send the registration ID to the server.
					sendRegistrationIdToBackend(regid);
				} catch (IOException ex) {
					// An IOException is caught; the message is returned to onPostExecute, which
					// does nothing with it.
					msg = "Error :" + ex.getMessage();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
			}
		}.execute(null, null, null);
	}

	/*
	 * Send device ID to server to store the ID of the device.
	 */
	private void sendRegistrationIdToBackend(String regId) {
		MainScreenFetcher mainScreenFetcher = new MainScreenFetcher();
		mainScreenFetcher.sendRegistrationIdToServer(
				new ProductsFetcherCallBack.BasicResponseFetcherGSONCallBack() {
					@Override
					public void onProductsRetrieved(BasicResponseModel response) {
						// The id is stored locally only when the server answers "OK"; otherwise it
						// stays unstored, and the next launch registers again.
						if (response != null
								&& response.getErrCode().equals(
										"OK")) {
							Helper.storeRegistrationId(mContext, regid);
						}
					}

					@Override
					public void onError(String strError) {

					}
				}, mContext, regId);
	}
	
	/* Shows a notification that opens the given uri. */
	public void displayNotification(String message, String intentUri) {
	
		Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(intentUri));
		i.putExtra("Content",  "DZDY Test ");
		
		// Request code 0 with FLAG_UPDATE_CURRENT makes the pending intent replace the extras of
		// the earlier one with the same request code.
		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("Example Play")
				.setContentIntent(contentIntent)
				.setContentText(message).setAutoCancel(true);	
		
		Notification noti = mBuilder.getNotification();
		noti.flags |= Notification.FLAG_AUTO_CANCEL;
				
		// Gets an instance of the NotificationManager service
		NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Builds the notification and issues it.
		
		mNotifyMgr.notify(1, mBuilder.build());
	}
	
	
	/**
	 * Gathers the visitor values from preferences, the last error, and the source tag, then posts
	 * them; the work runs off the UI thread, and the result string is not used.
	 */
	private class SendSeltanorDataOnFirstPageAsyncTask extends AsyncTask<Void, Void, String> {
				
		@Override
		 protected String doInBackground(Void... params) {
			mSeltanorObjectToSend = new SeltanorDataObject();
			
			//send cookie id
			mSeltanorObjectToSend.setNewvisit(Helper.getPrefString(mContext, "com.cyneria.iq.usermail"));
	
			//user's login information
			mSeltanorObjectToSend.setExVisitorID(Helper.getPrefString(mContext, "com.cyneria.iq.usermail"));
	
			// nielsen id of user.
			mSeltanorObjectToSend.setNielsen(Helper.getPrefString(mContext, "com.cyneria.iq.nielsenid"));
			
			// Null when no fetcher has reported an error yet; otherwise it is the last error seen.
			mSeltanorObjectToSend.setErrorOnCPPermission(strErrorMessage);
			mSeltanorObjectToSend.setKmy(strBannerOrApp);
			mSeltanorObjectToSend.setKmn("Anasayfa");
			
			//send data to seltanor
			SeltanorPost.postSeltanorDataOnFirstPage(mContext,mSeltanorObjectToSend);
			return "";
			}

	}
}
