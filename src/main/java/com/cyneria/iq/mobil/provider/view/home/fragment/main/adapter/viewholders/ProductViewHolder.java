/*
 * Base row holder that fills a product's poster, title and description into optional views. It
 * forwards row clicks to an ItemClickListener with the product and the adapter position. The
 * single-argument initialize shows the product's own title and description and uses a plain click
 * listener. The two-argument form can restyle the row for live TV, showing the channel's current
 * program time and name, and it throttles clicks. Subclasses call the single-argument form through
 * super and add their own views, and clear resets the poster and title for reuse.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.viewholders;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.base.list.adapter.BaseViewHolder;
import com.cyneria.iq.mobil.provider.util.TransitionUtil;
import com.cyneria.iq.models.ChannelInfo;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.utils.ConvertUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class ProductViewHolder extends BaseViewHolder {

    /**
     * Nullable, like the other views here, because not every layout using this holder has every
     * id. A lookup that finds nothing leaves the field null.
     */
    @BindView(R.id.ivPoster)
    @Nullable
    public ImageView imageViewPoster;

    @BindView(R.id.tvName)
    @Nullable
    public TextView textViewProductName;

    @BindView(R.id.tvDesc)
    @Nullable
    public TextView textViewDescription;

    @BindView(R.id.layoutDetail)
    @Nullable
    public ConstraintLayout layoutDetail;

    /**
     * Read at click time, not during initialize, so a listener set after initialize still receives
     * clicks. With no listener set, clicks are ignored.
     */
    public ItemClickListener itemClickListener;

    public ProductViewHolder(@NonNull View itemView) {
        super(itemView);
        // Gives the poster the fixed transition name "poster" so a detail screen can match it in a
        // shared-element transition. Skipped when the view is absent or transitions are
        // unsupported.
        if (imageViewPoster != null && TransitionUtil.isSharedTransitionSupported()) {
            imageViewPoster.setTransitionName("poster");
        }
    }

    public void initialize(@NonNull final Products products) {
        // The URL passes through ConvertUtils.DecodeUrl before loading. Glide shows the picture
        // icon while loading and when the load fails.
        final String processedPosterImageUrl = ConvertUtils.DecodeUrl(products.getPosterUrl());

        final RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_action_content_picture)
                .error(R.drawable.ic_action_content_picture);

        Glide.with(itemView)
                .load(processedPosterImageUrl)
                .apply(options)
                .into(imageViewPoster);

        textViewProductName.setText(products.getTitleRegional());
        // Shown only when non-null and non-empty; otherwise the view is hidden.
        if (textViewDescription != null) {
            textViewDescription.setVisibility(View.GONE);
            if (products.getDescription() != null) {
                if (!products.getDescription().isEmpty()) {
                    textViewDescription.setVisibility(View.VISIBLE);
                    textViewDescription.setText(products.getDescription());

                }
            }

        }
        // The listener is replaced on each bind, so a recycled holder reports the product it
        // currently shows. getAdapterPosition is evaluated at click time.
        itemView.setOnClickListener(view -> {
            if (null != itemClickListener) {
                itemClickListener.onItemClicked(products, getAdapterPosition());
            }
        });
    }


    @SuppressLint("CheckResult")
    public void initialize(@NonNull final Products products, boolean removeBackGround) {

        final String processedPosterImageUrl = ConvertUtils.DecodeUrl(products.getPosterUrl());
        if (imageViewPoster != null) {

            // FIT_CENTER keeps the whole image visible on a black backdrop for the live TV style.
            // Otherwise CENTER_CROP fills the view.
            imageViewPoster.setScaleType(removeBackGround ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
            if (removeBackGround) {
                imageViewPoster.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.color.item_livetv_row_black));
                if (layoutDetail != null) {
                    layoutDetail.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.color.item_livetv_row_grey));
                }
            }
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_action_content_picture)
                    .error(R.drawable.ic_action_content_picture);

            Glide.with(itemView)
                    .load(processedPosterImageUrl)
                    .apply(options)
                    .into(imageViewPoster);

        }

        ChannelInfo channel = products.getChannelInfo();

        if (textViewProductName != null) {
            // The live TV text is used only when a channel exists and the live TV style is
            // requested. Otherwise the product's own title and description are shown.
            if (channel != null && removeBackGround) {

                textViewProductName.setText(channel.getNowProgramTime());

                textViewProductName.setMaxLines(1);
                textViewProductName.setSingleLine(true);

                if (textViewDescription != null) {
                    textViewDescription.setText(channel.getNowProgramName());

                    textViewDescription.setMaxLines(1);
                    textViewDescription.setSingleLine(true);
                }

            } else {
                textViewProductName.setText(products.getTitleRegional());
                if (textViewDescription != null) {
                    // Unlike the single-argument form, an empty but non-null description still
                    // makes the view visible here.
                    if (products.getDescription() != null) {
                        textViewDescription.setVisibility(View.VISIBLE);
                        textViewDescription.setText(products.getDescription());
                    } else {
                        textViewDescription.setVisibility(View.GONE);

                    }

                }
            }

        }

        // throttleFirst passes the first click and drops the others for the next 1000 ms, so a
        // double tap opens one screen. The returned subscription is not stored, hence the
        // CheckResult suppression.
        RxView.clicks(itemView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(o -> {
            if (null != itemClickListener) {
                itemClickListener.onItemClicked(products, getAdapterPosition());
            }
        });
    }

    public void clear() {

        imageViewPoster.setImageDrawable(null);
        textViewProductName.setText(null);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClicked(Products products, int position);
    }


}
