/*
 * Carries a list of FeaturedCategoriesData entries, bound by Gson from the featuredCategories key,
 * together with the status and error fields inherited from BaseResponse.
 */
package com.cyneria.iq.mobil.provider.network.model.response;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.cyneria.iq.models.FeaturedCategoriesData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeaturedCategoryResponse extends BaseResponse {

    public FeaturedCategoryResponse() {
        super();
    }

    public List<FeaturedCategoriesData> getFeaturedCategories() {
        return featuredCategories;
    }

    public void setFeaturedCategories(List<FeaturedCategoriesData> featuredCategories) {
        this.featuredCategories = featuredCategories;
    }

    /**
     * Public and also wrapped by the accessors above, so callers can read or replace it either
     * way; it stays null when the key is absent.
     */
    @SerializedName("featuredCategories")
    public List<FeaturedCategoriesData> featuredCategories;
}
