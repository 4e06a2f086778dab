/*
 * Hosts a programme-guide panel that slides in and out. Construction inflates view_tv_guide_list
 * and caches the list, the open button and the panel container. showList and hideList play the
 * slide animations and report to the ProgrammeListViewListener, and initializeList asks
 * LiveTvChannelsFetcher for a channel's guide. Opening is reported when the in-animation starts,
 * closing only when the out-animation ends.
 */
package com.cyneria.iq.mobil.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.livetv.LiveTvChannelsFetcher;
import com.cyneria.iq.mobil.livetv.LiveTvFetcherCallback;
import com.cyneria.iq.models.TvGuideModel;

public class LiveTvProgrammeListView extends FrameLayout {
	private Context mContext;
	private View viewProgrammeList;
	private ListView lstVwProgrammeList;
	private ImageButton imgBtnOpenList;
	private LinearLayout lnrlytProgrammeList;
	/**
	 * Layout parameters whose height the show and hide methods set to MATCH_PARENT before asking
	 * for a new layout.
	 */
	private ViewGroup.LayoutParams params;
	private ProgrammeListViewListener mProgrammeListViewListener;

	public LiveTvProgrammeListView(Context context) {

		super(context);

		mContext = context;

		viewProgrammeList = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.view_tv_guide_list, this, true);

		lstVwProgrammeList = (ListView) viewProgrammeList
				.findViewById(R.id.lstVwTvGuide);

		imgBtnOpenList = (ImageButton) viewProgrammeList
				.findViewById(R.id.btnOpenProgrammeList);

		lnrlytProgrammeList = (LinearLayout) viewProgrammeList
				.findViewById(R.id.lnrlytProgrammeList);

		params = lnrlytProgrammeList.getLayoutParams();

	}

	public LiveTvProgrammeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		viewProgrammeList = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.view_tv_guide_list, this, true);

		lstVwProgrammeList = (ListView) viewProgrammeList
				.findViewById(R.id.lstVwTvGuide);

		imgBtnOpenList = (ImageButton) viewProgrammeList
				.findViewById(R.id.btnOpenProgrammeList);

		lnrlytProgrammeList = (LinearLayout) viewProgrammeList
				.findViewById(R.id.lnrlytProgrammeList);

		// A tap on this button runs hideList, sliding the panel out and reporting onListViewClosed
		// when done.
		imgBtnOpenList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideList();
			}
		});

		params = lstVwProgrammeList.getLayoutParams();

	}

	public void initializeList(String channelId) {

		getChannelProgrammeList(channelId);

	}

	/**
	 * The fetch runs through LiveTvChannelsFetcher with this callback; results come back through
	 * onLiveTvRetrieved or onError.
	 */
	private void getChannelProgrammeList(String channelId) {
		LiveTvChannelsFetcher fetcher = new LiveTvChannelsFetcher();

		LiveTvFetcherCallback.LiveTvObjectFetcherCallback callback = new LiveTvFetcherCallback.LiveTvObjectFetcherCallback() {

			@Override
			public void onLiveTvRetrieved(Object retrievedObject, int channelId,
					int programmId) {

				// The fetched object is cast to TvGuideModel; any other type throws
				// ClassCastException inside the callback.
				TvGuideModel retrievedGuide = (TvGuideModel) retrievedObject;

				if (retrievedGuide.getProgrammes() != null) {
					int guideSize = retrievedGuide.getProgrammes().size();
				}

			}

			// A failed fetch leaves the view unchanged; the message is ignored.
			@Override
			public void onError(String message) {

			}

		};
		fetcher.getTvGuideByChannelId(callback, mContext, channelId);
	}

	public void showList() {
		Animation animIn = AnimationUtils.loadAnimation(mContext,
				R.anim.programme_list_from_left_to_right_first);

		lnrlytProgrammeList.clearAnimation();
		animIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Reported at the start so the host can react while the panel slides in;
				// setListener must have run first, since the call has no null check.
				mProgrammeListViewListener.onListViewOpened();
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		lnrlytProgrammeList.startAnimation(animIn);
		// The end transform is not kept; the panel's resting position comes from the layout, which
		// is refreshed below.
		animIn.setFillAfter(false);
		params.height = LayoutParams.MATCH_PARENT;
		lnrlytProgrammeList.requestLayout();

	}

	public void hideList() {
		Animation animOut = AnimationUtils.loadAnimation(mContext,
				R.anim.programme_list_from_right_to_left);

		lnrlytProgrammeList.clearAnimation();
		animOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// Closing is reported only after the slide-out finishes, so the host is told once
				// the animation has run to its end.
				mProgrammeListViewListener.onListViewClosed();

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		lnrlytProgrammeList.startAnimation(animOut);
		animOut.setFillAfter(false);
		params.height = LayoutParams.MATCH_PARENT;
		lnrlytProgrammeList.requestLayout();
	}

	/**
	 * Must be called before showList or hideList, as both invoke the listener directly.
	 */
	public void setListener(ProgrammeListViewListener listener) {
		this.mProgrammeListViewListener = listener;
	}

	public interface ProgrammeListViewListener {
		void onListViewOpened();

		void onListViewClosed();
	}

}
