/*
 * Paged list adapter that shows daily match rows. Each holder is inflated from the match-beginning
 * layout with the shared StartMatchAdapterListener, and binding hands the position and item to
 * DailyMatchViewHolder.initializeItem. DiffUtil matches rows by content id and rebinds them by
 * equals. The adapter keeps the RecyclerView's layout manager while attached and drops it on
 * detach.
 */
package com.cyneria.iq.mobil.provider.view.sport.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.view.sport.match.StartMatchAdapterListener;
import com.cyneria.iq.models.DailySportsItem;

public class DailyMatchCategoryListAdapter extends PagedListAdapter<DailySportsItem, DailyMatchViewHolder> {

    private RecyclerView.LayoutManager layoutManager;
    /**
     * Overwritten on every onCreateViewHolder, so it points only at the most recently created
     * holder, not at any particular row.
     */
    private DailyMatchViewHolder viewHolder;
    private int sortingType;
    private Fragment fragment;
    private StartMatchAdapterListener itemClickListener;

    public DailyMatchCategoryListAdapter(Fragment fragment, int sortingType, StartMatchAdapterListener startMatchAdapterListener) {
        super(DIFF_CALLBACK);
        this.sortingType = sortingType;
        this.fragment = fragment;
        this.itemClickListener = startMatchAdapterListener;
    }

    private static final DiffUtil.ItemCallback<DailySportsItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<DailySportsItem>() {
        @Override
        public boolean areItemsTheSame(DailySportsItem oldItem, DailySportsItem newItem) {
            // Rows are matched by CMS content id, so ids must be unique within the list; a row
            // without one matches no other.
            return oldItem.getCmsContentId() != null && oldItem.getCmsContentId().equals(newItem.getCmsContentId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull DailySportsItem oldItem, @NonNull DailySportsItem newItem) {
            // Rebinding is driven by DailySportsItem.equals, so only the fields that equals
            // compares can refresh a row that keeps the same id.
            return oldItem.equals(newItem);
        }
    };

    @NonNull
    @Override
    public DailyMatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        viewHolder = new DailyMatchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_sports_matches_beginning, parent, false), itemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull DailyMatchViewHolder holder, int position) {
        // getItem returns null for a placeholder that has not loaded yet. Binding is then skipped,
        // so a recycled holder keeps its earlier contents until the real item arrives and the row
        // is bound again.
        DailySportsItem item = getItem(position);
        if (item != null) {
            holder.initializeItem(position, item);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Valid only between attach and detach; it is reset to null when the adapter leaves the
        // RecyclerView.
        layoutManager = recyclerView.getLayoutManager();
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        layoutManager = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

}
