/*
 * Pages products of one category from the main-screen interactor into the paging library, keyed by
 * page number from 1. Each load method builds a ProductModelRequest with the category, a count of
 * 20 and the page key. It adds the sorting type and sorting mode 0 unless sortingType is -1, then
 * switches the response to the main thread before calling the paging callback. loadInitial also
 * posts a status code to initialState, which the view model switch-maps for the screen. All
 * requests share one CompositeDisposable, which invalidate disposes.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.product;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.interactor.MainScreenInteractor;
import com.cyneria.iq.mobil.provider.network.interactor.impl.MainScreenInteractorImpl;
import com.cyneria.iq.mobil.provider.network.model.request.ProductModelRequest;
import com.cyneria.iq.models.ProductModelNew;
import com.cyneria.iq.models.Products;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;

public class ProductsDataSource extends PageKeyedDataSource<Integer, Products> {

    /**
     * ProductsViewModel reads this for its PagedList config, while the requests below send their
     * own count of 20.
     */
    public static final int PAGE_SIZE = 50;
    private static final int FIRST_PAGE = 1;
    private CompositeDisposable compositeDisposable;
    private MainScreenInteractor mainScreenInteractor;
    private String categoryId;
    private int sortingType;
    private MutableLiveData<Integer> initialState;
    private Context context;

    public ProductsDataSource(Context context,String categoryId, int sortingType) {
        this.categoryId = categoryId;
        this.sortingType = sortingType;
        this.mainScreenInteractor = new MainScreenInteractorImpl();
        this.initialState = new MutableLiveData<>();
        this.context = context;
    }

    /**
     * ProductsViewModel observes this through switchMap. 0 is posted on load start, 1 when the
     * first page has items, 2 when it has none, and 3 when it fails.
     */
    public MutableLiveData<Integer> getInitialState() {
        return initialState;
    }
    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull final LoadInitialCallback<Integer, Products> callback) {
        // Created lazily by whichever load runs first. After invalidate disposes it, later
        // additions are disposed at once, so this instance cannot load again.
        if (compositeDisposable == null) compositeDisposable = new CompositeDisposable();
        // Posted before the request so observers see loading first. A reload after invalidation
        // does this on the new source's own LiveData.
        initialState.postValue(0);
        ProductModelRequest request = new ProductModelRequest();
        request.setCategoryId(categoryId);
        // The count and page are sent as strings in the request.
        request.setCount(String.valueOf(20));
        request.setPage(String.valueOf(FIRST_PAGE));
        // A sortingType of -1 leaves both sorting fields unset on the request; any other value is
        // sent together with sorting mode 0.
        if (sortingType != -1) {
        request.setSortingType(sortingType);
        request.setSortingMode(0);}
        // The response is observed on the main thread, so the callback and postValue calls below
        // run there.
        compositeDisposable.add(mainScreenInteractor.getProducts(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<ProductModelNew>(context) {
                    @Override
                    public void onResponse(ProductModelNew pmn, com.cyneria.iq.mobil.provider.network.base.Error error) {
                        super.onResponse(pmn, error);
                        // A null response returns without calling the callback, so no page is
                        // delivered, and initialState turns to 3 (error).
                        if(pmn==null) {
                            initialState.postValue(3);
                            return;
                        }

                        // The list is delivered before the state is decided, even when it is
                        // empty, with the next key set to 2. A missing list is delivered as empty.
                        callback.onResult(pmn.getProducts() != null ? pmn.getProducts() : Collections.emptyList(), null, FIRST_PAGE + 1);
                        if (pmn.getProducts()!=null&&!pmn.getProducts().isEmpty()) {
                            initialState.postValue(1);
                        }else{
                            initialState.postValue(2);

                        }
                    }

                }));

    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull final LoadCallback<Integer, Products> callback) {
        if (compositeDisposable == null) compositeDisposable = new CompositeDisposable();
        ProductModelRequest request = new ProductModelRequest();
        request.setCategoryId(categoryId);
        request.setCount(String.valueOf(20));
        // The page key is sent as the requested page, the same way loadAfter does.
        request.setPage(String.valueOf(params.key));
        if (sortingType != -1) {
            request.setSortingType(sortingType);
            request.setSortingMode(0);
        }
        compositeDisposable.add(mainScreenInteractor.getProducts(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<ProductModelNew>(context) {
                    @Override
                    public void onResponse(ProductModelNew pmn, com.cyneria.iq.mobil.provider.network.base.Error error) {
                        super.onResponse(pmn, error);
                        // A null response skips the callback, so no page is prepended for this
                        // key.
                        if(pmn==null)
                            return;

                        // loadInitial sets no previous key, so the paging library does not call
                        // this from the first page. If it ran with key 3, the previous key would
                        // be 2, and key 1 gives null.
                        Integer key = (params.key > 1) ? params.key - 1 : null;
                        callback.onResult(pmn.getProducts(), key);

                    }
                }));

    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull final LoadCallback<Integer, Products> callback) {
        if (compositeDisposable == null) compositeDisposable = new CompositeDisposable();
        ProductModelRequest request = new ProductModelRequest();
        request.setCategoryId(categoryId);
        request.setCount(String.valueOf(20));
        // params.key starts at 2, the next key set by loadInitial.
        request.setPage(String.valueOf(params.key));
        if (sortingType != -1) {
            request.setSortingType(sortingType);
            request.setSortingMode(0);
        }
        compositeDisposable.add(mainScreenInteractor.getProducts(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<ProductModelNew>(context) {
                    @Override
                    public void onResponse(ProductModelNew pmn, com.cyneria.iq.mobil.provider.network.base.Error error) {
                        super.onResponse(pmn, error);
                        // A null response skips the callback, so nothing is appended for this key
                        // and initialState is left as it was.
                        if(pmn==null)
                            return;

                        // An empty or missing page ends paging. A non-empty page 2 sets the next
                        // key to 3; if page 3 is empty the key is null.
                        Integer key = (pmn.getProducts() != null && !pmn.getProducts().isEmpty()) ? params.key + 1 : null;
                        callback.onResult(pmn.getProducts() != null ? pmn.getProducts() : Collections.emptyList(), key);

                    }
                }));
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Disposing stops pending responses from reaching this invalidated source; the paging
        // library then asks the factory for a fresh one.
        if (compositeDisposable != null) compositeDisposable.dispose();
    }
}
