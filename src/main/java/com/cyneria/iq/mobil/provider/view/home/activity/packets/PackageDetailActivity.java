/*
 * Shows a package's sub menus as swipeable tabs. It reads the menu item and an optional start tab
 * from the intent, binds the views and asks the presenter for the package detail. The presenter
 * answers at once through onGetTabListSuccess, which sets up the pager, the tabs and the page
 * analytics. Going back and changing page send analytics events. The other view callbacks do
 * nothing here.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.packets;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.base.activity.BaseActivity;
import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Category;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseLifecycleListener;
import com.cyneria.iq.mobil.provider.network.model.response.category.MenuListItem;
import com.cyneria.iq.mobil.provider.util.ScalePagerTransformer;
import com.cyneria.iq.mobil.provider.view.home.activity.search.SearchActivity;
import com.cyneria.iq.mobil.provider.view.home.fragment.detail.fragments.DetailFragmentPagerAdapter;
import com.cyneria.iq.models.FeaturedCategoriesData;
import com.cyneria.iq.models.ShowCaseData;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class PackageDetailActivity extends BaseActivity implements PackageDetailContract.View {

    @BindView(R.id.tvTitle)
    public TextView textViewTitle;
    @BindView(R.id.tabsLayout)
    public TabLayout tabLayout;
    @BindView(R.id.vpDetail)
    public ViewPager viewPagerDetail;

    private PackageDetailContract.Presenter presenter;

    private Unbinder unbinder;

    private MenuListItem menuData;
    /**
     * Index of the tab to open first; -1 means the extra was absent and the pager stays on its
     * first tab.
     */
    private int positionOfSubCategory;

    /**
     * Shown as the title and passed to the pager adapter; null when there are no extras or no menu
     * item.
     */
    private String name;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            menuData = bundle.getParcelable("TAG_EXTRA_MENU_ITEM");
            positionOfSubCategory = bundle.getInt("TAG_EXTRA_SUB_MENU_ITEM_POS", -1);

            name = menuData != null ? menuData.getTitle() : null;
        }
        // The layout has to be set before ButterKnife.bind, because binding looks the views up in
        // it, and the bound fields are used right after.
        setContentView(R.layout.activity_package_detail);
        unbinder = ButterKnife.bind(this);

        findViewById(R.id.ib_back).setOnClickListener(view -> onBackPressed());

        // A null name leaves the title empty.
        textViewTitle.setText(name);

        // Created after binding because getPackageDetail makes the presenter call
        // onGetTabListSuccess straight away, which needs the pager and tabs bound.
        presenter = new PackageDetailPresenterImpl(this);

        getPackageDetail();
    }

    @Override
    public void onDestroy() {
        // unbind clears the bound view fields and the search click listener; the field is then
        // nulled so the Unbinder is not kept.
        super.onDestroy();
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void onBackPressed() {
        // The back button in the layout also goes through here, so both ways of leaving send this
        // event.
        FirebaseAnalyticsEvents.sendButtonClickEvent(this, null, "Geri", null);
        super.onBackPressed();
    }

    @Override
    public void onGetTabListSuccess(List<MenuListItem> tabList) {
        Category category = Category.get().top().category().build();
        AnalyticsManager.getInstance().registerViewPager(category, viewPagerDetail);

        final DetailFragmentPagerAdapter fragmentPagerAdapter = new DetailFragmentPagerAdapter(getSupportFragmentManager(), tabList, name);
        // Keeps two pages on each side of the current one alive, so a neighbouring tab is not
        // rebuilt when swiped to.
        viewPagerDetail.setOffscreenPageLimit(2);
        viewPagerDetail.setAdapter(fragmentPagerAdapter);
        viewPagerDetail.setPageTransformer(true, new ScalePagerTransformer());

        // The position indexes both the adapter and menuData's sub menu, which line up because the
        // adapter was built from that same sub menu list.
        viewPagerDetail.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                FirebaseLifecycleListener.getInstance().logPage(fragmentPagerAdapter.getFragmentAt(position));

                FirebaseAnalyticsEvents.sendMenuEvent(PackageDetailActivity.this,
                        "menu/top/{" + menuData.getId() + "}",
                        menuData.getSubMenu().get(position).getTitle(),
                        null);
            }
        });

        // With autoRefresh true, the tabs are rebuilt whenever the pager's adapter changes.
        tabLayout.setupWithViewPager(viewPagerDetail, true);

        // Runs after the tabs are attached, so the chosen tab is highlighted too; for example, an
        // extra of 2 opens the third tab and fires onPageSelected for it.
        if (positionOfSubCategory != -1) {
            viewPagerDetail.setCurrentItem(positionOfSubCategory);
        }
    }

    @OnClick(R.id.ib_search)
    public void onClickSearch() {
        startActivity(new Intent(this, SearchActivity.class));
    }

    /**
     * The presenter calls back onGetTabListSuccess before this returns.
     */
    private void getPackageDetail() {
        presenter.getPackageDetail(menuData);
    }

    @Override
    public void showErrorScreen() {
    }

    @Override
    public void onGetCategoryListSuccess(List<FeaturedCategoriesData> categoryList) {
    }

    @Override
    public void onGetShowCaseListSuccess(List<ShowCaseData> showCaseList) {
    }

    @Override
    public void onGetResponseError(String response) {
    }
}
