/*
 * Fetches data for the category screen and passes it to the View. Sort options come from the
 * interactor as a single network result delivered on the main thread. Continue-watching pages come
 * from an activity-scoped ViewModel, and each new paged list is forwarded. Subscriptions are
 * collected in compositeDisposable.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.category;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.interactor.MainScreenInteractor;
import com.cyneria.iq.mobil.provider.network.interactor.impl.MainScreenInteractorImpl;
import com.cyneria.iq.mobil.provider.network.model.response.SortingListResponse;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.product.continuewatching.ContinueWatchingViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public class CategoryDetailPresenterImpl implements CategoryDetailContract.Presenter {

    private MainScreenInteractor mainScreenInteractor;
    private CategoryDetailContract.View view;
    private CompositeDisposable compositeDisposable;

    public CategoryDetailPresenterImpl(CategoryDetailContract.View view) {
        this.view = view;
        mainScreenInteractor = new MainScreenInteractorImpl();
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void getSortingTypeList(String moduleName) {
        // The subscription is added to compositeDisposable, and observeOn moves the callback to
        // the main thread so the view can update its widgets.
        compositeDisposable.add(
                mainScreenInteractor.getSortingList()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new InterfaceSingleObserver<SortingListResponse>(GlobalState.getContext()) {

                            @Override
                            public void onResponse(SortingListResponse item, com.cyneria.iq.mobil.provider.network.base.Error error) {
                                super.onResponse(item, error);
                                // On a null item the view is not called, so its sort dialog is
                                // never created and the sort button does nothing.
                                if (item == null) {
                                    return;
                                }
                                // Copies the order field list into a new ArrayList, the type the
                                // View callback takes.
                                view.onGetSortingTypeListSuccess(new ArrayList<>(item.getOrderFieldList()));
                            }
                        }));
    }

    @Override
    public void getWatchingList(final AppCompatActivity appCompatActivity) {
        // ViewModelProviders.of(activity) returns the same ViewModel for that activity across
        // configuration changes, and observing with the activity stops delivery once it is
        // destroyed.
        ContinueWatchingViewModel viewModel = ViewModelProviders.of(appCompatActivity).get(ContinueWatchingViewModel.class);

        viewModel.getItemPagedList().observe(appCompatActivity, list -> {
            view.onGetWatchingListSuccess(list);
        });
    }
}
