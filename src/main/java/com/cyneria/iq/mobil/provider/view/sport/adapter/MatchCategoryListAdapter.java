/*
 * Paged list adapter for sport categories. Each row is inflated from the category layout, and its
 * inner content list is set up once at creation as a horizontal list with equal spacing, nested
 * scrolling off and its own recycled view pool. Binding passes the fragment and the category item
 * to the row's initializeItem.
 */
package com.cyneria.iq.mobil.provider.view.sport.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.network.model.response.livesports.LiveSportsCategoryItem;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.decoration.EqualSpacingItemDecoration;

public class MatchCategoryListAdapter extends PagedListAdapter<LiveSportsCategoryItem, ViewHolder> {

    private int sortingType;
    private Fragment fragment;

    public MatchCategoryListAdapter(Fragment fragment, int sortingType) {
        super(DIFF_CALLBACK);
        this.sortingType = sortingType;
        this.fragment = fragment;
    }

    /**
     * Both callbacks compare with equals, so a category whose fields change counts as a removal
     * plus an insertion rather than an in-place change.
     */
    public static final DiffUtil.ItemCallback<LiveSportsCategoryItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<LiveSportsCategoryItem>() {
        @Override
        public boolean areItemsTheSame(LiveSportsCategoryItem oldItem, LiveSportsCategoryItem newItem) {
            // Categories are matched by catalog name, which must be unique within the list.
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull LiveSportsCategoryItem oldItem, @NonNull LiveSportsCategoryItem newItem) {
            return oldItem.equals(newItem);
        }
    };

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_sports_category, parent, false));

        // Each holder needs its own layout manager, because one LayoutManager can be attached to
        // only one RecyclerView and sharing it would throw.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(viewHolder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        // With a separate pool per row, inner views are recycled only within that category's list.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

        // Added at creation rather than in onBindViewHolder, so a row that is bound again does not
        // stack another spacing decoration.
        viewHolder.recyclerViewContentList.addItemDecoration(new EqualSpacingItemDecoration(36, EqualSpacingItemDecoration.HORIZONTAL));
        viewHolder.recyclerViewContentList.setRecycledViewPool(viewPool);
        viewHolder.recyclerViewContentList.setNestedScrollingEnabled(false);
        viewHolder.recyclerViewContentList.setLayoutManager(layoutManager1);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LiveSportsCategoryItem item = getItem(position);
        // A null placeholder item is skipped, and the row keeps whatever it last showed.
        if (item != null)
            holder.initializeItem(fragment, item);
    }

}
