/*
 * Builds a favorites-removal request from product ids, sends it through MainScreenInteractor and
 * reports the result to the fragment on the main thread. Success is reported only when the
 * response carries the error code "OK"; a null response or any other code reaches the view through
 * no callback. A stream failure reports an error with a null message, which the fragment replaces
 * with its generic server text. Each subscription is added to compositeDisposable.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.favorite;

import android.content.Context;

import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.interactor.MainScreenInteractor;
import com.cyneria.iq.mobil.provider.network.interactor.impl.MainScreenInteractorImpl;
import com.cyneria.iq.mobil.provider.network.model.request.DeleteContentsRequest;
import com.cyneria.iq.models.BasicResponseModel;
import com.cyneria.iq.utils.Enums;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class FavoriteListPresenterImpl implements FavoriteContract.Presenter {

    private MainScreenInteractor mainScreenInteractor;
    private CompositeDisposable compositeDisposable;
    private Context context;
    private FavoriteContract.View view;

    public FavoriteListPresenterImpl(FavoriteContract.View view) {
        this.compositeDisposable = new CompositeDisposable();
        this.mainScreenInteractor = new MainScreenInteractorImpl();
        this.view = view;
    }

    @Override
    public void deleteFavorites(List<String> productIds) {

        DeleteContentsRequest deleteContentsRequest = new DeleteContentsRequest();
        // The request is tagged with the FAVORITES removal code, and the ids are passed in the
        // order the fragment collected them.
        deleteContentsRequest.setType(Enums.RemoveContentType.FAVORITES.getCode());
        deleteContentsRequest.setContentIds(productIds);

        // Results are moved to the main thread because both view callbacks change views and show a
        // toast.
        compositeDisposable.add(mainScreenInteractor.deleteFavorites(deleteContentsRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<BasicResponseModel>(
                        context) {

                    @Override
                    public void onResponse(BasicResponseModel response, com.cyneria.iq.mobil.provider.network.base.Error error) {
                        // The base observer processes the response before this override decides
                        // what to report.
                        super.onResponse(response, error);
                        if (response == null) return;

                        // Only the exact code "OK" counts as success; any other code ends here
                        // with nothing sent to the view.
                        if (response.getErrCode().equals("OK")) {
                           FavoriteListPresenterImpl.this.view.onDeleteFavoriteSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // A null message makes the fragment fall back to its generic server error
                        // text.
                        FavoriteListPresenterImpl.this.view.onDeleteFavoriteError(null);
                    }
                }));
    }
}
