/*
 * Prebuilds one guide fragment per menu category for a swipeable pager. It chooses the
 * live-channel daily guide when isLive is true and the plain daily guide otherwise. Every fragment
 * gets the same guide URL, subscriber type, operator, device name and date, and differs only by
 * category id. getItem returns the prebuilt fragment at that index, and getCount returns the
 * category count.
 */
package com.cyneria.iq.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyneria.iq.fragments.LiveChannelsTvGuideDailyFragment;
import com.cyneria.iq.fragments.TvGuideDailyFragment;
import com.cyneria.iq.models.MenuCategoriesModel;

import java.util.List;

public class LiveChannelTvGuideDailyScreenSlidePagerAdapter
		extends FragmentStatePagerAdapter {

	/**
	 * Items and fragments are set only by the full constructor, so getCount can only be called on
	 * adapters built with it.
	 */
	private List<MenuCategoriesModel> mItems;
	private Fragment[] fragments;

	public LiveChannelTvGuideDailyScreenSlidePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public LiveChannelTvGuideDailyScreenSlidePagerAdapter(
			FragmentManager fm,
			List<MenuCategoriesModel> items,
			final String tvGuideUrl,

			final String subscriberType,
			final String subscriberOperator,
			final String deviceName,
			Boolean isLive, String date) {
		super(fm);

		mItems = items;
		fragments = new Fragment[mItems.size()];
		for (int i = 0; i < mItems.size(); i++) {
			// isLive is a boxed Boolean, so the ternary unboxes it and throws a
			// NullPointerException if null is passed.
			final Fragment fragment = isLive?
					LiveChannelsTvGuideDailyFragment.create(mItems.get(i).getCatId(),
							tvGuideUrl,
					subscriberType,
					subscriberOperator,
					deviceName, date) : TvGuideDailyFragment.create(mItems.get(i).getCatId(),
					tvGuideUrl,

					subscriberType,
					subscriberOperator,
					deviceName,
					date);

			fragment.setRetainInstance(true);

			fragments[i] = fragment;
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
