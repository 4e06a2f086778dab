/*
 * Gives a dialog fragment a background made from a blurred, darkened snapshot of the host
 * activity's screen. On attach it posts work to the activity's root view. When that work runs and
 * the fragment is still added, the view is captured, blurred, and covered by a translucent black
 * layer. The result becomes the dialog window's background.
 */
package com.cyneria.iq.fragments.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.Window;

import com.cyneria.iq.utils.BitmapUtil;

public class BlurDialog extends BaseDialogFragment {

    private static final float BLUR_RADIUS = 6.5f;
    private static final float BITMAP_SCALE = 0.4f;
    /**
     * ARGB colour whose alpha D9 is 217 of 255, about 85% opaque black over the blurred snapshot.
     */
    private static final String DIM_COLOR_HEX = "#D9000000";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            buildDialogBackground((Activity) context);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        buildDialogBackground(activity);
    }

    @SuppressWarnings("ConstantConditions")
    private void buildDialogBackground(Activity activity) {
        View decorView = activity.findViewById(android.R.id.content).getRootView();
        // Posting defers the capture to a later pass of the UI thread's message queue, after the
        // attach call returns; isAdded skips the work if the fragment was removed in the meantime.
        decorView.post(() -> {
            if (isAdded()) {
                Bitmap bitmap = BitmapUtil.getViewVisual(decorView);

                // If the capture fails, the window keeps its existing background.
                if (bitmap != null) {
                    bitmap = BitmapUtil.blurBitmap(getActivity(), bitmap, BITMAP_SCALE, BLUR_RADIUS);
                    final Drawable[] layers = {
                            new BitmapDrawable(getResources(), bitmap),
                            new ColorDrawable(Color.parseColor(DIM_COLOR_HEX))
                    };
                    final LayerDrawable layerDrawable = new LayerDrawable(layers);
                    // getDialog and getWindow can be null if no dialog or window exists when the
                    // posted work runs; the blur is then dropped, not retried.
                    final Dialog dialog = getDialog();

                    if (dialog != null) {
                        final Window window = dialog.getWindow();

                        if (window != null) {
                            window.setBackgroundDrawable(layerDrawable);
                        }
                    }
                }
            }
        });
    }
}
