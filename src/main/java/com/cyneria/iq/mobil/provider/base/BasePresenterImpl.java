/*
 * Presenter base that holds one attached view, an Rx disposable set and a view-binding unbinder,
 * all living from attachView until detachView.
 */
package com.cyneria.iq.mobil.provider.base;

import butterknife.Unbinder;

import io.reactivex.disposables.CompositeDisposable;

public class BasePresenterImpl<T extends BaseContract.BaseView> implements BaseContract.BasePresenter<T> {
    public T viewT;

    public CompositeDisposable compositeDisposable;

    private Unbinder unbinder;

    @Override
    public void attachView(T baseView, Unbinder unbinder) {
        // A second attach while a view is held is ignored, so detachView must run before a new
        // view can be attached.
        if (viewT == null) {
            viewT = baseView;
            compositeDisposable = new CompositeDisposable();
            this.unbinder = unbinder;
        }
    }

    @Override
    public void detachView() {
        // Disposes subscriptions and unbinds views once; repeated calls do nothing.
        if (viewT != null) {
            viewT = null;
            compositeDisposable.dispose();
            compositeDisposable = null;
            unbinder.unbind();
            unbinder = null;
        }
    }
}
