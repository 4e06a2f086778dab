/*
 * Base RecyclerView adapter that keeps a list of BaseItemModel items and leaves holder creation
 * and binding to subclasses through getViewHolder and bindItemView. Each bind fetches the item at
 * the position, hands it to bindItemView, then attaches a click handler that reports the position
 * and item to the registered listener. Every list change ends with a full data-set refresh.
 */
package com.cyneria.iq.mobil.provider.base.list.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.iq.mobil.provider.base.list.model.BaseItemModel;
import com.dynatrace.android.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerListViewAdapter<ItemT extends BaseItemModel, ViewHolderT extends BaseViewHolder> extends RecyclerView.Adapter<ViewHolderT> {
    /**
     * Public and replaceable through the list constructor, so it may be null; getItemCount and the
     * list methods guard against that.
     */
    public List<ItemT> itemList = new ArrayList<>();

    private ItemClickListener<ItemT> itemClickListener;
    private ViewHolderT viewHolder;


    public BaseRecyclerListViewAdapter() {
        // Empty Constructor
    }


    /**
     * Keeps the given list object itself, not a copy, so later changeItemList or clearItemList
     * calls empty that same list.
     */
    public BaseRecyclerListViewAdapter(List<ItemT> items) {
        itemList = items;
    }

    public void setItemClickListener(ItemClickListener<ItemT> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Clears the current contents before copying the new ones in, so passing the adapter's own
     * list back leaves it empty; a null argument just empties it.
     */
    public void changeItemList(List<ItemT> itemList) {
        if (this.itemList == null) {
            this.itemList = new ArrayList<>();
        }
        this.itemList.clear();
        if (itemList != null) {
            this.itemList.addAll(itemList);
        }
        notifyDataSetChanged();
    }

    public void clearItemList() {
        if (itemList != null) {
            itemList.clear();
            notifyDataSetChanged();
        }
    }

    public void addItemList(List<ItemT> list) {
        changeItemList(list);
    }

    public abstract ViewHolderT getViewHolder(ViewGroup parent);

    @NonNull
    @Override
    public ViewHolderT onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The field keeps only the holder from the latest call, and unbind() forwards to that one.
        viewHolder = getViewHolder(parent);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderT viewHolder, int position) {
        ItemT item = itemList.get(position);
        bindItemView(item, viewHolder);
        viewHolder.itemView.setOnClickListener(v -> {
            Callback.onClick_ENTER(v);
            try {
                if (itemClickListener != null) {
                    // The position is read at click time, so it reflects moves since binding,
                    // while item is the one captured when the row was bound.
                    itemClickListener.onItemClicked(viewHolder.getAdapterPosition(), item);
                }
            } finally {
                Callback.onClick_EXIT();
            }
        });
    }

    public abstract void bindItemView(ItemT model, ViewHolderT viewHolder);

    @Override
    public int getItemCount() {
        return itemList == null ? 0 : itemList.size();
    }

    public List<ItemT> getItemList() {
        return itemList;
    }

    public void unbind() {
        if (viewHolder != null) {
            viewHolder.unbind();
        }
    }

    public interface ItemClickListener<ItemT extends BaseItemModel> {
        void onItemClicked(int pos, ItemT itemT);
    }
}
