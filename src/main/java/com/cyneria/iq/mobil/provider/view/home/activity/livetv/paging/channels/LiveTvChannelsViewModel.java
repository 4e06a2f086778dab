/*
 * Ties the channel paging together: a data source factory, a LiveData paged list of 20 items per
 * page without placeholders, and a state LiveData. The state follows whichever data source the
 * factory created last.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.livetv.paging.channels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.cyneria.iq.models.LiveChannelsObject;

public class LiveTvChannelsViewModel extends ViewModel {

    private LiveData<PagedList<LiveChannelsObject>> itemPagedList;

    private LiveData<Integer> state;

    public LiveTvChannelsViewModel(final String filter, final String query) {
        LiveTvChannelsDataSourceFactory liveTvChannelsDataSourceFactory = new LiveTvChannelsDataSourceFactory(filter, query);
        // Each time the factory posts a new source, switchMap stops observing the old source's
        // state and starts observing the new one's.
        state = Transformations.switchMap(liveTvChannelsDataSourceFactory.getMutableLiveData(), ds -> ds.getState());
        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPageSize(20)
                .build();

        // The page size of 20 matches the page size that the data source requests.
        itemPagedList = (new LivePagedListBuilder<Integer, LiveChannelsObject>(liveTvChannelsDataSourceFactory, config)).build();
    }

    public LiveData<PagedList<LiveChannelsObject>> getItemPagedList() {
        return itemPagedList;
    }

    /**
     * Only loadInitial posts to the source's state, so this reports the first page of the current
     * source.
     */
    public LiveData<Integer> getInitialState () {
        return state;
    }
}
