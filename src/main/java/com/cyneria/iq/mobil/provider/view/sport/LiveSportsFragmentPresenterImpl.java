/*
 * Serves LiveSportsContract.Presenter for one view. The module list is taken directly from the
 * given menu item and passed back at once, while the showcase list is fetched through
 * MainScreenInteractorImpl and delivered on the Android main thread. Each showcase subscription is
 * kept in a CompositeDisposable that this presenter owns.
 */
package com.cyneria.iq.mobil.provider.view.sport;

import android.content.Context;

import com.cyneria.iq.mobil.provider.network.base.Error;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.interactor.MainScreenInteractor;
import com.cyneria.iq.mobil.provider.network.interactor.impl.MainScreenInteractorImpl;
import com.cyneria.iq.mobil.provider.network.model.response.category.MenuListItem;
import com.cyneria.iq.mobil.provider.network.model.response.category.ModuleListItem;
import com.cyneria.iq.models.ShowCaseModel;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class LiveSportsFragmentPresenterImpl implements LiveSportsContract.Presenter {

    private LiveSportsContract.View view;
    private MainScreenInteractor mainScreenInteractor;
    private CompositeDisposable compositeDisposable;

    public LiveSportsFragmentPresenterImpl(LiveSportsContract.View view) {
        this.view = view;
        this.mainScreenInteractor = new MainScreenInteractorImpl();
        this.compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void getModuleListOfMenuItem(MenuListItem menuListItem) {
        // When the item or its module list is null, nothing is delivered and the view gets no
        // onGetModuleList call.
        if (menuListItem != null) {
            List<ModuleListItem> moduleListItemList = menuListItem.getModuleList();
            if (moduleListItemList != null) {
                view.onGetModuleList(moduleListItemList);
            }
        }
    }

    @Override
    public void getShowCaseListById(Context context, String id) {
        // observeOn moves the result to the main thread before the view callback touches the pager
        // and its indicator.
        compositeDisposable.add(mainScreenInteractor.getShowCase(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<ShowCaseModel>(context) {
                    @Override
                    public void onResponse(ShowCaseModel data, Error error) {
                        // The base onResponse runs first with the same data and error.
                        super.onResponse(data, error);
                        // A null payload produces no view callback, so the poster pager keeps
                        // whatever it showed before.
                        if (data != null) {
                            view.onGetShowCaseSuccess(data.getShowCaseData());
                        }
                    }
                }));
    }


}
