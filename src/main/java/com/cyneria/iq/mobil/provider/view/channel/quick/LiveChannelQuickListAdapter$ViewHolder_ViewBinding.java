/*
 * Connects a LiveChannelQuickListAdapter.ViewHolder to its logo and name views and later clears
 * them. The constructor looks each view up by id in source and casts it to the field's type,
 * failing if a view is absent or of another type. unbind nulls the holder's fields and may run
 * only once per binding.
 */
package com.cyneria.iq.mobil.provider.view.channel.quick;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;

public class LiveChannelQuickListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LiveChannelQuickListAdapter.ViewHolder target;

  @UiThread
  public LiveChannelQuickListAdapter$ViewHolder_ViewBinding(
      LiveChannelQuickListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageViewChannelLogo = Utils.findRequiredViewAsType(source, R.id.itemChannelLogo, "field 'imageViewChannelLogo'", ImageView.class);
    target.textViewChannelName = Utils.findRequiredViewAsType(source, R.id.itemChannelDescription, "field 'textViewChannelName'", TextViewRoboto.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveChannelQuickListAdapter.ViewHolder target = this.target;
    // A second unbind reaches this throw because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewChannelLogo = null;
    target.textViewChannelName = null;
  }
}
