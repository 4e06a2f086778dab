/*
 * Pages products of one module and category from the main-screen interactor into the paging
 * library, keyed by page number starting at 1. Each load method sends the module, category,
 * sorting type, sorting mode, page key and 50 as the count. It then switches the response to the
 * main thread and hands the list to the paging callback. loadInitial also reports progress through
 * initialState (0 loading, 1 items shown, 2 empty) and initialStateMessage, which the view model
 * follows through switchMap. Pending requests share one CompositeDisposable, which invalidate
 * disposes.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.content;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.interactor.MainScreenInteractor;
import com.cyneria.iq.mobil.provider.network.interactor.impl.MainScreenInteractorImpl;
import com.cyneria.iq.mobil.provider.network.model.response.content.ModuleContentResponse;
import com.cyneria.iq.models.Products;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class ModuleContentsDataSource extends PageKeyedDataSource<Integer, Products> {

    /**
     * Sent as the count of every request and also read by the view model for its PagedList config,
     * so the two stay in step.
     */
    public static final int PAGE_SIZE = 50;
    private static final int FIRST_PAGE = 1;
    private CompositeDisposable compositeDisposable;
    private MainScreenInteractor mainScreenInteractor;
    private String categoryId, moduleName;
    /**
     * Only sortingMode has an initialiser; nothing here reassigns it, so every request sends 0.
     * sortingType comes from the constructor.
     */
    private int sortingType, sortingMode = 0;
    private MutableLiveData<Integer> initialState;
    private MutableLiveData<String> initialStateMessage;
    private Context context;

    public ModuleContentsDataSource(Context context, String moduleName, String categoryId, int sortingType) {
        this.categoryId = categoryId;
        this.moduleName = moduleName;
        this.sortingType = sortingType;
        this.mainScreenInteractor = new MainScreenInteractorImpl();
        this.initialState = new MutableLiveData<>();
        this.initialStateMessage = new MutableLiveData<>();
        this.context = context;
    }

    public MutableLiveData<Integer> getInitialState() {
        return initialState;
    }
    public MutableLiveData<String> getInitialStateMessage() {
        return initialStateMessage;
    }

    @Override
    public void loadInitial(@NonNull final LoadInitialParams<Integer> params, @NonNull final LoadInitialCallback<Integer, Products> callback) {
        // Created lazily by whichever load runs first. Once invalidate has disposed it, anything
        // added later is disposed at once, so an invalidated source does not load again.
        if (compositeDisposable == null) compositeDisposable = new CompositeDisposable();
        // postValue is used because the paging library calls loadInitial off the main thread.
        initialState.postValue(0);

        compositeDisposable.add(mainScreenInteractor.getModuleContentList(moduleName, categoryId, FIRST_PAGE, PAGE_SIZE, sortingType, sortingMode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<ModuleContentResponse>(context) {
                    @Override
                    public void onResponse(ModuleContentResponse moduleContentResponse, com.cyneria.iq.mobil.provider.network.base.Error error) {
                        super.onResponse(moduleContentResponse, error);
                        // A null response leaves initialState at 0 and never calls the callback,
                        // so the first page stays empty.
                        if(moduleContentResponse==null)
                            return;

                        if (moduleContentResponse.getProducts()!=null&&!moduleContentResponse.getProducts().isEmpty()) {
                            // The previous key is null, so the paging library asks this source for
                            // no earlier pages. The next key is 2, which is the first key
                            // loadAfter receives.
                            callback.onResult(moduleContentResponse.getProducts(), null, FIRST_PAGE + 1);
                            initialState.postValue(1);
                        }else{
                            // An empty or missing list does not call the callback; observers get
                            // state 2 and the server message instead.
                            initialState.postValue(2);
                            initialStateMessage.postValue(moduleContentResponse.getMessage());
                        }
                    }

                }));

    }

    @Override
    public void loadBefore(@NonNull final LoadParams<Integer> params, @NonNull final LoadCallback<Integer, Products> callback) {
        if (compositeDisposable == null) compositeDisposable = new CompositeDisposable();

        compositeDisposable.add(mainScreenInteractor.getModuleContentList(moduleName, categoryId, params.key, PAGE_SIZE, sortingType, sortingMode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<ModuleContentResponse>(context) {
                    @Override
                    public void onResponse(ModuleContentResponse moduleContentResponse, com.cyneria.iq.mobil.provider.network.base.Error error) {
                        super.onResponse(moduleContentResponse, error);
                        // A null response or missing list returns without calling the callback, so
                        // nothing is prepended for this key.
                        if (moduleContentResponse == null || moduleContentResponse.getProducts() == null)
                            return;

                        // Keys count down: key 3 gives 2, and key 1 gives null, which stops
                        // further loadBefore calls.
                        Integer key = (params.key > 1) ? params.key - 1 : null;
                        callback.onResult(moduleContentResponse.getProducts(), key);

                    }
                }));
    }

    @Override
    public void loadAfter(@NonNull final LoadParams<Integer> params, @NonNull final LoadCallback<Integer, Products> callback) {
        if (compositeDisposable == null) compositeDisposable = new CompositeDisposable();

        compositeDisposable.add(mainScreenInteractor.getModuleContentList(moduleName, categoryId, params.key, PAGE_SIZE, sortingType, sortingMode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<ModuleContentResponse>(context) {
                    @Override
                    public void onResponse(ModuleContentResponse moduleContentResponse, com.cyneria.iq.mobil.provider.network.base.Error error) {
                        super.onResponse(moduleContentResponse, error);
                        // A null response or missing list returns without calling the callback, so
                        // nothing is appended for this key.
                        if (moduleContentResponse == null || moduleContentResponse.getProducts() == null)
                            return;
                        // A non-empty page 2 gives next key 3; an empty page gives null, which
                        // ends paging at the end.
                        Integer key = (!moduleContentResponse.getProducts().isEmpty()) ? params.key + 1 : null;
                        callback.onResult(moduleContentResponse.getProducts(), key);

                    }
                }));
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Disposing cancels in-flight requests so their responses do not reach this invalidated
        // source; the paging library then gets a fresh source from the factory.
        if (compositeDisposable != null) compositeDisposable.dispose();
    }
}
