/*
 * An ExpandableListView that refuses focus requests: the override answers false without calling
 * the superclass, so the list does not take focus when asked through this method.
 */
package com.cyneria.iq.mobil.customViews;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import androidx.annotation.RequiresApi;

public class FocuslessExpandableListView extends ExpandableListView {
    public FocuslessExpandableListView(Context context) {
        super(context);
    }

    public FocuslessExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocuslessExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FocuslessExpandableListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // View's no-argument and one-argument requestFocus forms delegate to this overload, so
        // they return false as well.
        return false;
    }
}
