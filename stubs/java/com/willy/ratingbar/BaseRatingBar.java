// Stand-in for SimpleRatingBar (com.github.ome450901:SimpleRatingBar): not served by any registry, so this small view draws and rates the stars itself.
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of stars showing a rating from 0 to the number of stars, in steps. Touching or dragging
 * across the stars sets the rating when the view is enabled; the listener hears of each change
 * made by touch. android:numStars (5), android:stepSize (0.5) and android:rating are read from
 * the layout.
 */
public class BaseRatingBar extends View {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating);
    }

    private final int numStars;
    private final float stepSize;
    private final float starSize;
    private final float starPadding;
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    private float rating;
    private float ratingAtTouchStart;
    private OnRatingChangeListener listener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // This stub reads the star count, the step and the starting rating from android:
        // attributes; the library reads its own srb_-prefixed attributes, which are ignored here.
        int stars = attrs != null ? attrs.getAttributeIntValue(ANDROID_NS, "numStars", 5) : 5;
        float step = attrs != null ? attrs.getAttributeFloatValue(ANDROID_NS, "stepSize", 0.5f) : 0.5f;
        numStars = stars > 0 ? stars : 5;
        stepSize = step > 0 ? step : 0.5f;
        starSize = 32 * density;
        starPadding = 4 * density;
        // Stars are drawn as a path in fixed colors here, instead of the library's empty and
        // filled drawables, which cannot be set in this stub.
        emptyPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(0xFFCCCCCC);
        filledPaint.setStyle(Paint.Style.FILL);
        filledPaint.setColor(0xFFFFC107);
        setClickable(true);
        if (attrs != null) {
            setRating(attrs.getAttributeFloatValue(ANDROID_NS, "rating", 0));
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Rounded to the step and kept between 0 and the number of stars.
     */
    public void setRating(float rating) {
        float value = Math.round(rating / stepSize) * stepSize;
        value = Math.max(0, Math.min(numStars, value));
        if (value != this.rating) {
            float old = this.rating;
            this.rating = value;
            onRatingChanged(old, value);
            invalidate();
        }
    }

    public float getRating() {
        return rating;
    }

    /**
     * Hook for subclasses, run after the rating has changed.
     */
    protected void onRatingChanged(float oldRating, float newRating) {
    }

    /**
     * Scale at which the star of the given index is drawn; 1 is full size.
     */
    protected float getStarScale(int index) {
        return 1f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.round(getPaddingLeft() + getPaddingRight() + numStars * starSize + (numStars - 1) * starPadding);
        int height = Math.round(getPaddingTop() + getPaddingBottom() + starSize);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float starStep() {
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        return Math.min(starSize + starPadding, (available + starPadding) / numStars);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = starStep();
        float size = Math.min(step - starPadding, getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        for (int i = 0; i < numStars; i++) {
            float left = getPaddingLeft() + i * step;
            float scale = getStarScale(i);
            canvas.save();
            canvas.scale(scale, scale, left + size / 2, top + size / 2);
            buildStar(left, top, size);
            canvas.drawPath(starPath, emptyPaint);
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                canvas.drawPath(starPath, filledPaint);
                canvas.restore();
            }
            canvas.restore();
        }
    }

    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2;
        float cy = top + size / 2;
        float outer = size / 2;
        float inner = outer * 0.4f;
        for (int p = 0; p < 10; p++) {
            double angle = Math.PI / 2 + p * Math.PI / 5;
            float r = (p % 2 == 0) ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy - (float) (r * Math.sin(angle));
            if (p == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    private float ratingAt(float x) {
        float step = starStep();
        float position = (x - getPaddingLeft()) / step;
        int star = (int) Math.floor(position);
        float within = Math.min(1, (position - star) * step / Math.max(1, step - starPadding));
        // Any touch on the stars counts as at least one step.
        return Math.max(stepSize, star + within);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !isClickable()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ratingAtTouchStart = rating;
                getParent().requestDisallowInterceptTouchEvent(true);
                setRating((float) Math.ceil(ratingAt(event.getX()) / stepSize) * stepSize);
                return true;
            case MotionEvent.ACTION_MOVE:
                setRating((float) Math.ceil(ratingAt(event.getX()) / stepSize) * stepSize);
                return true;
            case MotionEvent.ACTION_UP:
                setRating((float) Math.ceil(ratingAt(event.getX()) / stepSize) * stepSize);
                performClick();
                if (rating != ratingAtTouchStart && listener != null) {
                    listener.onRatingChange(this, rating);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setRating(ratingAtTouchStart);
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
