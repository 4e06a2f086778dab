/*
 * Hosts the app's bottom-navigation home screen, where each tab page is a fragment that is added
 * once and then hidden or shown as the user switches tabs. changeMainPage does all page switching;
 * it marks a transition as busy, fixes the animation direction from the enum order of HomePage,
 * and records the new currentPage only after the fragment transaction commits. Deep links,
 * push-notification actions and login or logout actions reach the activity through ActionManager
 * and the Rx bus, and they either switch pages, rebuild all page fragments or open other
 * activities. A side drawer hosts the remote controller. A local "Permission" broadcast starts
 * push-token registration with whichever push service the device supports.
 */
package com.cyneria.iq.mobil.provider.view.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.adjust.sdk.Adjust;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.LiveHelpActivity;
import com.cyneria.iq.mobil.ProductDetailActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.provider.EventS;
import com.cyneria.iq.mobil.provider.manager.action.ActionManager;
import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Category;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Event;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Interface;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.ScreenViewBundleBuilder;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.constant.UserType;
import com.cyneria.iq.mobil.provider.network.model.response.category.MenuListItem;
import com.cyneria.iq.mobil.provider.network.model.response.category.ModuleListItem;
import com.cyneria.iq.mobil.provider.network.model.response.livesports.LiveSportsItem;
import com.cyneria.iq.mobil.provider.network.model.response.livesports.LiveSportsResponse;
import com.cyneria.iq.mobil.provider.util.BusRx;
import com.cyneria.iq.mobil.provider.util.StateManager;
import com.cyneria.iq.mobil.provider.view.home.activity.category.CategoryDetailActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.LiveTvChannelsActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.packets.PackageDetailActivity;
import com.cyneria.iq.mobil.provider.view.home.fragment.ContentFragment;
import com.cyneria.iq.mobil.provider.view.home.fragment.account.AccountFragment;
import com.cyneria.iq.mobil.provider.view.home.fragment.childroom.ChildRoomFragment;
import com.cyneria.iq.mobil.provider.view.home.fragment.list.ListFragment;
import com.cyneria.iq.mobil.provider.view.home.fragment.search.SearchFragment;
import com.cyneria.iq.mobil.provider.view.sport.LiveSportsActivity;
import com.cyneria.iq.mobil.provider.view.sport.detail.match.MatchDetailActivity;
import com.cyneria.iq.mobil.provider.view.sport.interactor.LiveSportsInteractor;
import com.cyneria.iq.mobil.provider.view.sport.interactor.LiveSportsInteractorImpl;
import com.cyneria.iq.mobil.provider.view.web.CardSubscribeActivity;
import com.cyneria.iq.mobil.provider.view.web.ProfileActivity;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.InitialDataModel;
import com.cyneria.iq.models.LiveChannelsObject;
import com.cyneria.iq.models.ProductDetailModel;
import com.cyneria.iq.models.User;
import com.cyneria.iq.utils.CheckBlackOut;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.ServiceHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.obsalio.Obsalio;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Handles bottom-navigation taps itself, and also extends the remote-controller base activity,
 * whose drawer hooks it overrides below.
 */
public class HomeActivity extends RemoteControllerActivity implements BottomNavigationView.OnNavigationItemSelectedListener {


    /**
     * Shown on a fresh start and after logout. Back presses on any other page return here, and a
     * back press on this page exits the activity.
     */
    private static final HomePage DEFAULT_HOME_PAGE = HomePage.MAIN_PAGE;

    /**
     * Container that holds every page fragment; hidden pages stay inside it.
     */
    private static final int FRAGMENT_CONTENT_ID = R.id.fl_main;
    /**
     * isRemoteControllerOpen, showRemoteControl and closeRemoteControl all use this edge, so it
     * must match the drawer's gravity in the layout.
     */
    private static final int REMOTE_CONTROLLER_GRAVITY = Gravity.START;

    private static final String TAG = "HomeActivity";

    private BottomNavigationView navigationView;
    private DrawerLayout drawerLayoutMain;
    private RelativeLayout relativeLChat;
    /**
     * Bundle key under which currentPage is saved and read back in initializeResources.
     */
    private static final String KEY_STATE_CURRENT_PAGE = "current_page";

    /**
     * Filled from the platform's medium animation time. After an animated switch, this is the
     * delay before isPageTransitionPresent is cleared.
     */
    private int fragmentTransitionAnimationDuration;
    private Handler pageTransitionStatusHandler;

    /**
     * Set at the start of changeMainPage and cleared after the commit, or after the animation when
     * there is one. While it is true, onNavigationItemSelected rejects taps.
     */
    private boolean isPageTransitionPresent = false;
    /**
     * Stays null until the first page transaction commits. It is null again after
     * changeMainPage(null, ...).
     */
    private HomePage currentPage = null;

