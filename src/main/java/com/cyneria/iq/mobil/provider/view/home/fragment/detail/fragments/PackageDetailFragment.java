/*
 * Shows the featured categories of one menu tab as a vertical list and opens
 * CategoryDetailActivity when a category is tapped. onViewCreated reads the tab's MenuListItem and
 * the package name from the arguments. initRecyclerView then builds the presenter and adapter, and
 * only after that is the presenter asked for the tab's sub-category detail. Results come back
 * through the PackageDetailContract.View callbacks: onGetCategoryListSuccess hands items to the
 * adapter, and showErrorScreen replaces the list with the error text.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.detail.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.base.BaseFragment;
import com.cyneria.iq.mobil.provider.network.model.response.category.MenuListItem;
import com.cyneria.iq.mobil.provider.view.home.activity.category.CategoryDetailActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.packets.PackageDetailContract;
import com.cyneria.iq.mobil.provider.view.home.activity.packets.PackageDetailPresenterImpl;
import com.cyneria.iq.mobil.provider.view.home.fragment.detail.constant.DetailConstants;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.category.FeaturedCategoryListAdapter;
import com.cyneria.iq.models.FeaturedCategoriesData;
import com.cyneria.iq.models.ShowCaseData;

import java.util.List;

public class PackageDetailFragment extends BaseFragment implements PackageDetailContract.View {

    @BindView(R.id.rvFeatureCategoryList)
    public RecyclerView recyclerViewCategoryList;
    @BindView(R.id.error_message_tv)
    public TextView textView;
    private FeaturedCategoryListAdapter featuredCategoryListAdapter;
    private Unbinder unbinder;
    /**
     * Read from the arguments in onViewCreated. The adapter's id and title and the list's content
     * description all come from this item.
     */
    private MenuListItem menuCategoriesData;
    private String packageName;
    /**
     * Created in initRecyclerView, so it exists only after the view has been created.
     */
    private PackageDetailContract.Presenter presenter;

    public PackageDetailFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_package_detail, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder and the adapter are set in onCreateView and onViewCreated, so both are non-null
        // here once those have run.
        unbinder.unbind();
        featuredCategoryListAdapter.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The menu item argument is required, because initRecyclerView reads its id and title
        // directly. newInstance always sets a Bundle, so non-null arguments alone do not prove the
        // keys are present.
        if (getArguments() != null) {
            menuCategoriesData = getArguments().getParcelable(DetailConstants.TAG_EXTRA_MENU_ITEM);
            packageName = getArguments().getString(DetailConstants.TAG_EXTRA_PACKAGE_NAME);
        }

        // Must run before the next line, because it creates the presenter that line uses.
        initRecyclerView();
        presenter.getSubCategoryDetail(menuCategoriesData);
    }

    private void initRecyclerView() {
        presenter = new PackageDetailPresenterImpl(this);

        // The adapter gets the tab's id and title, and this fragment as its view callback.
        featuredCategoryListAdapter = new FeaturedCategoryListAdapter((AppCompatActivity) getActivity(), menuCategoriesData.getId(), this, menuCategoriesData.getTitle());

        recyclerViewCategoryList.setContentDescription(menuCategoriesData.getTitle());

        featuredCategoryListAdapter.setItemClickListener((itemPos, featuredCategoriesData) -> {
            // Tapping the category whose id is exactly "HaftaninMaclari" opens nothing. The
            // comparison is case-sensitive, and a null id falls through to the Intent.
            if ("HaftaninMaclari"
                    .equals(featuredCategoriesData
                            .getFeaturedCategoryId()))
                return;

            // The extras carry the tapped category's id and name, the tab title as the category
            // name, and the package name from the arguments.
            Intent intent = new Intent(getContext(), CategoryDetailActivity.class);
            intent.putExtra(DetailConstants.TAG_EXTRA_CATEGORY_ID, featuredCategoriesData.getFeaturedCategoryId());
            intent.putExtra(DetailConstants.TAG_EXTRA_SUB_CATEGORY_NAME, featuredCategoriesData.getFeaturedCategoryName());
            intent.putExtra(DetailConstants.TAG_EXTRA_CATEGORY_NAME, menuCategoriesData.getTitle());
            intent.putExtra(DetailConstants.TAG_EXTRA_PACKAGE_NAME, packageName);
            startActivity(intent);
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewCategoryList.setLayoutManager(linearLayoutManager);

        recyclerViewCategoryList.setAdapter(featuredCategoryListAdapter);
    }


    /**
     * Returns the fragment with an empty argument Bundle. DetailFragmentPagerAdapter replaces it
     * with one that holds the package name and the menu item.
     */
    public static PackageDetailFragment newInstance() {

        Bundle args = new Bundle();

        PackageDetailFragment fragment = new PackageDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Errors, tab lists and show-case lists change nothing on this screen. Only the category list
     * and the error screen update the view.
     */
    @Override
    public void onGetResponseError(String error) {

    }

    @Override
    public void onGetTabListSuccess(List<MenuListItem> tabList) {

    }

    @Override
    public void onGetCategoryListSuccess(List<FeaturedCategoriesData> featuredCategoriesDataList) {
        featuredCategoryListAdapter.addItemList(featuredCategoriesDataList);
    }

    @Override
    public void onGetShowCaseListSuccess(List<ShowCaseData> showCaseList) {

    }

    @Override
    public void showErrorScreen() {
        // Hides the list and shows error_message_tv. Nothing in this class switches the two back.
        recyclerViewCategoryList.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the package name from the arguments, not the tab title.
     */
    public String getMenuTitle() {
        return packageName;
    }

    public MenuListItem getMenuCategoriesData() {
        return menuCategoriesData;
    }
}
