/*
 * Lets each of the four fading edges of a NestedScrollView be switched off from XML. initialize
 * reads four booleans from the view's styled attributes into the flags below. Each
 * get...FadingEdgeStrength override returns the normal strength when its flag is set, or 0, which
 * draws no fade, when it is cleared. Without attributes, as in the code-only constructor, all four
 * edges keep the default behaviour.
 */
package com.cyneria.iq.mobil.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.cyneria.iq.mobil.R;

public class CustomFadeScrollView extends NestedScrollView {
    private boolean topFadeEnabled = true;
    private boolean bottomFadeEnabled = true;
    private boolean leftFadeEnabled = true;
    private boolean rightFadeEnabled = true;

    public CustomFadeScrollView(Context context) {
        super(context);

        initialize(null);
    }

    public CustomFadeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize(attrs);
    }

    public CustomFadeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initialize(attrs);
    }

    @Override public float getTopFadingEdgeStrength() {
        return this.topFadeEnabled ? super.getTopFadingEdgeStrength() : 0.0F;
    }

    @Override public float getBottomFadingEdgeStrength() {
        return this.bottomFadeEnabled ? super.getBottomFadingEdgeStrength() : 0.0F;
    }

    @Override public float getLeftFadingEdgeStrength() {
        return this.leftFadeEnabled ? super.getLeftFadingEdgeStrength() : 0.0F;
    }

    @Override public float getRightFadingEdgeStrength() {
        return this.rightFadeEnabled ? super.getRightFadingEdgeStrength() : 0.0F;
    }

    /**
     * A null attrs leaves every flag at its true initializer, so no edge is disabled.
     */
    private void initialize(@Nullable AttributeSet attrs) {
        if (attrs == null) {
            // Nothing to choose here
            return ;
        }

        TypedArray styledAttrsRoot = getContext().obtainStyledAttributes(attrs, R.styleable.CustomFadeScrollView);
        // Initialize each components
		this.topFadeEnabled = styledAttrsRoot.getBoolean(3, true);
		this.bottomFadeEnabled = styledAttrsRoot.getBoolean(0, true);
		this.leftFadeEnabled = styledAttrsRoot.getBoolean(1, true);
		this.rightFadeEnabled = styledAttrsRoot.getBoolean(2, true);

        // Recycle the TypedArray
        styledAttrsRoot.recycle();
    }

}
