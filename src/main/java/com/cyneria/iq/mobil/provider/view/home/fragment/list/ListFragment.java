/*
 * Shows the signed-in user's list pages as tabs over a ViewPager, or, for a guest, hides the tabs
 * and puts a NotLoggedInListFragment in the offline container. The pages come from the entry in
 * the cached link list whose url is "listelerim". If the cache is empty, the links are fetched,
 * added to the cache, and the pager is built only when the response arrives. The edit and cancel
 * buttons post actions to ActionManager, and the observer registered in onCreate switches which
 * button shows. The selected page index is kept across recreation through the saved-instance
 * bundle.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.manager.action.Action;
import com.cyneria.iq.mobil.provider.manager.action.ActionManager;
import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Category;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Event;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Interface;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseLifecycleListener;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.network.model.response.LinkListResponse;
import com.cyneria.iq.mobil.provider.network.model.response.LinkModel;
import com.cyneria.iq.mobil.provider.util.TextUtil;
import com.cyneria.iq.mobil.provider.view.home.fragment.ContentFragment;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.utils.Helper;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ListFragment extends ContentFragment {

    @BindView(R.id.s_for_status_bar)
    public View spaceForStatusBar;

    @BindView(R.id.ib_remote_controller)
    public ImageButton imageButtonRemoteController;

    @BindView(R.id.ib_login)
    public ImageButton imageButtonLogin;

    @BindView(R.id.toolbarList)
    public Toolbar toolbar;

    @BindView(R.id.tabsLayout)
    public TabLayout tabLayout;

    @BindView(R.id.tvTitle)
    public TextView textViewTitle;

    @BindView(R.id.vpDetail)
    public ViewPager viewPagerList;

    @BindView(R.id.ib_edit)
    public TextView imageButtonEdit;

    @BindView(R.id.ib_revert)
    public TextView imageButtonCancel;

    /**
     * True only while the cancel button is offered: enableCancelButton sets it, while
     * enableEditButton and changeTab clear it. willBackPressed reads it to decide whether back
     * should leave edit mode first.
     */
    private boolean isEditableState = false;

    private MyListPagerAdapter myListPagerAdapter;

    /**
     * Holds the profile-links request; onDestroyView clears it so a late response cannot reach
     * views that are gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Set only for signed-in users; it stays false for guests and is handed to the pager adapter.
     */
    private boolean isUserOtt;

    private static final String SELECTED_INDEX = "SELECTED_INDEX";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists because it reads only login and OTT state.
        initializeResources();
        // Drives the two buttons from actions, including the ones this fragment posts itself.
        // ENABLE and REFRESH both bring back the edit button, DISABLE brings up cancel, and any
        // other action is ignored.
        ActionManager.getInstance().registerObserver(this, action -> {
            if (action == null) {
                return;
            }
            switch (action) {
                case ENABLE_EDITABLE_LIST:
                case REFRESH_FAVORITES_LIST:
                    enableEditButton();
                    disableCancelButton();
                    break;
                case DISABLE_EDITABLE_LIST:
                    disableEditButton();
                    enableCancelButton();
                    break;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeViews(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stored as a Serializable Integer; initializeViews casts it back and treats a missing
        // value as null.
        outState.putSerializable(SELECTED_INDEX, viewPagerList.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // clear() disposes the pending request but leaves the composite usable for the next view
        // of this instance.
        disposables.clear();
        super.onDestroyView();
    }

    public void selectTab(int index) {
        tabLayout.getTabAt(index).select();
    }

    @Override
    public void enableTransparentStatusBar() {
        // Gives the spacer the status bar's height, so the toolbar content starts below a
        // transparent status bar.
        int statusBarHeight = getStatusBarHeight();
        spaceForStatusBar.setMinimumHeight(statusBarHeight);
    }

    @Override
    public void enableLoginButton() {
        imageButtonLogin.setVisibility(View.VISIBLE);
        // Opens login and sends an analytics event labelled with the button's content description.
        imageButtonLogin.setOnClickListener(view -> {
            startLoginActivity();
            Category category = Category.get()
                    .list()
                    .build();
            Event event = Interface.BUTTON.create(category, view.getContentDescription(), null);
            AnalyticsManager.getInstance().sendEvent(event);
        });
    }

    @Override
    public void enableRemoteControllerButton() {

    }

    @Override
    public void disableLoginButton() {
        imageButtonLogin.setVisibility(View.GONE);
        // The listener is dropped as well, so a hidden button cannot start login.
        imageButtonLogin.setOnClickListener(null);
    }

    @Override
    public void disableRemoteControllerButton() {

    }

    private void initializeResources() {
        // Guests skip the OTT check, so isUserOtt keeps its default of false.
        if (!isUserLogin()) {
            return;
        }
        isUserOtt = Helper.isOttUser(getContext());
    }

    private void initializeViews(@Nullable Bundle savedInstanceState) {
        // Null means there is no saved page, so the pager keeps its default first page.
        Integer selectedIndex = null;
        if (savedInstanceState != null) {
            selectedIndex = (Integer) savedInstanceState.getSerializable(SELECTED_INDEX);
        }
        if (!isUserLogin()) {
            tabLayout.setVisibility(View.GONE);
            disableCancelButton();
            disableEditButton();
            // getFragmentManager() is null once the fragment is detached, and then no message
            // fragment is placed.
            if (getFragmentManager() != null) {
                NotLoggedInListFragment notLoggedInListFragment = NotLoggedInListFragment.newInstance(getString(R.string.msg_not_access_my_list));
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_offline_container, notLoggedInListFragment)
                        .commit();
            }
        } else {
            Category category = Category.get()
                    .top().list().build();
            AnalyticsManager.getInstance().registerViewPager(category, viewPagerList);
            // The same cached list object is appended to later in onResponse, so the fetched links
            // become visible to later instances through it.
            List<LinkModel> linkListFromCache = CacheManagerServiceData.getInstance().getLinkListFromCache();
            LinkModel listLinkModel = getListLinkModel(linkListFromCache);
            // The adapter is created even when no list entry exists, using an empty tab list, so
            // the network callback only has to swap in the tabs with setTabList.
            myListPagerAdapter = new MyListPagerAdapter(getChildFragmentManager(), listLinkModel != null ? listLinkModel.getSubItems() : new ArrayList<>(), isUserOtt);
            // For example, on a first open with an empty cache a request is sent; a later open
            // finds the links already cached and builds the pager at once.
            if (linkListFromCache.isEmpty()) {
                // A final copy is needed because the anonymous observer captures it.
                Integer finalSelectedIndex = selectedIndex;
                disposables.add(NetworkService.get().getUserProfileLinks()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new InterfaceSingleObserver<LinkListResponse>(getActivity()) {
                            @Override
                            public void onResponse(LinkListResponse response, com.cyneria.iq.mobil.provider.network.base.Error error) {
                                super.onResponse(response, error);
                                // A null response or null models give a null list entry, and so
                                // does a response without a "listelerim" url; in each of these
                                // cases the pager is never given an adapter.
                                LinkModel listLinkModel = getListLinkModel(response != null ? response.getLinkModels() : null);
                                if (listLinkModel != null) {
                                    // All returned links are cached, not just the list entry, so
                                    // the next instance takes the cached branch.
                                    CacheManagerServiceData.getInstance().getLinkListFromCache().addAll(response.getLinkModels());
                                    myListPagerAdapter.setTabList(listLinkModel.getSubItems());
                                    // setTabList runs before generateViewPager attaches the
                                    // adapter, so the pager reads the new tab count when the
                                    // adapter is attached.
                                    generateViewPager(finalSelectedIndex);
                                }
                            }
                        }));
            } else {
                generateViewPager(selectedIndex);
            }
        }
    }

    private void generateViewPager(Integer selectedIndex) {
        // The adapter has to be attached before setupWithViewPager, because the tabs are created
        // from the adapter's page titles.
        viewPagerList.setAdapter(myListPagerAdapter);
        tabLayout.setupWithViewPager(viewPagerList, true);
        if (selectedIndex != null) {
            viewPagerList.setCurrentItem(selectedIndex);
        }
        // The current page's tab decides the initial edit button. The listeners below are added after
        // the restore, so setCurrentItem above does not run changeTab.
        if (tabLayout.getTabAt(viewPagerList.getCurrentItem()) != null) {
            if (tabEnabledEdit(Objects.requireNonNull(tabLayout.getTabAt(viewPagerList.getCurrentItem())))) {
                enableEditButton();
            }
        }
        viewPagerList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping selects the linked tab, and tapping a tab moves the pager, so one page
                // change can reach changeTab from both listeners.
                changeTab(tabLayout.getTabAt(position));
                // Logs the fragment the adapter last created for this position; the value is null
                // if getItem has not run for that position.
                FirebaseLifecycleListener.getInstance().logPage(myListPagerAdapter.getFragmentAt(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeTab(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void enableEditButton() {
        // Returns to the ready-to-edit state, in which back is not intercepted.
        isEditableState = false;
        imageButtonEdit.setVisibility(View.VISIBLE);
        imageButtonEdit.setOnClickListener(view -> {
            FirebaseAnalyticsEvents.sendButtonClickEvent(getContext(), null, imageButtonEdit.getText().toString(), null);
            // The observer in onCreate handles DISABLE_EDITABLE_LIST by hiding this button and
            // showing cancel, which sets isEditableState.
            ActionManager.getInstance().postAction(Action.DISABLE_EDITABLE_LIST);
        });
    }

    private void disableEditButton() {
        imageButtonEdit.setVisibility(View.GONE);
        imageButtonEdit.setOnClickListener(null);
    }

    private void enableCancelButton() {
        isEditableState = true;
        imageButtonCancel.setVisibility(View.VISIBLE);
        imageButtonCancel.setOnClickListener(view -> {
            FirebaseAnalyticsEvents.sendButtonClickEvent(getContext(), null, imageButtonCancel.getText().toString(), null);
            // Posting ENABLE_EDITABLE_LIST makes the observer show the edit button again and clear
            // isEditableState.
            ActionManager.getInstance().postAction(Action.ENABLE_EDITABLE_LIST);
        });
    }

    private void disableCancelButton() {
        imageButtonCancel.setVisibility(View.GONE);
        imageButtonCancel.setOnClickListener(null);
    }

    /**
     * Leaving a page always ends editing by hiding cancel. On an editable page it also posts
     * ENABLE_EDITABLE_LIST and shows edit; on any other page it clears the state and hides edit.
     */
    private void changeTab(TabLayout.Tab tab) {
        boolean enableEdit = tabEnabledEdit(tab);
        disableCancelButton();
        if (enableEdit) {
            ActionManager.getInstance().postAction(Action.ENABLE_EDITABLE_LIST);
            enableEditButton();
        } else {
            isEditableState = false;
            disableEditButton();
        }
    }

    // Matches the tab text against the list page titles to see whether the page is editable.
    private boolean tabEnabledEdit(TabLayout.Tab tab) {
        // The first ListPage in declaration order whose lowercased title contains the lowercased
        // tab text decides the result. For example, tab text "Favorites" against a title "My
        // Favorites" gives FAVORITES and so true. An empty tab text is contained in every
        // non-empty title, so it matches the first such page.
        CharSequence tabText = tab.getText();
        if (tabText == null) return false;
        for (ListPage page : ListPage.values()) {
            String pageTitle = getString(page.getTitleId());
            if (TextUtil.isNotEmpty(pageTitle) && pageTitle.toLowerCase().contains(tabText.toString().toLowerCase())) {
                return page.isEnableEdit();
            }
        }
        return false;
    }

    public boolean willBackPressed() {
        // While editing, this posts ENABLE_EDITABLE_LIST to leave edit mode and returns false.
        // isEditableState itself flips only when the observer runs enableEditButton.
        if (isEditableState){
            ActionManager.getInstance().postAction(Action.ENABLE_EDITABLE_LIST);
        }
        return !isEditableState;
    }

    private LinkModel getListLinkModel(List<LinkModel> linkModelList) {
        // Null or empty input gives null; otherwise the first link whose url equals "listelerim",
        // ignoring case, is returned.
        if (linkModelList == null || linkModelList.isEmpty()) return null;
        for (LinkModel linkModel : linkModelList) {
            if ("listelerim".equalsIgnoreCase(linkModel.getUrl())) return linkModel;
        }
        return null;
    }
}
