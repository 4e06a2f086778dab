package com.cyneria.iq.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyneria.iq.fragments.RemoteControllerIntroFragment;
import com.cyneria.iq.mobil.R;
import com.viewpagerindicator.IconPagerAdapter;

/**
 * This is a view pager class to show remote controller explanations with images and texts
 */
public class RemoteControllerIntroPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {


    public Context mContext;


    /**
     * This is class constructor
     *
     * @param fm Fragment manager object
     * @param context Current context object
     */
    public RemoteControllerIntroPagerAdapter(FragmentManager fm,Context context)
    {
        super(fm);
        this.mContext=context;
    }

    @Override
    public Fragment getItem(int position) {

        // A new fragment is created on each call. FragmentPagerAdapter keeps created fragments, so
        // this normally runs once per position.
        return RemoteControllerIntroFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // The page count follows the length of the intro image string array, so adding an image
        // there adds a page.
        return mContext.getResources().getStringArray(R.array.intro_image_array).length;
    }

    @Override
    public int getIconResId(int i) {
        // Every page reports icon id 0, which is not a valid resource id.
        return 0;
    }
}
