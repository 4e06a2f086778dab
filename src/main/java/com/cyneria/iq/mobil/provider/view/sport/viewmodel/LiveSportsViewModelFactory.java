/*
 * Supplies LiveSportsViewModel instances to ViewModelProvider with the context and category ID
 * fixed at construction; create builds a new one for the requested class and casts it unchecked to
 * T.
 */
package com.cyneria.iq.mobil.provider.view.sport.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class LiveSportsViewModelFactory implements ViewModelProvider.Factory {

    private Context context;
    private String categoryId;

    public LiveSportsViewModelFactory(Context context, String categoryId) {
        this.context = context;
        this.categoryId = categoryId;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new LiveSportsViewModel(context, categoryId);
    }
}
