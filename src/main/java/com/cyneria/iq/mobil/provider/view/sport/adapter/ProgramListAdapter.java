/*
 * Pages product items into a RecyclerView and opens the tapped item. onAttachedToRecyclerView
 * stores the layout manager and detaching clears it. Rows created under a grid inflate
 * item_program_match, and rows created under any other manager, or with none, inflate
 * item_program_wrap. A click on a product of any type other than UNKNOWN starts
 * ProductDetailActivity with the product's ids and an optional shared poster transition. A click
 * on an UNKNOWN product goes to CheckBlackOut through the fragment. Both paths then log a click
 * event whose kind also depends on the stored layout manager.
 */
package com.cyneria.iq.mobil.provider.view.sport.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.iq.mobil.ProductDetailActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.provider.util.TransitionUtil;
import com.cyneria.iq.mobil.provider.view.home.activity.category.CategoryDetailActivity;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.viewholders.ProductViewHolder;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.utils.CheckBlackOut;
import com.cyneria.iq.utils.Enums;

public class ProgramListAdapter extends PagedListAdapter<Products, ProductViewHolder> {

    /**
     * Items count as the same when their product ids are equal, and as unchanged when equals
     * holds. A null product id on the old item would throw here.
     */
    public static final DiffUtil.ItemCallback<Products> DIFF_CALLBACK = new DiffUtil.ItemCallback<Products>() {
        @Override
        public boolean areItemsTheSame(Products oldItem, Products newItem) {
            return oldItem.getProductId().equals(newItem.getProductId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull Products oldItem, @NonNull Products newItem) {
            return oldItem.equals(newItem);
        }
    };

    private final Fragment fragment;
    @Nullable
    private String categoryId;
    @Nullable
    private String title;
    @Nullable
    private RecyclerView.LayoutManager layoutManager;

    public ProgramListAdapter(@Nullable String categoryId, @Nullable String title, Fragment fragment) {
        super(DIFF_CALLBACK);
        this.categoryId = categoryId;
        this.title = title;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // The layout manager is read when the holder is created, so a holder made before attaching
        // gets the wrap layout.
        int layoutId = (layoutManager instanceof GridLayoutManager) ? R.layout.item_program_match : R.layout.item_program_wrap;
        ProductViewHolder productViewHolder = new ProductViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        // The lambda captures this holder so that the click handler can read its poster view and
        // current adapter position.
        productViewHolder.setItemClickListener((item, position) -> handleItemClick(context, productViewHolder, item));
        return productViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        final Products product = getItem(position);
        // The paged list gives null for placeholders that are not loaded yet, so the holder is
        // cleared instead of showing a recycled product.
        if (product == null) {
            holder.clear();
        } else {
            holder.initialize(product, true);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        layoutManager = recyclerView.getLayoutManager();
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // With the reference dropped, sendAnalyticsEvent falls back to checking the context type.
        layoutManager = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    private void handleItemClick(Context context, ProductViewHolder productViewHolder, Products products) {
        // Every type except UNKNOWN's code opens the detail screen. UNKNOWN items are passed to
        // CheckBlackOut with the channel_module tag.
        if (!products.getProductType().equals(Enums.ProductType.UNKNOWN.getCode())) {
            Intent intent = new Intent(context, ProductDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("com.cyneria.iq.extra_selected_productid", products.getProductId());
            bundle.putString("com.cyneria.iq.extra_selected_product_categoryid", categoryId);
            bundle.putString("com.cyneria.iq.extra_selected_producttype", products.getProductType());
            bundle.putBoolean("com.cyneria.iq.extra_need_pvr", products.getNeedPvr());
            // Only the first season's id is sent, and an empty season list sends null.
            bundle.putString("com.cyneria.iq.extra_selected_season_id", products.getSeasonList().size() > 0 ? products.getSeasonList().get(0).getSeasonId() : null);
            intent.putExtras(bundle);
            Bundle bundleAnim = null;
            if (TransitionUtil.isSharedTransitionSupported()) {
                String transitionNameAdapter = ViewCompat.getTransitionName(productViewHolder.imageViewPoster);
                // The shared-element animation needs both a transition name on the poster and an
                // AppCompatActivity to build the options from. If either is missing, bundleAnim
                // stays null and the detail screen opens without it.
                final boolean safeToMakeTransitionNameAdapter = (transitionNameAdapter != null) && (context instanceof AppCompatActivity);
                bundleAnim = safeToMakeTransitionNameAdapter
                        ? ActivityOptionsCompat.makeSceneTransitionAnimation(
                        (AppCompatActivity) context, productViewHolder.imageViewPoster, transitionNameAdapter).toBundle() : null;
            }
            context.startActivity(intent, bundleAnim);
        } else {
            String programName = products.getTitleOriginal();
            if (products.getChannelInfo().getNowProgramName() != null && !products.getChannelInfo().getNowProgramName().equals("")) {
                programName = products.getChannelInfo().getNowProgramName();
            }
            CheckBlackOut checkBlackOut = new CheckBlackOut(context);
            checkBlackOut.getCdnUrl(fragment, products, "channel_module");
        }
        // The analytics event is sent on both branches, after navigation has started.
        sendAnalyticsEvent(context, productViewHolder, products);
    }

    private void sendAnalyticsEvent(Context context, ProductViewHolder productViewHolder, Products products) {
        // When no layout manager is attached, a CategoryDetailActivity context counts as grid. For
        // example, an attached LinearLayoutManager gives false, so the sushi bar event is sent.
        boolean isGridType = layoutManager == null
                ? context instanceof CategoryDetailActivity
                : layoutManager instanceof GridLayoutManager;
        int adapterPosition = productViewHolder.getAdapterPosition();
        String productName = products.getTitleOriginal();
        String detailSource = PageMapping.PLAYER_LIVE.id;
        // Product type "0" is reported with the live player page id, and every other type with the
        // content detail page id.
        if (!products.getProductType().equals("0")) {
            detailSource = PageMapping.CONTENT_DETAIL.id;
        }
        if (isGridType) {
            FirebaseAnalyticsEvents.sendItemListClickEvent(context, null, adapterPosition, productName, detailSource);
        } else {
            // title is concatenated as is, so a null title produces "sushi/null".
            FirebaseAnalyticsEvents.sendSushiBarClickEvent(context, "sushi/" + title, adapterPosition, productName, detailSource);
        }
    }
}
