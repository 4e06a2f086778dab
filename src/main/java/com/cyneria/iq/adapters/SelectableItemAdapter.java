/*
 * Shows a list of items as text rows in a RecyclerView and keeps track of one selected index. Each
 * bind marks the row as activated when its position equals the selected index, and the view holder
 * then styles the row bold and larger if activated. Tapping a row passes its position and item to
 * the listener, stores the new index, and asks for both the old and new rows to be rebound so
 * their styles swap.
 */
package com.cyneria.iq.adapters;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.iq.mobil.R;

import java.util.List;

/**
 * Adapter for selectable items
 */

public class SelectableItemAdapter<T> extends RecyclerView.Adapter<SelectableItemAdapter.ViewHolder<T>> {

    private List<T> itemList;
    /**
     * Null means nothing is selected yet; a tap replaces it with the tapped row's adapter
     * position.
     */
    private Integer selectedItemIndex;

    /**
     * Sizes are applied in sp units.
     */
    private static final int SELECTED_TEXT_SIZE = 18;
    private static final int DEFAULT_TEXT_SIZE = 13;

    public SelectableItemAdapter(@NonNull List<T> itemList, @Nullable Integer selectedItemIndex) {
        this.itemList = itemList;
        this.selectedItemIndex = selectedItemIndex;
    }

    @NonNull
    @Override
    public ViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selectable, parent, false);
        return new ViewHolder<>(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SelectableItemAdapter.ViewHolder<T> holder, final int position) {

        // set item value
        final T item = itemList.get(position);

        // mark the item as activated if it is the selected one
        if (selectedItemIndex != null) holder.itemView.setActivated(selectedItemIndex.equals(position));

        // Removing the listener and clearing the text stops a recycled holder from keeping the
        // previous row's click action and label.
        if (item == null) {
            holder.itemView.setOnClickListener(null);
            holder.clear();
        } else {
            // initialize item view

            holder.initialize(item);

            // set on click listener to item view
            holder.itemView.setOnClickListener(view -> {
                // pass item clicked event to activity to implement onItemSelect

                if (itemListener != null) itemListener.onItemSelected(holder.getAdapterPosition(), item);

                // if any item was selected previously notify it's index;
                if (selectedItemIndex != null) {
                    // Rebinding the old row makes it drop the bold, larger style.
                    notifyItemChanged(selectedItemIndex);
                }

                // Reads the holder's current position at tap time, because the bound position may
                // be out of date after the list changes.
                selectedItemIndex = holder.getAdapterPosition();

                // notify changes in dataset based on selected item index
                notifyItemChanged(selectedItemIndex);
            });
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class ViewHolder<T> extends RecyclerView.ViewHolder {

        public TextView textViewItem;

        public ViewHolder(View view) {
            super(view);
            textViewItem = (TextView) view.findViewById(R.id.tv_item);
        }

        /**
         * Depends on the activated state already set during binding, e.g. an activated row gets
         * bold text at 18sp and any other row gets 13sp.
         */
        public void initialize(T value) {

            // style item based on item active value
            boolean isActive = itemView.isActivated();

            textViewItem.setTypeface(isActive ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            textViewItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, isActive ? SELECTED_TEXT_SIZE : DEFAULT_TEXT_SIZE);

            textViewItem.setText(value.toString());
        }

        public void clear() {
            textViewItem.setText(null);

        }
    }

    /**
     * Optional; when null, taps still change the selection but nobody is told.
     */
    private ItemListener<T> itemListener;

    public void setItemListener(ItemListener<T> itemListener) {
        this.itemListener = itemListener;
    }
}
