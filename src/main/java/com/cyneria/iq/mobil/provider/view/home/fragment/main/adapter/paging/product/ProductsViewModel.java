/*
 * Exposes the paged product list for one category and the first-load state of whichever data
 * source is current.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.product;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.cyneria.iq.models.Products;

public class ProductsViewModel extends ViewModel {

    private LiveData<PagedList<Products>> itemPagedList;
    private LiveData<Integer> initialState;
    public ProductsViewModel(Context context,String categoryId, int sortingType) {
        ProductsDataSourceFactory itemDataSourceFactory = new ProductsDataSourceFactory(context,categoryId, sortingType);
        // switchMap drops the old source's state when invalidation posts a new source, so the
        // screen only sees the status of the current load.
        initialState = Transformations.switchMap(itemDataSourceFactory.getMutableLiveData(), ProductsDataSource::getInitialState);
        PagedList.Config pagedListConfig = (new PagedList.Config.Builder())
                .setEnablePlaceholders(false)
                .setPageSize(ProductsDataSource.PAGE_SIZE)
                .build();
        // Observing itemPagedList triggers the first create, so initialState stays empty until the
        // paged list has an observer. The page size matches ProductsDataSource.PAGE_SIZE.
        itemPagedList = new LivePagedListBuilder<>(itemDataSourceFactory, pagedListConfig)
                .build();
    }

    public LiveData<PagedList<Products>> getItemPagedList() {
        return itemPagedList;
    }
    public LiveData<Integer> getInitialState() {
        return initialState;

    }
}
