/*
 * Binds the three landing buttons of a LandingPageActivity to their layout views and clears them
 * again on unbind.
 */
package com.cyneria.iq.mobil.landing;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;

public class LandingPageActivity_ViewBinding implements Unbinder {
  private LandingPageActivity target;

  @UiThread
  public LandingPageActivity_ViewBinding(LandingPageActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LandingPageActivity_ViewBinding(LandingPageActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a Button, naming the field in the
    // message.
    target.buttonLogin = Utils.findRequiredViewAsType(source, R.id.b_login, "field 'buttonLogin'", Button.class);
    target.buttonPackages = Utils.findRequiredViewAsType(source, R.id.b_packages, "field 'buttonPackages'", Button.class);
    target.buttonDiscoverContents = Utils.findRequiredViewAsType(source, R.id.b_discover, "field 'buttonDiscoverContents'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LandingPageActivity target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonLogin = null;
    target.buttonPackages = null;
    target.buttonDiscoverContents = null;
  }
}
