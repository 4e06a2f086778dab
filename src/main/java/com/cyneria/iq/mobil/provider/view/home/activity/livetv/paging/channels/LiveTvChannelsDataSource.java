/*
 * Loads live TV channels page by page for the paging library, 20 per request, with the filter and
 * query fixed at construction. loadInitial asks for page 1, reports progress through the state
 * LiveData and hands 2 on as the next key. loadAfter then asks for each key it receives and passes
 * key + 1 on, until a page comes back empty. No previous key is ever handed out, so loading only
 * moves forward. Both load methods add their subscriptions to one CompositeDisposable.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.livetv.paging.channels;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.provider.network.base.Error;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.network.model.request.LiveChannelsModelRequest;
import com.cyneria.iq.models.LiveChannelsModel;
import com.cyneria.iq.models.LiveChannelsObject;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;

public class LiveTvChannelsDataSource extends PageKeyedDataSource<Integer, LiveChannelsObject> {

    /**
     * Collects the subscriptions made by loadInitial and loadAfter.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * Page numbers count from 1, so the first loadAfter asks for page 2.
     */
    private static final int FIRST_PAGE = 1;

    private String query;
    private String filter;

    /**
     * The factory publishes each new source, and the view model observes this through it; only
     * loadInitial posts to it.
     */
    public MutableLiveData<Integer> getState() {
        return state;
    }

    // 0: loading, 1: loaded, 2: empty, 3: error
    private MutableLiveData<Integer> state;

    public LiveTvChannelsDataSource(final String filter, final String query) {
        this.filter = filter;
        this.query = query;
        this.compositeDisposable = new CompositeDisposable();
        this.state = new MutableLiveData<>();
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull final LoadInitialCallback<Integer, LiveChannelsObject> callback) {
        // Posted before the request, so observers see the loading state until an answer arrives;
        // postValue lets the network callback update it from any thread.
        state.postValue(0);

        compositeDisposable.add(NetworkService.get()
                .getLiveTvChannels(new LiveChannelsModelRequest(20, FIRST_PAGE, filter, query))
                .subscribeWith(new InterfaceSingleObserver<LiveChannelsModel>(GlobalState.getContext()) {
                    @Override
                    public void onResponse(@Nullable LiveChannelsModel response, @Nullable Error error) {
                        super.onResponse(response, error);
                        // On error only state 3 is posted and callback.onResult is not called. A
                        // null response with no error posts nothing, so the state stays at 0.
                        if (error != null) {
                            state.postValue(3);
                        } else {
                            if (response != null) {
                                // The previous key is null, so paging never calls loadBefore. The
                                // next key is FIRST_PAGE + 1 = 2. The result is passed even when
                                // the list is empty, and a missing list is passed as an empty one.
                                callback.onResult(response.getChannelList() != null ? response.getChannelList() : Collections.emptyList(), null, FIRST_PAGE + 1);
                                // Example: 5 channels give state 1, while an empty or null list
                                // gives state 2, though both still reach the callback.
                                if (response.getChannelList() != null && !response.getChannelList().isEmpty()) {
                                    state.postValue(1);
                                } else {
                                    state.postValue(2);
                                }
                            }
                        }
                    }
                }));
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, LiveChannelsObject> callback) {

    }

    @Override
    public void loadAfter(@NonNull final LoadParams<Integer> params, @NonNull final LoadCallback<Integer, LiveChannelsObject> callback) {
        // params.key is the page number handed on by the previous load, so the second call asks
        // for page 2 with the same size, filter and query.
        compositeDisposable.add(NetworkService.get()
                .getLiveTvChannels(new LiveChannelsModelRequest(20, params.key, filter, query))
                .subscribeWith(new InterfaceSingleObserver<LiveChannelsModel>(GlobalState.getContext()) {
                    @Override
                    public void onResponse(@Nullable LiveChannelsModel response, @Nullable Error error) {
                        super.onResponse(response, error);
                        // Example: page 2 with channels hands on key 3, and the next call asks for
                        // page 3; an empty page 2 hands on null.
                        if (response != null && response.getChannelList() != null) {
                            // An empty page ends the paging
                            Integer cursor = !response.getChannelList().isEmpty() ? params.key + 1 : null;
                            callback.onResult(response.getChannelList(), cursor);
                        }
                    }
                }));
    }
}
