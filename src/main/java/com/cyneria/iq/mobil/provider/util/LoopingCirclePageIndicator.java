/*
 * Draws its dots in onDraw from two kinds of state: the page count, read from the bound pager's
 * adapter on every measure and draw, and the position fields that the pager's callbacks update.
 * setViewPager must run before dots appear, since with no pager the count is 0 and onDraw draws
 * nothing. Binding registers this view as the pager's page-change listener and unhooks it from any
 * previously bound pager.
 */
package com.cyneria.iq.mobil.provider.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of circles under a banner pager, one per real page: when the pager's adapter repeats its
 * pages (LoopingPagerAdapter) the circles count getRealCount() and the current page is taken
 * modulo that count. With snap the filled circle jumps when a page is selected; without it the
 * fill slides along while the user drags. Page changes are passed on to the listener set with
 * setOnPageChangeListener.
 */
public class LoopingCirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * paintPageFill draws every dot in half-opaque white (alpha 0x80); paintFill draws the current
     * dot in solid white over it.
     */
    private final Paint paintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius of 3 dp in pixels: at a density of 2 it is 6 px, and centres sit three radii, 18
     * px, apart.
     */
    private final float radius;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * currentPage follows scrolling and is drawn when snap is off; snapPage changes only on
     * selection and is drawn when snap is on. Both hold pager positions, which can exceed the real
     * count for a looping adapter, and are reduced modulo the count when drawn.
     */
    private int currentPage;
    private int snapPage;
    /**
     * Fraction of the way from currentPage toward the next page, as the pager reports it while
     * scrolling.
     */
    private float pageOffset;
    private boolean snap;

    public LoopingCirclePageIndicator(Context context) {
        this(context, null);
    }

    public LoopingCirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopingCirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        paintPageFill.setStyle(Paint.Style.FILL);
        paintPageFill.setColor(0x80FFFFFF);
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(Color.WHITE);
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    public void setViewPager(ViewPager view) {
        // Binding the same pager again returns early so this view is not added as its listener
        // twice.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        // The adapter must be set before the pager is bound, because the dot count comes from it.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        snapPage = currentPage;
        invalidate();
    }

    public void setCurrentItem(int item) {
        // Callers pick the first page before the pager is bound (StartingMatchFragment).
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        currentPage = item;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The number of circles: the adapter's real page count when it loops.
     */
    private int getRealCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        // For a LoopingPagerAdapter the count comes from getRealCount instead of getCount, giving
        // one dot per distinct page.
        if (adapter instanceof LoopingPagerAdapter) {
            return ((LoopingPagerAdapter) adapter).getRealCount();
        }
        return adapter.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getRealCount();
        if (count == 0) {
            return;
        }
        float threeRadius = radius * 3;
        // Centres the row vertically: top padding plus one radius, plus half the height left once
        // one dot's diameter is taken from the padded area.
        float centerY = getPaddingTop() + radius + (getHeight() - getPaddingTop() - getPaddingBottom() - 2 * radius) / 2f;
        // The row spans (count - 1) gaps between the first and last centres; startX puts the first
        // centre half that span left of the padded centre. With 4 dots at radius 6 the span is 54,
        // so centres sit at -27, -9, 9 and 27 from the middle.
        float rowWidth = (count - 1) * threeRadius;
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f - rowWidth / 2f;

        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * threeRadius, centerY, radius, paintPageFill);
        }

        // Reduces a looping position to a dot index: with a real count of 4, position 9 lands on
        // dot 1.
        int page = (snap ? snapPage : currentPage) % count;
        float fillX = startX + page * threeRadius;
        // While dragging, the fill slides by the offset times the spacing; on the last dot it
        // stays put rather than sliding past the row, so the wrap to dot 0 shows as a jump.
        if (!snap && page < count - 1) {
            fillX += pageOffset * threeRadius;
        }
        canvas.drawCircle(fillX, centerY, radius, paintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getRealCount();
        // Width asks for count dots of diameter 2r with one radius between neighbours, plus
        // padding and 1 pixel; resolveSize then applies the parent's exact or at-most limit.
        int desiredWidth = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius + 1);
        int desiredHeight = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Each scroll callback moves currentPage and the offset even in snap mode, so switching
        // snap off later draws from the latest drag position.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // snapPage always takes the selection; currentPage is updated here only in snap mode,
        // since otherwise onPageScrolled keeps it current.
        snapPage = position;
        if (snap) {
            currentPage = position;
        }
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
