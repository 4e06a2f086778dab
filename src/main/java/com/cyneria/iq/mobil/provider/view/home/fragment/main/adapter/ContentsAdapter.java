/*
 * Shows paged products and handles taps on them. It picks a cell layout from the attached layout
 * manager, opens the product detail screen with the product's ids in the intent extras, and
 * reports the tap to the app's analytics and to Firebase Analytics. The layout manager is recorded
 * on attach and cleared on detach, and both the layout choice and the list-or-SUSHI_BAR analytics
 * decision read it. Products of the UNKNOWN type are passed to CheckBlackOut with the fragment
 * instead, and only the four-argument constructor supplies that fragment.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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
import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Category;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Event;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Interface;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.provider.util.TransitionUtil;
import com.cyneria.iq.mobil.provider.view.home.activity.HomeActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.MenuDetailActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.category.CategoryDetailActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.packets.PackageDetailActivity;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.viewholders.ProductViewHolder;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.utils.CheckBlackOut;
import com.cyneria.iq.utils.Enums;

import java.lang.ref.WeakReference;

public class ContentsAdapter extends PagedListAdapter<Products, ProductViewHolder> {

    /**
     * Identity is decided by product id and content by equals.
     */
    public static final DiffUtil.ItemCallback<Products> DIFF_CALLBACK = new DiffUtil.ItemCallback<Products>() {
        @Override
        public boolean areItemsTheSame(Products oldProduct, Products newProduct) {
            return oldProduct.getProductId().equals(newProduct.getProductId());
        }

        @Override
        public boolean areContentsTheSame(Products oldProduct, @NonNull Products newProduct) {
            return oldProduct.equals(newProduct);
        }
    };

    /**
     * Null while the adapter is not attached to a RecyclerView.
     */
    private RecyclerView.LayoutManager layoutManager;

    private WeakReference<Fragment> fragment;
    private String categoryId;
    /**
     * True only for the category id "CanliTV" in any case, and false when the id is null; passed
     * to every bound holder.
     */
    private boolean isLive = false;
    private String title;
    private String analyticsPageId;


    public ContentsAdapter(String categoryId,String title,String analyticsPageId) {

        super(DIFF_CALLBACK);

        this.categoryId = categoryId;
        this.title = title;
        this.analyticsPageId=analyticsPageId;

        if (categoryId != null) {
            isLive = "CanliTV".equalsIgnoreCase(categoryId);
        }
    }

    public ContentsAdapter(String categoryId, String title, Fragment fragment,String analyticsPageId) {

        this(categoryId,title,analyticsPageId);

        // Only this constructor sets the fragment; adapters built with the three-argument one
        // leave it null.
        this.fragment = new WeakReference<>(fragment);
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();

        int layoutId = R.layout.item_content_wrap;
        // Grid layouts get the match layout, while any other manager or none gets the wrap layout.
        // Example: a GridLayoutManager with 3 spans uses item_content_match.
        if (layoutManager instanceof GridLayoutManager) {
            layoutId = R.layout.item_content_match;
        }

        final ProductViewHolder viewHolder = new ProductViewHolder(LayoutInflater.from(context).inflate(layoutId, viewGroup, false));
        // The click handler captures this holder and the parent's context, so clicks use the
        // context of the list the holder was created in.
        viewHolder.setItemClickListener(((products, position) -> handleItemClick(context, viewHolder, products)));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder viewHolder, int position) {

        // Null items are paging placeholders not yet loaded; clearing keeps a recycled holder from
        // showing an older product.
        Products item = getItem(position);

        if(item == null) {
            viewHolder.clear();
        } else {
            viewHolder.initialize(item, isLive);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Stored before delegating so holders created afterwards can choose their layout from it.
        this.layoutManager = recyclerView.getLayoutManager();
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.layoutManager = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    private void handleItemClick(Context context, ProductViewHolder viewHolder, final Products products) {

        // Any product type other than UNKNOWN opens the detail screen. UNKNOWN ones go to the
        // blackout check instead and send no analytics.
        if(!products.getProductType().equals(Enums.ProductType.UNKNOWN.getCode())){

            final Intent detailIntent = new Intent(context, ProductDetailActivity.class);
            final Bundle bundle = new Bundle();
            bundle.putString("com.cyneria.iq.extra_selected_productid", products.getProductId());
            bundle.putString("com.cyneria.iq.extra_selected_product_categoryid", categoryId);
            bundle.putString("com.cyneria.iq.extra_selected_producttype", products.getProductType());
            bundle.putBoolean("com.cyneria.iq.extra_need_pvr", products.getNeedPvr());
            // The first season's id is sent when the product has seasons, otherwise null.
            bundle.putString("com.cyneria.iq.extra_selected_season_id",
                    products.getSeasonList().size() > 0 ? products.getSeasonList().get(0).getSeasonId() : null);
            detailIntent.putExtras(bundle);

            Bundle viewBundle = null;
            // The shared poster transition is used only when it is supported, the poster has a
            // transition name and the context is an AppCompatActivity. Otherwise viewBundle stays
            // null and the detail screen opens without it.
            if (TransitionUtil.isSharedTransitionSupported()) {
                String transitionName = ViewCompat.getTransitionName(viewHolder.imageViewPoster);

                if (transitionName != null && (context instanceof AppCompatActivity)) {
                    final ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            (AppCompatActivity) context,
                            viewHolder.imageViewPoster,
                            transitionName
                    );

                    viewBundle = options.toBundle();
                }
            }

            context.startActivity(detailIntent, viewBundle);

            sendAnalyticsEvent(context, viewHolder, products);

        }else
            new CheckBlackOut(context).getCdnUrl(fragment.get(),products,"live_tv");
    }

    private void sendAnalyticsEvent(Context context, ProductViewHolder viewHolder, Products products) {

        // With no layout manager, the list form applies only inside CategoryDetailActivity. A grid
        // always counts as a list, and any other manager, such as a linear one, gives SUSHI_BAR.
        boolean isListView = false;
        if (layoutManager == null)
            isListView = (context instanceof CategoryDetailActivity);
        else if (layoutManager instanceof GridLayoutManager)
            isListView = true;

        Category.Builder categoryBuilder = Category.get();

        // The title is set on the category first, then a screen type chosen by the activity class
        // of the context; a context matching none of the four adds no screen type.
        categoryBuilder.custom(title);

        if (context instanceof HomeActivity)
            categoryBuilder.home();
        else if (context instanceof MenuDetailActivity)
            categoryBuilder.menu();
        else if (context instanceof CategoryDetailActivity)
            categoryBuilder.category();
        else if (context instanceof PackageDetailActivity)
            categoryBuilder.packages();

        Category category = categoryBuilder.build();
        int position = viewHolder.getAdapterPosition();
        String name = products.getTitleOriginal();

        String detailPageName = products.getProductId();
        // Example: for product id "42" this becomes the detail page's analytics name followed by
        // "(42)".
        detailPageName =  AnalyticsManager.getInstance().getPageName(ProductDetailActivity.class)+"("+detailPageName+")";

        final Interface anInterface = isListView ? Interface.ITEM_LIST : Interface.SUSHI_BAR;
        final Event event = anInterface
                .create(category, position, name,detailPageName);
        AnalyticsManager.getInstance().sendEvent(event);

        String promotionName = products.getTitleOriginal();
        // Products with a non-empty parent id are named as episodes. For example, parent "Show",
        // season 2, episode 5 and title "Pilot" give "Show / 2.Sezon / 5.Bölüm Pilot".
        if(products.getParentId()!= null && !products.getParentId().isEmpty()){
            promotionName = products.getParentId()+" / "+products.getSeasonNo()+".Sezon / "+products.getEpisodeNo()+".Bölüm "+products.getTitleOriginal();
        }
        // List taps send no list name, while SUSHI_BAR taps use "sushi/" plus the adapter title;
        // both point at the content detail page.
        if (isListView) {
            FirebaseAnalyticsEvents.sendItemListClickEvent(context, null, position, promotionName, PageMapping.CONTENT_DETAIL.id);
        } else {
            FirebaseAnalyticsEvents.sendSushiBarClickEvent(context, "sushi/" + title, position, promotionName, PageMapping.CONTENT_DETAIL.id);
        }
    }

}
