/*
 * Extends the product list response with the facet groups a search returns, so one parsed object
 * carries both the matching products and their categories.
 */
package com.cyneria.iq.mobil.provider.network.model.response.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductSearchResponse extends ProductListResponse {

    /**
     * Gson fills this list from the JSON key resultFaceItems.
     */
    @SerializedName("resultFaceItems")
    private List<SearchCategory> searchCategoryList;

    /**
     * Returns the search result category list.
     */
    public List<SearchCategory> getSearchCategoryList() {
        return searchCategoryList;
    }

}
