/*
 * Binds the downloads and close buttons of LowDiskSpaceDialog by id, and clears both references on
 * unbind.
 */
package com.cyneria.iq.fragments.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;

import com.cyneria.iq.mobil.R;

import butterknife.internal.Utils;

public class LowDiskSpaceDialog_ViewBinding implements Unbinder {
  public LowDiskSpaceDialog target;

  public LowDiskSpaceDialog_ViewBinding(LowDiskSpaceDialog target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is not a Button or ImageButton.
    target.downloads = Utils.castView(Utils.findRequiredView(source, R.id.lds_downloads, "field 'downloads'"), R.id.lds_downloads, "field 'downloads'", Button.class);
    target.close = Utils.castView(Utils.findRequiredView(source, R.id.lds_close_dialog, "field 'close'"), R.id.lds_close_dialog, "field 'close'", ImageButton.class);
  }

  @Override
  public void unbind() {
    LowDiskSpaceDialog target = this.target;
    // Unbinding twice throws IllegalStateException, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloads = null;
    target.close = null;
  }
}
