package com.obsalio;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Loads in-app message images into their views.
 */
@Singleton
public class ImageFetcher {

    @Inject
    public ImageFetcher() {
    }

    public void fetch(String url, ImageView target) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Glide.with(target.getContext()).load(url).into(target);
    }
}
