/*
 * Loads live TV data through ViewModels scoped to the given fragment and forwards each emission to
 * the view. Channel lists come from a paged view model created by a factory for the category id;
 * daily programmes come from a programme list view model shared within the fragment.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.livetv;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.cyneria.iq.mobil.provider.view.home.activity.livetv.fragment.ProgramListViewModel;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.paging.channels.LiveTvChannelsViewModel;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.paging.channels.LiveTvChannelsViewModelFactory;
import com.cyneria.iq.models.TvGuideModel;

public class LiveTvChannelsPresenterImpl implements LiveTvChannelsContract.Presenter {


    private LiveTvChannelsContract.View view;
    private Fragment fragment;

    public LiveTvChannelsPresenterImpl(LiveTvChannelsContract.View view, Fragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public void getLiveTvChannels(String categoryId) {

        // Using categoryId as the ViewModel key gives each category its own instance in the
        // fragment, so a later call for the same category gets the same instance back.
        LiveTvChannelsViewModel viewModel = ViewModelProviders.of(fragment, new LiveTvChannelsViewModelFactory(categoryId, null))
                .get(categoryId, LiveTvChannelsViewModel.class);
        viewModel.getItemPagedList().observe(fragment, liveChannelsObjects -> view.onGetListSuccess(liveChannelsObjects));

        // Any emission of the initial state, whatever its value, is reported to the view as an
        // error with an empty message.
        viewModel.getInitialState().observe(fragment, integer -> view.onGetListError(""));
    }

    @Override
    public void getDailyProgramList(String channelId, String day) {

        LiveData<TvGuideModel> programListViewModel = ViewModelProviders.of(fragment).get(ProgramListViewModel.class).getProgramList(channelId, day);

        programListViewModel.observe(fragment, new Observer<TvGuideModel>() {
            @Override
            public void onChanged(@Nullable TvGuideModel programs) {
                // Null emissions are ignored; a non-empty programme list goes to onGetListSuccess,
                // and an empty one is reported as an error with an empty message.
                if (programs != null) {
                    if (!programs.getProgrammes().isEmpty()) {
                        view.onGetListSuccess(programs);
                    } else {
                        view.onGetListError("");
                    }
                }
            }
        });
    }
}
