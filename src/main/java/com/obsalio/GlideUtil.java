package com.obsalio;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

/**
 * Blocking image loads for notification banners; call them off the main thread. A failed load
 * gives null (downloadOnly just leaves the cache as it was).
 */
public final class GlideUtil {

    private GlideUtil() {
    }

    public static void downloadOnly(Context context, String url) {
        try {
            Glide.with(context).downloadOnly().load(url).submit().get();
        } catch (Exception e) {
            Obsalio.logger().d("Image download failed: " + url);
        }
    }

    public static Bitmap loadImageBitmap(Context context, String url) {
        try {
            return Glide.with(context).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            Obsalio.logger().d("Image load failed: " + url);
            return null;
        }
    }
}
