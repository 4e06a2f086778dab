/*
 * Binds paged product items into rows inflated from the item_continue_watching layout. The paging
 * library diffs pages by product id and equality, and each holder receives the fragment, context,
 * category id and click listener it needs.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.viewholders.ContentProgressItemViewHolder;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.viewholders.ProductViewHolder;
import com.cyneria.iq.models.Products;

import java.lang.ref.WeakReference;

public class ContentProgressAdapter extends PagedListAdapter<Products, ContentProgressItemViewHolder> {

    private Context context;
    /**
     * Held weakly so the adapter does not keep the fragment alive after it is destroyed.
     */
    private WeakReference<Fragment> fragment;
    private String categoryId;
    private ProductViewHolder.ItemClickListener itemClickListener;

    /**
     * Items count as the same when their product ids match, and as unchanged when equals holds.
     */
    public static DiffUtil.ItemCallback<Products> DIFF_CALLBACK = new DiffUtil.ItemCallback<Products>() {
        @Override
        public boolean areItemsTheSame(Products oldProduct, Products newProduct) {
            return oldProduct.getProductId().equals(newProduct.getProductId());
        }

        @Override
        public boolean areContentsTheSame(Products oldProduct, @NonNull Products newProduct) {
            return oldProduct.equals(newProduct);
        }
    };

    public ContentProgressAdapter(Fragment fragment, String categoryId) {

        super(DIFF_CALLBACK);

        this.fragment = new WeakReference<>(fragment);
        this.categoryId=categoryId;
    }

    @NonNull
    @Override
    public ContentProgressItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Captured from the parent each time a holder is created and handed to that holder.
        context = parent.getContext();

        return new ContentProgressItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_continue_watching, parent, false),fragment,context,categoryId);
    }
    public void setItemClickListener(ProductViewHolder.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ContentProgressItemViewHolder viewHolder, int position) {

        Products item = getItem(position);

        // Paging placeholders arrive as null while their page is unloaded. The holder is cleared
        // so a recycled row shows no stale product.
        if(item == null) {
            viewHolder.clear();
        } else {
            // The listener is attached at bind time, so one set later takes effect only on rows
            // bound after that.
            viewHolder.setItemClickListener(itemClickListener);
            viewHolder.initialize(item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same type, so all holders are interchangeable during recycling.
        return 2;
    }
}
