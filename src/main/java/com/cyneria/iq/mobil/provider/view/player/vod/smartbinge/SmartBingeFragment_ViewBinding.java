/*
 * Binds and releases the four SmartBingeFragment view fields. The constructor looks up each
 * field's view by id in the inflated layout, and ButterKnife throws if a view is missing or has
 * the wrong type. unbind nulls the fields so the fragment no longer holds its views.
 */
package com.cyneria.iq.mobil.provider.view.player.vod.smartbinge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyneria.iq.mobil.R;

import butterknife.internal.Utils;

public class SmartBingeFragment_ViewBinding implements Unbinder {
  public SmartBingeFragment target;

  public SmartBingeFragment_ViewBinding(SmartBingeFragment target, View source) {
    this.target = target;

    target.textViewNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'textViewNext'", TextView.class);
    target.textViewNextProgram = Utils.findRequiredViewAsType(source, R.id.tv_next_program_info, "field 'textViewNextProgram'", TextView.class);
    target.textViewNextProgramName = Utils.findRequiredViewAsType(source, R.id.tv_next_program_name, "field 'textViewNextProgramName'", TextView.class);
    target.imageViewPoster = Utils.findRequiredViewAsType(source, R.id.iv_poster, "field 'imageViewPoster'", ImageView.class);
  }

  @Override
  public void unbind() {
    SmartBingeFragment target = this.target;
    // A second unbind call finds the target already null and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewNext = null;
    target.textViewNextProgram = null;
    target.textViewNextProgramName = null;
    target.imageViewPoster = null;
  }
}
