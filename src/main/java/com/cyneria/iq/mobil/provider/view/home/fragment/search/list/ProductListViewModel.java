/*
 * Connects a list screen to paged products for one keyword, category and ordering. A factory makes
 * data sources, LivePagedListBuilder turns them into PagedList updates, and switchMap follows the
 * factory's latest source, so both state streams come from the source currently loading.
 * invalidateDataSource makes the builder request a new source, so loading restarts from page 1.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.search.list;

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

public class ProductListViewModel extends ViewModel {

    private final LiveData<RequestState> requestState;
    private final LiveData<RequestState> initialRequestState;

    private final LiveData<PagedList<Products>> productList;

    /**
     * Used only by invalidateDataSource while productList has no value yet.
     */
    private DataSource<Integer, Products> mostRecentDataSource;

    public ProductListViewModel(Context context,
                                String query,
                                Integer orderField,
                                Integer orderMode,
                                SearchCategory searchCategory,
                                int pageSize) {

        ProductListDataSourceFactory productSearchDataSourceFactory = new ProductListDataSourceFactory(
                context,
                query,
                orderField,
                orderMode,
                searchCategory
        );

        // invalidateDataSource falls back to the instance created here when no paged list has been
        // built yet. The LivePagedListBuilder requests its own instances from the same factory.
        mostRecentDataSource = productSearchDataSourceFactory.create();

        // Each time a new source is posted, switchMap drops the previous source's LiveData, so
        // observers stop getting states from an invalidated source.
        requestState = Transformations.switchMap(productSearchDataSourceFactory.getProductSearchDataSource(),
                ProductListDataSource::getRequestState);

        initialRequestState = Transformations.switchMap(productSearchDataSourceFactory.getProductSearchDataSource(),
                ProductListDataSource::getInitialRequestState);

        // The built LiveData starts loading once it has an active observer; pageSize is the count
        // each later load asks for.
        productList = new LivePagedListBuilder<>(productSearchDataSourceFactory, pageSize).build();
    }

    public LiveData<RequestState> getRequestState() {
        return requestState;
    }

    public LiveData<RequestState> getInitialRequestState() {
        return initialRequestState;
    }

    public LiveData<PagedList<Products>> getProductList() {
        return productList;
    }

    public void invalidateDataSource() {
        // This is null until the builder posts its first PagedList, which is when the fallback
        // below applies.
        PagedList<Products> currentList = productList.getValue();
        if (currentList != null) {
            // The builder reacts by calling the factory again and emitting a new PagedList built
            // on the new source.
            currentList.getDataSource().invalidate();
        } else {
            mostRecentDataSource.invalidate();
        }
    }
}
