/*
 * Shows a header with the current category and a collapsible list of MenuCategoriesModel filters.
 * The host supplies items through setFilterList, turns on taps with enableListeners and receives
 * FilterListViewListener callbacks as the list opens and closes. hideShowFilterList toggles the
 * list through the shared isShown flag, while a tap on an item records its index and category id,
 * updates the header and closes the list. disableListeners swaps in handlers that keep the list
 * inert.
 */
package com.cyneria.iq.mobil.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cyneria.iq.adapters.LiveChannelsFilterAdapter;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.volley.VolleyRequestApplication;
import com.cyneria.iq.models.MenuCategoriesModel;
import com.cyneria.iq.utils.ConvertUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

public class FilterListView extends FrameLayout {
	private Context mContext;
	private TextViewRoboto txVwCategoryName, txVwFilterName, txVwDivider,
			txtTotalCount;
	private ListView lstFilter;
	private FilterListViewListener mFilterListViewListener;
	private RelativeLayout mFilterContainer;
	private ImageView imgListviewState;
	private NetworkImageView mCategoryLogo;
	private ImageLoader mImageLoader;
	/**
	 * Whether the list is open; read to pick the animation and flipped when that animation starts.
	 */
	private Boolean isShown = false;
	private ViewGroup.LayoutParams params;
	private List<MenuCategoriesModel> mFilterItems;
	private int mSelectedIndex = 0;
	private LiveChannelsFilterAdapter mAdapter;
	/**
	 * Null until the user taps an item, so listener calls made before then pass a null category
	 * id.
	 */
	private String mSelectedCategoryId;

	public FilterListView(Context context) {
		super(context);
	}

	/**
	 * Inflates view_filter_listview into this view and caches its children and the Volley image
	 * loader; the methods below use these fields.
	 */
	public FilterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		TypedArray attributes = mContext.obtainStyledAttributes(attrs,
				R.styleable.FilterListView, 0, 0);
		attributes.recycle();

