/*
 * Gives this EditText the shared Roboto face from TextViewRoboto once each constructor has
 * finished. If the inherited typeface is bold, the Medium weight is used, and otherwise Regular.
 */
package com.cyneria.iq.mobil.customViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText in the app's Roboto face (see TextViewRoboto).
 */
public class EditTextRoboto extends AppCompatEditText {

    public EditTextRoboto(Context context) {
        super(context);
        applyRoboto(context);
    }

    public EditTextRoboto(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyRoboto(context);
    }

    public EditTextRoboto(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyRoboto(context);
    }

    private void applyRoboto(Context context) {
        // In the layout editor preview the inherited face is kept.
        if (isInEditMode()) {
            return;
        }
        // A null typeface counts as not bold.
        Typeface current = getTypeface();
        setTypeface(TextViewRoboto.roboto(context, current != null && current.isBold()));
    }
}
