/*
 * Records the last thumb drawable passed to setThumb so callers can read it back through
 * getSeekBarThumb.
 */
package com.cyneria.iq.mobil.customViews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class DigiSeekBar extends SeekBar {

	public Drawable mThumb;

	public DigiSeekBar(Context context) {
		super(context);
	}

	public DigiSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DigiSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setThumb(Drawable thumb) {
		super.setThumb(thumb);
		// mThumb has no initializer, so a thumb stored while the superclass constructor runs is
		// not reset afterwards.
		mThumb = thumb;
	}

	public Drawable getSeekBarThumb() {
		return mThumb;
	}
}
