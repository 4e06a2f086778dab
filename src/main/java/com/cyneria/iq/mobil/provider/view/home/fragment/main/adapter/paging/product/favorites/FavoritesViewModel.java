/*
 * Sets up the favorites paging pipeline. A LivePagedListBuilder draws pages from sources made by
 * one factory, with placeholders off and a page size of 50, while each request's count is set
 * inside the data source. Through switchMap, initialState moves to the loading state of the newest
 * source, so invalidation does not leave it watching a discarded one.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.product.favorites;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.cyneria.iq.models.Products;

public class FavoritesViewModel extends ViewModel {

    private LiveData<Integer> initialState;

    public LiveData<PagedList<Products>> itemPagedList;

    public LiveData<Integer> getInitialState() {
        return initialState;
    }

    public LiveData<PagedList<Products>> getItemPagedList() {
        return itemPagedList;
    }

    public FavoritesViewModel() {

        FavoritesDataSourceFactory favoritesDataSourceFactory = new FavoritesDataSourceFactory();

        initialState = Transformations.switchMap(
                favoritesDataSourceFactory.getItemLiveDataSource(), FavoritesDataSource::getInitialState);

        PagedList.Config pagedListConfig = (new PagedList.Config.Builder()).setEnablePlaceholders(false).setPageSize(50).build();

        itemPagedList = (new LivePagedListBuilder(favoritesDataSourceFactory, pagedListConfig)).build();
    }

}
