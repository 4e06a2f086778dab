/*
 * Shows one centre-cropped headline image per pager page, loaded through Volley's shared
 * ImageLoader, and reports taps back to the host. The pager asks for a page through
 * instantiateItem, which builds an image view, adds it and returns that same view as the page key.
 * isViewFromObject matches pages by identity, and destroyItem removes the view again.
 */
package com.cyneria.iq.mobil.landing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.toolbox.NetworkImageView;
import com.cyneria.iq.mobil.volley.VolleyRequestApplication;
import com.cyneria.iq.models.LandingPageModel;

import java.util.List;

/**
 * Pager adapter that shows the landing page headline images.
 */
public class LandingHeaderAdapter<T extends Context & LandingHeaderAdapter.AdapterListener> extends PagerAdapter {

    private List<LandingPageModel.HeadLine> headLineList;
    /**
     * The type bound makes the host both a Context and an AdapterListener, and it receives every
     * tap.
     */
    private T adapterListener;

    public LandingHeaderAdapter(final List<LandingPageModel.HeadLine> headLineList, final T adapterListener) {
        this.headLineList = headLineList;
        this.adapterListener = adapterListener;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup viewGroup, final int position) {

        final LandingPageModel.HeadLine headLine = headLineList.get(position);
        final Context context = viewGroup.getContext();

        final NetworkImageView networkImageView = new NetworkImageView(context);
        networkImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        final String imageUrl = headLine.getImgUrl();
        // A null or empty URL leaves the page blank instead of starting a load.
        if (imageUrl == null || imageUrl.isEmpty()) {
            networkImageView.setImageDrawable(null);
        } else {
            networkImageView.setImageUrl(imageUrl, VolleyRequestApplication.getInstance(context).getImageLoader());
        }

        networkImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The listener is checked on every tap, so a null listener simply ignores taps.
                if (adapterListener != null) {
                    adapterListener.onItemClicked(headLine);
                }
            }
        });

        viewGroup.addView(networkImageView);
        return networkImageView;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        // The list must not be null, since the pager reads this count to know how many pages
        // exist.
        return headLineList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
        return view == object;
    }

    public interface AdapterListener {
        void onItemClicked(final LandingPageModel.HeadLine headLine);
    }
}
