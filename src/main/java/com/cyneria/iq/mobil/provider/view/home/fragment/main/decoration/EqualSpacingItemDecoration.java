/*
 * Sets each item's offsets in a RecyclerView so that items sit evenly spaced in a row, a column or
 * a grid. getItemOffsets reads the item's adapter position and the state's item count and hands
 * them to setSpacingForDirection, which chooses the sides to pad by mode. Items get the gap on
 * their left and top, and only items on the far edge also get it on the trailing side, so
 * neighbours share one gap rather than two. Without a mode, the mode is worked out from the first
 * layout manager seen and then kept.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The same gap (in pixels) around and between all items of a list: a row (HORIZONTAL), a column
 * (VERTICAL) or a grid (GRID). With no mode given it follows the layout manager.
 */
public class EqualSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Mode values; the constructor without a mode stores -1, which stands for "not yet resolved".
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int GRID = 2;

    private final int spacing;
    /**
     * Not final because a -1 is replaced once by the resolved mode on the first offset request;
     * later layout manager changes are then ignored.
     */
    private int displayMode;

    public EqualSpacingItemDecoration(int spacing) {
        this(spacing, -1);
    }

    public EqualSpacingItemDecoration(int spacing, int displayMode) {
        this.spacing = spacing;
        this.displayMode = displayMode;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Adapter position, not layout position, so the last-item checks below compare against the
        // adapter's numbering.
        int position = parent.getChildViewHolder(view).getAdapterPosition();
        int itemCount = state.getItemCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        setSpacingForDirection(outRect, layoutManager, position, itemCount);
    }

    private void setSpacingForDirection(Rect outRect, RecyclerView.LayoutManager layoutManager,
                                        int position, int itemCount) {
        // Resolved once and cached in the field, so every later call takes the switch directly.
        if (displayMode == -1) {
            displayMode = resolveDisplayMode(layoutManager);
        }
        switch (displayMode) {
            case HORIZONTAL:
                outRect.left = spacing;
                // Only the last item closes the row on its right; for spacing 8 and 3 items the
                // lefts give 8 px between neighbours and the third item also gets 8 on the right.
                outRect.right = position == itemCount - 1 ? spacing : 0;
                outRect.top = spacing;
                outRect.bottom = spacing;
                break;
            case VERTICAL:
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.top = spacing;
                // Same rule down a column: the following item's top supplies the gap, so only the
                // last item needs a bottom offset.
                outRect.bottom = position == itemCount - 1 ? spacing : 0;
                break;
            case GRID:
                // With GRID forced on a non-grid layout manager nothing is set and outRect keeps
                // what it had.
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    int cols = gridLayoutManager.getSpanCount();
                    // Row count rounded up; for 5 items in 2 columns, 5 / 2.0 = 2.5, so rows = 3.
                    int rows = (int) Math.ceil(itemCount / (double) cols);
                    outRect.left = spacing;
                    // Last column gets the right gap; with 2 columns, position 3 gives 3 % 2 = 1 =
                    // cols - 1, so it is padded on the right.
                    outRect.right = position % cols == cols - 1 ? spacing : 0;
                    outRect.top = spacing;
                    // Bottom gap only in the last row; with 5 items and 2 columns, position 4 is
                    // in row 4 / 2 = 2 = rows - 1, position 3 is in row 1 and gets none.
                    outRect.bottom = position / cols == rows - 1 ? spacing : 0;
                }
                break;
            default:
                break;
        }
    }

    private int resolveDisplayMode(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            return GRID;
        }
        // A null layout manager falls through to VERTICAL.
        if (layoutManager != null && layoutManager.canScrollHorizontally()) {
            return HORIZONTAL;
        }
        return VERTICAL;
    }
}