    /**
     * Set in onCreate and used by the asynchronous callbacks below to start activities.
     */
    private Context mContext;

    /**
     * Holds the bus subscription from rxBusEventListener, which onDestroy clears.
     */
    private final CompositeDisposable busDisposables = new CompositeDisposable();

    /**
     * The order matters here. initializeResources restores currentPage before changeMainPage reads
     * it, and initializeViews must run first because changeMainPage and the remote-controller
     * hooks use navigationView and drawerLayoutMain.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        initializeWindow();
        initializeResources(savedInstanceState);
        initializeViews();

        mContext = this;
        updateRemoteControllerStatus();

        // On a fresh launch currentPage is null, so MAIN_PAGE is shown. After a rotation with
        // SEARCH saved, SEARCH is re-shown without animation.
        changeMainPage(currentPage == null ? DEFAULT_HOME_PAGE : currentPage, false);

        registerActionObserver();
        rxBusEventListener();
        Obsalio.enablePopupPresentation();
        Helper.setIsMatchStarting(this, false);
    }

    /**
     * Reacts only to ACTION_VIEW intents that carry data. The query parameters are tested in a
     * fixed order (pid, cid, mid, chid, package, mypackages), and only the first one present is
     * handled, with its value trimmed. For example, a link with both cid and pid opens only the
     * product.
     */
    private void handleIntent(Intent intent) {
        String appLinkAction = intent.getAction();

        if (Intent.ACTION_VIEW.equals(appLinkAction)) {
            Uri appData = intent.getData();
            if (appData != null) {
                if (appData.getQueryParameter("pid") != null) {
                    openProductDetail(appData.getQueryParameter("pid").trim());
                } else if (appData.getQueryParameter("cid") != null) {
                    openScreen(appData.getQueryParameter("cid").trim());
                } else if (appData.getQueryParameter("mid") != null) {
                    openMatchDetail(appData.getQueryParameter("mid").trim());
                } else if (appData.getQueryParameter("chid") != null) {
                    openLiveTv(appData.getQueryParameter("chid").trim());
                } else if (appData.getQueryParameter("package") != null) {
                    openPackages(appData.getQueryParameter("package").trim());
                } else if (appData.getQueryParameter("mypackages") != null) {
                    openMyPackages(appData.getQueryParameter("mypackages").trim());
                }

                // The data is cleared so that a later OBSALIO_NOTIFICATION, which re-reads the
                // same intent, does not open the same link twice.
                intent.setData(null);

            }
        }
    }

    /**
     * Does nothing when the cached initial data has no response. Otherwise it opens the profile
     * page with the my-packages query, but only for a user who is logged out or whose stored
     * segment type maps to OTT.
     */
    private void openMyPackages(String id) {
        InitialDataModel model = CacheManagerServiceData.getInstance().getInitiliazeValuesFromCache();
        InitialDataModel.InitialResponse initialResponse = model.getInitialResponse();
        if (initialResponse != null) {
            boolean isOttUser = false;
            User user = Helper.getPrefObject(this, "com.cyneria.iq.user_segment_data", User.class);
            if (user != null)
                isOttUser = UserType.get(user.getUserType()).equals(UserType.OTT);

            if (!Helper.isUserLogin(this) || isOttUser) {
                Intent intent = ProfileActivity
                        .newInstance(this, ServiceHelper.QUERY_MY_PACKAGES);
                startActivity(intent);
            }

        }


    }

    /**
     * Uses the same logged-out-or-OTT condition as openMyPackages. The subscribe page URL is the
     * configured OTT packages URL with the package id appended verbatim, with no separator added.
     */
    private void openPackages(String pakageId) {
        InitialDataModel model = CacheManagerServiceData.getInstance().getInitiliazeValuesFromCache();
        InitialDataModel.InitialResponse initialResponse = model.getInitialResponse();
        if (initialResponse != null) {

            boolean isOttUser = false;
            User user = Helper.getPrefObject(this, "com.cyneria.iq.user_segment_data", User.class);
            if (user != null)
                isOttUser = UserType.get(user.getUserType()).equals(UserType.OTT);

            if (!Helper.isUserLogin(this) || isOttUser) {
                Intent intent = CardSubscribeActivity
                        .newInstance(this, initialResponse.getInitValues().getOttPackagesUrl() + pakageId);
                startActivity(intent);
            }
        }
    }

    /**
     * Hands the channel id to CheckBlackOut along with the title of GlobalState's selected submenu
     * item, and passes empty strings for the other arguments. "push_click" tags the source.
     */
    private void openLiveTv(String channelId) {
        new CheckBlackOut(this).getCdnUrl(this, "", channelId, "", "", GlobalState.getInstance().getSelectedSubmenuItem().getTitle(), "push_click");
    }

