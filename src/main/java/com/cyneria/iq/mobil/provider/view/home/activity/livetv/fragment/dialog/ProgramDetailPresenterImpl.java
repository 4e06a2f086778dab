/*
 * Fetches one programme's detail over the network and reports the outcome to the view passed to
 * the constructor. The request is a single-result stream observed on the Android main thread, so
 * the view callbacks can touch views. Its subscription is held in a CompositeDisposable.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.livetv.fragment.dialog;

import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.network.model.request.TvGuideDetailModelRequest;
import com.cyneria.iq.models.ProgrammeDetailObject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class ProgramDetailPresenterImpl implements ProgramDetailContract.Presenter {

    private ProgramDetailContract.View view;
    private CompositeDisposable compositeDisposable;

    public ProgramDetailPresenterImpl(ProgramDetailContract.View view) {
        this.view = view;
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void getProgramDetail(String channelId, String epgBroadcastId) {
        // The channel and broadcast ids go into the request unchanged, including null ids.
        Single<ProgrammeDetailObject> objectSingle = NetworkService.get().getTvGuideDetail(new TvGuideDetailModelRequest(channelId, epgBroadcastId));
        compositeDisposable.add(
                objectSingle
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new InterfaceSingleObserver<ProgrammeDetailObject>(GlobalState.getContext()) {
                            @Override
                            public void onResponse(ProgrammeDetailObject response, com.cyneria.iq.mobil.provider.network.base.Error error) {
                                super.onResponse(response, error);
                                // An error takes precedence over any response, and the view then
                                // gets a null message. With neither an error nor a response, no
                                // view method is called.
                                if (error != null) {
                                    ProgramDetailPresenterImpl.this.view.onGetProgramDetailError(null);
                                } else if (response != null) {
                                    ProgramDetailPresenterImpl.this.view.onGetProgramDetailSuccess(response);
                                }
                            }
                        })
        );
    }
}
