/*
 * Each time the paging library asks, creates a new LiveMatchesDataSource with the stored context
 * and sorting type, and publishes it through a LiveData so observers can follow the current
 * source.
 */
package com.cyneria.iq.mobil.provider.view.sport.viewmodel.matches;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.cyneria.iq.mobil.provider.network.model.response.livesports.LiveSportsCategoryItem;

public class LiveMatchesDataSourceFactory extends DataSource.Factory<Integer, LiveSportsCategoryItem> {

    /**
     * Holds the latest source from create(); LiveMatchesViewModel switches on it to read that
     * source's initialState.
     */
    private MutableLiveData<LiveMatchesDataSource> mutableLiveData;
    private int sortingType;
    private Context context;

    public LiveMatchesDataSourceFactory(Context context, int sortingType) {
        this.sortingType = sortingType;
        this.mutableLiveData = new MutableLiveData<>();
        this.context = context;
    }

    @Override
    public DataSource<Integer, LiveSportsCategoryItem> create() {
        LiveMatchesDataSource itemDataSource = new LiveMatchesDataSource(context, sortingType);
        mutableLiveData.postValue(itemDataSource);


        return itemDataSource;
    }

    public MutableLiveData<LiveMatchesDataSource> getMutableLiveData() {
        return mutableLiveData;
    }
}
