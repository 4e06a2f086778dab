/*
 * Binds the date checkbox and date text of a programme-schedule row holder by id. On unbind it
 * nulls the stored holder and then clears both fields, so a second unbind throws. A view missing
 * from the layout or of another type makes the constructor throw.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.livetv.adapter.list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;

public class ProgramDetailOtherListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProgramDetailOtherListAdapter.ViewHolder target;

  @UiThread
  public ProgramDetailOtherListAdapter$ViewHolder_ViewBinding(
      ProgramDetailOtherListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.checkBoxDate = Utils.findRequiredViewAsType(source, R.id.cb_date, "field 'checkBoxDate'", CheckBox.class);
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'textViewDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramDetailOtherListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBoxDate = null;
    target.textViewDate = null;
  }
}
