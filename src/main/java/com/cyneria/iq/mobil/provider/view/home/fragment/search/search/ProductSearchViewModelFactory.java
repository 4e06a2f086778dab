/*
 * Supplies ProductSearchViewModel to a ViewModelProvider with the keyword, ordering and page size
 * given here, since that view model needs constructor arguments.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.search.search;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class ProductSearchViewModelFactory implements ViewModelProvider.Factory {

    private final Context context;

    private final String query;
    private final Integer orderField;
    private final Integer orderMode;

    private final int pageSize;

    public ProductSearchViewModelFactory(Context context,
                                         String query,
                                         Integer orderField,
                                         Integer orderMode,
                                         int pageSize
    ) {
        this.context = context;
        this.orderField = orderField;
        this.orderMode = orderMode;
        this.query = query;
        this.pageSize =pageSize;

    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Only this exact class is built; any other class, including a subclass, gets null.
        if (modelClass != ProductSearchViewModel.class) {
            return null;
        }

        // The unchecked cast cannot fail, since modelClass was just checked to be
        // ProductSearchViewModel.class.
        return (T) new ProductSearchViewModel(
                context,
                query,
                orderField,
                orderMode,
                pageSize
        );
    }
}
