/*
 * Fills the five view fields of a daily-programme row holder from its inflated layout and later
 * clears them. The constructor looks each view up by id under the given source view and stores it
 * into the holder. unbind reverses this once, dropping the holder reference first so that a
 * repeated call is rejected.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.livetv.adapter.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;

public class DailyProgramListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DailyProgramListAdapter.ViewHolder target;

  @UiThread
  public DailyProgramListAdapter$ViewHolder_ViewBinding(DailyProgramListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the named
    // class, and the quoted text names the field in that error.
    target.imageViewIcon = Utils.findRequiredViewAsType(source, R.id.iv_detail, "field 'imageViewIcon'", ImageView.class);
    target.textViewProgramName = Utils.findRequiredViewAsType(source, R.id.tv_program_name, "field 'textViewProgramName'", TextView.class);
    target.imageViewPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'imageViewPlay'", ImageView.class);
    target.progressBarDuration = Utils.findRequiredViewAsType(source, R.id.pb_duration, "field 'progressBarDuration'", ProgressBar.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'textViewTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyProgramListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewIcon = null;
    target.textViewProgramName = null;
    target.imageViewPlay = null;
    target.progressBarDuration = null;
    target.textViewTime = null;
  }
}
