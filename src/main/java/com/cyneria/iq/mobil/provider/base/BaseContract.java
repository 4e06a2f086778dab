/*
 * A marker view interface and a presenter contract that attaches a view with its unbinder and
 * later detaches it.
 */
package com.cyneria.iq.mobil.provider.base;

import butterknife.Unbinder;

public interface BaseContract {

    interface BaseView {

    }

    interface BasePresenter<T extends BaseView> {
        void attachView(T baseView, Unbinder unbinder);
        void detachView();
    }
}
