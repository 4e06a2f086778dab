/*
 * Draws a progress bar behind a button by splitting a row between two weighted views.
 * setProgressCurrent sets the filled view's weight and gives the rest of 100 to the remaining
 * view, so after each call the two weights sum to 100.
 */
package com.cyneria.iq.mobil.customViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyneria.iq.mobil.R;

public class ProgressiveButton extends RelativeLayout
{
	public View view;
	public ProgressiveButton(Context context)
	{
		super(context);
		prepareButton(context);
	}
	
    private void prepareButton(Context context) {
		LayoutInflater layoutInflator = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
	    // Inflated without a parent, so addView applies default layout parameters rather than
	    // those of the XML root.
	    view = (ViewGroup) layoutInflator.inflate(R.layout.layout_progress_button, null);
	    addView(view);
	}
    
    public RobotoButton getButton() {
    	return (RobotoButton) view.findViewById(R.id.downloadButton);
    }
    
    public void setProgressCurrent(float weight) {
    	View view = findViewById(R.id.viewCurrent);
		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) view.getLayoutParams();
		llp.weight = weight;
		view.setLayoutParams(llp);
		// Example: weight 30 gives the current view 30 and the remaining view 70. Values above 100
		// make the remaining weight negative.
		setProgressRemain(100.0f - weight);
    }
    
    public View getProgressCurrent() {
		View view = findViewById(R.id.viewCurrent);
		return view;
	}
 
    public View getProgressRemain(float weight) {
		View view = findViewById(R.id.viewRemain);
		return view;
	}
	
    public void setProgressRemain(float weight) {
		View view = findViewById(R.id.viewRemain);
		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) view.getLayoutParams();
		llp.weight = weight;
		view.setLayoutParams(llp);
	}
}
