package com.cyneria.iq.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyneria.iq.fragments.LiveMatchesFragment;
import com.cyneria.iq.models.MenuCategoriesModel;

import java.util.List;

/**
 * This is a class to make paging live matches screen where sliding between pages
 */

public class LiveMatchesScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private List<MenuCategoriesModel> mItems;
    private Fragment[] fragments;

    /**
     * This constructor leaves the category list unset, so getCount can only be called on adapters
     * built with the three-argument constructor.
     */
    public LiveMatchesScreenSlidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * This is class constructor
     *
     * @param context   - current context
     * @param fm        - fragment manager
     * @param mMenuItem - category model list
     */
    public LiveMatchesScreenSlidePagerAdapter(Context context, FragmentManager fm, List<MenuCategoriesModel> mMenuItem) {
        super(fm);

        mItems = mMenuItem;
        mContext = context;
        // Every page fragment is built up front, one per category, and the loop index becomes the
        // page position. An empty list gives zero pages.
        fragments = new Fragment[mItems.size()];

        for (int i = 0; i < mItems.size(); ++i) {
            Fragment f = LiveMatchesFragment.create(mContext, mItems.get(i).getCatId(), i);
            // Retained fragments keep their instance when the host activity is recreated for a
            // configuration change.
            f.setRetainInstance(true);
            fragments[i] = f;
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt fragment, so the same instance comes back for a position. The
        // position must be below the category count.
        Fragment fragment = fragments[position];
        return fragment;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }
}
