/*
 * Gives the paging library a new ProductSearchDataSource for the same keyword and ordering on each
 * create call. It also posts that source to productSearchDataSource, so the view model's
 * switchMaps move their state and category streams onto it.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.search.search;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.cyneria.iq.models.Products;

public class ProductSearchDataSourceFactory extends DataSource.Factory<Integer, Products> {

    private Context context;

    private String query;
    private Integer orderField;
    private Integer orderMode;

    /**
     * Keeps only the latest source. postValue lets create run on a background thread, and if two
     * posts come quickly, only the newer may be delivered.
     */
    private MutableLiveData<ProductSearchDataSource> productSearchDataSource;

    public ProductSearchDataSourceFactory(Context context,
                                          String query,
                                          Integer orderField,
                                          Integer orderMode) {
        this.context = context;
        this.query = query;
        this.orderField = orderField;
        this.orderMode = orderMode;

        productSearchDataSource = new MutableLiveData<>();
    }

    @Override
    public DataSource<Integer, Products> create() {

        ProductSearchDataSource productSearchDataSource = new ProductSearchDataSource(
                context,
                query,
                orderField,
                orderMode
        );
        // The this. prefix is needed because the local variable shadows the field of the same
        // name.
        this.productSearchDataSource.postValue(productSearchDataSource);

        return productSearchDataSource;
    }

    public MutableLiveData<ProductSearchDataSource> getProductSearchDataSource() {
        return productSearchDataSource;
    }
}
