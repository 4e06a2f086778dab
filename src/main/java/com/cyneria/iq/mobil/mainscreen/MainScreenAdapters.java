/*
 * Holds two main-screen adapters. SlidingMenuAdapter binds menu categories into list rows, draws
 * header rows as non-clickable category titles, and shows a downloads badge from a stored
 * preference count. ShowCaseAdapter feeds banner fragments to a pager and repeats its item list
 * many times so swiping seems endless. Fragments, titles and analytics labels all map each page
 * position back to a real item by taking it modulo the list size.
 */
package com.cyneria.iq.mobil.mainscreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyneria.iq.fragments.ShowCaseFragment;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Label;
import com.cyneria.iq.mobil.provider.util.LoopingPagerAdapter;
import com.cyneria.iq.models.MenuCategoriesModel;
import com.cyneria.iq.models.ShowCaseData;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainScreenAdapters {

    /**
     * Rows come from one layout that has both an item text and a category text; getView shows one
     * and hides the other depending on whether the item is a header.
     */
    public static class SlidingMenuAdapter extends ArrayAdapter<MenuCategoriesModel> {
        //List of items on the sliding menu
        private List<MenuCategoriesModel> menuItems;
        //Context object
        private Context mContext;

        /**
         * The same list goes to ArrayAdapter and is kept in menuItems, so getView and isEnabled
         * read the items that the base adapter counts.
         */
        public SlidingMenuAdapter(Context context, List<MenuCategoriesModel> items) {
            super(context, R.layout.item_of_sliding_menu, items);
            mContext = context;
            menuItems = items;
        }

        @Override // inflates the row layout and binds the item of each row
        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            //get the item for current position
            MenuCategoriesModel item = menuItems.get(position);

            ViewHolder viewHolder;
            View v;
            // A row is inflated only when no recycled view is offered. Its three text views are
            // found once and cached in a ViewHolder stored as the view's tag, so recycled rows
            // skip the lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater)
                        this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.item_of_sliding_menu, parent, false);
                viewHolder.menuText = (TextViewRoboto) v.findViewById(R.id.txtListItemName);
                viewHolder.menuCategoryText = (TextViewRoboto) v.findViewById(R.id.txtListCategoryName);
                viewHolder.menuItemCount = (TextViewRoboto) v.findViewById(R.id.txtItemCount);
                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                v = convertView;
            }
            if (item.isHeader()) {
                viewHolder.menuCategoryText.setText(item.getTitle());
                viewHolder.menuCategoryText.setVisibility(View.VISIBLE);
                viewHolder.menuText.setVisibility(View.GONE);
            } else {
                viewHolder.menuText.setText(item.getTitle());
                viewHolder.menuText.setVisibility(View.VISIBLE);
                viewHolder.menuCategoryText.setVisibility(View.GONE);
            }
            // A header with a null or empty title gets a negative top padding equal to the row's
            // current height. A titled header gets left and top padding computed by
            // Helper.CalculatePixel from 8 and 12, and takes its right and bottom padding from the
            // item text view.
            if (item.isHeader()) {
                if (item.getTitle() == null || item.getTitle().equals(""))
                    viewHolder.menuCategoryText.setPadding(0, -v.getHeight(), 0, 0);
                else
                    viewHolder.menuCategoryText.setPadding(Helper.CalculatePixel(mContext, 8),
                            Helper.CalculatePixel(mContext, 12),
                            viewHolder.menuText.getPaddingRight(),
                            viewHolder.menuText.getPaddingBottom());
            }

            // The badge is hidden first because a recycled row may still show it from an earlier
            // item. It reappears only for the downloads entry while the stored downloaded count is
            // above zero; for example, a count of 3 shows "3".
            viewHolder.menuItemCount.setVisibility(View.GONE);
            if (item.getIntentType().equals(Enums.IntentType.DOWNLOADS)
                    && Helper.getPrefInt(mContext, "com.cyneria.iq.downloaded_item_count") > 0) {
                viewHolder.menuItemCount.setText(String.valueOf(Helper.getPrefInt(mContext, "com.cyneria.iq.downloaded_item_count")));

                viewHolder.menuItemCount.setVisibility(View.VISIBLE);
            }
            //this method must return the view corresponding to the data at the specified position.
            return v;
        }

        // view holder for the items in listview
        public class ViewHolder {
            public TextViewRoboto menuText, menuCategoryText, menuItemCount;
        }

        /**
         * Header rows return false, so the list does not treat them as clickable.
         */
        @Override
        public boolean isEnabled(int position) {
            return !menuItems.get(position).isHeader();
        }
    }

    /**
     * Pages are fragments created on demand from mItems. setmItems replaces the list and notifies
     * the pager, so it recounts its pages.
     */
    public static class ShowCaseAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter, LoopingPagerAdapter,
            Label.PositionalAnalyticsEntity {
        /**
         * Number of times the item list is repeated in the page count, which lets the pager scroll
         * far before it reaches an end.
         */
        private static final int LOOPS_COUNT = 1000;
        /**
         * Passed to every fragment; only the constructor taking a boolean changes it from true.
         */
        private boolean isImageFitScreen = true;
        public List<ShowCaseData> mItems = new ArrayList<>();
        /**
         * Passed to each fragment that is created; setReferringPage affects only fragments created
         * after the call.
         */
        public String referringPage = "home_page_banner";

        public ShowCaseAdapter(FragmentManager fm) {
            super(fm);
        }

        public ShowCaseAdapter(FragmentManager fm, List<ShowCaseData> mItems) {
            super(fm);
            this.mItems = mItems;
        }

        public ShowCaseAdapter(FragmentManager fm, boolean isImageFitScreen) {
            super(fm);
            this.isImageFitScreen = isImageFitScreen;
        }

        public void setmItems(List<ShowCaseData> mItems) {
            this.mItems = mItems;
            notifyDataSetChanged();
        }

        public void setReferringPage(String referringPage) {
            this.referringPage = referringPage;
        }

        /**
         * Example: with 5 items, page 4321 maps to item 4321 % 5 = 1. The fragment also receives
         * that real index and the real list size.
         */
        @Override
        public Fragment getItem(int position) {
            final int realPosition = position % getRealCount();
            ShowCaseData item = mItems.get(realPosition);
            return ShowCaseFragment.newInstance(item.getImgUrl(), item.getTitle(), Enums.ShowCaseType.get(item.getType()), item.getData(), realPosition, isImageFitScreen, referringPage, mItems.size());
        }

        public List<ShowCaseData> getmItems() {
            return mItems;
        }

        /**
         * A single item is not repeated, so the pager has one page. Otherwise the count is size
         * times LOOPS_COUNT: 5 items give 5000 pages, and an empty list gives 0.
         */
        @Override
        public int getCount() {
            if (mItems.size() == 1) {
                return mItems.size();
            }
            return mItems.size() * LOOPS_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int realPosition = position % getRealCount();
            return mItems.get(realPosition).getTitle();
        }

        @Override
        public int getIconResId(int position) {
            return 0;
        }

        public void setCount(int count) {
            if (count > 0 && count <= 10) {
                notifyDataSetChanged();
            }
        }

        /**
         * List size without repetition, used as the modulo divisor by getItem, getPageTitle and
         * getAnalyticsLabel.
         */
        @Override
        public int getRealCount() {
            return mItems.size();
        }

        /**
         * The label keeps the looping pager position as given, while the title and image URL come
         * from the real item at that position modulo the list size.
         */
        @Override
        public Label getAnalyticsLabel(int position) {
            ShowCaseData currentItem = mItems.get(position % getRealCount());
            String name = currentItem.getTitle();
            String path = currentItem.getImgUrl();
            return Label.create(position, name, null, path);
        }
    }
}
