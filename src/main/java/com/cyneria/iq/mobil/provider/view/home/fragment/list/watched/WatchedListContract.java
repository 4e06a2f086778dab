/*
 * Declares the watched-list contract. The presenter loads the list or deletes entries by
 * season/episode id and reports back through the view's success and error callbacks, with a
 * message only for failed deletes.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.list.watched;

import com.cyneria.iq.models.Products;

import java.util.List;

public interface WatchedListContract {

    interface View {

        void onGetWatchedListSuccess(List<Products> data);

        void onGetWatchedListError();

        void onDeleteWatchedListSuccess();

        void onDeleteWatchedListError(String message);
    }

    interface Presenter {

        void getWatchedList();

        void deleteWatchedList(List<String> seasonEpisodeIds);
    }
}
