/*
 * Wires the five views of a live-channel row holder (logo, name, current and next programme texts,
 * and the next-action icon) by looking each up by id under the source view and assigning it to the
 * holder. unbind runs once: it reads and nulls the stored holder before clearing the fields.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.livetv.adapter.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;

public class LiveTvChannelsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LiveTvChannelsAdapter.ViewHolder target;

  @UiThread
  public LiveTvChannelsAdapter$ViewHolder_ViewBinding(LiveTvChannelsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A view that is missing or of another type fails here with an exception naming the field.
    target.imageViewLogo = Utils.findRequiredViewAsType(source, R.id.iv_channel_logo, "field 'imageViewLogo'", ImageView.class);
    target.textViewChannelName = Utils.findRequiredViewAsType(source, R.id.tv_channel_name, "field 'textViewChannelName'", TextView.class);
    target.textViewCurrentProgram = Utils.findRequiredViewAsType(source, R.id.tv_current_program, "field 'textViewCurrentProgram'", TextView.class);
    target.textViewNextProgram = Utils.findRequiredViewAsType(source, R.id.tv_next_program, "field 'textViewNextProgram'", TextView.class);
    target.imageViewNextAction = Utils.findRequiredViewAsType(source, R.id.iv_next_action, "field 'imageViewNextAction'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveTvChannelsAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewLogo = null;
    target.textViewChannelName = null;
    target.textViewCurrentProgram = null;
    target.textViewNextProgram = null;
    target.imageViewNextAction = null;
  }
}
