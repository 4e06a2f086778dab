/*
 * Builds the live sports screen for one menu item. onCreate reads the item from the arguments, and
 * onActivityCreated wires the header buttons and fills the tabs from the item's sub menu, or from
 * the saved list after a restore. It then asks a LiveSportsFragmentPresenterImpl for the module
 * list and the showcase posters, and the presenter answers through the LiveSportsContract.View
 * callbacks, which fill the module RecyclerView and the poster pager. Tabs and packageModels are
 * kept index-aligned, so a tapped tab's position picks its sub menu item when the detail activity
 * is opened. Overridden ContentFragment hooks show or hide the login and remote buttons and fit
 * the layout under the status bar.
 */
package com.cyneria.iq.mobil.provider.view.sport;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.view.home.activity.MenuDetailFragment;
import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.mainscreen.MainScreenAdapters;
import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Category;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Event;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Interface;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.network.model.response.category.MenuListItem;
import com.cyneria.iq.mobil.provider.network.model.response.category.ModuleListItem;
import com.cyneria.iq.mobil.provider.util.LoopingCirclePageIndicator;
import com.cyneria.iq.mobil.provider.util.ScalePagerTransformer;
import com.cyneria.iq.mobil.provider.view.home.activity.HomeActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.search.SearchActivity;
import com.cyneria.iq.mobil.provider.view.home.fragment.ContentFragment;
import com.cyneria.iq.mobil.provider.view.sport.adapter.ModuleCategoryListAdapter;
import com.cyneria.iq.mobil.provider.view.sport.detail.LiveSportsDetailActivity;
import com.cyneria.iq.models.ShowCaseData;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a menu item's title, showcase poster pager, module list and sub menu tabs. Tapping a tab
 * opens LiveSportsDetailActivity at that tab's entry in the sub menu.
 */
public class LiveSportsFragment extends ContentFragment implements TabLayout.OnTabSelectedListener, LiveSportsContract.View {

    private static final String TAG_ARGUMENT_SHOWCASE_LIST = "TAG_ARGUMENT_SHOWCASE_LIST";
    private static final String TAG_ARGUMENT_CATEGORY_LIST = "TAG_ARGUMENT_CATEGORY_LIST";
    private static final String TAG_ARGUMENT_TAB_LIST = "TAG_ARGUMENT_TAB_LIST";

    @BindView(R.id.tabsLayout)
    public TabLayout tabLayout;
    @BindView(R.id.tvTitle)
    public TextView textViewTitle;
    @BindView(R.id.ivTitle)
    public ImageView imageViewTitle;
    @BindView(R.id.vpPoster)
    public ViewPager viewPagerPosters;
    @BindView(R.id.rvFeatureCategoryList)
    public RecyclerView recyclerViewCategoryList;
    @BindView(R.id.busyWheel)
    public BusyWheel busyWheel;
    @BindView(R.id.indicator)
    public LoopingCirclePageIndicator circlePageIndicator;
    @BindView(R.id.ib_login)
    public ImageButton imageButtonLogin;
    @BindView(R.id.s_for_status_bar)
    public Space spaceForStatusBar;
    @BindView(R.id.v_for_translucent_status_bar)
    public View viewForTranslucentStatusBar;
    @BindView(R.id.ivBackButton)
    public ImageView imageViewBackButton;
    @BindView(R.id.ib_remote_controller)
    public ImageButton imageButtonRemoteController;
    @BindView(R.id.appBarLayout)
    public AppBarLayout appBarLayout;
    @BindView(R.id.ib_search)
    public ImageButton imageButtonSearch;

    // Required arguments
    private MenuListItem menuListItem;

    // Sub menu items shown as tabs
    private List<MenuListItem> packageModels = new ArrayList<>();

    /**
     * These three are created in initializeViews, so the adapters are only ready once that has
     * run, and the presenter callbacks that fill them come after it.
     */
    private ModuleCategoryListAdapter moduleCategoryListAdapter;
    private MainScreenAdapters.ShowCaseAdapter showCaseAdapter;
    private LiveSportsContract.Presenter presenter;

