/*
 * Gives ViewModelProvider StartMatchViewModel instances built from a context and geolocation ID
 * captured at construction; create returns a new StartMatchViewModel for any requested class, cast
 * unchecked to T.
 */
package com.cyneria.iq.mobil.provider.view.sport.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class StartMatchViewModelFactory implements ViewModelProvider.Factory {

    private Context context;
    private int geoLocationId;

    public StartMatchViewModelFactory(Context context,
                                      int geoLocationId) {
        this.context = context;
        this.geoLocationId = geoLocationId;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new StartMatchViewModel(context, geoLocationId);
    }
}
