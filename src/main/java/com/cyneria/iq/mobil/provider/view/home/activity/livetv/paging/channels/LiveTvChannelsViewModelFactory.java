/*
 * Lets a ViewModelProvider build LiveTvChannelsViewModel, whose constructor needs a filter and a
 * query that the default factory can't supply.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.livetv.paging.channels;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class LiveTvChannelsViewModelFactory implements ViewModelProvider.Factory {

    private String filterId;
    private String query;

    public LiveTvChannelsViewModelFactory(final String filterId, final String query) {
        this.filterId = filterId;
        this.query = query;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is not checked: every request returns a LiveTvChannelsViewModel, hence the
        // unchecked cast.
        return (T) new LiveTvChannelsViewModel(filterId, query);
    }
}