    /**
     * The item is stored in the arguments under the same key that initializeResources reads, so it
     * is still there when the fragment is recreated.
     */
    public static LiveSportsFragment newInstance(MenuListItem menuListItem) {
        Bundle args = new Bundle();
        args.putParcelable("TAG_EXTRA_MENU_ITEM", menuListItem);
        LiveSportsFragment fragment = new LiveSportsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reading the argument here sets menuListItem before onActivityCreated builds the views
        // from it.
        initializeResources();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_live_sports, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The cast holds because packageModels is created as an ArrayList and never reassigned.
        // Only the filtered, titled items are saved, so a restore rebuilds the same tabs.
        outState.putParcelableArrayList(TAG_ARGUMENT_TAB_LIST, (ArrayList<? extends Parcelable>) packageModels);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are set up here rather than in onViewCreated, and savedInstanceState decides
        // whether the tabs come from the saved list or from the item's sub menu.
        initializeViews(savedInstanceState);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        onTabClicked(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // NOTE : Unused for this view.
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting also opens the detail screen: after returning, the tapped tab stays
        // selected, so a second tap on it only fires onTabReselected.
        onTabClicked(tab.getPosition());
    }

    @Override
    public void enableTransparentStatusBar() {
        // The status bar height goes both to the spacer, which pushes the content below the bar,
        // and to the translucent overlay view.
        int toolbarHeight = getStatusBarHeight();
        spaceForStatusBar.setMinimumHeight(toolbarHeight);
        viewForTranslucentStatusBar.getLayoutParams().height = toolbarHeight;
        viewForTranslucentStatusBar.requestLayout();

        appBarLayout.addOnOffsetChangedListener((AppBarLayout appBarLayout, int verticalOffset) -> {
            // verticalOffset is 0 when the app bar is fully expanded and goes negative as it
            // collapses, so the overlay shows only when the bar is fully collapsed. For a total
            // scroll range of 300, an offset of -300 shows it and -150 hides it.
            if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                viewForTranslucentStatusBar.setVisibility(View.VISIBLE);
            } else {
                viewForTranslucentStatusBar.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void enableRemoteControllerButton() {
        imageButtonRemoteController.setVisibility(View.VISIBLE);
        imageButtonRemoteController.setOnClickListener((View v) -> {
            openRemoteControlMenu();

            // Analytics
            Category category = addAnalyticsPageType(Category.get()).build();
            // The button's content description serves as the event label.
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
        imageButtonLogin.setVisibility(View.VISIBLE);
        imageButtonLogin.setOnClickListener((View v) -> {

            // The host activity is finished before the login screen starts, so leaving the login
            // screen does not return to this one.
            getActivity().finish();
            startLoginActivity();

            Category category = addAnalyticsPageType(Category.get()).build();
            Event event = Interface.BUTTON.create(category, v.getContentDescription(), null);
            AnalyticsManager.getInstance().sendEvent(event);
        });
    }

    @Override
    public void disableLoginButton() {
        imageButtonLogin.setVisibility(View.GONE);
        imageButtonLogin.setOnClickListener(null);
    }

    private Category.Builder addAnalyticsPageType(Category.Builder builder) {
        // The analytics page type is home when the fragment sits in HomeActivity and menu for any
        // other host, such as LiveSportsActivity.
        if (transparentStatusBarActivity instanceof HomeActivity) {
            builder.home();
        } else {
            builder.menu();
        }
        return builder;
    }

    private void addTab(String pageTitle) {
        // Passing false adds the tab without selecting it, so building the tabs does not select
        // one and a later tap fires onTabSelected.
        tabLayout.addTab(tabLayout.newTab().setText(pageTitle), false);
    }

    public MenuListItem getMenuListItem() {
        return menuListItem;
    }

    private void initializeResources() {
        if (getArguments() != null) {
            menuListItem = getArguments().getParcelable("TAG_EXTRA_MENU_ITEM");
        }
    }

    private void initializeViews(Bundle savedInstanceState) {
        // The header title and buttons are set up only when the argument is present.
        if (menuListItem != null) {

            textViewTitle.setText(menuListItem.getTitle());

            imageViewTitle.setVisibility(View.GONE);

            imageViewBackButton.setVisibility(View.VISIBLE);
            imageViewBackButton.setOnClickListener((View v) -> {
                if (getActivity() != null)
                    getActivity().onBackPressed();

                // Analytics
                Category category = Category.get().menu().banner().build();
                Event event = Interface.BUTTON.create(category, v.getContentDescription(), null);
                AnalyticsManager.getInstance().sendEvent(event);
            });

            imageButtonSearch.setVisibility(View.VISIBLE);
            imageButtonSearch.setOnClickListener((View v) -> {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            });

        }

        showCaseAdapter = new MainScreenAdapters.ShowCaseAdapter(getFragmentManager());
        circlePageIndicator.setSnap(true);

        // On restore, the tabs are rebuilt from the saved list. The adapter, presenter, module
        // list and showcase are set up on both paths.
        if (savedInstanceState != null) {
            onGetPackageListSuccess(savedInstanceState.<MenuListItem>getParcelableArrayList(TAG_ARGUMENT_TAB_LIST));
        }
        // This reads menuListItem without the null check above, so the argument must be
        // present here.
        moduleCategoryListAdapter = new ModuleCategoryListAdapter(this, menuListItem.getId());

        // With no item animator, the items added by onGetModuleList appear without change
        // animations.
        recyclerViewCategoryList.setItemAnimator(null);
        recyclerViewCategoryList.setAdapter(moduleCategoryListAdapter);

        // The presenter is created after the adapter because getModuleListOfMenuItem below calls
        // onGetModuleList at once, and that callback uses the adapter.
        presenter = new LiveSportsFragmentPresenterImpl(this);

        if (savedInstanceState == null) {
            onGetPackageListSuccess(menuListItem.getSubMenu());
        }

        // The module list comes straight from menuListItem and is delivered before this method
        // returns. The showcase request is asynchronous and answers later on the main thread.
        presenter.getModuleListOfMenuItem(menuListItem);
        presenter.getShowCaseListById(requireContext(), menuListItem.getId());

        // The listener is attached last, so rebuilding the tabs above raises no selection events
        // and opens no detail screen.
        tabLayout.addOnTabSelectedListener(this);
    }


    @Override
    public void onGetPackageListSuccess(List<MenuListItem> packageList) {
        packageModels.clear();

        tabLayout.removeAllTabs();

        if (!packageList.isEmpty()) {

            for (MenuListItem packageModel : packageList) {
                if (packageModel != null) {
                    if (packageModel.getTitle() != null && !packageModel.getTitle().equals("")) {
                        addTab(packageModel.getTitle());
                        packageModels.add(packageModel);
                    }
                }
            }
        }
    }

    @Override
    public void onGetModuleList(List<ModuleListItem> moduleList) {
        // The busy wheel is hidden only once a module list arrives, so it stays visible if none is
        // delivered.
        moduleCategoryListAdapter.addItemList(moduleList);
        busyWheel.setVisibility(View.GONE);
    }

    @Override
    public void onGetShowCaseSuccess(List<ShowCaseData> showCaseList) {
        // The viewPagerPosters check covers a showcase result that arrives after unbind has set
        // the bound fields to null.
        if (showCaseList != null && viewPagerPosters != null) {

            showCaseAdapter.setmItems(showCaseList);
            showCaseAdapter.setReferringPage("sport_banner");
            viewPagerPosters.setAdapter(showCaseAdapter);
            viewPagerPosters.setPageTransformer(true, new ScalePagerTransformer());

            // A single poster gets no indicator. With more than one, the pager starts at the
            // middle of the adapter's count, so a count of 10 starts at page 5, leaving pages to
            // swipe on both sides.
            if (showCaseList.size() > 1) {
                circlePageIndicator.setVisibility(View.VISIBLE);
                circlePageIndicator.setViewPager(viewPagerPosters);
                viewPagerPosters.setCurrentItem(showCaseAdapter.getCount() / 2);
            } else {
                circlePageIndicator.setVisibility(View.GONE);
            }

        }
    }

    private void onTabClicked(int position) {

        Intent intent = new Intent(getActivity(), LiveSportsDetailActivity.class);
        intent.putExtra("TAG_EXTRA_PACKAGE_ID", menuListItem.getId());
        intent.putExtra("TAG_EXTRA_PACKAGE_NAME", menuListItem.getTitle());
        intent.putExtra("TAG_EXTRA_MENU_ITEM", menuListItem);
        // The tab position counts only titled sub menu items. It is passed with the full sub menu
        // to MenuDetailFragment.subMenuIndexOf, and that result is sent as the sub menu position.
        intent.putExtra("TAG_EXTRA_SUB_MENU_ITEM_POS", MenuDetailFragment.subMenuIndexOf(menuListItem.getSubMenu(), position));
        startActivity(intent);

        // packageModels.get(position) is the item of the tapped tab because tabs and packageModels
        // are filled together.
        sendAnalyticsEventForMenu(packageModels.get(position));

        // Only the first tab also sends a Firebase menu event; for an item id of 42 the path is
        // "menu/top/{42}".
        if (position == 0) {
            FirebaseAnalyticsEvents.sendMenuEvent(getContext(), "menu/top/" + "{" + menuListItem.getId() + "}", packageModels.get(position).getTitle(), null);
        }
    }


    private void sendAnalyticsEventForMenu(MenuListItem item) {
        String packageId = item.getId();
        String packageName = item.getTitle();
        Category category = addAnalyticsPageType(Category.get()).build();
        // The destination is the page name that getPageName returns for LiveSportsDetailActivity,
        // the screen onTabClicked opens.
        String destination = AnalyticsManager.getInstance().getPageName(LiveSportsDetailActivity.class);

        Event event = Interface.BUTTON.create(category, packageId, packageName, destination);
        AnalyticsManager.getInstance().sendEvent(event);
    }
}
