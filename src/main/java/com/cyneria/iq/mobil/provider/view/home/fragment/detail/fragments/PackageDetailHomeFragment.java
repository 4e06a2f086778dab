/*
 * Shows a package's home page: a pager of show-case posters with a page indicator, and a vertical
 * list of featured categories. onViewCreated reads the package id and name from the arguments, and
 * initRecyclerView creates the presenter and adapter. The presenter is then asked for the
 * show-case list and the featured categories for that id. Answers come back through the
 * PackageDetailContract.View callbacks, and tapping a category opens CategoryDetailActivity.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.detail.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.mainscreen.MainScreenAdapters;
import com.cyneria.iq.mobil.provider.network.model.response.category.MenuListItem;
import com.cyneria.iq.mobil.provider.view.home.activity.category.CategoryDetailActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.packets.PackageDetailContract;
import com.cyneria.iq.mobil.provider.view.home.activity.packets.PackageDetailPresenterImpl;
import com.cyneria.iq.mobil.provider.view.home.fragment.detail.constant.DetailConstants;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.category.FeaturedCategoryListAdapter;
import com.cyneria.iq.models.FeaturedCategoriesData;
import com.cyneria.iq.models.ShowCaseData;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class PackageDetailHomeFragment extends Fragment implements PackageDetailContract.View {

    @BindView(R.id.rvFeatureCategoryList)
    public RecyclerView recyclerViewCategoryList;
    @BindView(R.id.vpPoster)
    public ViewPager viewPagerPosters;
    @BindView(R.id.indicator)
    public CirclePageIndicator circlePageIndicator;
    private FeaturedCategoryListAdapter featuredCategoryListAdapter;
    private MainScreenAdapters.ShowCaseAdapter showCaseAdapter;

    private Unbinder unbinder;
    /**
     * The package id from the arguments. It keys both presenter requests and the adapter, and
     * stays null when the arguments are null.
     */
    private String id;
    private PackageDetailContract.Presenter presenter;
    /**
     * The package name from the arguments. It is passed to the adapter and used as the list's
     * content description.
     */
    private String name;

    public PackageDetailHomeFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_package_detail_home, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter and the adapter are created with the view, so their requests and
        // listeners end with the view too.
        presenter.dispose();
        featuredCategoryListAdapter.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getString(DetailConstants.TAG_EXTRA_PACKAGE_ID);
            name = getArguments().getString(DetailConstants.TAG_EXTRA_PACKAGE_NAME);
        }

        // Must precede the two requests, because it creates the presenter they use.
        initRecyclerView();
        presenter.getShowCaseListById(id);
        presenter.getFeaturedCategoriesById(id);
    }

    private void initRecyclerView() {
        presenter = new PackageDetailPresenterImpl(this);

        // Missing arguments do not throw here; the adapter and both requests simply receive a null
        // id and name.
        featuredCategoryListAdapter = new FeaturedCategoryListAdapter((AppCompatActivity) getActivity(), id, this, name);

        recyclerViewCategoryList.setContentDescription(name);


        featuredCategoryListAdapter.setItemClickListener((itemPos, featuredCategoriesData) -> {
            // As in PackageDetailFragment, the category whose id is exactly "HaftaninMaclari"
            // opens nothing, and a null id goes on to the Intent.
            if ("HaftaninMaclari"
                    .equals(featuredCategoriesData
                            .getFeaturedCategoryId()))
                return;

            // Only the category id and name are sent; the category and package names that
            // PackageDetailFragment adds are not.
            Intent intent = new Intent(getContext(), CategoryDetailActivity.class);
            intent.putExtra(DetailConstants.TAG_EXTRA_CATEGORY_ID, featuredCategoriesData.getFeaturedCategoryId());
            intent.putExtra(DetailConstants.TAG_EXTRA_SUB_CATEGORY_NAME, featuredCategoriesData.getFeaturedCategoryName());
            startActivity(intent);
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewCategoryList.setLayoutManager(linearLayoutManager);

        recyclerViewCategoryList.setAdapter(featuredCategoryListAdapter);
    }


    /**
     * Starts with an empty argument Bundle. Callers must add TAG_EXTRA_PACKAGE_ID and
     * TAG_EXTRA_PACKAGE_NAME, or the requests go out with a null id.
     */
    public static PackageDetailHomeFragment newInstance() {

        Bundle args = new Bundle();

        PackageDetailHomeFragment fragment = new PackageDetailHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Errors, tab lists and showErrorScreen change nothing here. Only the show-case and category
     * callbacks update the view.
     */
    @Override
    public void onGetResponseError(String error) {

    }

    @Override
    public void onGetTabListSuccess(List<MenuListItem> tabList) {

    }

    @Override
    public void onGetCategoryListSuccess(List<FeaturedCategoriesData> featuredCategoriesDataList) {
        // Unlike the show-case callback, this one has no isAdded check.
        featuredCategoryListAdapter.addItemList(featuredCategoriesDataList);
    }

    @Override
    public void onGetShowCaseListSuccess(List<ShowCaseData> showCaseList) {
        // The request is cancelled with the view, and an answer that still arrives after the
        // fragment has left its activity is dropped.
        if (!isAdded()) {
            return;
        }
        // showCaseList must be non-null, since size() is called on it directly.
        if (showCaseList.size() == 0) {
            viewPagerPosters.setVisibility(View.GONE);
            circlePageIndicator.setVisibility(View.GONE);
        } else {
            // The poster pages are child fragments, so they leave and come back with this
            // fragment's view.
            showCaseAdapter = new MainScreenAdapters.ShowCaseAdapter(getChildFragmentManager(), showCaseList);
            viewPagerPosters.setAdapter(showCaseAdapter);
            // The indicator is linked to the pager only when there are two or more posters. With 3
            // posters it is attached and set to page 0, with 1 it is hidden, and with 0 the branch
            // above hides both the pager and the indicator.
            if (showCaseList.size() > 1) {
                circlePageIndicator.setViewPager(viewPagerPosters);
                circlePageIndicator.setCurrentItem(0);
            } else {
                circlePageIndicator.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showErrorScreen() {

    }
}
