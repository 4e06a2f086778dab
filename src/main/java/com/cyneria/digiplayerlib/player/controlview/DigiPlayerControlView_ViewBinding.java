/*
 * Binds a DigiPlayerControlView to a layout. The constructor finds each view by id in the source
 * and assigns it to the target's public fields, and unbind clears them. The full-screen button is
 * required and its clicks go to onClickFullScreenButton; all other views are optional and stay
 * null when missing. unbind may run only once.
 */
package com.cyneria.digiplayerlib.player.controlview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneria.digiplayerlib.R;
import com.google.android.exoplayer2.ui.DefaultTimeBar;

public class DigiPlayerControlView_ViewBinding implements Unbinder {
  private DigiPlayerControlView target;

  private View buttonFullScreenView;

  @UiThread
  public DigiPlayerControlView_ViewBinding(final DigiPlayerControlView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout has no btnFullScreen, and the description string
    // names the method in that error message.
    view = Utils.findRequiredView(source, R.id.btnFullScreen, "method 'onClickFullScreenButton'");
    target.buttonFullScreen = Utils.castView(view, R.id.btnFullScreen, "field 'buttonFullScreen'", ImageButton.class);
    buttonFullScreenView = view;
    // The debouncing listener drops quick repeat clicks, so one tap triggers one full-screen
    // toggle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFullScreenButton();
      }
    });
    // findOptionalViewAsType returns null for an absent id, and so these fields can be null in the
    // target.
    target.timeBar = Utils.findOptionalViewAsType(source, R.id.exo_progress, "field 'timeBar'", DefaultTimeBar.class);
    target.textViewTime = Utils.findOptionalViewAsType(source, R.id.exo_position, "field 'textViewTime'", TextView.class);
    target.btnLive = Utils.findOptionalViewAsType(source, R.id.exo_live, "field 'btnLive'", Button.class);
    target.buttonForward = Utils.findOptionalViewAsType(source, R.id.exo_ffwd, "field 'buttonForward'", ImageButton.class);
    target.buttonRewind = Utils.findOptionalViewAsType(source, R.id.exo_rew, "field 'buttonRewind'", ImageButton.class);
    target.buttonPlay = Utils.findOptionalViewAsType(source, R.id.exo_play, "field 'buttonPlay'", ImageButton.class);
    target.buttonPause = Utils.findOptionalViewAsType(source, R.id.exo_pause, "field 'buttonPause'", ImageButton.class);
    target.seekBarVideo = Utils.findOptionalViewAsType(source, R.id.seekBarVideo, "field 'seekBarVideo'", SeekBar.class);
    target.textSeekBarDuration = Utils.findOptionalViewAsType(source, R.id.textSeekBarDuration, "field 'textSeekBarDuration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DigiPlayerControlView target = this.target;
    // The target is nulled right after this check, so a second call fails here instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonFullScreen = null;
    target.timeBar = null;
    target.textViewTime = null;
    target.btnLive = null;
    target.buttonForward = null;
    target.buttonRewind = null;
    target.buttonPlay = null;
    target.buttonPause = null;
    target.seekBarVideo = null;
    target.textSeekBarDuration = null;

    // Removing the listener drops the view's reference to the target through the click handler.
    buttonFullScreenView.setOnClickListener(null);
    buttonFullScreenView = null;
  }
}
