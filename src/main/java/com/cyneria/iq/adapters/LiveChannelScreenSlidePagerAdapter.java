/*
 * Builds one LiveChannelsFragment per menu category up front and hands them to a
 * FragmentStatePagerAdapter, so paging returns the prebuilt fragment at that index. The page count
 * comes from the category list, which only the three-argument constructor sets.
 */
package com.cyneria.iq.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyneria.iq.fragments.LiveChannelsFragment;
import com.cyneria.iq.models.MenuCategoriesModel;

import java.util.List;

public class LiveChannelScreenSlidePagerAdapter
		extends FragmentStatePagerAdapter {

	/**
	 * Items and fragments are set only by the full constructor, so getCount can only be called on
	 * adapters built with it.
	 */
	private List<MenuCategoriesModel> mItems;
	private Fragment[] fragments;

	private Context mContext;

	public LiveChannelScreenSlidePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public LiveChannelScreenSlidePagerAdapter(
			final Context context,
			FragmentManager fm,
			final List<MenuCategoriesModel> menuItems) {
		super(fm);
		mItems = menuItems;
		mContext = context;

		// The array is sized from the list, so getItem is valid for positions 0 to size-1. Each
		// fragment is created with its category id and its index, and is marked to be retained
		// across activity re-creation.
		fragments = new Fragment[menuItems.size()];
		for (int index = 0; index < mItems.size(); index++) {
			final LiveChannelsFragment fragment = new LiveChannelsFragment();
			Fragment newFragment = fragment.create(mContext, mItems.get(index).getCatId(), index);
			newFragment.setRetainInstance(true);
			fragments[index] = newFragment;
		}

	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

}
