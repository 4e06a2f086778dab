/*
 * Supplies one page per MenuListItem tab to a ViewPager. The tab whose id isWeeklyMatchList
 * accepts gets a LiveMatchesGroupListFragment, and every other tab gets a PackageDetailFragment
 * whose arguments hold the shared package name and that tab's own menu item. Each page that
 * getItem builds is remembered by position so callers can reach it later. The tabs' titles and ids
 * also serve as page titles and analytics labels.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.detail.fragments;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyneria.iq.mobil.provider.manager.analytics.common.Label;
import com.cyneria.iq.mobil.provider.network.model.response.category.MenuListItem;
import com.cyneria.iq.mobil.provider.view.home.fragment.detail.constant.DetailConstants;
import com.cyneria.iq.mobil.provider.view.sport.detail.LiveMatchesGroupListFragment;

import java.util.HashMap;
import java.util.List;

public class DetailFragmentPagerAdapter extends FragmentPagerAdapter implements Label.PositionalAnalyticsEntity {

    private List<MenuListItem> tabList;
    /**
     * Maps String.valueOf(position) to the last fragment getItem built for that position.
     * FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for the
     * position, so getFragmentAt returns null for a page this adapter did not build.
     */
    private HashMap<String, Fragment> fragments = new HashMap<>();

    private String name;

    public DetailFragmentPagerAdapter(FragmentManager fragmentManager, List<MenuListItem> tabList, String name) {
        super(fragmentManager);
        this.tabList = tabList;
        this.name = name;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabList.get(position).getTitle();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (isWeeklyMatchList(position)) {
            fragment = LiveMatchesGroupListFragment.newInstance();
        } else {
            // The package name is the same for every tab, while the menu item is the one at this
            // position.
            fragment = PackageDetailFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString(DetailConstants.TAG_EXTRA_PACKAGE_NAME, name);
            bundle.putParcelable(DetailConstants.TAG_EXTRA_MENU_ITEM, tabList.get(position));
            fragment.setArguments(bundle);
        }
        // Replaces any earlier entry for the same position.
        fragments.put(String.valueOf(position), fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabList.size();
    }

    public Fragment getFragmentAt(int position) {
        return fragments.get(String.valueOf(position));
    }

    @Override
    public Label getAnalyticsLabel(int position) {
        MenuListItem menuListItem = tabList.get(position);
        String title = menuListItem.getTitle();
        String id = menuListItem.getId();
        // For example, the tab at position 2 gives Label.create(2, its title, its id, null).
        return Label.create(position, title, id, null);
    }

    private boolean isWeeklyMatchList(int position) {
        // Compares ids ignoring case. A tab whose id is null is not the weekly list.
        return "SPOR/HAFTANIN_MACLARI".equalsIgnoreCase(tabList.get(position).getId());
    }
}