		View view = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.view_filter_listview, this, true);
		txVwCategoryName = (TextViewRoboto) view
				.findViewById(R.id.txVwCategoryName);
		txVwFilterName = (TextViewRoboto) view
				.findViewById(R.id.txVwFilterName);
		txtTotalCount = (TextViewRoboto) view.findViewById(R.id.txtTotalCount);
		txVwDivider = (TextViewRoboto) view.findViewById(R.id.txtVwDivider);

		lstFilter = (ListView) view.findViewById(R.id.lstFilter);
		mFilterContainer = (RelativeLayout) findViewById(R.id.headerContainer);
		imgListviewState = (ImageView) findViewById(R.id.imgListStateIndicator);
		mCategoryLogo = (NetworkImageView) findViewById(R.id.imgCategoryLogo);
		// Kept so hideShowFilterList can reset the list's height to MATCH_PARENT on each toggle.
		params = lstFilter.getLayoutParams();
		lstFilter.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mImageLoader = VolleyRequestApplication.getInstance(mContext)
				.getImageLoader();
	}

	public void setListener(FilterListViewListener mFilterListViewListener) {
		this.mFilterListViewListener = mFilterListViewListener;
	}

	/**
	 * selectedIndex must be a valid position in filterItems; it sets only the header text, leaving
	 * the checked row and mSelectedIndex unchanged.
	 */
	public void setFilterList(List<MenuCategoriesModel> filterItems,
			int selectedIndex) {
		this.mFilterItems = filterItems;
		setPageCategoryTitle(filterItems.get(selectedIndex).getTitle());
		mAdapter = new LiveChannelsFilterAdapter(mContext, mFilterItems);
		lstFilter.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Call after setFilterList, since the item handler indexes into mFilterItems by the tapped
	 * position.
	 */
	public void enableListeners() {

		mFilterContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideShowFilterList();
			}

		});

		lstFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				view.setSelected(true);
				lstFilter.setItemChecked(i, true);
				txVwFilterName
						.setText(mFilterItems.get(i).getTitle());
				// getCatId() must be non-null here; its string form is the id passed to the
				// listener on close.
				mSelectedCategoryId = mFilterItems
						.get(i)
						.getCatId().toString();
				mSelectedIndex = i;
				hideShowFilterList();
			}
		});
	}

	/**
	 * Hides the expand indicator and replaces both handlers: header taps do nothing and item taps
	 * only mark the row selected, so the list cannot be toggled or change the stored selection.
	 */
	public void disableListeners() {
		imgListviewState.setVisibility(View.INVISIBLE);

		mFilterContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}

		});

		lstFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				view.setSelected(true);
			}
		});
	}

	public void hideShowFilterList() {
		// The animation is chosen from isShown before the start callback flips it: with isShown
		// false, up_from_bottom plays and the list opens; with true, down_from_top plays and it
		// closes.
		Animation animation = AnimationUtils.loadAnimation(mContext,
				isShown ? R.anim.down_from_top : R.anim.up_from_bottom);

		lstFilter.clearAnimation();
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (isShown == false) {
					isShown = true;
					lstFilter.setVisibility(VISIBLE);
					imgListviewState.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.ic_navigation_collapse));
					imgListviewState.setContentDescription(mContext.getResources()
							.getString(R.string.filter_list_collapse));
					// setListener must have been called first, as the listener is invoked without
					// a null check.
					mFilterListViewListener.onListViewOpened(
							mSelectedCategoryId, mSelectedIndex);
				} else {
					isShown = false;
					lstFilter.setVisibility(View.INVISIBLE);
					imgListviewState.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.ic_contract_list));
					imgListviewState.setContentDescription(mContext.getResources()
							.getString(R.string.filter_list_toggle));
					mFilterListViewListener.onListViewClosed(
							mSelectedCategoryId, mSelectedIndex);
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		lstFilter.startAnimation(animation);
		// Fill-after off means the animation's end transform is not kept; the visibility set at
		// start decides what stays on screen.
		animation.setFillAfter(false);
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		lstFilter.setLayoutParams(params);
		lstFilter.requestLayout();
	}

	/**
	 * The argument is stored directly as isShown, so passing true makes the next toggle take the
	 * closing branch.
	 */
	public void changeFilterlistStatus(Boolean isHidden) {
		isShown = isHidden;
	}

	public void setPageTitle(String title) {
		txVwCategoryName.setText(title);
	}

	public void hidePageTitle() {
		txVwCategoryName.setVisibility(View.INVISIBLE);
	}

	public String getPageTitle() {
		return txVwCategoryName.getText().toString();
	}

	public void hideDivider() {
		txVwDivider.setVisibility(View.INVISIBLE);
	}

	public void setPageCategoryTitle(String title) {
		txVwFilterName.setText(title);
	}

	public void hidePageCategoryTitle() {
		txVwFilterName.setVisibility(View.INVISIBLE);
	}

	public String getPageCategoryTitle() {
		return txVwFilterName.getText().toString();
	}

	/**
	 * Unlike setSelectedIndex, this checks the row, updates the header and loads the icon, but
	 * leaves mSelectedIndex as it was.
	 */
	public void setSelectedFilterItem(int index) {
		lstFilter.setItemChecked(index, true);
		setPageCategoryTitle(mFilterItems.get(index).getTitle());
		loadCategoryLogo(mFilterItems.get(index).getIconUrl());
	}

	public void setSelectedIndex(int index) {
		mSelectedIndex = index;
	}

	public int getSelectedIndex() {
		return mSelectedIndex;
	}

	public interface FilterListViewListener {
		void onListViewOpened(String categoryId, int selectedIndex);

		void onListViewClosed(String categoryId, int selectedIndex);
	}

	/**
	 * The logo is hidden first and shown only for a non-empty URL. new URI(...).toASCIIString()
	 * gives an ASCII form of the address; if parsing fails, the image is requested with the string
	 * ConvertUtils.DecodeUrl returns.
	 */
	private void loadCategoryLogo(String iconUrl) {
		mCategoryLogo.setVisibility(GONE);
		mCategoryLogo.setDefaultImageResId(R.drawable.ic_action_about);
		if (iconUrl != null && !iconUrl.isEmpty()) {

			try {
				mCategoryLogo.setVisibility(VISIBLE);
				URI uri = new URI(iconUrl);
				mCategoryLogo.setImageUrl(uri.toASCIIString(), mImageLoader);
			} catch (URISyntaxException e) {
				mCategoryLogo.setImageUrl(ConvertUtils.DecodeUrl(iconUrl),
						mImageLoader);
			}

		}
	}

	public void setTotalCount(String str) {
		txtTotalCount.setText(str);
	}
}
