/*
 * Loads the continue-watching product list page by page for the Paging library, using 1-based page
 * numbers as keys and a fixed count of PAGE_SIZE per request. Each load method subscribes to the
 * interactor's request, observes the result on the main thread, and passes the products and the
 * neighbouring page keys to the paging callback. All subscriptions share one CompositeDisposable,
 * which invalidate disposes. loadInitial also reports a loading state through initialState for the
 * screen to observe.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.product.continuewatching;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.provider.network.base.Error;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.interactor.MainScreenInteractor;
import com.cyneria.iq.mobil.provider.network.interactor.impl.MainScreenInteractorImpl;
import com.cyneria.iq.mobil.provider.network.model.response.ContinueWatchingResponse;
import com.cyneria.iq.models.Products;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class ContinueWatchingDataSource extends PageKeyedDataSource<Integer, Products> {

    /**
     * Created by whichever load runs first and disposed in invalidate; an invalidated source is
     * not reused, because the factory builds a new one.
     */
    private CompositeDisposable compositeDisposable;

    private MainScreenInteractor mainScreenInteractor = new MainScreenInteractorImpl();

    private static final int FIRST_PAGE = 1;

    public static final int PAGE_SIZE = 20;

    /* For main initials */
    private MutableLiveData<Integer> initialState = new MutableLiveData<>();

    /**
     * State values: 0 when the first request starts, 1 when the first page has products, 2 when it
     * came back empty or without a list.
     */
    public MutableLiveData<Integer> getInitialState() {
        return initialState;
    }


    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, Products> callback) {

        if (compositeDisposable == null) compositeDisposable = new CompositeDisposable();

        // Reset to 0 before the request so observers of this source see the load begin; postValue
        // is used because Paging can call loadInitial off the main thread.
        initialState.postValue(0);

        // The sizes in params are ignored; the first request always asks for page FIRST_PAGE with
        // PAGE_SIZE items.
        compositeDisposable.add(mainScreenInteractor.
                getContinueWatchingList("", FIRST_PAGE, PAGE_SIZE).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new InterfaceSingleObserver<ContinueWatchingResponse>(GlobalState.getContext()) {
                    @Override
                    public void onResponse(ContinueWatchingResponse t, Error e) {
                        super.onResponse(t, e);
                        if (t != null) {
                            // There is no previous key because page 1 is the start, and the next
                            // key is 2. A null response skips both the callback and the state
                            // update, so the state stays 0.
                            callback.onResult(t.getProducts(), null, FIRST_PAGE + 1);
                            if (t.getProducts() != null && !t.getProducts().isEmpty()) {
                                initialState.postValue(1);
                            } else {
                                initialState.postValue(2);
                            }
                        }
                    }

                }));
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, Products> callback) {
        if (compositeDisposable == null) compositeDisposable = new CompositeDisposable();

        compositeDisposable.add(mainScreenInteractor.
                getContinueWatchingList("", params.key, PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new InterfaceSingleObserver<ContinueWatchingResponse>(GlobalState.getContext()) {

                    @Override
                    public void onResponse(ContinueWatchingResponse t, Error e) {
                        super.onResponse(t, e);

                        if (t == null)
                            return;

                        // The previous page is one less, so key 3 gives 2; at key 1 the null key
                        // tells Paging there is nothing before it.
                        Integer key = (params.key > 1) ? params.key - 1 : null;
                        callback.onResult(t.getProducts(), key);

                    }
                }));
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, Products> callback) {

        if (compositeDisposable == null) compositeDisposable = new CompositeDisposable();

        compositeDisposable.add(mainScreenInteractor.
                getContinueWatchingList("", params.key, PAGE_SIZE).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new InterfaceSingleObserver<ContinueWatchingResponse>(GlobalState.getContext()) {

                    @Override
                    public void onResponse(ContinueWatchingResponse t, Error e) {
                        super.onResponse(t, e);

                        if (t == null)
                            return;

                        // An empty page ends the list with a null key; otherwise the next page
                        // follows, so page 2 with items gives key 3.
                        Integer key = (!t.getProducts().isEmpty()) ? params.key + 1 : null;
                        callback.onResult(t.getProducts(), key);
                    }
                }));
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Cancels any request still in flight so its result never reaches this source's callbacks.
        if (compositeDisposable != null) compositeDisposable.dispose();
    }

}
