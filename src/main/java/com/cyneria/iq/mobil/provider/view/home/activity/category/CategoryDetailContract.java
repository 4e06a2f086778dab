/*
 * Contract between the category screen and its presenter: the presenter fetches the sort options
 * and the continue-watching pages and hands the results back through the View callbacks.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.category;

import androidx.appcompat.app.AppCompatActivity;
import androidx.paging.PagedList;

import com.cyneria.iq.mobil.provider.network.model.response.SortingTypeModel;
import com.cyneria.iq.models.Products;

import java.util.ArrayList;

public interface CategoryDetailContract {

    interface View {
        void onGetSortingTypeListSuccess(ArrayList<SortingTypeModel> sortingTypeModelArrayList);

        void onGetWatchingListSuccess(PagedList<Products> pagedList);
    }

    interface Presenter {
        void getSortingTypeList(String moduleName);

        /**
         * Takes the activity whose ViewModel store and lifecycle are used.
         */
        void getWatchingList(final AppCompatActivity appCompatActivity);
    }
}
