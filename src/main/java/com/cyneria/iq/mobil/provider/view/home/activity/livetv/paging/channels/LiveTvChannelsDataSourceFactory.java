/*
 * Builds a fresh LiveTvChannelsDataSource with the fixed filter and query each time the paging
 * library asks for one. It publishes every new source through a LiveData so its state can be
 * observed from outside.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.livetv.paging.channels;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.cyneria.iq.models.LiveChannelsObject;

public class LiveTvChannelsDataSourceFactory extends DataSource.Factory<Integer, LiveChannelsObject> {

    /**
     * Holds the source created last; the view model switches its state observation to each new
     * value.
     */
    private MutableLiveData<LiveTvChannelsDataSource> mutableLiveData;

    private String query;
    private String filter;

    public LiveTvChannelsDataSourceFactory(final String filter, final String query) {
        this.filter = filter;
        this.query = query;
        this.mutableLiveData = new MutableLiveData<>();
    }

    @NonNull
    @Override
    public DataSource<Integer, LiveChannelsObject> create() {
        LiveTvChannelsDataSource liveTvChannelsDataSource = new LiveTvChannelsDataSource(filter, query);
        // postValue, so observers get the new source on the main thread even when create runs
        // elsewhere.
        mutableLiveData.postValue(liveTvChannelsDataSource);
        return liveTvChannelsDataSource;
    }

    public MutableLiveData<LiveTvChannelsDataSource> getMutableLiveData() {
        return mutableLiveData;
    }
}
