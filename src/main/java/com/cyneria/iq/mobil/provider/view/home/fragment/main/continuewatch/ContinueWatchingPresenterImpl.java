/*
 * Loads the continue-watching list by observing the paged list and the initial-state LiveData of a
 * ContinueWatchingViewModel. Each paged list goes to onGetWatchingListSuccess, and an empty state
 * goes to onGetWatchingListEmpty.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.continuewatch;

import androidx.appcompat.app.AppCompatActivity;

import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.product.continuewatching.ContinueWatchingViewModel;

public class ContinueWatchingPresenterImpl implements ContinueWatchingContract.Presenter {

    private ContinueWatchingContract.View view;

    public ContinueWatchingPresenterImpl(ContinueWatchingContract.View view) {
        this.view = view;
    }

    @Override
    public void getWatchingList(AppCompatActivity appCompatActivity) {
        // A new view model is made on every call, so calling again adds a second pair of observers
        // on separate data.
        ContinueWatchingViewModel continueWatchingViewModel = new ContinueWatchingViewModel();
        // These observers follow the activity's lifecycle: they receive updates while it is at
        // least started and are removed when it is destroyed.
        continueWatchingViewModel.getItemPagedList().observe(appCompatActivity, item -> view.onGetWatchingListSuccess(item));
        continueWatchingViewModel.getInitialState().observe(appCompatActivity, item -> {
            // A null state and any value other than 2 are ignored.
            if (item != null) {
                // initial state 2 signals that the list came back empty
                if (item.intValue() == 2)
                    view.onGetWatchingListEmpty();
            }
        });
    }
}
