package com.cyneria.iq.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyneria.iq.fragments.ProductsFragment;
import com.cyneria.iq.models.MenuCategoriesModel;

import java.util.List;

/**
 * This is a class to make paging products screen where sliding between pages
 */
public class ProductsScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private List<MenuCategoriesModel> mItems;
    private Fragment[] fragments;


    public ProductsScreenSlidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * This is class constructor
     *
     * @param context       -current context
     * @param fm            -fragment manager
     * @param mProductItems -category model list
     */
    public ProductsScreenSlidePagerAdapter(Context context, FragmentManager fm, List<MenuCategoriesModel> mProductItems) {

        // Every product page fragment is built here, one per category, with its list index as the
        // page position. An empty list gives no pages.
        super(fm);
        mItems = mProductItems;
        mContext = context;
        fragments = new Fragment[mItems.size()];
        for (int i = 0; i < mItems.size(); ++i) {
            Fragment f = ProductsFragment.create(mContext, mItems.get(i).getCatId(), i);
            // Keeps the fragment instance when the host activity is recreated for a configuration
            // change.
            f.setRetainInstance(true);
            fragments[i] = f;
        }
    }

    @Override
    public Fragment getItem(int position) {

        // The pager gets the prebuilt instance rather than a new fragment, so positions outside
        // the category list throw.
        Fragment fragment = fragments[position];

        return fragment;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }
}