    /**
     * Fetches the product asynchronously with category "0". A null result is routed to
     * onError(""), which posts the message to ActionManager; the message observer in
     * registerActionObserver then shows it in an alert dialog.
     */
    private void openProductDetail(String pid) {
        new ProductsFetcher().getProductByIdNew(new ProductsFetcherCallBack.ProductDetailFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(ProductDetailModel.ProductDetail productDetail) {

                if (productDetail == null) {
                    onError("");
                } else {

                    GlobalState.getInstance().setSelectedMenuItem(GlobalState.getInstance().getSelectedMenuItem());

                    GlobalState.getInstance().setSelectedSubmenuItem(GlobalState.getInstance().getSelectedSubmenuItem());

                    Intent intent = new Intent(mContext, ProductDetailActivity.class);
                    Bundle extras = new Bundle();
                    // The product id and type come from the fetched detail, not from the link. The
                    // category is fixed at "0", and the external-call flag is set.
                    extras.putString("com.cyneria.iq.extra_selected_productid", productDetail.getProductId());

                    extras.putString("com.cyneria.iq.extra_selected_product_categoryid", "0");
                    extras.putString("com.cyneria.iq.extra_selected_producttype", productDetail.getProductType());
                    extras.putBoolean("com.cyneria.iq.is_external_call", true);
                    intent.putExtras(extras);
                    mContext.startActivity(intent);
                }
            }

            @Override
            public void onError(String error) {
                ActionManager.getInstance().postMessage(error);
            }
        }, mContext, pid, "0");
    }


    /**
     * Treats id as a slash-separated path. The first segment is matched against each top-level
     * menu's searchTerm. One segment, or a second segment of "TUMU", opens the menu's own screen.
     * Otherwise the path is tried against submenus, then module categories. When nothing matches
     * and no branch returns, the code falls through to the login or home fallback block.
     */
    private void openScreen(String id) {
        List<MenuListItem> menuItems = CacheManagerServiceData.getInstance().getMenuItemListFromCache();

        // An empty id skips all matching, so it reaches the fallback and relaunches HomeActivity.
        if (!id.isEmpty()) {

            // An id of "/" splits into zero elements, so the length check also sends it straight
            // to the fallback.
            String[] arr = id.split("/");
            if (arr.length > 0) {
                String firstLevelMenu = arr[0];
                // The underscore form is rewritten to the spaced form before comparing, so both
                // spellings match the same menu searchTerm.
                if (firstLevelMenu.equals("CANLI_TV")) {
                    firstLevelMenu = "CANLI TV";
                }
                for (MenuListItem menu : menuItems) {
                    if (menu.getSearchTerm().equals(firstLevelMenu)) {
                        // For example, "SPOR" and "SPOR/TUMU" both open LiveSportsActivity, and an
                        // unrecognised single segment that still matches a menu opens
                        // MenuDetailActivity.
                        if (arr.length == 1 || (arr.length == 2 && arr[1].equals("TUMU"))) {
                            Intent intent = null;
                            if (firstLevelMenu.equals("CANLI TV")) {
                                intent = new Intent(mContext, LiveTvChannelsActivity.class);
                                intent.putExtra("EXTRA_CHANNEL_FILTER_NAME", menu.getTitle());

                            } else if (firstLevelMenu.equals("SPOR")) {
                                intent = new Intent(mContext, LiveSportsActivity.class);
                            } else {

                                intent = new Intent(mContext, MenuDetailActivity.class);

                            }
                            // Every target activity chosen above receives the matched menu item.
                            intent.putExtra("TAG_EXTRA_MENU_ITEM", menu);

                            startActivity(intent);
                            // Returning here keeps the fallback block below from also starting an
                            // activity.
                            return;
                        } else {
                            for (MenuListItem subMenuItem : menu.getSubMenu()) {
                                // With exactly two segments, the whole id (for example "A/B") must
                                // equal a submenu's searchTerm. With three or more segments, the
                                // whole id is compared against the category ids of each submenu's
                                // modules.
                                if (arr.length == 2) {
                                    if (subMenuItem.getSearchTerm().equals(id)) {
                                        Intent intent = new Intent(mContext, PackageDetailActivity.class);
                                        intent.putExtra("TAG_EXTRA_PACKAGE_ID", menu.getId());
                                        intent.putExtra("TAG_EXTRA_PACKAGE_NAME", menu.getTitle());
                                        intent.putExtra("TAG_EXTRA_MENU_ITEM", menu);
                                        // Passes the submenu's index in its parent list, so the
                                        // package screen knows which submenu position was chosen.
                                        intent.putExtra("TAG_EXTRA_SUB_MENU_ITEM_POS", menu.getSubMenu().indexOf(subMenuItem));
                                        startActivity(intent);
                                        return;
                                    }

                                } else {
                                    for (ModuleListItem cat : subMenuItem.getModuleList()) {
                                        if (cat.getCategoryId().equals(id)) {
                                            Intent intent = new Intent(mContext, CategoryDetailActivity.class);
                                            intent.putExtra("TAG_EXTRA_CATEGORY_ID", cat.getCategoryId());
                                            intent.putExtra("TAG_EXTRA_CATEGORY_NAME", cat.getHeader());
                                            intent.putExtra("TAG_CONTENT_NO_MESSAGE", cat.getEmptyContentMessage());
                                            startActivity(intent);
                                            return;
                                        }
                                    }
                                }
                            }

                            // Last attempt for a matched menu: the second segment is compared
                            // against the menu's own module category ids. For example, "A/B" opens
                            // category B when module B belongs to menu A.
                            for (ModuleListItem cat : menu.getModuleList()) {
                                if (cat.getCategoryId().equals(arr[1])) {
                                    Intent intent = new Intent(mContext, CategoryDetailActivity.class);
                                    intent.putExtra("TAG_EXTRA_CATEGORY_ID", cat.getCategoryId());
                                    intent.putExtra("TAG_EXTRA_CATEGORY_NAME", cat.getHeader());
                                    intent.putExtra("TAG_CONTENT_NO_MESSAGE", cat.getEmptyContentMessage());
                                    startActivity(intent);
                                    return;
                                }
                            }
                        }
                    }
                }


            }

        }
        {
            // The login path opens only for a logged-out user, and it accepts three spellings
            // without regard to case. A logged-in user who follows "login" gets the home relaunch
            // instead.
            if(!Helper.isUserLogin(mContext) && (id.equalsIgnoreCase("login") || id.equalsIgnoreCase("giris") || id.equalsIgnoreCase("giri\u015f"))) {
                Intent intent = LoginWebActivity.newInstance(this);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
            else {
                // Any path that matches nothing relaunches this activity, marked as an external
                // call.
                Intent intent = new Intent(mContext, HomeActivity.class);
                intent.putExtra("com.cyneria.iq.is_external_call", true);
                startActivity(intent);
            }
        }


    }

    /**
     * Loads the match detail and handles the result on the main thread. A null response or an
     * empty slider list ends silently. A logged-in user gets a PPV blackout check on the first
     * item before MatchDetailActivity opens with the offers. A logged-out user gets the detail
     * screen with just the content id.
     */
    private void openMatchDetail(String matchId) {


        if (matchId != null) {
            LiveSportsInteractor interactor = new LiveSportsInteractorImpl();
            CompositeDisposable disposable = new CompositeDisposable();
            disposable.add(
                    interactor.getLiveSportDetail(matchId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new InterfaceSingleObserver<LiveSportsResponse>(this) {
                                @Override
                                public void onResponse(LiveSportsResponse response, com.cyneria.iq.mobil.provider.network.base.Error error) {
                                    super.onResponse(response, error);


                                    if (response == null) {
                                        return;
                                    }

                                    List<LiveSportsItem> liveSportsItemList = response.getLiveSportsSliderList();
                                    if (liveSportsItemList == null || liveSportsItemList.isEmpty()) {
                                        return;
                                    }

                                    if (Helper.isUserLogin(mContext)) {
                                        CheckBlackOut checkBlackOut = new CheckBlackOut(mContext);
                                        LiveSportsItem matchItem = liveSportsItemList.get(0);
                                        checkBlackOut.getLiveEventCdnUrlForMatchDetail(HomeActivity.this, matchItem, "PPV", offers -> {
                                            Intent intent = new Intent(mContext, MatchDetailActivity.class);
                                            intent.putExtra("TAG_EXTRA_LIVE_MATCH_ITEM", matchItem);
                                            intent.putExtra("TAG_EXTRA_OFFERS", offers);
                                            // When the blackout check returns no offers, the
                                            // catalog name falls back to "entertainment".
                                            intent.putExtra("TAG_OTT_PACKAGES_CATALOG_NAME", offers != null ? offers.getRecommendedCatalog() : "entertainment");
                                            startActivity(intent);
                                        }, "match_detail");
                                    } else {
                                        Intent intent = new Intent(mContext, MatchDetailActivity.class);
                                        intent.putExtra("CMS_CONTENT_ID", matchId);
                                        startActivity(intent);
                                    }

                                }
                            })
            );


        }
    }

    /**
     * After any LogoutEvent on the bus, the activity returns to the default page with animation.
     * The subscription lives until onDestroy.
     */
    private void rxBusEventListener() {
        busDisposables.add(BusRx.getInstance().listen(EventS.LogoutEvent.class).subscribe(o -> {
            changeMainPage(DEFAULT_HOME_PAGE, true);
        }));

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // The enum value is stored as a Serializable and cast back in initializeResources. A null
        // page is stored as null.
        outState.putSerializable(KEY_STATE_CURRENT_PAGE, currentPage);

        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The order of checks matters. An open remote-controller drawer is closed first. Any
     * non-default page goes back to the main page. Only on the main page does the press leave the
     * activity.
     */
    @Override
    public void onBackPressed() {

        if (isRemoteControllerOpen()) closeRemoteControl();
        else if (currentPage != DEFAULT_HOME_PAGE) {
            // The list page decides for itself. If willBackPressed returns false, the press is
            // consumed and the list page stays.
            if (currentPage == HomePage.LIST) {
                ListFragment listFragment = (ListFragment) getCurrentHomePageFragment();
                if (listFragment.willBackPressed()) {
                    changeMainPage(DEFAULT_HOME_PAGE, true);
                }
            } else {
                changeMainPage(DEFAULT_HOME_PAGE, true);
            }

        } else super.onBackPressed();

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning false while a transition runs leaves the bottom bar on its previous item, so
        // rapid taps cannot stack transactions.
        if (isPageTransitionPresent) return false;
        int id = item.getItemId();
        // The item title becomes the analytics label for both events below.
        String tag = item.getTitle().toString();

        HomePage homePage = HomePage.getPageHomeById(id);


        // An unknown id, or a tap on the page already shown, returns false and sends no analytics.
        if (homePage != null && homePage != currentPage) {
            changeMainPage(homePage, true);
            FirebaseAnalyticsEvents.sendMenuEvent(this, "menu/bottom", tag, getString(homePage.screenName));
            Bundle bundleScreenView = new ScreenViewBundleBuilder()
                    .setPageType("Home").setCustomScreenName(tag).setIsBehindPaywall(false).addUserId(this).build();
            FirebaseAnalytics.getInstance(this).logEvent("custom_screen_view", bundleScreenView);
            return true;
        }

        return false;
    }

    //region remote controller related methods

    private boolean isRemoteControllerOpen() {
        // Reports whether the remote-controller drawer at REMOTE_CONTROLLER_GRAVITY is currently
        // open.
        return drawerLayoutMain.isDrawerOpen(REMOTE_CONTROLLER_GRAVITY);
    }

    @Override
    public int remoteControllerFrameLayoutId() {
        return R.id.fl_remote_controller;
    }

    @Override
    public void indicateRemoteControllerFound() {

        super.indicateRemoteControllerFound();

        // Once a controller is found, the drawer is unlocked so the user can swipe it open.
        drawerLayoutMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

    }

    @Override
    public void indicateRemoteControllerNotFound() {

        super.indicateRemoteControllerNotFound();

        // With no controller, the drawer is locked closed, which also shuts it if it is open and
        // blocks swiping.
        drawerLayoutMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

    }

    @Override
    public void showRemoteControl() {
        drawerLayoutMain.openDrawer(REMOTE_CONTROLLER_GRAVITY);
    }

    @Override
    public void closeRemoteControl() {
        drawerLayoutMain.closeDrawer(REMOTE_CONTROLLER_GRAVITY);
    }

    //endregion

    //region initialization

    private void initializeWindow() {
        getWindow().setBackgroundDrawableResource(R.color.default_window_color);
    }

    /**
     * Restores the saved page, if any, so onCreate can re-show it. It also sets the Crashlytics
     * user id from the stored user segment, or null when no user is stored.
     */
    private void initializeResources(@Nullable Bundle savedInstanceState) {

        fragmentTransitionAnimationDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);

        pageTransitionStatusHandler = new Handler();

        if (savedInstanceState != null) {

            currentPage = (HomePage) savedInstanceState.getSerializable(KEY_STATE_CURRENT_PAGE);

        }

        User user = Helper.getPrefObject(this, "com.cyneria.iq.user_segment_data", User.class);
        FirebaseCrashlytics.getInstance().setUserId(user != null ? user.getAnalyticsId() : null);

    }

    /**
     * Exactly one bottom item is removed. With child-room mode off, the child-room item goes and a
     * parental-controls menu event is sent; with it on, the account item goes.
     */
    private void initializeViews() {
        setContentView(R.layout.activity_home);
        drawerLayoutMain = findViewById(R.id.dl_main);
        navigationView = findViewById(R.id.bnv_main);
        relativeLChat = findViewById(R.id.rl_chat);

        if (!Helper.getChildRoomMode(getApplicationContext())) {
            navigationView.getMenu().removeItem(HomePage.CHILD_ROOM.navigationId);
            Event event = Interface.MENU.createMenuEvent(Category.get().childRoom()
                            .build(),
                    PageMapping.PARENTAL_CONTROLS_MENU.id,
                    PageMapping.PARENTAL_CONTROLS_MENU.pageName);
            AnalyticsManager.getInstance().sendEvent(event);
        } else {
            navigationView.getMenu().removeItem(HomePage.ACCOUNT.navigationId);

        }
        navigationView.setOnNavigationItemSelectedListener(this);
        // Chat entry visibility follows the global minimised-chat flag, and onResume refreshes it.
        Helper.setVisible(relativeLChat, GlobalState.isMinimizeLiveChat);

        // The receiver is registered before the broadcast is sent, so this activity's own
        // "Permission" broadcast reaches mPermissionRequested and starts push-token registration.
        LocalBroadcastManager.getInstance(this).registerReceiver(mPermissionRequested, new IntentFilter("Permission"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("Permission"));
        relativeLChat.setOnClickListener((View view) -> {
            startActivity(LiveHelpActivity.newInstance(getApplicationContext(), GlobalState.livechatUrl));
        });
    }

    private void initializeStateShortcuts() {

        // Create dynamic shortcuts for the live and new project application states.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {

            StateManager.createDynamicShortcutsForStates(this, Enums.ApplicationState.LIVE, Enums.ApplicationState.NEW_PROJECT);

        }

    }

    //endregion

    //region helper methods

    public Fragment getCurrentHomePageFragment() {

        // Pages form the outer loop and attached fragments the inner one. The method returns the
        // first visible fragment whose exact class equals a page's class. Pages hidden by
        // changeMainPage are not visible, so it finds the shown page, or returns null before any
        // page is shown.
        for (HomePage homePage : HomePage.values())
            for (Fragment fragment : getSupportFragmentManager().getFragments())
                if (fragment.getClass() == homePage.fragmentClass && fragment.isVisible())
                    return fragment;

        return null;

    }

    private void showApplicationState() {

        GlobalState globalState = GlobalState.getInstance();

        Toast.makeText(this, globalState.getApplicationState().name(), Toast.LENGTH_SHORT).show();

    }

    /**
     * The listener is detached while the selection is set in code. Without this,
     * onNavigationItemSelected would fire, start a second changeMainPage and send analytics for a
     * tap that never happened.
     */
    private void selectNavigationItem(int navigationItemId) {

        if (navigationView.getSelectedItemId() != navigationItemId) {

            navigationView.setOnNavigationItemSelectedListener(null);
            navigationView.setSelectedItemId(navigationItemId);
            navigationView.setOnNavigationItemSelectedListener(this);

        }

    }

    //endregion

    public void changeMainPage(@Nullable HomePage homePage, boolean animate) {
        changeMainPage(homePage, animate, -1);
    }

    /**
     * Switches the visible page in one transaction. A null page removes the current fragment.
     * Otherwise the current fragment is hidden, and the target is shown if a fragment with its tag
     * is already added, or instantiated and added if not. Fragments therefore keep their state
     * between tab switches.
     */
    public void changeMainPage(@Nullable HomePage homePage, boolean animate, int tapPagePosition) {

        // Set before the transaction is built. The commit callback clears it.
        isPageTransitionPresent = true;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (animate) {

            if (currentPage == null) {

                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

            } else {

                // Direction comes from the enum's declaration order. MAIN_PAGE to LIST (0 < 2)
                // uses the open animations, and LIST to SEARCH uses the close animations.
                boolean isForwardPart = currentPage.compareTo(homePage) < 0;

                int enterAnimId = isForwardPart ? R.anim.fragment_open_enter : R.anim.fragment_close_enter;
                int exitAnimId = isForwardPart ? R.anim.fragment_open_exit : R.anim.fragment_close_exit;

                fragmentTransaction.setCustomAnimations(enterAnimId, exitAnimId);

            }

        }

        // Looked up before the commit, so this is still the page the user sees.
        Fragment currentFragment = getCurrentHomePageFragment();

        if (homePage == null) {

            if (currentFragment != null) fragmentTransaction.remove(currentFragment);

        } else {

            if (currentFragment != null) fragmentTransaction.hide(currentFragment);

            String fragmentClassName = homePage.fragmentClass.getName();
            String tag = homePage.getTag();

            Fragment fragment = fragmentManager.findFragmentByTag(tag);

            if (fragment != null && fragment.isAdded()) fragmentTransaction.show(fragment);
            else
                fragmentTransaction.add(FRAGMENT_CONTENT_ID, Fragment.instantiate(HomeActivity.this, fragmentClassName, null), tag);

            // The bottom bar is updated right away, ahead of the asynchronous commit.
            selectNavigationItem(homePage.navigationId);

        }

        // currentPage changes only once the transaction has committed. Because of
        // commitAllowingStateLoss, this also runs when called after the state was saved, for
        // example from a logout event, but such a change is not kept in the saved state.
        fragmentTransaction.runOnCommit(() -> {

            // With animation, taps stay blocked until the animation duration has passed; without
            // it, they are unblocked at once.
            if (animate)
                pageTransitionStatusHandler.postDelayed(() -> isPageTransitionPresent = false, fragmentTransitionAnimationDuration);
            else
                isPageTransitionPresent = false;

            this.currentPage = homePage;
            // -1 means no tab request. For example, changeMainPage(LIST, true, 2) selects tab 2 of
            // the list fragment once it is shown.
            if (tapPagePosition != -1) {
                if (getCurrentHomePageFragment() instanceof ListFragment) {
                    ((ListFragment) getCurrentHomePageFragment()).selectTab(tapPagePosition);
                }
            }

        }).commitAllowingStateLoss();

    }

    private void updateRemoteControllerStatus() {

        updateRemoteControllerStatus(true);

    }

    /**
     * Removes every page fragment found by its tag in one transaction. After the commit, the
     * default page is shown with a new fragment instance, because the old ones are gone. When no
     * page fragment exists, it falls back to changeMainPage(null, false).
     */
    public void recreateFragments() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        for (HomePage homePage : HomePage.values()) {

            Fragment fragment = fragmentManager.findFragmentByTag(homePage.getTag());

            if (fragment != null) fragmentTransaction.remove(fragment);

        }

        if (!fragmentTransaction.isEmpty())

            fragmentTransaction
                    .runOnCommit(() -> changeMainPage(DEFAULT_HOME_PAGE, false))
                    .commitAllowingStateLoss();

        else changeMainPage(null, false);

    }

    private void registerActionObserver() {

        // Listens for app-wide actions and ignores null ones.
        ActionManager.getInstance().registerObserver(this, action -> {

            if (action == null)
                return;

            switch (action) {

                case LOGIN_COMPLETED:
                case LOGOUT_COMPLETED:
                    // Clearing the ViewModelStore drops view models held for this activity, so the
                    // rebuilt fragments load fresh data for the new login state.
                    getViewModelStore().clear();
                    updateRemoteControllerStatus();
                    recreateFragments();
                    break;

                case CHANNEL_NOTIFICATION:
                    // The notification's channel is read from storage. openLiveTV then clears it,
                    // so it is not opened twice.
                    openLiveTV(Helper.getChannelItemFromNotification(getApplicationContext(), "channel_notification"));
                    break;

                case MATCH_NOTIFICATION:
                    openMatch(Helper.getMatchItemFromNotification(getApplicationContext(), "match_notification"));
                    break;

                case OBSALIO_NOTIFICATION:
                    // Re-reads the intent that started this activity. handleIntent then clears its
                    // data.
                    handleIntent(getIntent());
                    break;

            }

        });


        // Shows each posted message in an alert dialog, including the errors that
        // openProductDetail posts.
        ActionManager.getInstance().registerObserverWithMessage(this, message -> Helper.showAlertDialog(message, this));
    }

    /**
     * Starts playback of the stored channel through the blackout check, then clears the stored
     * channel.
     */
    private void openLiveTV(LiveChannelsObject selectedChannel) {
        new CheckBlackOut(this).getCdnUrl(this, selectedChannel, "push_click");
        Helper.setChannelItemFromNotification(getApplicationContext(), "channel_notification", null);
    }

    /**
     * Runs the PPV blackout flow for the stored match, then clears the stored match.
     */
    private void openMatch(LiveSportsItem selectedMatch) {
        new CheckBlackOut(this).getLiveEventCdnUrlForNotificationMatchDetail(this, selectedMatch, "PPV");
        Helper.setMatchItemFromNotification(getApplicationContext(), "match_notification", null);
    }

    /**
     * Declaration order is significant: changeMainPage compares positions to choose the animation
     * direction, so reordering the values changes the animations. Each value links a
     * bottom-navigation id, the fragment class used for its tag and visibility lookup, and the
     * string resource sent as the analytics screen name.
     */
    public enum HomePage {

        MAIN_PAGE(R.id.navigation_home, MenuDetailFragment.class, R.string.text_home),
        SEARCH(R.id.navigation_search, SearchFragment.class, R.string.text_search),
        LIST(R.id.navigation_list, ListFragment.class, R.string.text_my_list),
        ACCOUNT(R.id.navigation_account, AccountFragment.class, R.string.text_my_account),
        CHILD_ROOM(R.id.navigation_child_room, ChildRoomFragment.class, R.string.text_my_child_room);

        //region attributes

        public final int navigationId;

        public final Class fragmentClass;

        public final int screenName;

        //endregion

        //region constructor

        <T extends ContentFragment> HomePage(@IdRes int navigationId, Class<T> fragmentClass, int screenName) {
            this.navigationId = navigationId;
            this.fragmentClass = fragmentClass;
            this.screenName = screenName;
        }

        //endregion

        //region helper methods

        public static HomePage getPageHomeById(int navigationItemId) {

            for (HomePage homePage : HomePage.values())
                if (homePage.navigationId == navigationItemId)
                    return homePage;

            return null;

        }

        /**
         * The fragment class name serves as the tag. findFragmentByTag uses it to reuse a page
         * fragment that was added earlier.
         */
        public String getTag() {
            return fragmentClass.getName();
        }

        //endregion

    }

    /**
     * Google services are preferred. Huawei services are tried only when Google services are
     * absent, and nothing is registered when neither is available.
     */
    public BroadcastReceiver mPermissionRequested = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Helper.isGmsAvailable(HomeActivity.this)) {
                registerDeviceToGCM();
            } else if (Helper.isHmsAvailable(HomeActivity.this)) {
                registerDeviceToHMS();
            }
        }
    };

    /**
     * The Adjust push token is set each time the lookup succeeds. Backend registration happens
     * only when the token differs from the stored registration and the stored timestamp is stale.
     * For example, a new token stored 3 days ago is not re-registered.
     */
    private void registerDeviceToGCM() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful() || task.getResult() == null) {
                        return;
                    }

                    String register = task.getResult().getToken();
                    String lastRegister = getRegistrationIdOfDevice(this);
                    Adjust.setPushToken(register, getApplicationContext());
                    boolean staleToken = getStoredTokenTimeStamp(this);

                    if (!register.equals(lastRegister) && staleToken) {
                        GlobalState.getInstance().openBackendRegistrationService(this, register);
                    }


                });
    }

    /**
     * Runs on a new thread because the token lookup here is a blocking call. It applies the same
     * token-changed-and-stale rule as registerDeviceToGCM, and a failed lookup ends in the catch.
     */
    private void registerDeviceToHMS() {
        new Thread() {
            @Override
            public void run() {
                try {
                    String appId = AGConnectServicesConfig.fromContext(HomeActivity.this).getString("client/app_id");
                    String token = HmsInstanceId.getInstance(HomeActivity.this).getToken(appId, "HCM");
                    String lastRegister = getRegistrationIdOfDevice(HomeActivity.this);
                    Adjust.setPushToken(token, getApplicationContext());
                    boolean staleToken = getStoredTokenTimeStamp(HomeActivity.this);

                    if (!token.equals(lastRegister) && staleToken) {
                        GlobalState.getInstance().openBackendRegistrationService(HomeActivity.this, token);
                    }

                    String msg = "getToken() token: " + token;
                } catch (ApiException e) {
                    String msg = "getToken() failure: " + e.getMessage();
                }
            }
        }.start();
    }

    /**
     * The current time is formatted and parsed again, so both dates pass through the same pattern
     * at whole-second precision. A missing timestamp parses from "" and throws ParseException, so
     * the method returns true. Whole days are counted: 6 days 23 hours gives 6 and returns false,
     * and 7 days gives true.
     */
    private Boolean getStoredTokenTimeStamp(Context context) {

        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());

        final SharedPreferences prefs = Helper.getGcmPreferences(context);

        Date currentDate = null;
        Date storedDate = null;
        try {
            currentDate = dateFormat.parse(dateFormat.format(new Date()));

            storedDate = dateFormat.parse(prefs.getString("com.cyneria.iq.gcm_reg_id_time_stamp", ""));
        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }
        if (storedDate == null || currentDate == null) {
            return false;
        }

        long diff = currentDate.getTime() - storedDate.getTime();

        return TimeUnit.MILLISECONDS.toDays(diff) >= 7;

    }

    /**
     * Returns "" when no registration is stored, or when it was stored under a different app
     * version code. For example, a value saved under version 41 is ignored under 42. The MIN_VALUE
     * default makes a missing version count as a mismatch.
     */
    private String getRegistrationIdOfDevice(Context context) {

        final SharedPreferences prefs = Helper.getGcmPreferences(context);

        String registrationId = prefs.getString("com.cyneria.iq.gcm_reg_id", "");

        if (registrationId.isEmpty())
            return "";

        int registeredVersion = prefs.getInt("com.cyneria.iq.app_version_code", Integer.MIN_VALUE);

        int currentVersion = Helper.getApplicationVersionCode(context);

        if (registeredVersion != currentVersion)
            return "";

        return registrationId;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the global flag, since the chat may have been minimised or closed while this
        // screen was in the background.
        Helper.setVisible(relativeLChat, GlobalState.isMinimizeLiveChat);
    }

    @Override
    public void onDestroy() {
        // The bus subscription and the broadcast receiver are both released before the activity is
        // destroyed.
        busDisposables.clear();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPermissionRequested);
        super.onDestroy();
    }
}
