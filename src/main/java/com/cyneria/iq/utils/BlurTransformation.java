/*
 * Glide bitmap transformation that blurs an image with the RenderScript intrinsic blur at a fixed
 * radius, reusing one RenderScript context made at construction. transform copies the source, runs
 * the blur from an input allocation to an output allocation and writes the result back into the
 * copy. updateDiskCacheKey makes the radius part of Glide's cache key.
 */
package com.cyneria.iq.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    private int radius;

    private RenderScript renderScript;

    public BlurTransformation(Context context, int radius) {
        this.radius = radius;
        this.renderScript = RenderScript.create(context);
    }

    @RequiresApi(17)
    @Override
    public Bitmap transform(@NonNull BitmapPool bitmapPool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {
        final Allocation.MipmapControl mipmapControl = Allocation.MipmapControl.MIPMAP_FULL;
        // A mutable ARGB_8888 copy is needed because the blur element is U8_4 (four bytes per
        // pixel) and the result is copied back into this bitmap; the source bitmap is left
        // untouched.
        Bitmap blurredBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        final int sharedMemoryUsage = Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 ? Allocation.USAGE_SHARED : Allocation.USAGE_SCRIPT;
        Allocation blurInput = Allocation.createFromBitmap(this.renderScript, blurredBitmap, mipmapControl, sharedMemoryUsage);
        Allocation blurOutput = Allocation.createTyped(this.renderScript, blurInput.getType());
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(this.renderScript, Element.U8_4(this.renderScript));
        blurScript.setInput(blurInput);
        // ScriptIntrinsicBlur accepts radii greater than 0 up to 25.
        blurScript.setRadius(this.radius);
        blurScript.forEach(blurOutput);
        blurOutput.copyTo(blurredBitmap);
        blurInput.destroy();
        blurOutput.destroy();
        blurScript.destroy();
        return blurredBitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // A radius of 10 yields the key text blur transformation10, so results for different radii
        // are cached separately.
        messageDigest.update(("blur transformation" + this.radius).getBytes());
    }
}
