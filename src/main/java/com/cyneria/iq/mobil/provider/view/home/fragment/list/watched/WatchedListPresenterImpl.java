/*
 * Performs the watched list's two server calls, loading the list and deleting chosen entries, and
 * reports each result to the view on the main thread. Each call goes through the interactor, is
 * moved to AndroidSchedulers.mainThread before delivery, and is subscribed with an
 * InterfaceSingleObserver built on the application context. In every override the base class
 * handler runs first. Subscriptions are collected in one CompositeDisposable held for the
 * presenter's lifetime.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.list.watched;

import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.provider.network.base.Error;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.interactor.MainScreenInteractor;
import com.cyneria.iq.mobil.provider.network.interactor.impl.MainScreenInteractorImpl;
import com.cyneria.iq.mobil.provider.network.model.request.DeleteContentsRequest;
import com.cyneria.iq.models.BasicResponseModel;
import com.cyneria.iq.models.ProductModelNew;
import com.cyneria.iq.utils.Enums;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class WatchedListPresenterImpl implements WatchedListContract.Presenter {

    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private MainScreenInteractor mainScreenInteractor;
    private WatchedListContract.View view;

    /**
     * The view is the fragment; each presenter creates its own interactor.
     */
    public WatchedListPresenterImpl(WatchedListContract.View view) {
        this.view = view;
        mainScreenInteractor = new MainScreenInteractorImpl();
    }


    @Override
    public void deleteWatchedList(List<String> productIdList) {

        DeleteContentsRequest model = new DeleteContentsRequest();
        // The request carries the FOLLOWME removal type code together with the chosen ids, and it
        // is sent through the interactor's deleteFavorites call.
        model.setType(Enums.RemoveContentType.FOLLOWME.getCode());
        model.setContentIds(productIdList);

        compositeDisposable.add(
                mainScreenInteractor.deleteFavorites(model)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new InterfaceSingleObserver<BasicResponseModel>(GlobalState.getContext()) {

                            @Override
                            public void onResponse(BasicResponseModel response, Error error) {
                                super.onResponse(response, error);

                                // Success is reported whenever a response object arrives, whatever
                                // the error argument holds. A null response ends the call with no
                                // view callback.
                                if (response == null)
                                    return;

                                view.onDeleteWatchedListSuccess();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // Passing null makes the view show its generic server error
                                // message.
                                view.onDeleteWatchedListError(null);
                            }

                        })

        );
    }

    @Override
    public void getWatchedList() {

        compositeDisposable.add(
                mainScreenInteractor.getLastWatchedList()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new InterfaceSingleObserver<ProductModelNew>(GlobalState.getContext()) {

                            @Override
                            public void onResponse(ProductModelNew productModel, Error error) {
                                super.onResponse(productModel, error);

                                // An error takes priority over the model. With no error and a null
                                // model, no view callback is made.
                                if (error != null) {
                                    view.onGetWatchedListError();
                                } else {
                                    if (productModel == null)
                                        return;

                                    // Only the products list is handed on. A model with zero
                                    // products still counts as success, and the view then shows
                                    // its empty-list text.
                                    view.onGetWatchedListSuccess(productModel.getProducts());
                                }
                            }
                        })
        );
    }
}
