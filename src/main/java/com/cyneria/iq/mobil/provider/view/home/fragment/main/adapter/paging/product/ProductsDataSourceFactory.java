/*
 * Creates a new ProductsDataSource each time the paging library asks for one and posts it to one
 * LiveData, which ProductsViewModel switch-maps to follow the current source's initialState.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.product;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.cyneria.iq.models.Products;

public class ProductsDataSourceFactory extends DataSource.Factory<Integer, Products> {

    private MutableLiveData<ProductsDataSource> mutableLiveData;
    private String categoryId;
    private int sortingType;
    private Context context;

    public ProductsDataSourceFactory(Context context,String categoryId, int sortingType) {
        this.categoryId = categoryId;
        this.sortingType = sortingType;
        this.mutableLiveData = new MutableLiveData<>();
        this.context = context;
    }

    @Override
    public DataSource<Integer, Products> create() {
        ProductsDataSource itemDataSource = new ProductsDataSource(context,categoryId, sortingType);
        // postValue is used because create runs on the paging fetch thread. Observers get the
        // source later on the main thread, and only the latest one if several are posted before
        // dispatch.
        mutableLiveData.postValue(itemDataSource);
        return itemDataSource;
    }

    public MutableLiveData<ProductsDataSource> getMutableLiveData() {
        return mutableLiveData;
    }
}
