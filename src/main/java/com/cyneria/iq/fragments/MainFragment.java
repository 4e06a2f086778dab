/*
 * Builds the home screen: it fetches the initial values, then fills featured-category child
 * fragments, a showcase pager and a paged horizontal live TV strip, and lays out menu category
 * buttons two per row from cached data. Control runs from drawMainScreen into the getInitialValues
 * callback, whose UI-thread block broadcasts "GetMenu", sets initialChannelId and
 * strFeaturedCategoryId, and then calls getShowCase and populateLiveTv. A "MenuLoaded" broadcast,
 * or onResume when the GlobalState refresh flag is set, rebuilds the category buttons, which skip
 * the featured id stored earlier. Live channel paging shares mLiveChannelList, mPageIndex and
 * isLiveChannelDataLoading between the strip's load-more listener and getLiveTvData.
 */
package com.cyneria.iq.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.LiveChannelsActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.DigiAlertDialog;
import com.cyneria.iq.mobil.customViews.HorizontalListView;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;
import com.cyneria.iq.mobil.landing.LandingPageActivity;
import com.cyneria.iq.mobil.livetv.LiveChannelsAdapters;
import com.cyneria.iq.mobil.livetv.LiveTvChannelsFetcher;
import com.cyneria.iq.mobil.livetv.LiveTvFetcherCallback;
import com.cyneria.iq.mobil.mainscreen.MainScreenAdapters;
import com.cyneria.iq.mobil.mainscreen.MainScreenCallback;
import com.cyneria.iq.mobil.mainscreen.MainScreenFetcher;
import com.cyneria.iq.mobil.products.ProductsAdapter;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.util.IntentUtil;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.mobil.volley.BitmapLruCache;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.mobil.volley.VolleyRequestApplication;
import com.cyneria.iq.models.FeaturedCategoriesData;
import com.cyneria.iq.models.InitialDataModel;
import com.cyneria.iq.models.LandingPageModel;
import com.cyneria.iq.models.LiveChannelsObject;
import com.cyneria.iq.models.MenuCategoriesModel;
import com.cyneria.iq.models.ShowCaseData;
import com.cyneria.iq.models.ShowCaseModel;
import com.cyneria.iq.utils.CheckBlackOut;
import com.cyneria.iq.utils.ConvertUtils;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.GsonRequest;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.ServiceHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainFragment extends Fragment {


    /**
     * Shows mLiveChannelList through horizontalListViewadapter; its load-more callback fetches the
     * next 20-channel page.
     */
    private HorizontalListView horizontalListViewLiveChannels;
    private LiveChannelsAdapters.LiveChannelsMainScreenAdapter horizontalListViewadapter;
    /**
     * Request code matched in onRequestPermissionsResult to handle the storage permission result.
     */
    public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 10;
    private ProductsAdapter.ProductsHorizontalAdapterNew mProductsHorizontalAdapterNew;
    private RelativeLayout mainScreenLiveTVContainer;
    private ViewPager mPager;
    private ImageButton imgbtnCloseBanner;
    private LinearLayout lnrBanner,mFeaturedCategoriesHolder;
    private RelativeLayout mDummyFeatureCategoryHolder;
    /**
     * Number of 20-item pages already held, rounded up; set in getLiveTvData and read again in its
     * reply callback.
     */
    private int mPageIndex;
    private String strFeaturedCategoryName = "",strLiveTvHeaderName = "";
    /**
     * Id of the last featured category seen in drawMainScreen; populateMainScreenButtons leaves
     * this id out. It stays null until the initial values arrive, so no category is skipped by id
     * before then.
     */
    private String strFeaturedCategoryId;
    private Activity mActivity;
    /**
     * Becomes "BANNER" when the fragment arguments contain the external-call key; otherwise it
     * stays "APP".
     */
    private String strBannerOrApp = "APP";
    private TextViewRoboto txtShowCaseTitle,txtLiveTvHeader;
    /**
     * Static, so every instance of this fragment shares the container view of the most recently
     * created one.
     */
    private static LinearLayout lnrCategoryButtons;
    private List<MenuCategoriesModel> mMenuCategoriesList;
    private CirclePageIndicator mIndicator;
    private Context mContext;
    private ProgressBar prgsCategoryButtons,prgsMainScreenLiveTV,prgsMainScreenShowCase,prgsHorizontalListChannels,prgsMainScreenFeaturedProducts;
    private DisplayMetrics metrics;
    /**
     * Created and run by onResume when a refresh is requested; onStop cancels it while it is
     * running.
     */
    private AsyncInitTask asyncInitTask;
    /**
     * Carries checkInitService callbacks; the initial-values reply removes any that are still
     * pending.
     */
    private Handler mInitHandler = new Handler();
    private Fragment fragment;
    private ProgressDialog mProgressDialog;
    /**
     * True from the start of a live TV page request until its reply or error arrives; while true,
     * load-more events are ignored.
     */
    private Boolean isLiveChannelDataLoading = false;


    private ScrollView mScrollView;
    /**
     * When the init task is still running, cancels it and starts a fresh one. Otherwise it removes
     * its own pending callbacks, which ends the retry loop.
     */
    private Runnable checkInitService = new Runnable() {

        @Override
        public void run() {
            if (asyncInitTask != null && asyncInitTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                asyncInitTask.cancel(true);
                asyncInitTask = new AsyncInitTask();
                asyncInitTask.execute();
            } else {
                mInitHandler.removeCallbacks(checkInitService);
            }
        }
    };
    private MainScreenFetcher mainScreenFetcher;
    /**
     * Filled from the tapped channel by openLiveChannel before the CDN lookup starts.
     */
    private String mChannelID,mChannelNo,mChannelName,
            mProgrammeName, mChannelCategoryName;
    /**
     * Last channel tapped in the strip; onActivityResult reuses it to repeat the CDN lookup.
     */
    public LiveChannelsObject mChannelItem;
    private List<LiveChannelsObject> mLiveChannelList;
    private GlobalState state;
    private View screenView;
    /**
     * Channel id from the initial values; move2InitialChannel scrolls the strip to it, treating ""
     * and "0" as none.
     */
    private String initialChannelId;
    /**
     * Holds the latest error text from the live TV or showcase fetch; nothing in this class reads
     * it back.
     */
    private String strErrorMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = GlobalState.getInstance();
        mContext = inflater.getContext();
        fragment = this;
        // The cast assumes the inflater's context is an Activity; any other context throws
        // ClassCastException here.
        mActivity = (Activity) mContext;


        screenView = inflater.inflate(R.layout.fragment_main, container, false);


        // Paired with the unregister call in onDestroy; each "MenuLoaded" broadcast rebuilds the
        // category buttons.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMenuLoadedReceiver,
                new IntentFilter("MenuLoaded"));

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Only the presence of the key matters; its value is never read.
            if (bundle.containsKey("com.cyneria.iq.is_external_call")) {
                strBannerOrApp = "BANNER";
            }
        }

        horizontalListViewLiveChannels = screenView.findViewById(R.id.live_tv_MainScreen_list);

        mainScreenFetcher = new MainScreenFetcher();

        lnrCategoryButtons = screenView.findViewById(R.id.lnrCategorieButtons);
        prgsCategoryButtons = screenView.findViewById(R.id.prgsCategoryButtons);
        prgsMainScreenLiveTV = screenView.findViewById(R.id.prgsMainScreenLiveTV);
        prgsHorizontalListChannels = screenView.findViewById(R.id.prgsHorizontalListChannels);
        mainScreenLiveTVContainer = screenView.findViewById(R.id.mainScreenLiveTVContainer);
        prgsMainScreenShowCase = screenView.findViewById(R.id.prgsMainScreenShowCase);
        txtShowCaseTitle = screenView.findViewById(R.id.txtShowCaseTitle);
        mFeaturedCategoriesHolder = screenView.findViewById(R.id.featuredCategoriesHolder);
        prgsMainScreenFeaturedProducts = screenView.findViewById(R.id.prgsMainScreenFeaturedProducts);

        mScrollView = screenView.findViewById(com.obsalio.R.id.scrollView);


        txtLiveTvHeader = screenView.findViewById(R.id.btnLiveTv);

        imgbtnCloseBanner = screenView.findViewById(R.id.imgbtnCloseBanner);
        lnrBanner = screenView.findViewById(R.id.lnrBanner);
        mDummyFeatureCategoryHolder = screenView.findViewById(R.id.dummyFeatureCategoryHolder);


        metrics = new DisplayMetrics();
        // Needs getActivity() to be non-null, which holds while the view is being created.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);


        // Hides the banner and its close button with INVISIBLE, so their space stays reserved. It
        // then sets a 6 dp margin, converted to pixels, on all four sides of the category button
        // container.
        imgbtnCloseBanner.setOnClickListener((view -> {
                lnrBanner.setVisibility(View.INVISIBLE);
                imgbtnCloseBanner.setVisibility(View.INVISIBLE);
                int margin = Helper.CalculatePixel(mContext, 6f);
                Helper.setMarginsToView(mContext, lnrCategoryButtons, margin, margin, margin, margin);
        }));

        imgbtnCloseBanner.setContentDescription(mContext.getResources().getString(R.string.banner_close));


        // The tag holds the LIVE_TV category id set in populateMainScreenButtons; before the
        // buttons are built, a tap does nothing. The selected menu and submenu in GlobalState are
        // updated even when no activity is started.
        mainScreenLiveTVContainer.setOnClickListener(v -> {

                if (mainScreenLiveTVContainer.getTag() != null) {
                    Intent intent = new Intent(mContext, LiveChannelsActivity.class);
                    intent.putExtra("com.cyneria.iq.extra_page_title", getResources().getString(R.string.live_tv));
                    intent.putExtra("com.cyneria.iq.extra_selected_menu_categoryid", mainScreenLiveTVContainer.getTag().toString());
                    MenuCategoriesModel menuCategoriesModel = SlidingMenuFragment.getMenuItemByCategoryId(mainScreenLiveTVContainer.getTag().toString());
                    state.setSelectedMenuItem(menuCategoriesModel);
                    if (menuCategoriesModel.getSubMenu() != null)
                        state.setSelectedSubmenuItem(menuCategoriesModel.getSubMenu().get(0));
                    // The channels screen opens only once at least one channel has been loaded.
                    if (mLiveChannelList != null && mLiveChannelList.size() > 0)
                        startActivity(intent);
                }
        });


        horizontalListViewLiveChannels.setHorizontalListviewListener(new HorizontalListView.HorizontalListViewScrollListener() {
            @Override
            public void onScroll() {

            }

            // Only one page request runs at a time; extra load-more events during a fetch are
            // dropped.
            @Override
            public void onLoadMore() {
                if (!isLiveChannelDataLoading) {
                    getLiveTvData();
                    prgsHorizontalListChannels.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
            }
        });


        // Reset so that a recreated view can load pages again.
        isLiveChannelDataLoading = false;

        return screenView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        drawMainScreen();

    }

    /**
     * Adds the permission to the list when it is not granted. Returns false only when it is not
     * granted and no rationale should be shown; returns true when it is granted or a rationale is
     * due.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with the storage permission
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    drawMainScreen();

                } else {
                    // Permission Denied
                    Toast.makeText(mContext, "Uygulamayı kullanabilmeniz için  belirtilen izinlere ihtiyaç duyulmaktadır.", Toast.LENGTH_SHORT).show();

                    getActivity().finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        if (getFragmentManager().findFragmentByTag("OfflineFragment") != null) {
            getFragmentManager().beginTransaction()
                    .remove(getFragmentManager().findFragmentByTag("OfflineFragment"))
                    .commit();
            GlobalState.getInstance().setRefreshMainScreen(true);
        }

        // When a refresh is requested, reruns the initial load and rebuilds the buttons from the
        // cache. The flag is cleared so the next resume does not repeat the work.
        if (GlobalState.getInstance().isRefreshMainScreen()) {
            asyncInitTask = new AsyncInitTask();
            asyncInitTask.execute();
            GlobalState.getInstance().setRefreshMainScreen(false);


            populateMainScreenButtons();
        }

        // Each resume marks the main screen as the selected menu item and clears the submenu
        // selection by setting an empty model.
        state.setSelectedMenuItem(SlidingMenuFragment.getMenuItemByIntent(Enums.IntentType.MAIN_SCREEN));
        state.setSelectedSubmenuItem(new MenuCategoriesModel());

    }

    @Override
    public void onDestroy() {
        // Uses the context captured in onCreateView, the same one the receiver was registered
        // with.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMenuLoadedReceiver);
        super.onDestroy();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    private BroadcastReceiver mMenuLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            populateMainScreenButtons();
        }
    };

    /**
     * Categories are laid out two per row. An inflated row is added only when its right button is
     * filled, or after the loop when the last shown item is a left one, in which case the right
     * button is made invisible.
     */
    public void populateMainScreenButtons() {
        // Example: for the cached items LIVE_TV, B, C and D, the LIVE_TV id goes on the live
        // container's tag and that item is skipped. B starts row 1 on the left, C fills its right
        // side and row 1 is added; D starts row 2, which the check after the loop adds with its
        // right button hidden.
        mMenuCategoriesList = CacheManagerServiceData.getInstance().getMainCategoriesFromCache();
        int i = 0;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = null;
        Button leftButton = null;
        Button rightButton = null;

        final Typeface mFont = Typeface.createFromAsset(mContext
                .getAssets(), "fonts/Roboto-Regular.ttf");


        // Clears the earlier rows, because this runs again on every refresh and on every menu
        // broadcast.
        lnrCategoryButtons.removeAllViews();

        boolean mLeft = true;
        boolean mRight = false;
        for (i = 0; i < mMenuCategoriesList.size(); i++) {
            final MenuCategoriesModel itemData = mMenuCategoriesList.get(i);

            // Runs before the skip check so the live container always receives the LIVE_TV id,
            // even though that item gets no button.
            if (itemData.getIntentType().equals(Enums.IntentType.LIVE_TV))
                mainScreenLiveTVContainer.setTag(itemData.getId());


            if (itemData.getId().equals(strFeaturedCategoryId) || itemData.getIntentType().equals(Enums.IntentType.LIVE_TV) || itemData.getIntentType().equals(Enums.IntentType.MAIN_SCREEN)) {
                // Featured categories should not be shown in category button section in main screen.
                continue;
            }

            if (mLeft == true) {
                // Each left item inflates a new two-button row; the row is kept in addView until
                // its right side is filled or the loop ends.
                addView = inflater.inflate(R.layout.item_of_mainscreen_buttons, null);
                leftButton = addView.findViewById(R.id.btnMainScreenLeft);
                rightButton = addView.findViewById(R.id.btnMainScreenRight);
                loadButtonIcons(ConvertUtils.DecodeUrl(itemData.getIconUrl()), leftButton);
                leftButton.setText(itemData.getTitle());
                leftButton.setTypeface(mFont);
                leftButton.setOnClickListener(view -> {
                    setIntent(itemData);
                });

                mLeft = false;
                mRight = true;
            } else if (mRight == true) {
                loadButtonIcons(ConvertUtils.DecodeUrl(itemData.getIconUrl()), rightButton);
                rightButton.setText(itemData.getTitle());
                rightButton.setTypeface(mFont);
                rightButton.setOnClickListener(view -> {
                    setIntent(itemData);
                });
                lnrCategoryButtons.addView(addView);
                mLeft = true;
                mRight = false;
            }
        }
        if (mRight == true) {
            lnrCategoryButtons.addView(addView);
            rightButton.setVisibility(View.INVISIBLE);
        }
        // Removes the loading spinner from the container once the rows are built.
        lnrCategoryButtons.removeView(prgsCategoryButtons);

    }


    /**
     * Records the chosen category as selected, then starts its intent. When the category carries a
     * message that is not the text "null", it first shows a dialog that cannot be cancelled, logs
     * its display, and starts the intent only when the close button is tapped (that tap is logged
     * too).
     */
    private void setIntent(MenuCategoriesModel menudata) {
        Intent intent = menudata.getIntent();
        state.setSelectedMenuItem(menudata);

        if (menudata != null && menudata.getMessage() != null &&
                !menudata.getMessage().equals("null")) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
            builder.setMessage(menudata.getMessage()).setTitle(mContext.getResources().getString(R.string.info_warning))
                    .setIcon(R.drawable.busy_wheel_image)
                    .setCancelable(false)
                    .setPositiveButton(
                            getString(R.string.btn_close),
                            (dialog, id)
                                    -> {
                                FirebaseAnalyticsEvents.sendDialogClickEvent(getContext(), null, "Info", menudata.getMessage(), getString(R.string.btn_close), null);
                                mContext.startActivity(intent);
                            });
            builder.show();
            FirebaseAnalyticsEvents.sendDialogDisplayEvent(getContext(), null, "Info", menudata.getMessage());
        } else {
            mContext.startActivity(intent);
        }
    }

    private void populateLiveTv() {
        // The adapter wraps this same list, so pages appended later by getLiveTvData appear after
        // notifyDataSetChanged.
        mLiveChannelList = CacheManagerServiceData.getInstance().getLiveTvDataFromCacheByFilterId("0");

        horizontalListViewadapter = new LiveChannelsAdapters.LiveChannelsMainScreenAdapter(mContext, mLiveChannelList);

        horizontalListViewLiveChannels.setAdapter(horizontalListViewadapter);


        // An empty cache triggers a request for the first page; a non-empty cache hides the
        // spinner and scrolls to the initial channel straight away.
        if (mLiveChannelList != null && mLiveChannelList.size() < 1)
            getLiveTvData();
        else {
            prgsMainScreenLiveTV.setVisibility(View.INVISIBLE);
            move2InitialChannel();
        }


        horizontalListViewLiveChannels.setOnItemClickListener((parent, view, position, id) -> {


            // Stored in a field so onActivityResult can repeat the lookup for the same channel.
            mChannelItem = (LiveChannelsObject) parent.getItemAtPosition(position);
            openLiveChannel(mChannelItem);

        });
    }


    /**
     * For a logged-in user, records the channel details, using the channel name as the programme
     * name when nothing is on now, then asks CheckBlackOut for the stream with this fragment and
     * "live_tv". Otherwise it hides any progress dialog and opens the login screen.
     */
    private void openLiveChannel(LiveChannelsObject CurrentChannel) {

        if (Helper.isUserLogin(mContext)) {
            mChannelID = CurrentChannel.getChannelId();
            mChannelNo = CurrentChannel.getChannelNo();
            mChannelName = CurrentChannel.getChannelName();
            if (CurrentChannel.getNowProgramme() != null)
                mProgrammeName = CurrentChannel.getNowProgramme().getProgramName();
            else
                mProgrammeName = mChannelName;
            mChannelCategoryName = CurrentChannel.getChannelCategoryName();
            new CheckBlackOut(mContext).getCdnUrl(this, CurrentChannel, "live_tv", false);
        } else {

            hideProgress();
            startActivity(LoginWebActivity.newInstance(getActivity()));
        }
    }

    public void getLiveTvData() {
        // The flag blocks further onLoadMore fetches until this request's reply or error
        // arrives.
        isLiveChannelDataLoading = true;

        //Calculate the paging index
        mPageIndex = mLiveChannelList.size() / 20;
        if ((mLiveChannelList.size() % 20) > 0)
            mPageIndex++;

        LiveTvChannelsFetcher liveTvChannelsFetcher = new LiveTvChannelsFetcher();
        liveTvChannelsFetcher.getLiveTvChannels(new LiveTvFetcherCallback() {

            @Override
            public void onError(String message) {
                // On error the flag is cleared but the progress bars stay visible.
                strErrorMessage = message;
                isLiveChannelDataLoading = false;
            }

            @Override
            public void onLiveTvRetrieved(List<LiveChannelsObject> items, int year, int month) {
                isLiveChannelDataLoading = false;
                if (items != null && items.size() > 0) {
                    // Appends to the list the adapter already holds, so no new adapter is needed.
                    mLiveChannelList.addAll(items);
                    horizontalListViewadapter.notifyDataSetChanged();

                    // Only the first page moves the strip to the initial channel; later pages
                    // keep the user's scroll position.
                    if (mPageIndex == 0)
                        move2InitialChannel();
                }

                prgsMainScreenLiveTV.setVisibility(View.INVISIBLE);
                prgsHorizontalListChannels.setVisibility(View.INVISIBLE);
            }
        }, mContext, "0", mPageIndex + 1, 20);
    }

    /**
     * Runs drawMainScreen from doInBackground; the fetch reply touches views only inside
     * runOnUiThread. The private constructor keeps creation inside this fragment.
     */
    public class AsyncInitTask extends AsyncTask<Void, Void, Void> {

        private AsyncInitTask() {
        }

        @Override
        public Void doInBackground(Void... params) {
            drawMainScreen();
            return null;
        }
    }

    /**
     * Broadcasts "Permission" and then requests the initial values. On success, the response is
     * stored in the cache, and if the fragment is still added, the screen is filled on the UI
     * thread. On failure, an offline screen is shown.
     */
    public void drawMainScreen() {
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("Permission"));
        mainScreenFetcher.getInitialValues(new MainScreenCallback() {

            @Override
            public void onMainScreenRetrieved(Object response) {
                final InitialDataModel model = (InitialDataModel) response;

                CacheManagerServiceData cacheManagerServiceData = CacheManagerServiceData.getInstance();

                cacheManagerServiceData.getInitiliazeValuesFromCache().setInitialResponse(model.getInitialResponse());

                if (isAdded())
                    mActivity.runOnUiThread(() -> {

                        // A reply has arrived, so any pending restart of the init task is
                        // cancelled.
                        mInitHandler.removeCallbacks(checkInitService);


                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("GetMenu"));


                        // Set before populateLiveTv below, because move2InitialChannel reads this
                        // id.
                        initialChannelId = model.getInitialResponse().getInitValues().getInitialChannelId();

                        strLiveTvHeaderName = model.getInitialResponse().getInitValues()
                                .getLiveTvCategoryName();
                        txtLiveTvHeader.setText(strLiveTvHeaderName);


                        if (model.getInitialResponse().getMessage() != null &&
                                !model.getInitialResponse().getMessage().isEmpty()) {
                            // Shown only when the message is non-empty; displayMessage also needs
                            // an update URL before it shows anything.
                            displayMessage(model.getInitialResponse().getMessage(), model.getInitialResponse().getUpdateUrl(), model.getInitialResponse().getIsForced());
                        }

                        LayoutInflater inflater = (LayoutInflater) mContext
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        if (model.getInitialResponse().getInitValues().getFeaturedCategories() != null &&
                                model.getInitialResponse().getInitValues().getFeaturedCategories().size() > 0) {

                            mFeaturedCategoriesHolder.removeAllViews();

                            // Adds one FeaturedCategoriesFragment per featured category, passing
                            // its id and name as arguments. After the loop, strFeaturedCategoryId
                            // holds the last item's id.
                            for (FeaturedCategoriesData items : model.getInitialResponse().getInitValues()
                                    .getFeaturedCategories()) {
                                strFeaturedCategoryName = items.getFeaturedCategoryName();
                                strFeaturedCategoryId = items.getFeaturedCategoryId();

                                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                FeaturedCategoriesFragment mainFragment = new FeaturedCategoriesFragment(mDummyFeatureCategoryHolder);

                                Bundle bundle = new Bundle();
                                bundle.putString("FeaturedCatId", items.getFeaturedCategoryId());
                                bundle.putString("FeaturedCatName", items.getFeaturedCategoryName());

                                mainFragment.setArguments(bundle);
                                // commitAllowingStateLoss lets the commit go ahead even if the
                                // activity state has already been saved when the reply arrives.
                                fragmentTransaction.add(R.id.featuredCategoriesHolder, mainFragment, "strFeaturedCategoryName").commitAllowingStateLoss();
                            }
                        } else {
                            // With no featured categories, the placeholder is hidden but keeps its
                            // space.
                            mDummyFeatureCategoryHolder.setVisibility(View.INVISIBLE);
                        }

                        getShowCase();

                        populateLiveTv();

                    });

                // Runs outside the isAdded check. The landing page and the activity's incoming
                // intent are handled unless a forced update is flagged; a null flag counts as not
                // forced.
                if (model.getInitialResponse() != null && model.getInitialResponse().getIsForced() != null) {


                    if (!model.getInitialResponse().getIsForced()) {
                        checkLandingPage();
                        if ((getActivity() != null) && !getActivity().isFinishing()) {
                            handleIntent(getActivity().getIntent());
                        }
                    }

                } else {
                    checkLandingPage();
                    if ((getActivity() != null) && !getActivity().isFinishing()) {
                        handleIntent(getActivity().getIntent());
                    }
                }

            }

            @Override
            public void onError() {

                if (getActivity() != null) {
                    OfflineScreenFragment fragment = new OfflineScreenFragment();

                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(R.id.content_frame, fragment, "OfflineFragment")
                            .commitAllowingStateLoss();
                }

            }
        }, mContext);
    }


    /**
     * Fetches the showcase items and binds them to the pager and its circle indicator, showing the
     * title of the selected page.
     */
    private void getShowCase() {

        mainScreenFetcher.populateFragmanGallery(new MainScreenCallback() {
            @Override
            public void onMainScreenRetrieved(Object response) {
                final ShowCaseModel model = (ShowCaseModel) response;

                final List<ShowCaseData> items = model.getShowCaseData();

                // With no items or no activity, only the spinner is hidden and the pager stays
                // empty.
                if (items == null || getActivity() == null) {
                    prgsMainScreenShowCase.setVisibility(View.INVISIBLE);
                    return;
                }

                MainScreenAdapters.ShowCaseAdapter fragmentAdapter = new MainScreenAdapters.ShowCaseAdapter(getActivity().getSupportFragmentManager(), items);

                mPager = screenView.findViewById(R.id.pager);
                mPager.setAdapter(fragmentAdapter);

                // Stops the parent from taking over the touch so horizontal swipes reach the
                // pager; returning false lets the pager still handle the event.
                mPager.setOnTouchListener((v, event) -> {
                    mPager.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                });
                prgsMainScreenShowCase.setVisibility(View.INVISIBLE);

                mIndicator = screenView.findViewById(R.id.indicator);
                mIndicator.setViewPager(mPager);
                mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {

                        // With an empty list no title is set, which avoids get(i) on nothing.
                        if (items.size() > 0)
                            txtShowCaseTitle.setText(items.get(i).getTitle());
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                // Sets the first page's title straight away instead of waiting for a swipe.
                mIndicator.onPageSelected(0);
            }

            @Override
            public void onError() {

                // A showcase error only records a marker; the spinner is left as it is.
                strErrorMessage = "internalError2";

            }
        });

    }




    /**
     * Loads the icon through Volley and sets it as the button's left drawable. A null or empty URL
     * leaves the button unchanged.
     */
    private void loadButtonIcons(String strUrl, Button mBtn) {
        if (strUrl == null || strUrl.isEmpty())
            return;

        // A new cache is built on every call, so the icons are not shared between calls.
        BitmapLruCache bitmapCache = new BitmapLruCache();
        ImageLoader imageLoader = new ImageLoader(VolleyRequestApplication.getInstance(mContext).getRequestQueue(),
                bitmapCache);

        imageLoader.get(strUrl, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

                Bitmap bitmap = response.getBitmap();

                // Volley can call onResponse at once with a null bitmap before the image arrives;
                // that call is ignored and the later call sets the icon.
                if (bitmap != null) {
                    BitmapDrawable d = new BitmapDrawable(getResources(), bitmap);
                    mBtn.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }

        });
    }

    private void hideProgress() {

        // Uses hide rather than dismiss, so the dialog object is kept.
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.hide();

    }

    public void showProgress() {
        // A new dialog is created on each call. Back can cancel it, but touching outside cannot.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(getResources().getString(R.string.info_processing));
        mProgressDialog.setCancelable(true);

        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * The dialog is shown only when updateUrl is non-empty. A null isForced counts as not forced.
     * A forced update finishes the activity on either button.
     */
    public void displayMessage(String message, String updateUrl, Boolean isForced) {

        // The dialog cannot be cancelled, so the user must choose a button. The positive button
        // opens the URL with ACTION_VIEW. Example: with isForced true, the close button finishes
        // the activity without dismissing the dialog; with false, it only dismisses it.
        final DigiAlertDialog custom = Helper.createCustomDialog(mContext, message);

        custom.setCanceledOnTouchOutside(false);
        custom.setCancelable(false);

        if ((updateUrl != null) && (!updateUrl.equals(""))) {

            custom.setPositiveButton(mContext.getResources().getString(R.string.btn_go),
                    v -> {

                        custom.dismiss();

                        Uri uri = Uri.parse(updateUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        mContext.startActivity(intent);
                        if (Boolean.TRUE.equals(isForced))
                            getActivity().finish();

                    }
            );

            custom.setNegativeButton(mContext.getResources().getString(R.string.btn_close),
                    v -> {
                        if (Boolean.TRUE.equals(isForced))
                            getActivity().finish();
                        else
                            custom.dismiss();
                    });

            custom.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) { // Activity.RESULT_OK
            new CheckBlackOut(mContext).getCdnUrl(fragment, mChannelItem, "live_tv", false);
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) { // Activity.RESULT_OK
            new CheckBlackOut(mContext).getCdnUrl(fragment, mChannelItem, "offer", false);
        }
    }

    @Override
    public void onStop() {

        super.onStop();

        if (asyncInitTask != null && asyncInitTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            asyncInitTask.cancel(true);
            mInitHandler.removeCallbacks(checkInitService);
        }
    }

    /**
     * Scrolls the strip to initialChannelId when it is set and is not "0". Example: if the id
     * matches the channel at index 7, scrollToIndex(7) is posted to run 1000 ms later. Every index
     * that matches posts its own scroll.
     */
    private void move2InitialChannel() {

        // Scroll to the channel id given in the initial values
        if (!initialChannelId.equals("") && !initialChannelId.equals("0")) {
            for (int i = 0; i < mLiveChannelList.size(); i++) {
                if (mLiveChannelList.get(i).getChannelId().equals(initialChannelId)) {
                    final int channelIndex = i;
                    horizontalListViewLiveChannels.postDelayed(() -> horizontalListViewLiveChannels.scrollToIndex (channelIndex), 1000);
                }
            }
        }
    }

    //LANDING PAGE BEGIN
    public void getLandingPage(Response.Listener<LandingPageModel> listener) {
        String mUrl = new ServiceHelper<LandingPageModel>().SERVICE_GET_LANDING_PAGE;
        GsonRequest<LandingPageModel> request = new GsonRequest<LandingPageModel>(
                mContext,
                Request.Method.GET,
                mUrl,
                null,
                Request.Priority.HIGH,
                LandingPageModel.class,

                listener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String s = error.toString();
                    }
                });
        VolleyRequestApplication.getInstance(mContext).addToRequestQueue(request);
    }

    private void startLandingPageActivity(@NonNull LandingPageModel landingPageModel) {
        startActivity(LandingPageActivity.newInstance(mContext, landingPageModel));

    }
    /**
     * Only for users who are not logged in, and only if the page has not been shown yet. It opens
     * when the model has at least one headline; setting the static flag afterwards stops later
     * init replies from opening it again. The isAdded check drops replies that arrive after the
     * fragment has left.
     */
    private void checkLandingPage() {
        if (mContext != null && !Helper.isUserLogin(mContext) && !GlobalState.isLandingPageShown) {
            getLandingPage(landingPageModel -> {
                if (!isAdded()) {
                    return;
                }
                if (landingPageModel != null) {
                    boolean isVisible = landingPageModel.getHeadLines() != null && !landingPageModel.getHeadLines().isEmpty();
                    if (isVisible) {
                        startLandingPageActivity(landingPageModel);
                        GlobalState.isLandingPageShown = true;
                    }
                }
            });

        }
    }

    /**
     * Passes the activity's incoming intent to IntentUtil, which decides any navigation.
     */
    private void handleIntent(Intent intent) {
        IntentUtil.handleIntent(getActivity(), intent);
    }

    //LANDING PAGE END

}
