/*
 * Builds a fresh ProductListDataSource with the same settings each time the paging library calls
 * create: once when the list is first built, and again after each invalidation. Each new source is
 * also posted to productSearchDataSource so the view model can switch its state streams to it.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.search.list;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.cyneria.iq.mobil.provider.network.model.response.search.SearchCategory;
import com.cyneria.iq.models.Products;

public class ProductListDataSourceFactory extends DataSource.Factory<Integer, Products> {

    private Context context;

    private String query;
    private Integer orderField;
    private Integer orderMode;

    private SearchCategory searchCategory;

    /**
     * Holds the latest source. postValue is used because create may run on a background executor,
     * and if two posts come quickly, only the newer may be delivered.
     */
    private MutableLiveData<ProductListDataSource> productSearchDataSource;

    public ProductListDataSourceFactory(Context context,
                                        String query,
                                        Integer orderField,
                                        Integer orderMode,
                                        SearchCategory searchCategory
    ) {
        this.context = context;
        this.query = query;
        this.orderField = orderField;
        this.orderMode = orderMode;
        this.searchCategory = searchCategory;

        productSearchDataSource = new MutableLiveData<>();
    }

    @Override
    public DataSource<Integer, Products> create() {

        // The source's constructor takes the category before the two ordering values, unlike this
        // factory's constructor.
        ProductListDataSource productListDataSource = new ProductListDataSource(
                context,
                query,
                searchCategory,
                orderField,
                orderMode
        );
        productSearchDataSource.postValue(productListDataSource);

        return productListDataSource;
    }

    public MutableLiveData<ProductListDataSource> getProductSearchDataSource() {
        return productSearchDataSource;
    }
}
