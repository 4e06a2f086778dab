/*
 * Shows one sports menu item's sub-menus as swipeable tabs, with a title, back and search buttons,
 * and a sorting button that appears only on one sub-menu. onCreate reads the menu item and the
 * starting tab from the intent extras, starts fetching sort options, and builds the pager. The
 * network reply arrives later and fills sortingTypes and the selection dialog. Page changes switch
 * the sorting button on or off and send analytics, and a chosen sort option is published through
 * EventManager.
 */
package com.cyneria.iq.mobil.provider.view.sport.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyneria.iq.adapters.ItemListener;
import com.cyneria.iq.fragments.dialog.ItemSelectDialog;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.base.activity.BaseActivity;
import com.cyneria.iq.mobil.provider.manager.action.event.Event;
import com.cyneria.iq.mobil.provider.manager.action.event.EventManager;
import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Category;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseLifecycleListener;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.network.model.response.SortingListResponse;
import com.cyneria.iq.mobil.provider.network.model.response.SortingTypeModel;
import com.cyneria.iq.mobil.provider.network.model.response.category.MenuListItem;
import com.cyneria.iq.mobil.provider.util.ScalePagerTransformer;
import com.cyneria.iq.mobil.provider.view.home.activity.search.SearchActivity;
import com.cyneria.iq.mobil.provider.view.home.fragment.detail.fragments.DetailFragmentPagerAdapter;
import com.dynatrace.android.callback.Callback;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class LiveSportsDetailActivity extends BaseActivity implements ItemListener<SortingTypeModel> {

    @BindView(R.id.tvTitle)
    public TextView textViewTitle;
    @BindView(R.id.tabsLayout)
    public TabLayout tabLayout;
    @BindView(R.id.vpDetail)
    public ViewPager viewPagerDetail;
    @BindView(R.id.ib_sorting)
    public ImageButton imageButtonSorting;

    private Unbinder unbinder;
    private String name;
    private MenuListItem menuData;
    private int positionOfSubCategory;
    private List<SortingTypeModel> sortingTypes;
    private ItemSelectDialog<SortingTypeModel> sortingTypeModelItemSelectDialog;
    private CompositeDisposable disposable;

    @OnClick(R.id.ib_search)
    public void onClickSearch() {
        startActivity(new Intent(LiveSportsDetailActivity.this, SearchActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_sports_detail);

        // Fills the four @BindView fields and wires the search click, so it must run after
        // setContentView.
        unbinder = ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            menuData = extras.getParcelable("TAG_EXTRA_MENU_ITEM");
            // -1 means no starting tab: fillTabList then skips setCurrentItem, and isWeeklyMatches
            // returns false.
            positionOfSubCategory = extras.getInt("TAG_EXTRA_SUB_MENU_ITEM_POS", -1);

            if (menuData != null) name = menuData.getTitle();
        }

        sortingTypes = new ArrayList<>();

        // The finally block runs the exit hook even if onBackPressed throws, so enter and exit
        // stay paired; the other listeners follow the same pattern.
        findViewById(R.id.ib_back).setOnClickListener(view -> {
            Callback.onClick_ENTER(view);
            try {
                onBackPressed();
            } finally {
                Callback.onClick_EXIT();
            }
        });

        textViewTitle.setText(name);

        List<MenuListItem> packageModels = menuData.getSubMenu();

        getSortingList();

        // The page listener reacts only to later changes of selection, so the button's first
        // visibility is set here from the starting index.
        if (isWeeklyMatches(packageModels, positionOfSubCategory)) {
            imageButtonSorting.setVisibility(View.VISIBLE);
        } else {
            imageButtonSorting.setVisibility(View.GONE);
        }

        imageButtonSorting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Callback.onClick_ENTER(view);
                try {
                    // sortingTypes is filled only after the network reply has created the dialog,
                    // so a non-empty list means the dialog exists; taps before the reply, or after
                    // an empty reply, do nothing.
                    if (!sortingTypes.isEmpty()) {
                        sortingTypeModelItemSelectDialog.show(getSupportFragmentManager(), "Dialog");
                    }
                } finally {
                    Callback.onClick_EXIT();
                }
            }
        });

        fillTabList(packageModels);
    }

    /**
     * Registers the pager with analytics, attaches the sub-menu adapter, and hooks page changes to
     * update the sorting button and report the page.
     */
    private void fillTabList(final List<MenuListItem> packageModels) {

        Category category = Category.get().top().category().build();

        AnalyticsManager.getInstance().registerViewPager(category, viewPagerDetail);

        final DetailFragmentPagerAdapter fragmentPagerAdapter = new DetailFragmentPagerAdapter(getSupportFragmentManager(), packageModels, name);

        viewPagerDetail.setOffscreenPageLimit(1);
        viewPagerDetail.setAdapter(fragmentPagerAdapter);
        viewPagerDetail.setPageTransformer(true, new ScalePagerTransformer());
        viewPagerDetail.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Callback.onPageSelected_ENTER(position);
                try {
                    super.onPageSelected(position);

                    // For example, with three sub-menus where index 1 has id
                    // SPOR/HAFTANIN_MACLARI, page 1 shows the button and pages 0 and 2 hide it.
                    imageButtonSorting.setVisibility(isWeeklyMatches(packageModels, position) ? View.VISIBLE : View.GONE);

                    FirebaseLifecycleListener.getInstance().logPage(fragmentPagerAdapter.getFragmentAt(position));
                    // The path puts the menu id in literal braces (id 42 gives "menu/top/{42}"),
                    // and the label is the title of the sub-menu at the selected position.
                    FirebaseAnalyticsEvents.sendMenuEvent(LiveSportsDetailActivity.this, "menu/top/{" + menuData.getId() + "}", menuData.getSubMenu().get(position).getTitle(), null);
                } finally {
                    Callback.onPageSelected_EXIT();
                }
            }
        });

        // Tab titles come from the adapter; true makes the tabs refresh when the adapter's content
        // changes.
        tabLayout.setupWithViewPager(viewPagerDetail, true);

        // This runs after the adapter and listener are in place, so a starting index other than 0
        // fires onPageSelected, which updates the button and analytics.
        if (positionOfSubCategory != -1) {
            viewPagerDetail.setCurrentItem(positionOfSubCategory);
        }
    }

    @Override
    public void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
        // Disposing drops a sort request that is still in flight, so its reply no longer builds
        // the dialog after the screen is gone.
        if (disposable != null) {
            disposable.dispose();
        }
        // Nulling unbinder stops a repeat call from unbinding twice, which the binding rejects
        // with an exception.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * True only when currentIndex lies inside the list and that sub-menu's id matches
     * SPOR/HAFTANIN_MACLARI, ignoring case; for example, index 3 in a three-item list returns
     * false.
     */
    private boolean isWeeklyMatches(List<MenuListItem> packageModels, int currentIndex) {
        // -1 means no sub category was passed in
        if (currentIndex < 0 || currentIndex >= packageModels.size()) return false;
        return "SPOR/HAFTANIN_MACLARI".equalsIgnoreCase(packageModels.get(currentIndex).getId());
    }

    private void getSortingList() {
        disposable = new CompositeDisposable();
        disposable.add(NetworkService.get().getLiveSportsSortingList().observeOn(AndroidSchedulers.mainThread()).subscribeWith(new InterfaceSingleObserver<SortingListResponse>(LiveSportsDetailActivity.this) {
            @Override
            public void onResponse(SortingListResponse listResponse, com.cyneria.iq.mobil.provider.network.base.Error error) {
                super.onResponse(listResponse, error);

                // A null reply leaves the dialog unset and the list empty, so the sorting button
                // does nothing.
                if (listResponse == null)
                    return;

                // The dialog gets its own copy of the options. sortingTypes is filled last, after
                // the dialog and its listener exist, and the click guard depends on that order.
                sortingTypeModelItemSelectDialog = new ItemSelectDialog<>(new ArrayList<>(listResponse.getOrderFieldList()), 0);
                sortingTypeModelItemSelectDialog.setItemListener(LiveSportsDetailActivity.this);
                sortingTypes.addAll(listResponse.getOrderFieldList());
            }
        }));
    }

    @Override
    public void onItemSelected(int position, SortingTypeModel data) {
        // Marks the chosen index in the dialog, publishes the option's order field value as an
        // Event to EventManager, then closes the dialog.
        sortingTypeModelItemSelectDialog.setSelectedItemIndex(position);
        EventManager.getInstance().postAction(new Event(data.getOrderFieldValue()));
        sortingTypeModelItemSelectDialog.dismiss();
    }

    @Override
    public void onPause() {
        // Each lifecycle override calls its monitoring Callback hook before the superclass method
        // and does nothing else.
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
    public void onResume() {
        Callback.onResume(this);
        super.onResume();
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
