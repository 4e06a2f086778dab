/*
 * Builds one page fragment per link in tabList, choosing the fragment type from the link's url and
 * the tab title from its text. Each fragment it creates is remembered by position so ListFragment
 * can log the current page. The tab list can be replaced with setTabList; ListFragment does this
 * before attaching the adapter, so the count read on attach matches the new list.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.list;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyneria.iq.mobil.provider.manager.analytics.common.Label;
import com.cyneria.iq.mobil.provider.network.model.response.LinkModel;
import com.cyneria.iq.mobil.provider.view.home.fragment.list.contents.PurchasedAndRentListFragment;
import com.cyneria.iq.mobil.provider.view.home.fragment.list.watched.WatchedListFragment;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.favorite.FavoriteListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MyListPagerAdapter extends FragmentPagerAdapter implements Label.PositionalAnalyticsEntity {

    private List<LinkModel> tabList;

    /**
     * Keyed by the position as a string and overwritten each time getItem builds that page. Pages
     * restored by the FragmentManager without a getItem call are missing here.
     */
    private HashMap<String, Fragment> fragments;

    private boolean isUserOtt;

    public MyListPagerAdapter(FragmentManager fragmentManager, List<LinkModel> tabList, boolean isUserOtt) {
        super(fragmentManager);
        this.fragments = new HashMap<>();
        this.tabList = tabList;
        this.isUserOtt = isUserOtt;
    }

    public void setTabList(List<LinkModel> tabList){
        this.tabList = tabList;
    }

    public Fragment getFragmentAt(int position){
        return fragments.get(String.valueOf(position));
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Lowercasing with Locale.ROOT keeps the match independent of the device locale. A url
        // that matches no case gets an empty Fragment.
        switch (tabList.get(position).getUrl().toLowerCase(Locale.ROOT)){
            case "izlediklerim":
                fragment = WatchedListFragment.newInstance();
                break;
            case "kiraladiklarim":
                // The three content-list pages share one fragment class, and the argument string
                // selects which list it shows.
                fragment = PurchasedAndRentListFragment.newInstance("SALONLAR/KIRALADIKLARIM");
                break;
            case "satin-aldiklarim":
                fragment = PurchasedAndRentListFragment.newInstance("SALONLAR/SATIN_ALDIKLARIM");
                break;
            case "kaydettiklerim":
                fragment = PurchasedAndRentListFragment.newInstance("Kaydettiklerim");
                break;
            case "favorilerim":
                fragment = FavoriteListFragment.newInstance();
                break;
            default:
                fragment = new Fragment();
        }
        fragments.put(String.valueOf(position), fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabList.get(position).getText();
    }

    @Override
    public Label getAnalyticsLabel(int position) {
        // Builds an analytics label from the position and the same title shown on the tab.
        return Label.create(position, getPageTitle(position), null, null);
    }
}
