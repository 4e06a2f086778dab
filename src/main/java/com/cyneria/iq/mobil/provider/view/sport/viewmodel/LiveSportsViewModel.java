/*
 * Loads the weekly live-sports list once, when the model is built, and reports the outcome through
 * two LiveData streams: the item list when it is non-empty, or state code 2 when it is empty. The
 * request runs through LiveSportsInteractor and is observed on the Android main thread. Its
 * subscription sits in a CompositeDisposable that onCleared clears, so a response arriving after
 * the owner is gone does not reach the LiveData.
 */
package com.cyneria.iq.mobil.provider.view.sport.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.model.response.livesports.LiveSportsItem;
import com.cyneria.iq.mobil.provider.network.model.response.livesports.LiveSportsResponse;
import com.cyneria.iq.mobil.provider.view.sport.interactor.LiveSportsInteractor;
import com.cyneria.iq.mobil.provider.view.sport.interactor.LiveSportsInteractorImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class LiveSportsViewModel extends ViewModel {

    private LiveSportsInteractor liveSportsInteractor;

    private MutableLiveData<List<LiveSportsItem>> mutableLiveData;

    /**
     * Carries state codes; the only value posted here is 2, meaning the list came back empty.
     */
    private MutableLiveData<Integer> stateMutableLiveData;

    private CompositeDisposable disposable;

    /**
     * The request starts in the constructor, so creating the model through its factory is enough
     * to trigger the load; the context goes to InterfaceSingleObserver.
     */
    public LiveSportsViewModel(Context context, String categoryId) {
        liveSportsInteractor = new LiveSportsInteractorImpl();
        mutableLiveData = new MutableLiveData<>();
        stateMutableLiveData = new MutableLiveData<>();
        disposable = new CompositeDisposable();

        requestLiveSports(context, categoryId);
    }

    private void requestLiveSports(Context context, String categoryId) {
        disposable.add(liveSportsInteractor.getLiveSportsWeeklyModule(categoryId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<LiveSportsResponse>(context) {
                    @Override
                    public void onResponse(LiveSportsResponse response, com.cyneria.iq.mobil.provider.network.base.Error error) {
                        super.onResponse(response, error);

                        // On a null response neither stream is updated, so observers receive no
                        // value at all.
                        if (response == null) {
                            return;
                        }

                        if (!response.getLiveSportsSliderList().isEmpty()) {
                            // postValue queues the update for the main thread; if several posts
                            // land before it runs, only the last value is delivered.
                            mutableLiveData.postValue(response.getLiveSportsSliderList());
                        } else {
                            stateMutableLiveData.postValue(2);
                        }
                    }
                }));
    }


    public MutableLiveData<List<LiveSportsItem>> getLiveSports() {
        return mutableLiveData;
    }

    public MutableLiveData<Integer> getState() {
        return stateMutableLiveData;
    }

    @Override
    protected void onCleared() {
        // clear disposes the pending request but keeps the container usable, so no callback writes
        // into the LiveData of a cleared model.
        disposable.clear();
        super.onCleared();
    }
}
