/*
 * Loads the user's favorite products page by page for the Paging library, using 1-based page
 * numbers as keys and sending the page and count as strings in a FavoriteModelRequest. Each load
 * subscribes to the interactor, observes on the main thread, and passes the products and
 * neighbouring keys to the paging callback. One CompositeDisposable holds every subscription, and
 * invalidate disposes it. loadInitial also reports a loading state through initialState, including
 * when the request fails.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.product.favorites;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.provider.network.base.Error;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.interactor.MainScreenInteractor;
import com.cyneria.iq.mobil.provider.network.interactor.impl.MainScreenInteractorImpl;
import com.cyneria.iq.mobil.provider.network.model.request.FavoriteModelRequest;
import com.cyneria.iq.models.ProductModelNew;
import com.cyneria.iq.models.Products;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class FavoritesDataSource extends PageKeyedDataSource<Integer, Products> {

    private CompositeDisposable compositeDisposable;

    private MainScreenInteractor mainScreenInteractor = new MainScreenInteractorImpl();

    private static final int FIRST_PAGE = 1;

    public static final int PAGE_SIZE = 20;

    /* For main initials */
    private MutableLiveData<Integer> initialState = new MutableLiveData<>();

    /**
     * State values: 0 when the first request starts, 1 when the first page has products, 2 when it
     * is empty, has no list, or the request fails.
     */
    public MutableLiveData<Integer> getInitialState() {
        return initialState;
    }

    /**
     * Captured once when the source is constructed and handed to every observer it creates.
     */
    private Context context = GlobalState.getContext();

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, Products> callback) {

        if (compositeDisposable == null) compositeDisposable = new CompositeDisposable();

        // Uses postValue rather than setValue because Paging can call this off the main thread.
        initialState.postValue(0);

        FavoriteModelRequest favoriteModelRequest = new FavoriteModelRequest();
        // The request always asks for PAGE_SIZE items, sent as the string "20", whatever load size
        // params carries.
        favoriteModelRequest.setCount(String.valueOf(PAGE_SIZE));
        favoriteModelRequest.setPage(String.valueOf(FIRST_PAGE));

        compositeDisposable.add(mainScreenInteractor.
                getFavorites(favoriteModelRequest).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new InterfaceSingleObserver<ProductModelNew>(context) {
                    @Override
                    public void onResponse(ProductModelNew pmn, Error e) {
                        super.onResponse(pmn, e);

                        if (pmn == null)
                            return;

                        // Page 1 has no previous key, and the next load starts at page 2. A null
                        // response returns before this point, leaving the state at 0.
                        callback.onResult(pmn.getProducts(), null, FIRST_PAGE + 1);

                        if (pmn.getProducts() != null && !pmn.getProducts().isEmpty()) {
                            initialState.postValue(1);
                        } else {
                            initialState.postValue(2);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the parent's handling, an error posts 2, the same state as an
                        // empty first page.
                        super.onError(e);

                        initialState.postValue(2);

                    }

                }));
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, Products> callback) {
        if (compositeDisposable == null) compositeDisposable = new CompositeDisposable();

        FavoriteModelRequest favoriteModelRequest = new FavoriteModelRequest();
        favoriteModelRequest.setCount(String.valueOf(PAGE_SIZE));
        favoriteModelRequest.setPage(String.valueOf(params.key));

        compositeDisposable.add(mainScreenInteractor.getFavorites(favoriteModelRequest)
                .observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new InterfaceSingleObserver<ProductModelNew>(context) {

                    @Override
                    public void onResponse(ProductModelNew pmn, Error e) {
                        super.onResponse(pmn, e);

                        if (pmn == null)
                            return;

                        // Key 3 leads back to page 2; at key 1 the null key ends backward paging.
                        Integer key = (params.key > 1) ? params.key - 1 : null;
                        callback.onResult(pmn.getProducts(), key);

                    }
                }));
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, Products> callback) {

        if (compositeDisposable == null) compositeDisposable = new CompositeDisposable();

        FavoriteModelRequest favoriteModelRequest = new FavoriteModelRequest();
        favoriteModelRequest.setCount(String.valueOf(PAGE_SIZE));
        favoriteModelRequest.setPage(String.valueOf(params.key));

        compositeDisposable.add(mainScreenInteractor.
                getFavorites(favoriteModelRequest).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new InterfaceSingleObserver<ProductModelNew>(context) {

                    @Override
                    public void onResponse(ProductModelNew pmn, Error e) {
                        super.onResponse(pmn, e);

                        if (pmn == null)
                            return;

                        // A non-empty page 2 yields next key 3; an empty page returns null, and
                        // Paging stops loading after it.
                        Integer key = (!pmn.getProducts().isEmpty()) ? params.key + 1 : null;
                        callback.onResult(pmn.getProducts(), key);
                    }
                }));
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Disposing cancels pending favorites requests so late responses are not delivered to this
        // invalidated source.
        if (compositeDisposable != null) compositeDisposable.dispose();
    }

}
