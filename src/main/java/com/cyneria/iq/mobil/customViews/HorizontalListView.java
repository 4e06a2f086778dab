/*
 * Shows adapter views in a row and keeps only the ones on screen as children. Gestures only move
 * the target nextX. Each onLayout pass then shifts the row from currentX toward nextX by dropping
 * views that scrolled off, adding views at both ends, and placing the children. Views dropped from
 * the row go into the recycled queue and are handed back to the adapter. The right scroll limit
 * maxX stays open until the last item has been built.
 */
package com.cyneria.iq.mobil.customViews;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list that lays its adapter's items out side by side and scrolls sideways (drag and fling),
 * recycling the views that leave the screen. The scroll listener hears every scroll, is asked for
 * more items once the last item comes into view, and hears adapter failures through onError.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    /**
     * Told about scrolling; onLoadMore comes once per adapter size when the end is reached.
     */
    public interface HorizontalListViewScrollListener {
        void onScroll();

        void onLoadMore();

        void onError();
    }

    private ListAdapter adapter;
    private HorizontalListViewScrollListener scrollListener;
    private final Queue<View> recycled = new LinkedList<>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    /**
     * The children hold adapter positions leftViewIndex+1 to rightViewIndex-1, so the starting
     * values -1 and 0 mean no children.
     */
    private int leftViewIndex = -1;
    private int rightViewIndex = 0;
    /**
     * Pixel scroll position used by the last finished layout; nextX is the position asked for
     * next.
     */
    private int currentX;
    private int nextX;
    /**
     * Stays unbounded until fillListRight builds the last item.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left edge of the first child, which is zero or negative.
     */
    private int displayOffset;
    /**
     * The adapter count at the last onLoadMore call, or -1 if none has been made.
     */
    private int loadMoreRequestedAt = -1;
    private boolean dataChanged;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The scroll position is kept: onLayout rebuilds the children and then returns to
            // currentX.
            dataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Goes back to the start with no children.
            reset();
            invalidate();
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling so that a touch grabs the list. Returning true lets the
                // detector report the later scroll and fling events.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which raises nextX and moves
                // the content left.
                nextX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a finger moving right should lower x; the fling
                // is kept between 0 and maxX.
                scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        // Child i is the adapter position just after leftViewIndex. For example,
                        // with leftViewIndex 4, child 2 is position 7.
                        int position = leftViewIndex + 1 + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void setHorizontalListviewListener(HorizontalListViewScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Scrolls so that the item at index comes first, as far as the list allows (item widths are
     * taken from the first item).
     */
    public void scrollToIndex(int index) {
        if (getChildCount() == 0 || index < 0) {
            return;
        }
        // For example, with items 300 px wide, index 5 aims at 1500, which is capped at maxX.
        int itemWidth = getChildAt(0).getMeasuredWidth();
        int target = Math.min(index * itemWidth, maxX);
        scroller.startScroll(nextX, 0, target - nextX, 0);
        requestLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        reset();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        scrollToIndex(position);
    }

    private void reset() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        loadMoreRequestedAt = -1;
        removeAllViewsInLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // Children get the touch first, and the detector always sees it too.
        return gestureDetector.onTouchEvent(ev) || handled;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            // reset sets currentX to 0. Putting the old value into nextX makes this same pass
            // scroll the rebuilt row back to where it was.
            int oldX = currentX;
            reset();
            nextX = oldX;
            dataChanged = false;
        }
        // While a fling or scrollToIndex animation runs, its current x replaces nextX.
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        // Stopping the scroller at either edge also ends the posted relayout loop below.
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        // For example, with currentX 100 and nextX 140, dx is -40 and every child moves 40 px
        // left.
        int dx = currentX - nextX;
        // An exception from the adapter or from measuring goes to onError. currentX is left
        // unchanged, so the next pass tries the same shift again.
        try {
            removeNonVisibleItems(dx);
            fillList(dx);
            positionItems(dx);
        } catch (RuntimeException e) {
            if (scrollListener != null) {
                scrollListener.onError();
            }
            return;
        }
        if (dx != 0 && scrollListener != null) {
            scrollListener.onScroll();
        }
        currentX = nextX;
        // Each posted relayout moves the animation one step further.
        if (!scroller.isFinished()) {
            post(this::requestLayout);
        }
    }

    private void fillList(int dx) {
        int edge = 0;
        // With no children, both edges start at 0.
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        // Adds items while the shifted right edge is still inside the width. An empty recycled
        // queue gives null, so the adapter must create a new view.
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, recycled.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (rightViewIndex == adapter.getCount() - 1) {
                // currentX plus the unshifted right edge is where the content ends. For example,
                // 200 + 900 - 720 gives a maxX of 380; content narrower than the list gives 0.
                maxX = Math.max(0, currentX + rightEdge - getWidth());
                // Calls onLoadMore once per adapter size; a larger count allows another call.
                if (scrollListener != null && loadMoreRequestedAt != adapter.getCount()) {
                    loadMoreRequestedAt = adapter.getCount();
                    scrollListener.onLoadMore();
                }
            }
            rightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, recycled.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            // Moves the row start left by the new view's width so positionItems lays it out first.
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // A first child whose right edge would land at or left of 0 is dropped. displayOffset
        // grows by its width so the next child keeps its place.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            recycled.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // A last child whose left edge would land at or past the width is dropped.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            recycled.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Views without params are sized to their content in width and fill the height.
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // Adding the view inside a layout pass avoids asking for another layout.
        addViewInLayout(child, viewPos, params, true);
        // Each child may be at most as big as the list.
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            // Lays the children end to end, starting from the shifted row start.
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }
}
