package com.cyneria.iq.adapters;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * This is a simple class to decorate an view item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Integer constant - direction of the item
     */
    public static final int HORIZONTAL = 0;
    /**
     * Integer constant - direction of the item
     */
    public static final int VERTICAL = 1;

    private Rect itemSpace;

    /**
     * Simple constructor for a space.
     *
     * @param orientation Horizontal or Vertical
     * @param value Value for the item margin
     */
    public SpaceItemDecoration(int orientation, int value) {

        // Only HORIZONTAL or VERTICAL set itemSpace. Any other orientation leaves it null, and
        // getItemOffsets then throws.
        if(orientation == HORIZONTAL) {
            // For example, a value of 8 gives 8 px on both sides, so neighbouring items sit 16 px
            // apart while the outer edges get 8 px.
            itemSpace = new Rect(value, 0, value, 0);
        }
        if(orientation == VERTICAL) {
            itemSpace = new Rect(0, value, 0, value);
        }
    }

    /**
     * Space for direction
     *
     * @param rect Rect object to use
     */
    public SpaceItemDecoration(Rect rect) {
        // The given Rect is stored as is, so later changes to it alter the offsets.
        this.itemSpace = rect;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item, including the first and last, gets the same offsets.
        outRect.set(itemSpace.left, itemSpace.top, itemSpace.right, itemSpace.bottom);
    }
}
