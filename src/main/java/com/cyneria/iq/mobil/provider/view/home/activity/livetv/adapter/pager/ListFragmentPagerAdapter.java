/*
 * Builds one pager page per menu item, and each page is one of two kinds. Normally a page is a
 * channel list filtered by that item. When the program-list flag is set, a page is one day's guide
 * for a single fixed channel. The item list sets the page count, titles, analytics labels and the
 * id passed to each page, so all of them line up by index. The channel fields only go to guide
 * pages.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.livetv.adapter.pager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyneria.iq.mobil.provider.manager.analytics.common.Label;
import com.cyneria.iq.mobil.provider.network.model.response.category.MenuListItem;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.fragment.LiveTvChannelsFragment;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.fragment.TvGuideDailyProgramListFragment;

import java.util.List;

public class ListFragmentPagerAdapter extends FragmentPagerAdapter implements Label.PositionalAnalyticsEntity {

    /**
     * Every position-based method reads this list directly by index, so its order fixes the page
     * order, the titles and the labels.
     */
    private List<MenuListItem> menuCategoriesModels;
    /**
     * Picks the page type for every position: false gives channel lists, true gives daily guides.
     */
    private boolean isProgramList;
    private String channelNo;
    private String channelId;
    private String channelName;
    private String channelCategoryName;

    public ListFragmentPagerAdapter(FragmentManager fragmentManager, List<MenuListItem> menuCategoriesModels, boolean isProgramList, String channelNo, String channelId, String channelName, @Nullable String channelCategoryName) {
        super(fragmentManager);
        this.menuCategoriesModels = menuCategoriesModels;
        this.isProgramList = isProgramList;
        this.channelNo = channelNo;
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelCategoryName = channelCategoryName;
    }

    @Override
    public Fragment getItem(int position) {

        // The item id becomes the filter id of a channel page or the day id of a guide page. The
        // item title becomes the filter name or the day name.
        return !isProgramList
                ? LiveTvChannelsFragment.newInstance(menuCategoriesModels.get(position).getId(), menuCategoriesModels.get(position).getTitle())
                : TvGuideDailyProgramListFragment.newInstance(menuCategoriesModels.get(position).getId(), channelNo, channelId, channelName, menuCategoriesModels.get(position).getTitle(), channelCategoryName);
    }

    @Override
    public int getCount() {
        return menuCategoriesModels.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return menuCategoriesModels.get(position).getTitle();
    }

    @Override
    public Label getAnalyticsLabel(int position) {
        MenuListItem model = menuCategoriesModels.get(position);
        String title = model.getTitle();
        String id = model.getId();
        return Label.create(position, title, id, null);
    }
}
