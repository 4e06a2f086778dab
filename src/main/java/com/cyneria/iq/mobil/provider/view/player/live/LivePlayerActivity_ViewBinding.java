/*
 * Attaches the live player activity's player view, progress bar, DVR time text and the TV guide
 * and channel list containers by looking each one up under a root view, and detaches them again in
 * unbind. The one-argument constructor uses the window's decor view as that root, so the
 * activity's layout must already be set when it runs.
 */
package com.cyneria.iq.mobil.provider.view.player.live;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.digiplayerlib.player.BaseDigiPlayerView;
import com.cyneria.iq.mobil.R;

public class LivePlayerActivity_ViewBinding implements Unbinder {
  private LivePlayerActivity target;

  @UiThread
  public LivePlayerActivity_ViewBinding(LivePlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LivePlayerActivity_ViewBinding(LivePlayerActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // field name only labels that error.
    target.digiPlayerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'digiPlayerView'", BaseDigiPlayerView.class);
    target.progressBarPlayer = Utils.findRequiredViewAsType(source, R.id.progressBarPlayer, "field 'progressBarPlayer'", ProgressBar.class);
    target.textViewDvrTime = Utils.findRequiredViewAsType(source, R.id.textViewDvrTime, "field 'textViewDvrTime'", TextView.class);
    target.tvGuideContainer = Utils.findRequiredViewAsType(source, R.id.tvGuideContainer, "field 'tvGuideContainer'", FrameLayout.class);
    target.channelsContainer = Utils.findRequiredViewAsType(source, R.id.channelsContainer, "field 'channelsContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePlayerActivity target = this.target;
    // Calling unbind twice fails here, because the stored target is cleared on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be collected even while the activity instance
    // lives on.
    target.digiPlayerView = null;
    target.progressBarPlayer = null;
    target.textViewDvrTime = null;
    target.tvGuideContainer = null;
    target.channelsContainer = null;
  }
}
