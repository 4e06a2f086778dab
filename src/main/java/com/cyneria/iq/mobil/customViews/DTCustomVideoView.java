package com.cyneria.iq.mobil.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that fills the space its layout gives it instead of keeping the video's aspect
 * ratio, so the picture covers the whole player area.
 */
public class DTCustomVideoView extends VideoView {

    public DTCustomVideoView(Context context) {
        super(context);
    }

    public DTCustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DTCustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
