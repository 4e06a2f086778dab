/*
 * Supplies the first page of live sports category items to the paging library. loadInitial builds
 * a request from PAGE_SIZE, page 0 and the sorting type given at construction, sends it through
 * NetworkService, and hands the grouped list to the paging callback on the main thread. Progress
 * is reported through initialState, which is set to 0 when loading starts and to 1 or 2 once a
 * non-null response arrives.
 */
package com.cyneria.iq.mobil.provider.view.sport.viewmodel.matches;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import com.cyneria.iq.mobil.provider.network.base.Error;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.network.model.request.LiveSportsRequest;
import com.cyneria.iq.mobil.provider.network.model.response.livesports.LiveSportsCategoryItem;
import com.cyneria.iq.mobil.provider.network.model.response.livesports.LiveSportsResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;

public class LiveMatchesDataSource extends PageKeyedDataSource<Integer, LiveSportsCategoryItem> {

    /**
     * Public so LiveMatchesViewModel can use the same page size in its PagedList config; it is
     * also sent, as a string, as the request's page size.
     */
    public static final int PAGE_SIZE = 20;
    private static final int FIRST_PAGE = 0;

    /**
     * Created anew at each loadInitial, and the request's subscription is added to it.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Load status for observers: 0 while loading, 1 for a non-empty result, 2 for a null or empty
     * list. Values are posted, so they reach observers on the main thread.
     */
    private MutableLiveData<Integer> initialState;
    private int sortingType;
    private Context context;

    public LiveMatchesDataSource(Context context, int sortingType) {
        this.sortingType = sortingType;
        this.initialState = new MutableLiveData<>();
        this.context = context;
    }

    public MutableLiveData<Integer> getInitialState() {
        return initialState;
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, LiveSportsCategoryItem> callback) {
        compositeDisposable = new CompositeDisposable();
        initialState.postValue(0);

        LiveSportsRequest request = new LiveSportsRequest();
        request.setSportPageSize(String.valueOf(PAGE_SIZE));
        request.setSportPageIndex(String.valueOf(FIRST_PAGE));
        request.setIsDaily(false);
        request.setOrderFieldValue(sortingType);

        // The response is observed on the main thread, so onResponse and the paging callback run
        // there.
        compositeDisposable.add(NetworkService.get().getLiveSportsWithGroup(request)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(new InterfaceSingleObserver<LiveSportsResponse>(context){
                                    @Override
                                    public void onResponse(LiveSportsResponse data, Error error) {
                                        super.onResponse(data, error);

                                        // With no data, neither the callback nor initialState is
                                        // touched, so the state stays at 0 and the paged list gets
                                        // no initial page.
                                        if (data == null) {
                                            return;
                                        }

                                        // A null previous key means there is no earlier page; next
                                        // key 1 is what loadAfter would receive. A missing list is
                                        // passed as an empty one.
                                        callback.onResult(data.getLiveSportsListDataGroup() != null ? data.getLiveSportsListDataGroup() : Collections.emptyList(), null, FIRST_PAGE + 1);

                                        // Posted after onResult; a null list and an empty list
                                        // both give 2.
                                        if (data.getLiveSportsListDataGroup() != null && !data.getLiveSportsListDataGroup().isEmpty()) {
                                            initialState.postValue(1);
                                        } else {
                                            initialState.postValue(2);
                                        }
                                    }
                                })
        );
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> loadParams, @NonNull LoadCallback<Integer, LiveSportsCategoryItem> callback) {

    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, LiveSportsCategoryItem> callback) {

    }
}
