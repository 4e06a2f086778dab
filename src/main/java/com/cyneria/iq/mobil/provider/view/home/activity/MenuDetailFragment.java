/*
 * Shows a screen with a poster carousel, a tab strip of menu entries and a vertical list of
 * featured categories. It runs in one of two modes: with a menu item in its arguments it shows
 * that item's content, otherwise it loads the main screen data. onCreate reads the argument and
 * builds the category adapter; onViewCreated wires the views, creates the presenter and either
 * restores saved lists or asks the presenter for data. The presenter answers through the
 * MainContract.View callbacks, which fill the carousel, tabs and list. Tab taps, category taps and
 * header buttons start other activities and send analytics events.
 */
package com.cyneria.iq.mobil.provider.view.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.mainscreen.MainScreenAdapters;
import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Category;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Event;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Interface;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.ScreenViewBundleBuilder;
import com.cyneria.iq.mobil.provider.network.model.response.category.MenuListItem;
import com.cyneria.iq.mobil.provider.util.LoopingCirclePageIndicator;
import com.cyneria.iq.mobil.provider.util.ScalePagerTransformer;
import com.cyneria.iq.mobil.provider.view.home.activity.category.CategoryDetailActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.LiveTvChannelsActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.fragment.LiveTvChannelsFragment;
import com.cyneria.iq.mobil.provider.view.home.activity.packets.PackageDetailActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.search.SearchActivity;
import com.cyneria.iq.mobil.provider.view.home.fragment.ContentFragment;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.MainContract;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.MainFragmentPresenterImpl;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.category.FeaturedCategoryListAdapter;
import com.cyneria.iq.mobil.provider.view.sport.LiveSportsActivity;
import com.cyneria.iq.models.FeaturedCategoriesData;
import com.cyneria.iq.models.ShowCaseData;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * İlgili menü(paket,kategori) detayında açılan Framegnet
 */
