package com.cyneria.iq.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

/**
 * Screenshots of views and blurred copies of bitmaps (for blurred dialog backgrounds).
 */
public class BitmapUtil {

    /**
     * Draws the view as it is shown now into a new bitmap; a view not laid out yet gives null.
     */
    public static Bitmap getViewVisual(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * A blurred copy of the image, scaled down by scale (0..1) first, which also widens the
     * blur; radius is the blur radius in pixels, kept within RenderScript's 0..25.
     */
    public static Bitmap blurBitmap(Context context, Bitmap image, float scale, float radius) {
        int width = Math.max(1, Math.round(image.getWidth() * scale));
        int height = Math.max(1, Math.round(image.getHeight() * scale));

        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(context);
        try {
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
            Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
            blurScript.setRadius(Math.max(0.1f, Math.min(25f, radius)));
            blurScript.setInput(tmpIn);
            blurScript.forEach(tmpOut);
            tmpOut.copyTo(outputBitmap);
        } finally {
            rs.destroy();
        }
        return outputBitmap;
    }
}
