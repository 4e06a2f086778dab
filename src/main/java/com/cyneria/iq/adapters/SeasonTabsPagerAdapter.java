package com.cyneria.iq.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyneria.iq.fragments.MultiProductsSeasonFragment;
import com.cyneria.iq.models.SeasonInfo;

import java.util.List;

/**
 * One page per season of a series, each a MultiProductsSeasonFragment, titled with the season name.
 */
public class SeasonTabsPagerAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    private final String parentProductName;
    private final List<TabInfo> tabInfoList;
    private final boolean isPvrProduct;

    public SeasonTabsPagerAdapter(FragmentManager fragmentManager, Context context, String parentProductName, List<TabInfo> tabInfoList, boolean isPvrProduct) {
        super(fragmentManager);
        this.context = context;
        this.parentProductName = parentProductName;
        this.tabInfoList = tabInfoList;
        this.isPvrProduct = isPvrProduct;
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo tabInfo = tabInfoList.get(position);
        SeasonInfo seasonInfo = tabInfo.seasonInfo;
        // The season pages name their series in the trailer row and play events.
        if (seasonInfo.getEpisodeParentName() == null) {
            seasonInfo.setEpisodeParentName(parentProductName);
        }
        return MultiProductsSeasonFragment.newInstance(context, seasonInfo, isPvrProduct, tabInfo.title);
    }

    @Override
    public int getCount() {
        return tabInfoList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabInfoList.get(position).title;
    }

    /**
     * A season tab: its title and the season it lists.
     */
    public static class TabInfo {
        private final String title;
        private final SeasonInfo seasonInfo;

        public TabInfo(String title, SeasonInfo seasonInfo) {
            this.title = title;
            this.seasonInfo = seasonInfo;
        }
    }
}
