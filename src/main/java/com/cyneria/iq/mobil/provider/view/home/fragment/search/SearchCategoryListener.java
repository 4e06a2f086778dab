/*
 * Callback through which ProductSearchFragment hands over each category list it receives or
 * restores.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.search;

import com.cyneria.iq.mobil.provider.network.model.response.search.SearchCategory;

import java.util.List;

public interface SearchCategoryListener {

    void onSearchCategoryFetched(List<SearchCategory> searchCategoryList);
}
