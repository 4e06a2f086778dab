/*
 * Attaches the VOD player activity's player view, progress bar, companion drag-info layout, smart
 * binge view and episode container by looking each one up under a root view, and detaches them
 * again in unbind. The one-argument constructor uses the window's decor view as that root, so the
 * layout must already be in place.
 */
package com.cyneria.iq.mobil.provider.view.player.vod;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.digiplayerlib.player.BaseDigiPlayerView;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.view.player.vod.smartbinge.SmartBingeView;

public class VodPlayerActivity_ViewBinding implements Unbinder {
  private VodPlayerActivity target;

  @UiThread
  public VodPlayerActivity_ViewBinding(VodPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VodPlayerActivity_ViewBinding(VodPlayerActivity target, View source) {
    this.target = target;

    target.digiPlayerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'digiPlayerView'", BaseDigiPlayerView.class);
    target.progressBarPlayer = Utils.findRequiredViewAsType(source, R.id.progressBarPlayer, "field 'progressBarPlayer'", ProgressBar.class);
    // The field name and the layout id differ here; the id is the one that must exist in the
    // layout.
    target.imageCompanionDragInfo = Utils.findRequiredViewAsType(source, R.id.rlytImageView, "field 'imageCompanionDragInfo'", RelativeLayout.class);
    // A missing id or a view of another class makes this constructor throw at bind time, not later
    // at first use.
    target.smartBingeView = Utils.findRequiredViewAsType(source, R.id.smartBingeView, "field 'smartBingeView'", SmartBingeView.class);
    target.episodesContainer = Utils.findRequiredViewAsType(source, R.id.episodesContainer, "field 'episodesContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VodPlayerActivity target = this.target;
    // Calling unbind twice fails here, because the target reference is cleared on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the views from outliving the binding.
    target.digiPlayerView = null;
    target.progressBarPlayer = null;
    target.imageCompanionDragInfo = null;
    target.smartBingeView = null;
    target.episodesContainer = null;
  }
}
