package com.cyneria.iq.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyneria.iq.fragments.TvGuideFragment;
import com.cyneria.iq.models.MenuCategoriesModel;

import java.util.List;

/**
 * This is a class to make paging channel details screen where sliding between pages
 */
public class TvGuideScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private List<MenuCategoriesModel> mItems;
    private Fragment[] fragments;

    public TvGuideScreenSlidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * This is class constructor
     *
     * @param context   - current context
     * @param fm        - fragment manager
     * @param mMenuItem - category model list
     */
    public TvGuideScreenSlidePagerAdapter(Context context, FragmentManager fm, List<MenuCategoriesModel> mMenuItem) {
        super(fm);

        mItems = mMenuItem;
        mContext = context;
        // One guide fragment is created per category, with the loop index as its page position. An
        // empty list gives no pages.
        fragments = new Fragment[mItems.size()];

        for (int i = 0; i < mItems.size(); ++i) {
            Fragment f = TvGuideFragment.create(mContext, mItems.get(i).getCatId(), i);
            // A retained fragment survives recreation of its host activity on a configuration
            // change.
            f.setRetainInstance(true);
            fragments[i] = f;
        }
    }

    @Override
    public Fragment getItem(int position) {

        // The same prebuilt fragment is returned for a position each time. Positions must be below
        // the category count.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return mItems.size();
    }
}
