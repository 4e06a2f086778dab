/*
 * Gives the search screen a paged keyword search: the product pages, the first-load and later-load
 * states, and the current search's category list. All four come from one factory.
 * LivePagedListBuilder asks it for sources, and three switchMaps follow the source it last
 * published, so each stream reflects the source in use. invalidateDataSource forces a fresh
 * source, which restarts the search from the first page and can post a new category list.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.search.search;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.cyneria.iq.mobil.provider.network.base.RequestState;
import com.cyneria.iq.mobil.provider.network.model.response.search.SearchCategory;
import com.cyneria.iq.models.Products;

import java.util.List;

public class ProductSearchViewModel extends ViewModel {

    private final LiveData<RequestState> requestState;
    private final LiveData<RequestState> initialRequestState;

    private final LiveData<List<SearchCategory>> categoryList;

    private final LiveData<PagedList<Products>> productList;

    /**
     * Target for invalidateDataSource while productList still has no value.
     */
    private DataSource<Integer, Products> mostRecentDataSource;

    public ProductSearchViewModel(Context context,
                                  String query,
                                  Integer orderField,
                                  Integer orderMode,
                                  int pageSize) {

        ProductSearchDataSourceFactory productSearchDataSourceFactory = new ProductSearchDataSourceFactory(
                context,
                query,
                orderField,
                orderMode);

        // invalidateDataSource falls back to the instance created here only until the paged list
        // exists. The LivePagedListBuilder requests its own instances from the same factory.
        mostRecentDataSource = productSearchDataSourceFactory.create();

        requestState = Transformations.switchMap(productSearchDataSourceFactory.getProductSearchDataSource(),
                ProductSearchDataSource::getRequestState);

        initialRequestState = Transformations.switchMap(productSearchDataSourceFactory.getProductSearchDataSource(),
                ProductSearchDataSource::getInitialRequestState);

        // Like the two state streams, this follows the latest source. It emits only once that
        // source posts categories after a non-empty first page.
        categoryList = Transformations.switchMap(productSearchDataSourceFactory.getProductSearchDataSource(),
                ProductSearchDataSource::getCategoryList);

        // Loading begins once productList has an active observer; pageSize is the count requested
        // for each later page.
        productList = new LivePagedListBuilder<>(productSearchDataSourceFactory, pageSize).build();
    }

    public LiveData<RequestState> getRequestState() {
        return requestState;
    }

    public LiveData<RequestState> getInitialRequestState() {
        return initialRequestState;
    }

    public LiveData<List<SearchCategory>> getCategoryList() {
        return categoryList;
    }

    public LiveData<PagedList<Products>> getProductList() {
        return productList;
    }

    public void invalidateDataSource() {
        // Null until the builder's first PagedList arrives.
        PagedList<Products> pagedList = productList.getValue();
        if (pagedList != null) {
            // The builder responds by creating a new source from the factory and posting a new
            // PagedList built on it.
            pagedList.getDataSource().invalidate();
        } else {
            mostRecentDataSource.invalidate();
        }
    }
}
