/*
 * Custom seek bar that draws a full unplayed bar, then the buffered part, the played part and a
 * round scrubber on top. Each edge is placed in proportion to a time within minTime..maxTime.
 * onLayout computes two rectangles: barBounds for the bar drawables and trackBounds, inset by half
 * the scrubber, for the thumb and for touch mapping. Both drawing and xToTime rely on these, so
 * they are valid only after a layout. A drag stores its position in scrubTime, which is drawn
 * instead of currentTime, and reports start, move and stop to the registered listeners. Release or
 * cancel commits the scrub value to currentTime.
 */
package com.cyneria.luigiPlayer.player.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.cyneria.iq.mobil.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import unnamed.NumberUtils;

public final class TimeBarView extends View {
    public int barHeight;
    public Drawable bufferedDrawable;
    public long bufferedTime;
    public long currentTime;
    public final List<ScrubListener> listeners;
    public long maxTime;
    public long minTime;
    public Drawable playedDrawable;
    public Rect barBounds;
    public Rect trackBounds;
    public Long scrubTime;
    public Drawable scrubberDrawable;
    public int scrubberSize;
    public Drawable unplayedDrawable;

    /**
     * Starts from code defaults, then lets XML attributes override them; time attributes are read
     * as int, so values set from XML are limited to the int range.
     */
    public TimeBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set before attributes are read, so the default range is 0..100.
        maxTime = 100L;
        barHeight = NumberUtils.dpToPx(context, 4);
        scrubberSize = NumberUtils.dpToPx(context, 18);
        barBounds = new Rect();
        trackBounds = new Rect();
        this.unplayedDrawable = getResources().getDrawable(R.drawable.luigi_timebar_unplayed, context.getTheme());
        this.playedDrawable = getResources().getDrawable(R.drawable.luigi_timebar_played, context.getTheme());
        this.bufferedDrawable = getResources().getDrawable(R.drawable.luigi_timebar_buffered, context.getTheme());
        this.scrubberDrawable = getResources().getDrawable(R.drawable.luigi_timebar_scrubber, context.getTheme());
        this.listeners = new ArrayList();
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.TimeBarView);
        Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "context.obtainStyledAttr\u2026 R.styleable.TimeBarView)");
        setMinTime(obtainStyledAttributes.getInt(R.styleable.TimeBarView_tbvMinTime, (int) this.minTime));
        setMaxTime(obtainStyledAttributes.getInt(R.styleable.TimeBarView_tbvMaxTime, (int) this.maxTime));
        setCurrentTime(obtainStyledAttributes.getInt(R.styleable.TimeBarView_tbvCurrentTime, (int) this.currentTime));
        setBufferedTime(obtainStyledAttributes.getInt(R.styleable.TimeBarView_tbvBufferedTime, (int) this.bufferedTime));
        // Both sizes fall back to the dp defaults when the attribute is absent.
        this.barHeight = obtainStyledAttributes.getDimensionPixelSize(R.styleable.TimeBarView_tbvBarHeight, this.barHeight);
        this.scrubberSize = obtainStyledAttributes.getDimensionPixelSize(R.styleable.TimeBarView_tbvScrubberSize, this.scrubberSize);
        Drawable drawable = obtainStyledAttributes.getDrawable(R.styleable.TimeBarView_tbvUnplayedDrawable);
        if (drawable == null) {
            drawable = this.unplayedDrawable;
        }
        this.unplayedDrawable = drawable;
        Drawable drawable2 = obtainStyledAttributes.getDrawable(R.styleable.TimeBarView_tbvPlayedDrawable);
        if (drawable2 == null) {
            drawable2 = this.playedDrawable;
        }
        this.playedDrawable = drawable2;
        Drawable drawable3 = obtainStyledAttributes.getDrawable(R.styleable.TimeBarView_tbvBufferedDrawable);
        if (drawable3 == null) {
            drawable3 = this.bufferedDrawable;
        }
        this.bufferedDrawable = drawable3;
        Drawable drawable4 = obtainStyledAttributes.getDrawable(R.styleable.TimeBarView_tbvScrubberDrawable);
        if (drawable4 == null) {
            drawable4 = this.scrubberDrawable;
        }
        this.scrubberDrawable = drawable4;
        obtainStyledAttributes.recycle();
    }

    /**
     * Example: trackBounds 20..220 and range 0..60000, so x=120 gives fraction 0.5 and returns
     * 30000, while x=5 is clamped to 20 and returns 0. A zero-width track gives 0/0, whose NaN
     * casts to 0 and returns minTime. The product is computed in float, so very large ranges lose
     * millisecond precision.
     */
    public final long xToTime(float x) {
        float clampedX;
        float minX = this.trackBounds.left;
        float maxX = this.trackBounds.right;

        // left exceeds right when the view is narrower than its padding plus the thumb size.
        // Touches then map to minTime.
        if (minX > maxX) {
            return this.minTime;
        }

        if (x < minX) {
            clampedX = minX;
        } else if (x > maxX) {
            clampedX = maxX;
        } else {
            clampedX = x;
        }

        float fraction = (clampedX - this.trackBounds.left) / this.trackBounds.width();
        return this.minTime + (long) (fraction * ((float) getTotalTime()));
    }

    public final int getBarHeight() {
        return this.barHeight;
    }

    public final long getBufferedTime() {
        return this.bufferedTime;
    }

    public final long getCurrentTime() {
        return this.currentTime;
    }

    public final long getMaxTime() {
        return this.maxTime;
    }

    public final long getMinTime() {
        return this.minTime;
    }

    public final Long getScrubTime() {
        return this.scrubTime;
    }

    public final int getScrubberSize() {
        return this.scrubberSize;
    }

    /**
     * Zero or negative when maxTime does not exceed minTime; drawing then uses fraction 0 and
     * touches are ignored.
     */
    public final long getTotalTime() {
        return this.maxTime - this.minTime;
    }

    /**
     * A scrub is in progress exactly while scrubTime is non-null.
     */
    public final boolean isScrubbing() {
        return this.scrubTime != null;
    }

    public final void setScrubTime(Long scrubTime) {
        this.scrubTime = scrubTime;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas == null) {
            return;
        }
        if (this.unplayedDrawable != null) {
            this.unplayedDrawable.setBounds(this.barBounds);
        }
        if (this.unplayedDrawable != null) {
            this.unplayedDrawable.draw(canvas);
        }
        // Example: bar 0..300 wide with range 0..100 and bufferedTime 40 puts the buffered edge at
        // x 120.
        float bufferedFraction = 0.0f;
        if (getTotalTime() > 0) {
            bufferedFraction = ((float) (this.bufferedTime - this.minTime)) / ((float) getTotalTime());
        }
        Rect rect = this.barBounds;

        float bufferedEnd = rect.left + (rect.width() * bufferedFraction);
        Drawable drawable = this.bufferedDrawable;

        if (drawable != null) {
            Rect rect2 = this.barBounds;
            drawable.setBounds(rect2.left, rect2.top, (int) bufferedEnd, rect2.bottom);
        }
        if (this.bufferedDrawable != null) {
            this.bufferedDrawable.draw(canvas);
        }
        Long scrub = this.scrubTime;
        // During a drag the scrub position is drawn instead of the playback time, so the bar
        // follows the finger.
        long shownTime = scrub != null ? scrub.longValue() : this.currentTime;
        float playedFraction = 0.0f;
        if (getTotalTime() > 0) {
            playedFraction = ((float) (shownTime - this.minTime)) / ((float) getTotalTime());
        }
        Rect rect3 = this.barBounds;

        float playedEnd = rect3.left + (rect3.width() * playedFraction);
        Drawable drawable2 = this.playedDrawable;

        if (drawable2 != null) {
            Rect rect4 = this.barBounds;
            drawable2.setBounds(rect4.left, rect4.top, (int) playedEnd, rect4.bottom);
        }
        if (this.playedDrawable != null) {
            this.playedDrawable.draw(canvas);
        }
        Rect rect5 = this.trackBounds;

        // The thumb is placed on trackBounds while the played edge uses barBounds. With no
        // padding, width 300 and scrubber 18, the track is 9..291. At 50% both are at 150, but at
        // 0% the played edge is at 0 and the thumb center is at 9.
        int thumbLeft = (int) (rect5.left + (rect5.width() * playedFraction)) - (this.scrubberSize / 2);
        int thumbTop = trackBounds.centerY() - (this.scrubberSize / 2);
        if (this.scrubberDrawable != null) {
            this.scrubberDrawable.setBounds(thumbLeft, thumbTop, this.scrubberSize + thumbLeft, this.scrubberSize + thumbTop);
        }
        if (this.scrubberDrawable != null) {
            this.scrubberDrawable.draw(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Example: height 48 and barHeight 12 give barTop 18 and a bar from 18 to 30; the track
        // spans the full height so its centerY also centers the thumb.
        int height = bottom - top;
        int paddingLeft = getPaddingLeft();

        int contentRight = (right - left) - getPaddingRight();

        int barTop = (height - this.barHeight) / 2;
        this.barBounds.set(paddingLeft, barTop, contentRight, this.barHeight + barTop);
        // the track is inset by half the scrubber so the thumb stays inside the view
        this.trackBounds.set(paddingLeft + (this.scrubberSize / 2), 0, contentRight - (this.scrubberSize / 2), height);
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);


        int size = View.MeasureSpec.getSize(heightMeasureSpec);
        // Width takes the spec size. Height is scrubberSize when unspecified, the exact size when
        // exact, and otherwise the smaller of scrubberSize and the limit. For example, an 18dp
        // scrubber at density 3 is 54px, under a 100px limit it stays 54.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), mode != View.MeasureSpec.UNSPECIFIED ? (mode != View.MeasureSpec.EXACTLY ? Math.min(scrubberSize, size) : size) : scrubberSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Touches are refused while disabled or when the range is empty or inverted.
        if (!isEnabled() || this.maxTime <= this.minTime) {
            return false;
        }
        Integer action = motionEvent != null ? Integer.valueOf(motionEvent.getAction()) : null;
        if (action != null && action.intValue() == MotionEvent.ACTION_DOWN) {
            setScrubTime(Long.valueOf(xToTime(motionEvent.getX())));
            setPressed(true);
            ViewParent parent = getParent();
            if (parent != null) {
                // Keeps a scrolling parent from taking over the drag once it starts.
                parent.requestDisallowInterceptTouchEvent(true);
            }
            for (ScrubListener scrubListener : this.listeners) {
                Long scrub = this.scrubTime;
                scrubListener.onScrubStart(this, scrub != null ? scrub.longValue() : this.currentTime);
            }
            return true;
        } else if (action != null && action.intValue() == MotionEvent.ACTION_MOVE) {
            if (isScrubbing()) {
                setScrubTime(Long.valueOf(xToTime(motionEvent.getX())));
                for (ScrubListener scrubListener2 : this.listeners) {
                    Long scrub2 = this.scrubTime;
                    scrubListener2.onScrubMove(this, scrub2 != null ? scrub2.longValue() : this.currentTime);
                }
                return true;
            }
            return super.onTouchEvent(motionEvent);
        } else if (((action == null || action.intValue() != MotionEvent.ACTION_UP) && (action == null || action.intValue() != MotionEvent.ACTION_CANCEL)) || !isScrubbing()) {
            return super.onTouchEvent(motionEvent);
        } else {
            Long scrub3 = this.scrubTime;
            // The scrub value is committed before scrubTime is cleared, so stop listeners, which
            // read after the clear, receive the committed currentTime.
            setCurrentTime(scrub3 != null ? scrub3.longValue() : this.currentTime);
            setScrubTime((Long) null);
            setPressed(false);
            ViewParent parent2 = getParent();
            if (parent2 != null) {
                parent2.requestDisallowInterceptTouchEvent(false);
            }
            for (ScrubListener scrubListener3 : this.listeners) {
                Long scrub4 = this.scrubTime;
                scrubListener3.onScrubStop(this, scrub4 != null ? scrub4.longValue() : this.currentTime);
            }
            return true;
        }
    }

    /**
     * Neither setter requests a new layout or measure, so new sizes take effect only at the next
     * onMeasure or onLayout.
     */
    public final void setBarHeight(int barHeight) {
        this.barHeight = barHeight;
    }

    public final void setBufferedTime(long time) {
        this.bufferedTime = time;
        invalidate();
    }

    public final void setCurrentTime(long time) {
        this.currentTime = time;
        invalidate();
    }

    public final void setMaxTime(long time) {
        this.maxTime = time;
        invalidate();
    }

    public final void setMinTime(long time) {
        this.minTime = time;
        invalidate();
    }

    public final void setScrubberSize(int scrubberSize) {
        this.scrubberSize = scrubberSize;
    }

/**
 * A listener equal to one already in the list, including a second null, is ignored, so each
 * listener is called once per event.
 */
public final void addListener(ScrubListener scrubListener) {
    List<ScrubListener> list = this.listeners;

    boolean alreadyAdded = false;

    if (!(list instanceof Collection) || !list.isEmpty()) {
        for (Object obj : list) {
            if (Intrinsics.areEqual((ScrubListener) obj, scrubListener)) {
                alreadyAdded = true;
                break;
            }
        }
    }

    if (!alreadyAdded) {
        this.listeners.add(scrubListener);
    }
}

    /**
     * Start and move receive the scrub position; stop receives the time just committed to
     * currentTime.
     */
    public interface ScrubListener {
        void onScrubMove(TimeBarView timeBarView, long time);

        void onScrubStart(TimeBarView timeBarView, long time);

        void onScrubStop(TimeBarView timeBarView, long time);
    }
}
