/*
 * Binds the player view and progress bar fields of BasicPlayerActivity to the views with those
 * ids, and sets them back to null on unbind. The one-argument constructor searches the whole
 * window decor view, so the content layout has to be set before it runs. A missing or wrongly
 * typed view makes findRequiredViewAsType throw.
 */
package com.cyneria.iq.mobil.provider.view.player.basic;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.digiplayerlib.player.BaseDigiPlayerView;
import com.cyneria.iq.mobil.R;

public class BasicPlayerActivity_ViewBinding implements Unbinder {
  private BasicPlayerActivity target;

  @UiThread
  public BasicPlayerActivity_ViewBinding(BasicPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BasicPlayerActivity_ViewBinding(BasicPlayerActivity target, View source) {
    this.target = target;

    target.digiPlayerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'digiPlayerView'", BaseDigiPlayerView.class);
    target.progressBarPlayer = Utils.findRequiredViewAsType(source, R.id.progressBarPlayer, "field 'progressBarPlayer'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasicPlayerActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.digiPlayerView = null;
    target.progressBarPlayer = null;
  }
}
