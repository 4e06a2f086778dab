package com.cyneria.iq.mobil.customViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * TextView in the app's Roboto face: bold text uses Roboto-Medium, everything else
 * Roboto-Regular, both read once from assets/fonts and shared by all Roboto views.
 */
public class TextViewRoboto extends AppCompatTextView {

    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();

    public TextViewRoboto(Context context) {
        super(context);
        applyRoboto(context);
    }

    public TextViewRoboto(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyRoboto(context);
    }

    public TextViewRoboto(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyRoboto(context);
    }

    private void applyRoboto(Context context) {
        if (isInEditMode()) {
            return;
        }
        Typeface current = getTypeface();
        setTypeface(roboto(context, current != null && current.isBold()));
    }

    /**
     * The Roboto face for bold or regular text; a font file that cannot be read gives the default
     * face.
     */
    static synchronized Typeface roboto(Context context, boolean bold) {
        String asset = bold ? "fonts/Roboto-Medium.ttf" : "fonts/Roboto-Regular.ttf";
        Typeface typeface = TYPEFACES.get(asset);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), asset);
            } catch (RuntimeException e) {
                typeface = bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
            }
            TYPEFACES.put(asset, typeface);
        }
        return typeface;
    }
}
