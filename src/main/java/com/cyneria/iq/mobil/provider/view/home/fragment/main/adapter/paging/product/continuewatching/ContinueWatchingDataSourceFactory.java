/*
 * Builds a new ContinueWatchingDataSource whenever the Paging library asks for one, for example
 * after invalidation, and posts it through mutableLiveData so observers can follow the newest
 * source's state. It uses postValue because LivePagedListBuilder calls create on a background
 * executor.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.product.continuewatching;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.cyneria.iq.models.Products;

public class ContinueWatchingDataSourceFactory extends DataSource.Factory<Integer, Products> {

    private MutableLiveData<ContinueWatchingDataSource> mutableLiveData;

    public ContinueWatchingDataSourceFactory() {
        this.mutableLiveData = new MutableLiveData<>();
    }

    @Override
    public DataSource<Integer, Products> create() {

        ContinueWatchingDataSource myPagingDataSource = new ContinueWatchingDataSource();
        mutableLiveData.postValue(myPagingDataSource);

        return myPagingDataSource;
    }

    public MutableLiveData<ContinueWatchingDataSource> getMutableLiveData() {
        return mutableLiveData;
    }
}
