/*
 * Loads one channel's guide for one day and holds it as observable data that lasts longer than the
 * screen that asked for it. The first getProgramList call creates the data holder and starts the
 * network request. Later calls return the same holder without a new request, whatever arguments
 * they pass. The reply arrives on the main thread and is stored only when it is not null. Clearing
 * the view model disposes the pending subscription.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.livetv.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.network.model.request.DailyTvGuideModelRequest;
import com.cyneria.iq.models.TvGuideModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class ProgramListViewModel extends ViewModel {
    private CompositeDisposable compositeDisposable;
    private MutableLiveData<TvGuideModel> program;

    public ProgramListViewModel() {
        this.compositeDisposable = new CompositeDisposable();
    }

    public MutableLiveData<TvGuideModel> getProgramList(String channelNo, String day) {
        // Example: a first call for channel "5", day "1" loads that day. A later call for day "2"
        // still returns the holder with day "1"'s data.
        if (program == null) {
            program = new MutableLiveData<>();
            loadProgram(channelNo, day);
        }
        return program;
    }

    private void loadProgram(String channelNo, String day) {
        DailyTvGuideModelRequest request = new DailyTvGuideModelRequest();
        request.setChannelNo(channelNo);
        request.setDay(day);
        compositeDisposable.add(NetworkService.get().getDailyTvGuide(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<TvGuideModel>(GlobalState.getContext()) {
                    @Override
                    public void onResponse(TvGuideModel response, com.cyneria.iq.mobil.provider.network.base.Error error) {
                        super.onResponse(response, error);
                        // A null response, such as after an error, leaves the holder without a
                        // value, so observers get no callback.
                        if (response != null) {
                            program.setValue(response);
                        }
                    }
                })
        );
    }

    @Override
    protected void onCleared() {
        // clear disposes the current subscriptions and leaves the container usable; after this no
        // reply reaches the holder.
        compositeDisposable.clear();
        super.onCleared();
    }
}
