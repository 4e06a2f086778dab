/*
 * Sets up the continue-watching paging pipeline for the UI. A LivePagedListBuilder pulls pages
 * from sources built by one factory, with placeholders off and the data source's PAGE_SIZE as the
 * page size. Through switchMap, initialState follows the loading state of whichever source the
 * factory created last, so it keeps working after invalidation replaces the source.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.product.continuewatching;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.cyneria.iq.models.Products;

public class ContinueWatchingViewModel extends ViewModel {

    private LiveData<Integer> initialState;

    private LiveData<PagedList<Products>> itemPagedList;


    public ContinueWatchingViewModel() {

        ContinueWatchingDataSourceFactory continueWatchingDataSourceFactory = new ContinueWatchingDataSourceFactory();

        initialState = Transformations.switchMap(
                continueWatchingDataSourceFactory.getMutableLiveData(), ContinueWatchingDataSource::getInitialState);

        PagedList.Config pagedListConfig = (new PagedList.Config.Builder()).setEnablePlaceholders(false).setPageSize(ContinueWatchingDataSource.PAGE_SIZE).build();

        itemPagedList = (new LivePagedListBuilder<>(continueWatchingDataSourceFactory, pagedListConfig)).build();
    }

    public LiveData<PagedList<Products>> getItemPagedList() {
        return itemPagedList;
    }

    public LiveData<Integer> getInitialState() {
        return initialState;
    }

}
