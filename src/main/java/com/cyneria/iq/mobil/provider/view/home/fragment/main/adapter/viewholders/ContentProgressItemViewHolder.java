/*
 * Binds a product row that also shows playback progress, a season or episode label and an info
 * icon. It reuses ProductViewHolder for the poster, title, description and row clicks, then fills
 * a progress bar from the product's follow-me percent. Tapping the info icon opens
 * ProductDetailActivity with the product's ids in the extras, sharing the poster as a scene
 * transition when possible. For products of unknown type it hands off to CheckBlackOut instead,
 * using the weakly held fragment.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.viewholders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.cyneria.iq.mobil.ProductDetailActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.util.TransitionUtil;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.utils.CheckBlackOut;
import com.cyneria.iq.utils.Enums;

import java.lang.ref.WeakReference;

public class ContentProgressItemViewHolder extends ProductViewHolder {

    private Context context;

    @BindView(R.id.tvSubName)
    public TextView tvSeasonName;

    @BindView(R.id.progressBarDuration)
    public ProgressBar progressBarDuration;

    @BindView(R.id.iv_info)
    public ImageView ivInfo;

    /**
     * Held weakly so the holder does not keep the fragment alive. It is only dereferenced when the
     * info icon of an unknown-type product is tapped.
     */
    private WeakReference<Fragment> fragment;
    /**
     * Category the row belongs to, passed to the detail screen as an extra.
     */
    private String categoryId;


    public ContentProgressItemViewHolder(@NonNull View itemView, WeakReference<Fragment> fragment, Context context, String categoryId) {
        super(itemView);
        this.fragment = fragment;
        this.categoryId = categoryId;
        this.context = context;

    }


    @Override
    public void initialize(@NonNull final Products products) {
        super.initialize(products);
        tvSeasonName.setText(products.getListTitleOfSeasonEpisode());
        // A max of 100 lets the percent map straight onto the bar: a value of "40" fills 40 of 100
        // units.
        progressBarDuration.setMax(100);
        // Integer.parseInt throws NumberFormatException if the percent string is not a plain
        // integer.
        int percent = Integer.parseInt(products.getFollowmeData().getPercent());
        progressBarDuration.setProgress(percent);
        ivInfo.setOnClickListener(v -> {
            // Any type other than the UNKNOWN code opens its detail page. UNKNOWN goes through
            // CheckBlackOut with the "live_tv" tag instead.
            if (!products.getProductType().equals(Enums.ProductType.UNKNOWN.getCode())) {

                final Intent intent = new Intent(context, ProductDetailActivity.class);
                final Bundle bundle = new Bundle();

                bundle.putString("com.cyneria.iq.extra_selected_productid", products.getProductId());
                bundle.putString("com.cyneria.iq.extra_selected_product_categoryid", categoryId);
                bundle.putString("com.cyneria.iq.extra_selected_producttype", products.getProductType());
                bundle.putBoolean("com.cyneria.iq.extra_need_pvr", products.getNeedPvr());
                // Sends the first season's id, or null when the season list is empty, so the
                // detail screen gets a starting season when one exists.
                bundle.putString("com.cyneria.iq.extra_selected_season_id",
                        products.getSeasonList().size() > 0 ? products.getSeasonList().get(0).getSeasonId() : null);
                intent.putExtras(bundle);

                // Stays null unless a shared-element transition can be built. startActivity
                // accepts a null options bundle and then starts without the animation.
                Bundle optionsBundle = null;
                if (TransitionUtil.isSharedTransitionSupported()) {

                    final String posterTransitionName = ViewCompat.getTransitionName(imageViewPoster);
                    // ProductViewHolder's constructor sets the poster's transition name to
                    // "poster". The cast needs an AppCompatActivity, so a non-activity context
                    // skips the animation.
                    if (posterTransitionName != null && context instanceof AppCompatActivity) {
                        final ActivityOptionsCompat options = ActivityOptionsCompat
                                .makeSceneTransitionAnimation((AppCompatActivity) context, imageViewPoster, posterTransitionName);
                        optionsBundle = options.toBundle();
                    }
                }
                context.startActivity(intent, optionsBundle);
            } else {
                new CheckBlackOut(context).getCdnUrl(fragment.get(), products, "live_tv");
            }
        });

    }

    @Override
    public void clear() {
        super.clear();
        // Only the extra label is reset here. The progress bar and the info-icon listener are
        // overwritten on the next initialize.
        tvSeasonName.setText(null);
    }

}
