package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Whether a product is in the user's favourites.
 */
public class ProductFavouriteModel extends BaseResponse {

    @SerializedName("isFavourite")
    private boolean isFavourite;

    public boolean IsFavourite() {
        return isFavourite;
    }
}
