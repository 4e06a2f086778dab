/*
 * Shows a grid of products for a free-text search query and reports the search categories that
 * arrive with the results to a SearchCategoryListener. The query comes from the arguments built by
 * newInstance or from saved state in onCreate; the category list is restored from saved state
 * only. When the view is created, a ProductSearchViewModel keyed by the query feeds three things.
 * Its request state drives the loading, status and list views, its products go into the adapter,
 * and its categories go into a field and to the listener. onDestroy invalidates the view model's
 * data source.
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
import com.cyneria.iq.mobil.provider.view.home.fragment.search.search.ProductSearchViewModel;
import com.cyneria.iq.mobil.provider.view.home.fragment.search.search.ProductSearchViewModelFactory;
import com.cyneria.iq.utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchFragment extends BaseFragment {

    /**
     * These keys are shared by the creation arguments and the saved state; the category list is
     * only ever written to saved state.
     */
    private static final String KEY_STATE_QUERY = "query";
    private static final String KEY_STATE_CATEGORY_LIST = "category_list";

    private BusyWheel busyWheelLoading;
    private TextView textViewContentStatus;

    private String query;
    /**
     * Holds the last category list received from the view model or restored from saved state; it
     * is re-sent to the listener when a new view is created.
     */
    private List<SearchCategory> searchCategoryList;

    private ProductSearchViewModel productSearchViewModel;

    private ContentsAdapter contentsAdapter;
    private RecyclerView recyclerViewProductList;

    /**
     * Holds a single listener; setting a new one replaces the previous one.
     */
    private SearchCategoryListener searchCategoryListener;

    /**
     * Only the query goes into the arguments; the categories are fetched by the view model.
     */
    public static ProductSearchFragment newInstance(String query) {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_STATE_QUERY, query);

        ProductSearchFragment productSearchFragment = new ProductSearchFragment();
        productSearchFragment.setArguments(arguments);

        return productSearchFragment;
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
        return layoutInflater.inflate(R.layout.fragment_product_search, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initializeViews(view);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString(KEY_STATE_QUERY, query);

        // Nothing is saved for the categories until they arrive. The list is copied into an
        // ArrayList because the Bundle accepts only that type for parcelable lists.
        if (searchCategoryList != null) {
            ArrayList<SearchCategory> categoryArrayList = new ArrayList<>(searchCategoryList);

            outState.putParcelableArrayList(KEY_STATE_CATEGORY_LIST, categoryArrayList);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Null when no view was ever created, since the view model is obtained in initializeViews.
        if (productSearchViewModel != null) {
            productSearchViewModel.invalidateDataSource();
        }

        super.onDestroy();
    }

    /**
     * Saved state wins over arguments: the query falls back to the arguments only when saved state
     * did not supply it. The category list comes from saved state alone and otherwise stays null.
     */
    public void initializeResources(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            query = savedInstanceState.getString(KEY_STATE_QUERY);
            searchCategoryList = savedInstanceState.getParcelableArrayList(KEY_STATE_CATEGORY_LIST);
        }

        Bundle arguments = getArguments();

        if (arguments != null) {
            if (query == null) {
                query = arguments.getString(KEY_STATE_QUERY);
            }
        }

        contentsAdapter = new ContentsAdapter(null, null, this,
                PageMapping.getPageId(this, false));
    }

    private void initializeViews(@NonNull View rootView) {
        busyWheelLoading = rootView.findViewById(R.id.bw_loading);
        textViewContentStatus = rootView.findViewById(R.id.tv_content_status);

        Context context = requireContext();

        ProductSearchViewModelFactory productSearchViewModelFactory = new ProductSearchViewModelFactory(
                context, query, 10, 1, 21);

        // The query alone is the key, so each distinct query gets its own view model in this
        // fragment's store.
        productSearchViewModel = ViewModelProviders.of(this, productSearchViewModelFactory)
                .get(query, ProductSearchViewModel.class);

        productSearchViewModel.getInitialRequestState().observe(getViewLifecycleOwner(), this::handleInitialRequestState);
        productSearchViewModel.getProductList().observe(getViewLifecycleOwner(), contentsAdapter::submitList);
        // Each delivered list replaces the stored one, so onSaveInstanceState saves the latest
        // delivered list, and it is forwarded to the listener if one is set.
        productSearchViewModel.getCategoryList().observe(getViewLifecycleOwner(), searchCategoryList -> {
            this.searchCategoryList = searchCategoryList;

            if (searchCategoryListener != null) {
                searchCategoryListener.onSearchCategoryFetched(searchCategoryList);
            }
        });

        // Five columns on tablets, three elsewhere.
        int spanCount = Helper.IsTablet(context) ? 5 : 3;

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);

        // Half of the product margin goes on every side of an item; a 16px margin gives 8px, and
        // an odd margin such as 15px rounds down to 7px.
        int itemDecoration = getResources().getDimensionPixelSize(R.dimen.product_detail_margin) / 2;

        Rect rect = new Rect(itemDecoration, itemDecoration, itemDecoration, itemDecoration);

        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(rect);

        recyclerViewProductList = rootView.findViewById(R.id.rv_product_list);
        // The list is described by the raw query text for accessibility services.
        recyclerViewProductList.setContentDescription(query);
        recyclerViewProductList.setLayoutManager(gridLayoutManager);
        recyclerViewProductList.addItemDecoration(spaceItemDecoration);
        recyclerViewProductList.setAdapter(contentsAdapter);

        // A list restored from saved state is forwarded right away, so the listener has categories
        // before the view model delivers any; this reaches only a listener set before the view was
        // created.
        if (this.searchCategoryList != null && this.searchCategoryListener != null) {
            this.searchCategoryListener.onSearchCategoryFetched(searchCategoryList);
        }
    }

    /**
     * Translates the first-load state into view visibility; ERROR and EMPTY leave the list's
     * visibility as it was.
     */
    private void handleInitialRequestState(RequestState requestState) {
        switch (requestState) {
            case LOADING:
                recyclerViewProductList.setVisibility(View.INVISIBLE);
                busyWheelLoading.setVisibility(View.VISIBLE);
                textViewContentStatus.setVisibility(View.GONE);

                break;

            case ERROR:
                // Clears every view model held for this fragment, so the next lookup with this
                // query creates a new one through the factory rather than keeping the failed one.
                getViewModelStore().clear();

                busyWheelLoading.setVisibility(View.GONE);
                textViewContentStatus.setVisibility(View.VISIBLE);
                textViewContentStatus.setText(R.string.message_error_search_content);

                break;

            case EMPTY:
                busyWheelLoading.setVisibility(View.GONE);

                // An empty query shows no message, and the status text keeps its previous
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

            // Other states change nothing.
            default:
                /* Nothing to do here.. */
        }
    }

    /**
     * Can be called before the view exists; a listener set by then also receives a restored
     * category list from initializeViews.
     */
    public void setSearchCategoryListener(SearchCategoryListener searchCategoryListener) {
        this.searchCategoryListener = searchCategoryListener;
    }
}