public class MenuDetailFragment extends ContentFragment implements TabLayout.OnTabSelectedListener, MainContract.View,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bundle keys under which onSaveInstanceState stores the category, showcase and tab lists, so
     * that initializeViews can rebuild the screen from them instead of asking the presenter again.
     */
    private static final String TAG_ARGUMENT_CATEGORY_LIST = "TAG_ARGUMENT_CATEGORY_LIST";
    private static final String TAG_ARGUMENT_SHOWCASE_LIST = "TAG_ARGUMENT_SHOWCASE_LIST";
    private static final String TAG_ARGUMENT_TAB_LIST = "TAG_ARGUMENT_TAB_LIST";

    @BindView(R.id.ib_search)
    public ImageButton buttonSearch;

    @BindView(R.id.ivBackButton)
    public ImageView imageViewBackButton;

    @BindView(R.id.ivTitle)
    public ImageView imageViewTitle;

    @BindView(R.id.ib_login)
    public ImageButton imageButtonLogin;

    @BindView(R.id.ib_remote_controller)
    public ImageButton imageButtonRemoteController;

    @BindView(R.id.busyWheel)
    public BusyWheel busyWheel;

    @BindView(R.id.tvTitle)
    public TextView textViewTitle;

    @BindView(R.id.rvFeatureCategoryList)
    public RecyclerView recyclerViewCategoryList;

    @BindView(R.id.indicator)
    public LoopingCirclePageIndicator circlePageIndicator;

    @BindView(R.id.vpPoster)
    public ViewPager viewPagerPosters;

    @BindView(R.id.htab_tabs)
    public TabLayout tabLayout;

    @BindView(R.id.srl_refresh)
    public SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.containerContinueWatching)
    public FrameLayout containerContinueWatching;

    /**
     * Menu item taken from the arguments; null means the fragment works as the home screen, and
     * most branches below switch on this.
     */
    @Nullable
    private MenuListItem packageModelData;

    @BindView(R.id.s_for_status_bar)
    public Space spaceForStatusBar;

    @BindView(R.id.v_for_translucent_status_bar)
    public View viewForTranslucentStatusBar;

    @BindView(R.id.appBarLayout)
    public AppBarLayout appBarLayout;

    private FeaturedCategoryListAdapter featuredCategoryListAdapter;

    private MainScreenAdapters.ShowCaseAdapter showCaseAdapter;

    /**
     * Entries behind the tabs, kept in the same order as the tabs so a tab position indexes this
     * list directly; it holds only the titled entries that got a tab.
     */
    private List<MenuListItem> packageModels = new ArrayList<>();

    /**
     * Created in initializeViews, so it exists only once the view has been created; the refresh
     * and restore paths rely on it being set first.
     */
    private MainContract.Presenter presenter;

    /**
     * Initialises a new {@link MenuDetailFragment}
     *
     * @return the newly initialised {@link MenuDetailFragment}
     */
    public static MenuDetailFragment newInstance(@Nullable MenuListItem selectedPackageModel) {
        // The item is stored under the same key that initializeResources reads; passing null is
        // allowed and selects home mode.
        Bundle args = new Bundle();
        args.putParcelable("TAG_EXTRA_MENU_ITEM", selectedPackageModel);
        MenuDetailFragment fragment = new MenuDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so only the argument and the adapter are set up here; view
        // wiring waits for onViewCreated.
        initializeResources();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeViews(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Disposes the presenter and unbinds the adapter together with the view, since both were
        // wired to views created in onViewCreated.
        presenter.dispose();

        featuredCategoryListAdapter.unbind();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the current content of both adapters and the tab entries; the casts assume these
        // lists are ArrayLists, as putParcelableArrayList requires.
        outState.putParcelableArrayList(TAG_ARGUMENT_CATEGORY_LIST, (ArrayList) featuredCategoryListAdapter.getItemList());
        outState.putParcelableArrayList(TAG_ARGUMENT_SHOWCASE_LIST, (ArrayList) showCaseAdapter.getmItems());
        outState.putParcelableArrayList(TAG_ARGUMENT_TAB_LIST, (ArrayList) packageModels);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onGetShowCaseSuccess(List<ShowCaseData> response) {
        if (response != null) {
            // A null response leaves the carousel as it was. The adapter is attached before its
            // items are set, and the transformer scales pages during swipes.
            viewPagerPosters.setAdapter(showCaseAdapter);
            showCaseAdapter.setmItems(response);
            viewPagerPosters.setPageTransformer(true, new ScalePagerTransformer());
            // The indicator appears only for two or more posters. The pager then starts at the
            // middle page, for example page 5 when the adapter reports 10 pages.
            if (response.size() > 1) {
                circlePageIndicator.setVisibility(View.VISIBLE);
                circlePageIndicator.setViewPager(viewPagerPosters);
                viewPagerPosters.setCurrentItem(showCaseAdapter.getCount() / 2);
            } else {
                circlePageIndicator.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGetShowCaseError(String errorMessage) {
    }

    @Override
    public void onGetCategoryListSuccess(List<FeaturedCategoriesData> response) {
        // A null context means the fragment is no longer attached, so late presenter results are
        // dropped without touching the views.
        if (getContext() == null) {
            return;
        }
        // Items are appended to what the adapter already holds, and the loading wheel is hidden
        // once the first list arrives.
        featuredCategoryListAdapter.addItemList(response);
        busyWheel.setVisibility(View.GONE);
    }

    @Override
    public void onGetPackageListSuccess(List<MenuListItem> packageModelList) {
        // Clears the entries and the tabs first so both are rebuilt together and tab position i
        // keeps matching packageModels index i.
        packageModels.clear();
        tabLayout.removeAllTabs();
        // An empty list leaves the tab strip empty.
        if (packageModelList.isEmpty()) {
            return;
        }
        for (MenuListItem packageModel : packageModelList) {
            // Null entries and entries with a null or empty title get no tab, which is why tab
            // positions can differ from sub-menu indexes (see subMenuIndexOf).
            if (packageModel != null && packageModel.getTitle() != null && !packageModel.getTitle().equals("")) {
                addTab(packageModel.getTitle());
                packageModels.add(packageModel);
            }
        }
    }

    @Override
    public void onGetResponseError(String response) {
        busyWheel.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // Clears the host activity's ViewModelStore before reloading, then issues the same
        // requests as the first load in initializeViews.
        getActivity().getViewModelStore().clear();

        if (packageModelData != null) {
            if (packageModelData.isHasItems()) {
                onGetPackageListSuccess(packageModelData.getSubMenu());
            }
            presenter.getShowCaseListById(packageModelData.getId());
            presenter.getFeaturedCategoriesById(packageModelData);
        } else {
            presenter.getMainScreenData();
        }

        // The refresh spinner is hidden as soon as the requests are issued, without waiting for
        // their results.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Stub
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Both selecting and reselecting a tab open its detail page, so tapping the current tab
        // again still navigates.
        openPackageDetailPage(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        openPackageDetailPage(tab.getPosition());
    }

    public MenuListItem getPackageModelData() {
        return packageModelData;
    }

    @Override
    public void enableTransparentStatusBar() {
        // The status bar height sizes the spacer and the overlay view that sits behind the status
        // bar.
        int navigationBarHeight = getStatusBarHeight();

        spaceForStatusBar.setMinimumHeight(navigationBarHeight);

        swipeRefreshLayout.setEnabled(true);

        viewForTranslucentStatusBar.getLayoutParams().height = navigationBarHeight;
        viewForTranslucentStatusBar.requestLayout();
        // Listens to app bar scrolling to control pull-to-refresh and the status bar overlay.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout appBarLayout, int verticalOffset) -> {
            int absoluteOffset = Math.abs(verticalOffset);
            int scrollRange = appBarLayout.getTotalScrollRange();

            try {
                // Pull-to-refresh is enabled only while the app bar is fully expanded, which is
                // when the offset is 0.
                swipeRefreshLayout.setEnabled(verticalOffset == 0);

            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // The overlay appears only when the app bar is fully collapsed: with a scroll range of
            // 300, offset -300 shows it and offset -150 hides it.
            if (absoluteOffset == scrollRange) {
                viewForTranslucentStatusBar.setVisibility(View.VISIBLE);
            } else {
                viewForTranslucentStatusBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void enableRemoteControllerButton() {
        imageButtonRemoteController.setVisibility(View.VISIBLE);
        // Opens the remote control menu, then logs a button event that carries the button's
        // content description under the home or menu page type.
        imageButtonRemoteController.setOnClickListener((View v) -> {
            openRemoteControlMenu();
            Category.Builder builder = Category.get();
            addAnalyticsPageType(builder);
            Category category = builder.build();
            Event event = Interface.BUTTON.create(category, v.getContentDescription(), null);
            AnalyticsManager.getInstance().sendEvent(event);
        });
    }

    @Override
    public void disableRemoteControllerButton() {
        imageButtonRemoteController.setVisibility(View.GONE);
        imageButtonRemoteController.setOnClickListener(null);
    }

    @Override
    public void enableLoginButton() {
        // The login button is hidden on a menu screen and shown only in home mode.
        if (packageModelData != null) {
            imageButtonLogin.setVisibility(View.GONE);
        } else {
            imageButtonLogin.setVisibility(View.VISIBLE);
        }

        imageButtonLogin.setOnClickListener((View v) -> {
            // On a menu screen the host activity is finished before the login activity is started.
            if (packageModelData != null) {
                getActivity().finish();
            }
            startLoginActivity();
            Category.Builder builder = Category.get();
            addAnalyticsPageType(builder);
            Category category = builder.build();
            Event event = Interface.BUTTON.create(category, v.getContentDescription(), null);
            AnalyticsManager.getInstance().sendEvent(event);
        });
    }

    @Override
    public void disableLoginButton() {
        imageButtonLogin.setVisibility(View.GONE);
        imageButtonLogin.setOnClickListener(null);
    }

    /**
     * Initializes fragment-specific resources with appropriate values
     */
    private void initializeResources() {
        // Reads the menu item passed through newInstance; without arguments the fragment stays in
        // home mode.
        if (getArguments() != null) {
            packageModelData = getArguments().getParcelable("TAG_EXTRA_MENU_ITEM");
        }

        // In menu mode the adapter gets the item's id and title; in home mode it is built without
        // them.
        if (packageModelData != null) {
            featuredCategoryListAdapter = new FeaturedCategoryListAdapter((AppCompatActivity) getActivity(), packageModelData.getId(), this, packageModelData.getTitle());
        } else {
            featuredCategoryListAdapter = new FeaturedCategoryListAdapter((AppCompatActivity) getActivity(), this);
        }
    }

    /**
     * Initializes fragment-specific views with appropriate values
     */
    private void initializeViews(Bundle savedInstanceState) {
        // Only menu mode gets a text title, a back button and a search button; home mode keeps the
        // header as laid out.
        if (packageModelData != null) {
            textViewTitle.setText(packageModelData.getTitle());
            imageViewTitle.setVisibility(View.GONE);

            imageViewBackButton.setVisibility(View.VISIBLE);
            // The back press runs only while attached, but the analytics event is sent either way.
            imageViewBackButton.setOnClickListener(v -> {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                Category category = Category.get().menu().banner().build();
                Event event = Interface.BUTTON.create(category, v.getContentDescription(), null);
                AnalyticsManager.getInstance().sendEvent(event);
            });

            buttonSearch.setVisibility(View.VISIBLE);
            buttonSearch.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            });
        }

        viewPagerPosters.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Stub
            }

            @Override
            public void onPageSelected(int position) {
                // Stub
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Pull-to-refresh is allowed only while the poster pager is idle, so a horizontal
                // swipe on the carousel does not start a refresh.
                swipeRefreshLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
            }
        });

        registerViewPagerAnalytics();

        // Created before any data request below, since the restore and load paths call the
        // presenter.
        presenter = new MainFragmentPresenterImpl(this, getContext());

        swipeRefreshLayout.setOnRefreshListener(this);

        // Home mode labels the list with the home text; menu mode uses the menu item's title.
        recyclerViewCategoryList.setContentDescription(packageModelData == null ? getString(R.string.text_home) : packageModelData.getTitle());
        featuredCategoryListAdapter.setItemClickListener((int position, FeaturedCategoriesData item) -> {
            String categoryId = item.getFeaturedCategoryId();
            String categoryName = item.getFeaturedCategoryName();

            // The category id decides the target screen; the analytics event after the switch is
            // sent for every branch, including the one that opens nothing.
            switch (categoryId) {
                case "CanliTV":
                    Intent intent = new Intent(getActivity(), LiveTvChannelsActivity.class);
                    // Looks for the tab entry whose id matches "CANLI TV" ignoring case and opens
                    // live TV with the first match; without a match nothing is started.
                    for (MenuListItem packageModel : packageModels) {
                        if ("CANLI TV".equalsIgnoreCase(packageModel.getId())) {
                            intent.putExtra("TAG_EXTRA_MENU_ITEM", packageModel);
                            intent.putExtra("TAG_EXTRA_CATEGORY_NAME", categoryName);
                            intent.putExtra("EXTRA_CHANNEL_FILTER_NAME", packageModel.getTitle());
                            startActivity(intent);
                            break;
                        }
                    }
                    break;
                case "HaftaninMaclari":
                    // Nothing is opened for this category
                    break;
                default:
                    Intent intentforPSD = new Intent(getActivity(), CategoryDetailActivity.class);

                    intentforPSD.putExtra("TAG_EXTRA_CATEGORY_ID", categoryId);
                    intentforPSD.putExtra("TAG_EXTRA_CATEGORY_NAME", categoryName);
                    // The package name and an empty sub-category name are added only in menu mode.
                    if (packageModelData != null) {
                        intentforPSD.putExtra("TAG_EXTRA_SUB_CATEGORY_NAME", "");
                        intentforPSD.putExtra("TAG_EXTRA_PACKAGE_NAME", packageModelData.getTitle());
                    }
                    intentforPSD.putExtra("TAG_CONTENT_NO_MESSAGE", item.getEmptyContentMessage());
                    startActivity(intentforPSD);
                    break;
            }
            Category.Builder builder = Category.get();
            addAnalyticsPageType(builder);
            Category category = builder.build();
            // The content type is always the page name of CategoryDetailActivity, whichever branch
            // ran.
            String contentType = AnalyticsManager.getInstance().getPageName(CategoryDetailActivity.class);
            Event event = Interface.BUTTON.create(category, (Object) categoryId, (Object) categoryName, (Object) contentType);
            AnalyticsManager.getInstance().sendEvent(event);
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewCategoryList.setLayoutManager(mLayoutManager);
        recyclerViewCategoryList.setHasFixedSize(true);
        recyclerViewCategoryList.setAdapter(featuredCategoryListAdapter);
        // Item animations are turned off for the category list.
        recyclerViewCategoryList.setItemAnimator(null);

        recyclerViewCategoryList.setDrawingCacheEnabled(true);
        recyclerViewCategoryList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // The wheel stays visible until a category list arrives or the presenter reports an error.
        busyWheel.setVisibility(View.VISIBLE);

        // Pull-to-refresh starts disabled; enableTransparentStatusBar and the pager listener turn
        // it on later.
        swipeRefreshLayout.setEnabled(false);

        // Created before the restore branch because onGetShowCaseSuccess attaches it to the pager.
        showCaseAdapter = new MainScreenAdapters.ShowCaseAdapter(getChildFragmentManager());
        circlePageIndicator.setSnap(true);

        // After a configuration change the saved lists are fed straight into the success
        // callbacks, so no request is made.
        if (savedInstanceState != null) {
            List<FeaturedCategoriesData> featuredCategoriesDatas = savedInstanceState.getParcelableArrayList(TAG_ARGUMENT_CATEGORY_LIST);
            List<MenuListItem> packageModels = savedInstanceState.getParcelableArrayList(TAG_ARGUMENT_TAB_LIST);
            List<ShowCaseData> showCaseDatas = savedInstanceState.getParcelableArrayList(TAG_ARGUMENT_SHOWCASE_LIST);

            onGetCategoryListSuccess(featuredCategoriesDatas);
            onGetShowCaseSuccess(showCaseDatas);
            onGetPackageListSuccess(packageModels);
        } else {
            // Home mode loads everything through getMainScreenData; menu mode builds the tabs from
            // the item's own sub-menu and requests the showcase and featured categories by its id.
            if (packageModelData == null) {
                presenter.getMainScreenData();
            } else {
                if (packageModelData.isHasItems()) {
                    onGetPackageListSuccess(packageModelData.getSubMenu());
                }

                presenter.getShowCaseListById(packageModelData.getId());
                presenter.getFeaturedCategoriesById(packageModelData);
            }
        }

        // Registered last, so filling the tabs during setup does not trigger navigation.
        tabLayout.addOnTabSelectedListener(this);
    }

    private void addAnalyticsPageType(Category.Builder builder) {
        // The page type is home when transparentStatusBarActivity is a HomeActivity and menu
        // otherwise.
        if (transparentStatusBarActivity instanceof HomeActivity) {
            builder.home();
        } else {
            builder.menu();
        }
    }

    private void addTab(String title) {
        // Tabs are added unselected, so adding one does not select it.
        tabLayout.addTab(tabLayout.newTab().setText(title), false);
    }

    private void openPackageDetailPage(int position) {
        // The tab position indexes packageModels, which mirrors the tabs.
        MenuListItem packageModel = packageModels.get(position);
        if (packageModelData != null) {
            // On a package screen, the tab position is mapped to the index of the same entry in
            // the sub-menu, which is passed to the package detail screen.
            int subMenuPos = subMenuIndexOf(packageModelData.getSubMenu(), position);
            handlePackageModelData(subMenuPos);

            sendAnalyticsEventForMenu(packageModelData);

            // The first sub-menu entry is compared by reference with the entry at the mapped
            // index.
            MenuListItem mainItem = packageModelData.getSubMenu().get(0);
            // The top menu event is sent only when the tab's entry is the first sub-menu entry.
            if (packageModelData.getSubMenu().get(subMenuPos) == mainItem) {
                FirebaseAnalyticsEvents.sendMenuEvent(getContext(), "menu/top",
                        packageModel.getTitle(), null);
            }
        } else {
            // Open detail page corresponding to the selected tab's category
            handleNavigationByCategory(packageModel);

            // Live TV is recognised by the exact id "CANLI TV"; every other entry is logged as a
            // content category list.
            boolean isLiveTv = "CANLI TV".equals(packageModel.getId());
            FirebaseAnalytics.getInstance(requireContext()).logEvent(
                    "custom_screen_view",
                    new ScreenViewBundleBuilder()
                            .setPageType(
                                    isLiveTv ? "LiveTV" : "ContentCategoryList")
                            .setContentType(packageModel.getId())
                            .setIsBehindPaywall(false)
                            .addUserId(requireContext())
                            .build()
            );
            sendAnalyticsEventForMenu(packageModel);

            FirebaseAnalyticsEvents.sendMenuEvent(getContext(), "menu/top",
                    packageModel.getTitle(), null);
        }
    }

    /** The index in the full sub menu of the tab at tabPosition, as tabs skip untitled entries. */
    public static int subMenuIndexOf(List<MenuListItem> subMenu, int tabPosition) {
        // Counts only titled entries, the same filter onGetPackageListSuccess uses for tabs. For
        // example, with sub-menu [A, untitled, C] and tab position 1, i=0 gives tabIndex 0, i=1 is
        // skipped and i=2 gives tabIndex 1, so the result is 2.
        int tabIndex = -1;
        for (int i = 0; i < subMenu.size(); i++) {
            MenuListItem item = subMenu.get(i);
            if (item != null && item.getTitle() != null && !item.getTitle().equals("")) {
                tabIndex++;
                if (tabIndex == tabPosition) {
                    return i;
                }
            }
        }
        // When no titled entry reaches that position, including for an empty list, the tab
        // position is returned unchanged.
        return tabPosition;
    }

    private void sendAnalyticsEventForMenu(MenuListItem packageModel) {
        String categoryId = packageModel.getId();
        String categoryName = packageModel.getTitle();
        Class<?> pageClass;

        Category.Builder builder = Category.get();
        addAnalyticsPageType(builder);
        Category category = builder.build();

        // The page named in the event depends on the mode and the entry: the package detail screen
        // in menu mode, the live TV channels page for "CANLI TV", and the menu detail screen
        // otherwise.
        if (this.packageModelData != null) {
            pageClass = PackageDetailActivity.class;
        } else if ("CANLI TV".equals(categoryId)) {
            pageClass = LiveTvChannelsFragment.class;
        } else {
            pageClass = MenuDetailActivity.class;
        }
        String contentType = AnalyticsManager.getInstance().getPageName(pageClass);
        Event event = Interface.BUTTON.create(category, (Object) categoryId, (Object) categoryName, (Object) contentType);
        AnalyticsManager.getInstance().sendEvent(event);
    }

    private void handlePackageModelData(int pos) {
        // Passes the whole menu item together with the sub-menu index, so the detail screen gets
        // both the package and the chosen entry.
        Intent intent = new Intent(getActivity(), PackageDetailActivity.class);
        intent.putExtra("TAG_EXTRA_PACKAGE_ID", packageModelData.getId());
        intent.putExtra("TAG_EXTRA_PACKAGE_NAME", packageModelData.getTitle());
        intent.putExtra("TAG_EXTRA_MENU_ITEM", packageModelData);
        intent.putExtra("TAG_EXTRA_SUB_MENU_ITEM_POS", pos);
        startActivity(intent);

        // The screen view's content type is the id of the sub-menu entry at pos, so pos must be a
        // valid index into the full sub-menu.
        FirebaseAnalytics.getInstance(requireContext()).logEvent(
                "custom_screen_view",
                new ScreenViewBundleBuilder()
                        .setPageType("ContentSubCategoriesList")
                        .setContentType(packageModelData.getSubMenu().get(pos).getId())
                        .setIsBehindPaywall(false)
                        .addUserId(requireContext())
                        .build()
        );
    }

    private void handleNavigationByCategory(MenuListItem packageModel) {
        String categoryId = packageModel.getId();
        // Routes by exact id: "CANLI TV" opens live TV channels, "SPOR" opens live sports, and any
        // other id opens a menu detail screen for that entry.
        switch (categoryId) {
            case "CANLI TV":
                Intent intent = new Intent(getActivity(), LiveTvChannelsActivity.class);
                intent.putExtra("TAG_EXTRA_MENU_ITEM", packageModel);
                intent.putExtra("EXTRA_CHANNEL_FILTER_NAME", packageModel.getTitle());
                startActivity(intent);
                break;
            case "SPOR":
                Intent intentForSports = new Intent(getActivity(), LiveSportsActivity.class);
                intentForSports.putExtra("TAG_EXTRA_MENU_ITEM", packageModel);
                startActivity(intentForSports);
                break;
            default:
                Intent intentForOtherCategories = new Intent(getActivity(), MenuDetailActivity.class);
                intentForOtherCategories.putExtra("TAG_EXTRA_MENU_ITEM", packageModel);
                startActivity(intentForOtherCategories);
                break;
        }
    }

    private void registerViewPagerAnalytics() {
        // The banner category also gets the home or menu page type before the pager is registered
        // for analytics.
        Category.Builder builder = Category.get().banner();
        addAnalyticsPageType(builder);
        Category category = builder.build();
        AnalyticsManager.getInstance().registerViewPager(category, viewPagerPosters);
    }

}
