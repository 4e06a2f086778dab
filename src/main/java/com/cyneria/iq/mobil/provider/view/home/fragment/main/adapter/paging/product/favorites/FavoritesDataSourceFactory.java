/*
 * Builds a new FavoritesDataSource whenever the Paging library requests one and posts it through
 * itemLiveDataSource, so the view model can follow the current source's loading state. Posting
 * suits the background thread on which LivePagedListBuilder calls create.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.product.favorites;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.cyneria.iq.models.Products;

public class FavoritesDataSourceFactory extends DataSource.Factory {

    private MutableLiveData<FavoritesDataSource> itemLiveDataSource = new MutableLiveData<>();

    @Override
    public DataSource<Integer, Products> create() {
        FavoritesDataSource movieDataSource = new FavoritesDataSource();
        itemLiveDataSource.postValue(movieDataSource);

        return movieDataSource;
    }

    public MutableLiveData<FavoritesDataSource> getItemLiveDataSource() {
        return itemLiveDataSource;
    }
}
