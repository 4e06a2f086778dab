/*
 * Declares the view callbacks and the presenter call through which the favorites list requests
 * deletion and receives its outcome.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.favorite;

import java.util.List;

public interface FavoriteContract {

    interface View {
        void onDeleteFavoriteSuccess();
        void onDeleteFavoriteError(String message);
    }

    interface Presenter {
        void deleteFavorites(List<String> productIds);
    }

}
