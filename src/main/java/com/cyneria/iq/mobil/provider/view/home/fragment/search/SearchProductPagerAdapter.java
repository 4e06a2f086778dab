/*
 * Supplies the search result pages for a ViewPager. Page 0 shows all results for the query, and
 * pages 1 to n each show one category from the list. Item ids are hashes built from the query and
 * category titles, so FragmentPagerAdapter treats a new query or category as a new fragment. The
 * category list can be swapped later through setSearchCategoryList followed by
 * notifyDataSetChanged.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyneria.iq.mobil.provider.network.model.response.search.SearchCategory;

import java.util.List;

public class SearchProductPagerAdapter extends FragmentPagerAdapter {

    private final String query;
    private final String allCategoryTitle;

    private List<SearchCategory> searchCategoryList;
    private SearchCategoryListener searchCategoryListener;

    public SearchProductPagerAdapter(FragmentManager fragmentManager, @NonNull String allCategoryTitle, @NonNull String query, @Nullable List<SearchCategory> searchCategoryList) {
        super(fragmentManager);
        this.allCategoryTitle = allCategoryTitle;
        this.query = query;
        this.searchCategoryList = searchCategoryList;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            ProductSearchFragment productSearchFragment = ProductSearchFragment.newInstance(query);
            // The listener is read only here, when the first page is created, so it has to be set
            // before the pager asks for that page.
            productSearchFragment.setSearchCategoryListener(searchCategoryListener);
            return productSearchFragment;
        }
        
        // Positions after the first map to categories shifted by one: position 2 shows the
        // category at index 1.
        int categoryIndex = position - 1;
        int categorySize = searchCategoryList.size();
        
        if (categoryIndex >=0 && categoryIndex < categorySize) {
            SearchCategory searchCategory = searchCategoryList.get(categoryIndex);
            return ProductListFragment.newInstance(query, searchCategory);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        String tabName;
        if (position == 0) {
            // With query "tv" and face title "Movies", the id is the hash of "tv_Movies"; the
            // first page uses the hash of "tv" alone.
            tabName = query;
        } else{
            String categoryTitle = searchCategoryList.get(position - 1).getFaceTitle();
            tabName = query + "_" + categoryTitle;
        }

        return tabName.hashCode();
    }

    @Override
    public int getCount() {
        // A null query gives zero pages; otherwise the count is 1 plus the number of categories,
        // so "tv" with 2 categories gives 3.
        int queryCount = (query != null) ? 1 : 0;
        int realCount = searchCategoryList != null ? queryCount + searchCategoryList.size(): queryCount;

        return realCount;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return allCategoryTitle;
        } else if (position > 0){
            // Tab text uses the face label, while item ids use the face title.
            return searchCategoryList.get(position - 1).getFaceLabel();
        }

        return super.getPageTitle(position);
    }

    public void setSearchCategoryList(List<SearchCategory> searchCategoryList) {
        // Takes effect only after notifyDataSetChanged, which also refreshes the tabs that are set
        // up with auto refresh.
        this.searchCategoryList = searchCategoryList;
    }

    public void setSearchCategoryListener(SearchCategoryListener searchCategoryListener) {
        this.searchCategoryListener = searchCategoryListener;
    }
}
