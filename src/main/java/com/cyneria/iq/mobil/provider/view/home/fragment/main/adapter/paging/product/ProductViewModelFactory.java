/*
 * Creates a ProductsViewModel with the context, category id and sorting type captured in its
 * constructor.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.product;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class ProductViewModelFactory implements ViewModelProvider.Factory {

    private String categoryId;
    private int sortingType;
    private Context context;

    public ProductViewModelFactory(Context context, String categoryId, int sortingType) {
        this.categoryId = categoryId;
        this.sortingType = sortingType;
        this.context = context;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is ignored and the cast is unchecked, so use this factory only to obtain
        // ProductsViewModel.
        return (T) new ProductsViewModel(context, categoryId, sortingType);
    }
}
