package com.cyneria.iq.mobil.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;
import com.cyneria.iq.utils.BitmapUtil;

/**
 * Volley network image that can show its picture blurred (canImageBlur, used behind posters) and
 * tells a ResponseObserver when a picture arrived or none could be had.
 */
public class CustomNetworkImageView extends NetworkImageView {

    private static final float BLUR_SCALE = 0.4f;
    private static final float BLUR_RADIUS = 20f;

    /**
     * Set before the picture loads; false shows it as it is.
     */
    public boolean canImageBlur;

    private ResponseObserver responseObserver;

    public interface ResponseObserver {
        void onError();

        void onSuccess(Bitmap bitmap);
    }

    public CustomNetworkImageView(Context context) {
        super(context);
    }

    public CustomNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setResponseObserver(ResponseObserver observer) {
        this.responseObserver = observer;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm == null) {
            super.setImageBitmap(null);
            if (responseObserver != null) {
                responseObserver.onError();
            }
            return;
        }
        Bitmap shown = canImageBlur ? BitmapUtil.blurBitmap(getContext(), bm, BLUR_SCALE, BLUR_RADIUS) : bm;
        super.setImageBitmap(shown);
        if (responseObserver != null) {
            responseObserver.onSuccess(shown);
        }
    }
}
