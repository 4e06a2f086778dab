/*
 * Shows the user's favourite products as a paged list and tracks which ones the user has
 * unchecked. The paged data comes from a FavoritesViewModel taken in the constructor from the
 * owning fragment or activity, and rows are diffed with ContentsAdapter.DIFF_CALLBACK. Each bind
 * wires a check listener that adds the product to removedProducts or drops it, then reports the
 * new size through ListChangeCallback. In normal mode a tap opens the product detail screen and
 * then sends list-click analytics. In selectable mode no tap listener is set, and each checkbox
 * reflects removedProducts instead.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedListAdapter;

import com.cyneria.iq.mobil.ProductDetailActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Category;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Event;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Interface;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.provider.util.TransitionUtil;
import com.cyneria.iq.mobil.provider.view.home.fragment.list.ListPage;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.product.favorites.FavoritesViewModel;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.viewholders.FavoritesViewHolder;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.viewholders.ProductViewHolder;
import com.cyneria.iq.models.Products;

import java.util.ArrayList;

public class FavoritesAdapter extends PagedListAdapter<Products, FavoritesViewHolder> {

    private FavoritesViewModel itemViewModel;

    /**
     * Read only in onBindViewHolder, so a change shows on rows only when they are bound again.
     */
    private boolean isSelectable = false;

    /**
     * Products the user has unchecked; its size is what ListChangeCallback receives.
     * getRemovedProducts hands out this same list object, so changes the caller makes to it are
     * seen by later binds and check events.
     */
    private ArrayList<Products> removedProducts = new ArrayList<>();

    private ListChangeCallback listChangeCallback;

    public FavoritesAdapter(LifecycleOwner ownerActivity) {
        super(ContentsAdapter.DIFF_CALLBACK);
        // initialize viewmodel
        if (ownerActivity instanceof Fragment) {
            Fragment fragment = (Fragment) ownerActivity;
            itemViewModel = ViewModelProviders.of(fragment).get(FavoritesViewModel.class);
        } else if (ownerActivity instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) ownerActivity;
            itemViewModel = ViewModelProviders.of(appCompatActivity).get(FavoritesViewModel.class);
        }
    }

    @NonNull
    @Override
    public FavoritesViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        View view = layoutInflater.inflate(R.layout.item_favorite_product, viewGroup, false);
        return new FavoritesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FavoritesViewHolder favoritesViewHolder, int i) {
        Products item = getItem(i);
        // getItem returns null for a position paging has not loaded yet, so the holder is cleared
        // rather than left showing a recycled row's product.
        if (item == null) {
            favoritesViewHolder.clear();
        } else {
            favoritesViewHolder.initialize(item);
            if (isSelectable) {
                // A product is shown selected when it is not in removedProducts, so every
                // favourite starts checked until the user unchecks it.
                favoritesViewHolder.selectItem(!isFavorite(item));
            } else {
                favoritesViewHolder.setItemClickListener(new ProductViewHolder.ItemClickListener() {
                    @Override
                    public void onItemClicked(Products products, int adapterPosition) {
                        // Opening the detail screen comes before the analytics call, and both take
                        // their context from the holder's item view.
                        startProductActivity(favoritesViewHolder, products);
                        sendAnalyticsEvent(favoritesViewHolder, products, adapterPosition);
                    }
                });
            }

            // Set in both modes. Unchecking appends the product and checking removes its first
            // equal entry, then the callback gets the new count; e.g. three products unchecked and
            // one rechecked gives 2.
            favoritesViewHolder.setCheckListener(isChecked -> {
                if (!isChecked) {
                    removedProducts.add(item);
                } else {
                    removedProducts.remove(item);
                }
                if (listChangeCallback != null) {
                    listChangeCallback.onChanged(removedProducts.size());
                }
            });
        }
    }

    public FavoritesViewModel getItemViewModel() {
        return itemViewModel;
    }

    /**
     * True when an equal product is in removedProducts.
     */
    private boolean isFavorite(Products products) {
        return removedProducts.contains(products);
    }

    public ArrayList<Products> getRemovedProducts() {
        return removedProducts;
    }

    public void setListChangeCallback(ListChangeCallback listChangeCallback) {
        this.listChangeCallback = listChangeCallback;
    }

    public void setSelectable(boolean selectable) {
        isSelectable = selectable;
    }

    /**
     * Replaces the list reference. Check listeners read the field at click time, so they use the
     * new list at once, while the selection marks change only on the next bind.
     */
    public void setRemovedProducts(ArrayList<Products> removedProducts) {
        this.removedProducts = removedProducts;
    }

    private void startProductActivity(FavoritesViewHolder favoritesViewHolder, Products item) {
        Context context = favoritesViewHolder.itemView.getContext();
        Intent intent = new Intent(context, ProductDetailActivity.class);
        Bundle extras = new Bundle();
        extras.putString("com.cyneria.iq.extra_selected_productid", item.getProductId());
        extras.putString("com.cyneria.iq.extra_selected_product_categoryid", ListPage.FAVORITES.name());
        extras.putString("com.cyneria.iq.extra_selected_producttype", item.getProductType());
        // Takes the first season's id, or null when the product has no seasons.
        String seasonId = (item.getSeasonList().size() > 0 ? item.getSeasonList().get(0).getSeasonId() : null);
        extras.putString("com.cyneria.iq.extra_selected_season_id", seasonId);
        extras.putBoolean("com.cyneria.iq.extra_need_pvr", item.getNeedPvr());
        intent.putExtras(extras);

        // Stays null unless a shared-element transition can be built. The poster animation needs a
        // transition name on the image view and an activity context; with either missing,
        // startActivity does a plain launch.
        Bundle options = null;

        if (TransitionUtil.isSharedTransitionSupported()) {
            String transitionName = ViewCompat.getTransitionName(favoritesViewHolder.imageViewPoster);
            boolean isTransitionable = transitionName != null && context instanceof AppCompatActivity;
            if (isTransitionable) {
                options = ActivityOptionsCompat.makeSceneTransitionAnimation((AppCompatActivity) context,
                        favoritesViewHolder.imageViewPoster, transitionName).toBundle();
            }
        }

        context.startActivity(intent, options);
    }

    private void sendAnalyticsEvent(FavoritesViewHolder favoritesViewHolder, Products item, int adapterPosition) {
        Context context = favoritesViewHolder.itemView.getContext();
        String contentName = item.getTitleOriginal();
        String contentId = item.getProductId();
        String categoryName = context.getString(ListPage.FAVORITES.getTitleId());
        // Joins the detail page name with the product id; e.g. page name P and id 42 give P(42).
        String categoryId = AnalyticsManager.getInstance().getPageName(ProductDetailActivity.class) + "(" + contentId + ")";
        Category category = Category.get().custom(categoryName).list().build();
        Event event = Interface.ITEM_LIST.create(category, adapterPosition, contentName, categoryId);
        AnalyticsManager.getInstance().sendEvent(event);

        // Firebase gets the same position and title, tagged with the content-detail page id.
        FirebaseAnalyticsEvents.sendItemListClickEvent(
                context,
                null,
                adapterPosition,
                contentName,
                PageMapping.CONTENT_DETAIL.id
        );
    }

    /**
     * Receives removedProducts.size() after every check change.
     */
    public interface ListChangeCallback {
        void onChanged(int checkedCount);
    }
}
