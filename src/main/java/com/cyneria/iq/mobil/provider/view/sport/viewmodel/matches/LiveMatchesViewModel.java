/*
 * Builds the paged list of live sports category items and exposes it together with a load state
 * that follows whichever data source is current.
 */
package com.cyneria.iq.mobil.provider.view.sport.viewmodel.matches;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.cyneria.iq.mobil.provider.network.model.response.livesports.LiveSportsCategoryItem;

public class LiveMatchesViewModel extends ViewModel {
    private LiveData<Integer> initialState;
    private LiveData<PagedList<LiveSportsCategoryItem>> itemPagedList;

    public LiveMatchesViewModel(Context context, int ordering) {
        LiveMatchesDataSourceFactory dataSourceFactory = new LiveMatchesDataSourceFactory(context, ordering);
        // switchMap re-subscribes to the new source's initialState each time the factory posts a
        // source, so observers keep a single LiveData across reloads.
        initialState = Transformations.switchMap(dataSourceFactory.getMutableLiveData(), LiveMatchesDataSource::getInitialState);

        // Placeholders are off, and the page size matches the one the data source sends in its
        // request.
        PagedList.Config pagedListConfig = (new PagedList.Config.Builder())
                .setEnablePlaceholders(false)
                .setPageSize(LiveMatchesDataSource.PAGE_SIZE)
                .build();

        itemPagedList = (new LivePagedListBuilder<Integer, LiveSportsCategoryItem>(dataSourceFactory, pagedListConfig)).build();
    }

    public LiveData<PagedList<LiveSportsCategoryItem>> getItemPagedList() {
        return itemPagedList;
    }

    public LiveData<Integer> getInitialState() {
        return initialState;
    }
}
