/*
 * Looks up five required views under a source view by resource id, casts each to a button or text
 * view type, and stores them in fields of a SmartBingeView. unbind later clears those fields
 * again.
 */
package com.cyneria.iq.mobil.provider.view.player.vod.smartbinge;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;

public class SmartBingeView_ViewBinding implements Unbinder {
  private SmartBingeView target;

  @UiThread
  public SmartBingeView_ViewBinding(SmartBingeView target) {
    // Uses the target itself as the root to search, so the target must already contain the
    // inflated smart-binge child views.
    this(target, target);
  }

  @UiThread
  public SmartBingeView_ViewBinding(SmartBingeView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field from the quoted description, when an id is
    // absent or the view has a different type.
    target.previouslyOnButton = Utils.findRequiredViewAsType(source, R.id.smartbinge_previously_on_button, "field 'previouslyOnButton'", AppCompatButton.class);
    target.openingCreditsButton = Utils.findRequiredViewAsType(source, R.id.smartbinge_opening_credits_button, "field 'openingCreditsButton'", AppCompatButton.class);
    target.endingCreditsButton = Utils.findRequiredViewAsType(source, R.id.smartbinge_ending_credits_button, "field 'endingCreditsButton'", AppCompatButton.class);
    target.nextEpisodeButton = Utils.findRequiredViewAsType(source, R.id.smartbinge_next_episode_button, "field 'nextEpisodeButton'", AppCompatButton.class);
    target.nextEpisodeTextView = Utils.findRequiredViewAsType(source, R.id.smartbinge_next_episode_textview, "field 'nextEpisodeTextView'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartBingeView target = this.target;
    // A second unbind call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previouslyOnButton = null;
    target.openingCreditsButton = null;
    target.endingCreditsButton = null;
    target.nextEpisodeButton = null;
    target.nextEpisodeTextView = null;
  }
}
