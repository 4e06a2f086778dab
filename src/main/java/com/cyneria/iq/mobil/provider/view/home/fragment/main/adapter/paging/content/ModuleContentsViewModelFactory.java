/*
 * Passes the context, module name, category id and sorting type given to its constructor to a new
 * ModuleContentsViewModel.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.content;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class ModuleContentsViewModelFactory implements ViewModelProvider.Factory {

    private String categoryId, moduleName;
    private int sortingType;
    private Context context;

    public ModuleContentsViewModelFactory(Context context, String moduleName, String categoryId, int sortingType) {
        this.categoryId = categoryId;
        this.moduleName = moduleName;
        this.context = context;
        this.sortingType = sortingType;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is not checked and the cast is unchecked, so this factory is only meant for
        // requests of ModuleContentsViewModel.
        return (T) new ModuleContentsViewModel(context, moduleName, categoryId, sortingType);
    }
}
