/*
 * Shows a grid of products for one search query within one search category. The query and category
 * come from the arguments built by newInstance or, after recreation, from saved state, and are
 * read in onCreate before any view exists. Once the view is created, a ProductListViewModel keyed
 * by query and category is obtained. Its request state drives the visibility of the loading wheel,
 * status text and list, and its product list is pushed into the adapter. onDestroy invalidates the
 * view model's data source.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.search;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.iq.adapters.SpaceItemDecoration;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.provider.base.BaseFragment;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.provider.network.base.RequestState;
import com.cyneria.iq.mobil.provider.network.model.response.search.SearchCategory;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.ContentsAdapter;
import com.cyneria.iq.mobil.provider.view.home.fragment.search.list.ProductListViewModel;
import com.cyneria.iq.mobil.provider.view.home.fragment.search.list.ProductListViewModelFactory;
import com.cyneria.iq.utils.Helper;

public class ProductListFragment extends BaseFragment {

    /**
     * The same keys serve both the creation arguments and the saved instance state, so
     * initializeResources can read either Bundle the same way.
     */
    private static final String KEY_STATE_QUERY = "query";
    private static final String KEY_STATE_SEARCH_CATEGORY = "search_category";

    /**
     * Filled in onCreate; initializeViews needs both to build the view model key and the list's
     * content description.
     */
    private String query;
    private SearchCategory searchCategory;

    private BusyWheel busyWheelLoading;
    private TextView textViewContentStatus;

    /**
     * Created only in initializeViews, so it stays null if the view was never created; onDestroy
     * checks for that.
     */
    private ProductListViewModel productListViewModel;

    /**
     * Built in onCreate rather than with the view, so the same adapter instance is reattached when
     * the view is rebuilt.
     */
    private ContentsAdapter contentsAdapter;
    private RecyclerView recyclerViewProductList;

    /**
     * Packs the query and category into the arguments Bundle, which the framework keeps across
     * recreation.
     */
    public static ProductListFragment newInstance(String query, SearchCategory searchCategory) {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_STATE_QUERY, query);
        arguments.putParcelable(KEY_STATE_SEARCH_CATEGORY, searchCategory);

        ProductListFragment productListFragment = new ProductListFragment();
        productListFragment.setArguments(arguments);

        return productListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initializeResources(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater,
                             @Nullable ViewGroup viewGroup,
                             @Nullable Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_product_list, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initializeViews(view);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stores the resolved query and category so initializeResources reads them back from the
        // Bundle passed to onCreate on recreation.
        outState.putString(KEY_STATE_QUERY, query);
        outState.putParcelable(KEY_STATE_SEARCH_CATEGORY, searchCategory);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The view model is null when no view was ever created, for example if the fragment is
        // destroyed before onViewCreated.
        if (productListViewModel != null) {
            productListViewModel.invalidateDataSource();
        }

        super.onDestroy();
    }

    /**
     * Saved state comes first and arguments are the fallback: each field is read from the
     * arguments only if saved state left it null, so a restored value is never overwritten.
     */
    private void initializeResources(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            query = savedInstanceState.getString(KEY_STATE_QUERY);
            searchCategory = savedInstanceState.getParcelable(KEY_STATE_SEARCH_CATEGORY);
        }

        Bundle arguments = getArguments();

        if (arguments != null) {
            if (query == null) {
                query = arguments.getString(KEY_STATE_QUERY);
            }

            if (searchCategory == null) {
                searchCategory = arguments.getParcelable(KEY_STATE_SEARCH_CATEGORY);
            }
        }

        contentsAdapter = new ContentsAdapter(null, null, this,
                PageMapping.getPageId(this, false));
    }

    private void initializeViews(@NonNull View rootView) {
        busyWheelLoading = rootView.findViewById(R.id.bw_loading);
        textViewContentStatus = rootView.findViewById(R.id.tv_content_status);

        Context context = requireContext();

        ProductListViewModelFactory productSearchViewModelFactory = new ProductListViewModelFactory(
                context, query, 10, 1, searchCategory, 21);

        // Each query and category pair gets its own view model in this fragment's store; for
        // example, query "shoes" with face title "Books" gives the key "shoes_Books".
        String viewModelKey = query + "_" + searchCategory.getFaceTitle();

        productListViewModel = ViewModelProviders.of(this, productSearchViewModelFactory)
                .get(viewModelKey, ProductListViewModel.class);

        // Observing with the view lifecycle owner removes these observers when the view is
        // destroyed, so a rebuilt view does not add duplicates.
        productListViewModel.getInitialRequestState().observe(getViewLifecycleOwner(), this::handleInitialRequestState);
        productListViewModel.getProductList().observe(getViewLifecycleOwner(), contentsAdapter::submitList);

        // Tablets show five columns, other devices three.
        int spanCount = Helper.IsTablet(context) ? 5 : 3;

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);

        // Half the product margin goes on every side of an item; a 16px margin gives 8px on each
        // side, and integer division drops the remainder, so 15px gives 7px.
        int itemDecoration = getResources().getDimensionPixelSize(R.dimen.product_detail_margin) / 2;

        Rect rect = new Rect(itemDecoration, itemDecoration, itemDecoration, itemDecoration);

        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(rect);

        recyclerViewProductList = rootView.findViewById(R.id.rv_product_list);
        // The list is described by the category's label for accessibility services.
        recyclerViewProductList.setContentDescription(searchCategory.getFaceLabel());
        recyclerViewProductList.setLayoutManager(gridLayoutManager);
        recyclerViewProductList.addItemDecoration(spaceItemDecoration);
        recyclerViewProductList.setAdapter(contentsAdapter);
    }

    /**
     * Maps the first-load state onto the three views; only LOADING and LOADED change the list's
     * visibility.
     */
    private void handleInitialRequestState(RequestState requestState) {
        switch (requestState) {
            case LOADING:
                recyclerViewProductList.setVisibility(View.INVISIBLE);
                busyWheelLoading.setVisibility(View.VISIBLE);
                textViewContentStatus.setVisibility(View.GONE);

                break;

            case ERROR:
                // Clearing the store discards every view model of this fragment, so the next
                // lookup builds a fresh one through the factory instead of reusing the one whose
                // load failed.
                getViewModelStore().clear();

                busyWheelLoading.setVisibility(View.GONE);
                textViewContentStatus.setVisibility(View.VISIBLE);
                textViewContentStatus.setText(R.string.message_error_search_content);

                break;

            case EMPTY:
                busyWheelLoading.setVisibility(View.GONE);

                // With an empty query no message is shown, and the status text keeps its current
                // visibility.
                if (!query.isEmpty()) {
                    textViewContentStatus.setVisibility(View.VISIBLE);
                    textViewContentStatus.setText(getString(R.string.message_empty_search_content, query));
                }

                break;

            case LOADED:
                recyclerViewProductList.setVisibility(View.VISIBLE);
                busyWheelLoading.setVisibility(View.GONE);
                textViewContentStatus.setVisibility(View.GONE);

                break;

            // Any other state leaves the views unchanged.
            default:
                /* Nothing to do here.. */
        }
    }
}
