/*
 * Builds a self-contained spinning indicator: either constructor inflates the busyimage layout,
 * starts the rotate animation on it and adds it as the only child, so placing the view in a layout
 * is enough to show it spinning.
 */
package com.cyneria.iq.mobil.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.cyneria.iq.mobil.R;

public class BusyWheel extends RelativeLayout  {
	private Context context;
	
	public BusyWheel(Context context) {
		super(context);
		this.context = context;
		PrepareBusyWeel();

	}
	public BusyWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		PrepareBusyWeel();
	}
	
	private void PrepareBusyWeel() {
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // Inflated with no parent, so the layout root's layout_ attributes are dropped and addView
	    // below applies default layout parameters.
	    ViewGroup busyView = (ViewGroup) li.inflate(R.layout.busyimage, null);
	    
		Animation animRotateImage = AnimationUtils
				.loadAnimation(context, R.anim.animation_rotate_busy_image);

		busyView.startAnimation(animRotateImage);

	    addView(busyView);
		    
	}
	
}
