/*
 * Lets a ViewModelProvider build ProductListViewModel, which needs search arguments in its
 * constructor. The values stored here are passed unchanged to every view model this factory
 * creates, so all of them show the same search.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.search.list;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cyneria.iq.mobil.provider.network.model.response.search.SearchCategory;

public class ProductListViewModelFactory implements ViewModelProvider.Factory {

    private final Context context;

    private final String query;
    private final Integer orderField;
    private final Integer orderMode;

    private final SearchCategory searchCategory;

    /**
     * Handed on to LivePagedListBuilder as the size of each later page.
     */
    private final int pageSize;

    public ProductListViewModelFactory(Context context,
                                                       String query,
                                                       Integer orderField,
                                                       Integer orderMode,
                                                       SearchCategory searchCategory,
                                                       int pageSize
    ) {
        this.context = context;
        this.orderField = orderField;
        this.orderMode = orderMode;
        this.query = query;
        this.searchCategory = searchCategory;
        this.pageSize =pageSize;

    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Only this exact class is built; any other requested class, subclasses included, gets
        // null.
        if (modelClass != ProductListViewModel.class) {
            return null;
        }

        // The unchecked cast holds because the check above lets only ProductListViewModel.class
        // through.
        return (T) new ProductListViewModel(
                context,
                query,
                orderField,
                orderMode,
                searchCategory,
                pageSize
        );
    }
}
