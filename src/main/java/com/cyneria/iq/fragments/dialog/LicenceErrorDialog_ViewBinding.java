/*
 * Binds the title, update button and close button of LicenceErrorDialog by id, and sets them back
 * to null on unbind.
 */
package com.cyneria.iq.fragments.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyneria.iq.mobil.R;

import butterknife.internal.Utils;

public class LicenceErrorDialog_ViewBinding implements Unbinder {
  public LicenceErrorDialog target;

  public LicenceErrorDialog_ViewBinding(LicenceErrorDialog target, View source) {
    this.target = target;

    // findRequiredView fails if the id is missing from the inflated layout, and castView fails if
    // the view is not of the given class.
    target.title = Utils.castView(Utils.findRequiredView(source, R.id.dle_title, "field 'title'"), R.id.dle_title, "field 'title'", TextView.class);
    target.update = Utils.castView(Utils.findRequiredView(source, R.id.dle_update_licence, "field 'update'"), R.id.dle_update_licence, "field 'update'", Button.class);
    target.close = Utils.castView(Utils.findRequiredView(source, R.id.dle_close_dialog, "field 'close'"), R.id.dle_close_dialog, "field 'close'", ImageButton.class);
  }

  @Override
  public void unbind() {
    LicenceErrorDialog target = this.target;
    // A second unbind throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.update = null;
    target.close = null;
  }
}
