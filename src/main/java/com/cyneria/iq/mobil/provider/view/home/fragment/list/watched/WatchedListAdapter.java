/*
 * Adapts watched products to rows and works in two modes switched by setSelectable. In normal mode
 * a row click opens the product detail screen and sends a list-click event to both analytics
 * services. In selectable mode the check icon shows, and a click toggles the product in
 * removedProducts, reports the new count to the callback and redraws that row. Callers read
 * removedProducts back through getRemovedProducts, and turning selection off empties it.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.list.watched;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyneria.iq.mobil.ProductDetailActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.base.list.adapter.BaseRecyclerListViewAdapter;
import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Category;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Event;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Interface;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.provider.view.home.fragment.list.ListPage;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.FavoritesAdapter;
import com.cyneria.iq.models.Products;

import java.util.ArrayList;
import java.util.List;

public class WatchedListAdapter extends BaseRecyclerListViewAdapter<Products, WatchedItemViewHolder> {

    private FavoritesAdapter.ListChangeCallback listChangeCallback;
    /**
     * Products marked for removal. contains and remove test membership, so the marking relies on
     * how Products defines equals.
     */
    private List<Products> removedProducts;

    private boolean isSelectable;

    public WatchedListAdapter() {
        this.removedProducts = new ArrayList<>();
        this.isSelectable = false;
    }

    @Override
    public WatchedItemViewHolder getViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_watched_list, parent, false);
        return new WatchedItemViewHolder(view);
    }

    @Override
    public void bindItemView(Products product, WatchedItemViewHolder holder) {
        if (product == null) {
            holder.clear();
            return;
        }

        holder.setIsRecyclable(false);
        holder.initialize(product);

        if (isSelectable) {
            holder.ivChecked.setVisibility(View.VISIBLE);
            // Passes the negation of membership: a product in removedProducts gets
            // selectItem(false), which shows the active removal icon, and an unmarked product gets
            // the passive icon.
            holder.selectItem(!isSelected(product));

            // The model and position passed to the click, not this bind's product, decide which
            // item is toggled.
            setItemClickListener((position, model) -> {
                if (!isSelected(model)) {
                    removedProducts.add(model);
                } else {
                    removedProducts.remove(model);
                }

                if (listChangeCallback != null) {
                    listChangeCallback.onChanged(removedProducts.size());
                }

                // Rebinding the row redraws its icon from the updated list.
                notifyItemChanged(position);
            });
        } else {
            holder.ivChecked.setVisibility(View.GONE);

            setItemClickListener((position, model) -> {
                startProductActivity(holder, model);
                sendAnalyticsEvent(holder, model, position);
            });
        }
    }

    public List<Products> getRemovedProducts() {
        return removedProducts;
    }

    public void setSelectable(boolean selectable) {
        isSelectable = selectable;
        // Leaving selection mode drops all pending marks without notifying the callback.
        if (!selectable) removedProducts.clear();
    }

    public void setListChangeCallback(FavoritesAdapter.ListChangeCallback callback) {
        listChangeCallback = callback;
    }

    private boolean isSelected(Products productModel) {
        return removedProducts.contains(productModel);
    }

    private void startProductActivity(WatchedItemViewHolder holder, Products productModel) {

        Context context = holder.itemView.getContext();
        Intent intent = new Intent(holder.itemView.getContext(), ProductDetailActivity.class);
        Bundle bundle = new Bundle();

        bundle.putString("com.cyneria.iq.extra_selected_productid", productModel.getProductId());
        bundle.putString("com.cyneria.iq.extra_selected_product_categoryid", "");
        bundle.putString("com.cyneria.iq.extra_selected_producttype", productModel.getProductType());
        // Sends the first season's id when the product has seasons and null otherwise; the
        // category id is always sent as an empty string.
        bundle.putString("com.cyneria.iq.extra_selected_season_id", productModel.getSeasonList().size() > 0 ? productModel.getSeasonList().get(0).getSeasonId() : null);
        bundle.putBoolean("com.cyneria.iq.extra_need_pvr", productModel.getNeedPvr());

        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    private void sendAnalyticsEvent(WatchedItemViewHolder holder, Products productModel, int position) {

        // Analytics Olayları için ürün ID ve başlığını al.
        Context context = holder.itemView.getContext();
        final String productTitle = productModel.getTitleOriginal();
        final String analyticsId = productModel.getProductId();

        // Analytics Ekran Adı
        final String page = context.getString(ListPage.WATCHED.getTitleId());
        // For example, a product id of 42 gives the detail page name followed by "(42)".
        final String screenName = AnalyticsManager.getInstance().getPageName(ProductDetailActivity.class) + "(" + analyticsId + ")";

        // Analytics Olayını Oluştur.
        Category category = Category.get().custom(page).list().build();
        Event event = Interface.ITEM_LIST.create(category, position, productTitle, screenName);

        // Gönder.
        AnalyticsManager.getInstance().sendEvent(event);

        String fullProductName;
        // Products with a parent id get a name of the form parent / 2.Sezon / 5.Bölüm title;
        // others use the original title alone.
        if (productModel.getParentId() != null && !productModel.getParentId().isEmpty()) {
            fullProductName = productModel.getParentId() + " / " + productModel.getSeasonNo() + ".Sezon / " + productModel.getEpisodeNo() + ".Bölüm " + productModel.getTitleOriginal();
        } else {
            fullProductName = productTitle;
        }

        // send firebase analytics item list event for click to item
        FirebaseAnalyticsEvents.sendItemListClickEvent(holder.itemView.getContext(), null, position, fullProductName, PageMapping.CONTENT_DETAIL.id);
    }
}
