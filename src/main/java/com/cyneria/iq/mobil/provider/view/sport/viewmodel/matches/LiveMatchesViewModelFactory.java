/*
 * Lets ViewModelProvider build a LiveMatchesViewModel, which has no no-argument constructor, from
 * a stored context and sorting type.
 */
package com.cyneria.iq.mobil.provider.view.sport.viewmodel.matches;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class LiveMatchesViewModelFactory implements ViewModelProvider.Factory {

    private int sortingType;
    private Context context;

    public LiveMatchesViewModelFactory(Context context, int sortingType) {
        this.sortingType = sortingType;
        this.context = context;
    }

    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is not consulted, and the cast to T is unchecked.
        return (T) new LiveMatchesViewModel(context, sortingType);
    }
}
