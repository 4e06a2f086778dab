/*
 * Serves one page-numbered product list to the paging library for a fixed keyword, category face
 * title and optional ordering. The first load always asks for page 1. Later loads ask for whatever
 * page key the library hands back. Each path builds a request, calls listProducts, and on the main
 * thread turns the reply into a RequestState and a page result. The first load reports on
 * initialRequestState and later loads report on requestState, so a screen can tell a first-load
 * spinner from a footer one. All pending calls sit in one CompositeDisposable that invalidate
 * clears.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.search.list;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import com.cyneria.iq.mobil.provider.network.LoadType;
import com.cyneria.iq.mobil.provider.network.base.DigiServices;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.network.base.RequestState;
import com.cyneria.iq.mobil.provider.network.model.request.search.ProductListRequest;
import com.cyneria.iq.mobil.provider.network.model.response.search.ProductListResponse;
import com.cyneria.iq.mobil.provider.network.model.response.search.SearchCategory;
import com.cyneria.iq.models.Products;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class ProductListDataSource extends PageKeyedDataSource<Integer, Products> {

    /**
     * Page numbering starts here. The first load asks for this page and returns this value plus
     * one (2) as the next key, and backward paging stops rather than hand out a key below it.
     */
    private static final int INITIAL_REQUEST_PAGE_NUMBER = 1;

    private final Context context;

    private final String query;
    private final Integer orderField;
    private final Integer orderMode;

    private final SearchCategory searchCategory;

    /**
     * Replies are observed on the main thread, so each onResponse below runs there.
     */
    private final Scheduler scheduler;

    private final DigiServices digiServices;
    /**
     * Holds each in-flight request so invalidate can cancel them together; once it is disposed,
     * RxJava disposes any request added later straight away.
     */
    private final CompositeDisposable compositeDisposable;

    /**
     * Written only by the first load; the view model reads it through the factory's latest source.
     */
    private final MutableLiveData<RequestState> initialRequestState;
    private final MutableLiveData<RequestState> requestState;

    public ProductListDataSource(@NonNull Context context,
                                 @NonNull String query,
                                 @NonNull SearchCategory searchCategory,
                                 @Nullable Integer orderField,
                                 @Nullable Integer orderMode
    ) {
        this.context = context;
        this.query = query;
        this.orderField = orderField;
        this.orderMode = orderMode;
        this.searchCategory = searchCategory;

        this.scheduler = AndroidSchedulers.mainThread();

        this.digiServices = NetworkService.get();
        this.compositeDisposable = new CompositeDisposable();
        this.initialRequestState = new MutableLiveData<>();
        this.requestState = new MutableLiveData<>();
    }

    @Override
    public void invalidate() {
        // The source is marked invalid first, so the library stops using it and asks the factory
        // for a new one. Pending requests are then dropped, so their replies never reach the old
        // callbacks.
        super.invalidate();
        compositeDisposable.dispose();
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, Products> callback) {
        sendProductSearchRequest(params, callback);
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, Products> callback) {
        // Both later-load directions share one handler; LoadType only decides how the neighbouring
        // page key is derived.
        sendProductSearchRequest(LoadType.BEFORE, params, callback);
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, Products> callback) {
        sendProductSearchRequest(LoadType.AFTER, params, callback);
    }

    /**
     * Builds the first-page request from the constructor's settings, with the page fixed at 1 and
     * the count taken from the library's requestedLoadSize.
     */
    private ProductListRequest createRequestForLoadInitial(LoadInitialParams<Integer> params) {

        String faceTitle = searchCategory.getFaceTitle();

        ProductListRequest productListRequest = new ProductListRequest();
        productListRequest.setCount(params.requestedLoadSize);
        productListRequest.setPage(INITIAL_REQUEST_PAGE_NUMBER);
        productListRequest.setOrderField(orderField);
        productListRequest.setOrderMode(orderMode);
        productListRequest.setSearchKeyword(query);
        productListRequest.setFaceTitle(faceTitle);

        return productListRequest;
    }

    /**
     * Same as the first-page request, except that the page is params.key, which is the key an
     * earlier load passed to the library.
     */
    private ProductListRequest createRequestForParams(LoadParams<Integer> params) {

        String faceTitle = searchCategory.getFaceTitle();

        ProductListRequest productListRequest = new ProductListRequest();
        productListRequest.setCount(params.requestedLoadSize);
        productListRequest.setPage(params.key);
        productListRequest.setOrderField(orderField);
        productListRequest.setOrderMode(orderMode);
        productListRequest.setSearchKeyword(query);
        productListRequest.setFaceTitle(faceTitle);

        return productListRequest;
    }

    private void sendProductSearchRequest(@NonNull LoadInitialParams<Integer> params,
                                          @NonNull LoadInitialCallback<Integer, Products> callback) {

        // postValue delivers later on the main thread, so if LOADED follows quickly, observers may
        // see only LOADED.
        initialRequestState.postValue(RequestState.LOADING);

        ProductListRequest productListRequest = createRequestForLoadInitial(params);

        Disposable disposable = digiServices.listProducts(productListRequest)
                .observeOn(scheduler)
                .subscribeWith(new InterfaceSingleObserver<ProductListResponse>(context) {
                    @Override
                    public void onResponse(ProductListResponse response, com.cyneria.iq.mobil.provider.network.base.Error error) {
                        super.onResponse(response, error);

                        // On error only the state changes; callback is not invoked, so this load
                        // delivers no page.
                        if (error != null) {
                            initialRequestState.postValue(RequestState.ERROR);
                        } else {
                            if (response != null) {

                                List<Products> products = response.getProductsList();

                                // A null list becomes EMPTY without calling the callback, unlike
                                // the empty list handled below.
                                if (products == null) {
                                    initialRequestState.postValue(RequestState.EMPTY);
                                } else {

                                    if (products.isEmpty()) {
                                        initialRequestState.postValue(RequestState.EMPTY);

                                        // With null as both the previous and next keys, the
                                        // library requests no pages on either side of this empty
                                        // result.
                                        callback.onResult(products, null, null);

                                    } else {
                                        initialRequestState.postValue(RequestState.LOADED);

                                        // The previous key is always null. The next key is 2
                                        // whenever any product came back, whatever the page size.
                                        callback.onResult(products, null, INITIAL_REQUEST_PAGE_NUMBER + 1);

                                    }
                                }
                            } else {
                                initialRequestState.postValue(RequestState.EMPTY);
                            }

                        }
                    }
                });

        compositeDisposable.add(disposable);
    }

    private void sendProductSearchRequest(LoadType loadType,
                                          @NonNull LoadParams<Integer> params,
                                          @NonNull LoadCallback<Integer, Products> callback) {

        // Later pages report separately, so a failed follow-up page leaves the first-load state
        // untouched.
        requestState.postValue(RequestState.LOADING);

        ProductListRequest productListRequest = createRequestForParams(params);

        Disposable disposable = digiServices.listProducts(productListRequest)
                .observeOn(scheduler)
                .subscribeWith(new InterfaceSingleObserver<ProductListResponse>(context) {
                    @Override
                    public void onResponse(ProductListResponse response, com.cyneria.iq.mobil.provider.network.base.Error error) {
                        super.onResponse(response, error);

                        if (error != null) {
                            requestState.postValue(RequestState.ERROR);
                        } else {
                            if (response != null) {

                                List<Products> products = response.getProductsList();

                                // Here null and empty lists are treated alike: EMPTY is posted and
                                // no onResult is made.
                                if (products == null || products.isEmpty()) {
                                    requestState.postValue(RequestState.EMPTY);
                                } else {

                                    requestState.postValue(RequestState.LOADED);

                                    // Stays null unless a case below finds another page; null
                                    // tells the library this direction has ended.
                                    Integer nextPageNumber = null;

                                    switch (loadType) {

                                        case AFTER: {
                                            // Only a full page keeps forward paging going. For
                                            // example, with 20 requested, a page of 20 at key 2
                                            // gives key 3, while a page of 15 gives null.
                                            if (products.size() >= params.requestedLoadSize) {
                                                nextPageNumber = params.key + 1;
                                            }
                                            break;
                                        }

                                        case BEFORE: {
                                            // Stepping back from key 3 gives 2, which is at least
                                            // 1, so 2 is passed on; from key 1 it gives 0, so null
                                            // is passed and backward paging stops.
                                            Integer currentPage = params.key - 1;
                                            if (currentPage >= INITIAL_REQUEST_PAGE_NUMBER) {
                                                nextPageNumber = params.key - 1;
                                            }
                                            break;
                                        }

                                    }

                                    callback.onResult(products, nextPageNumber);

                                }
                            } else {
                                requestState.postValue(RequestState.EMPTY);
                            }

                        }
                    }
                });

        compositeDisposable.add(disposable);
    }

    public MutableLiveData<RequestState> getInitialRequestState() {
        return initialRequestState;
    }

    public MutableLiveData<RequestState> getRequestState() {
        return requestState;
    }
}
