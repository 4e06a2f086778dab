/*
 * Pairs the view and presenter roles for the continue-watching list: the presenter loads a paged
 * list and reports it back through the view.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.continuewatch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.paging.PagedList;

import com.cyneria.iq.models.Products;

public interface ContinueWatchingContract {

    interface View {

        void onGetWatchingListSuccess(PagedList<Products> productsPagedList);

        /**
         * Signals an empty result separately from delivery of the paged list.
         */
        void onGetWatchingListEmpty();
    }

    interface Presenter {

        void getWatchingList(AppCompatActivity appCompatActivity);
    }
}
