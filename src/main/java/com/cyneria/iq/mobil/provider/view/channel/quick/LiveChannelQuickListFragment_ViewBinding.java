/*
 * Binds the fragment's four view fields from a root view and later releases them. The constructor
 * finds each view by id and casts it to the field's type, failing when a view is missing or of
 * another type. unbind nulls the fields and throws IllegalStateException if it has already run, so
 * each binding allows one unbind.
 */
package com.cyneria.iq.mobil.provider.view.channel.quick;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;

public class LiveChannelQuickListFragment_ViewBinding implements Unbinder {
  private LiveChannelQuickListFragment target;

  @UiThread
  public LiveChannelQuickListFragment_ViewBinding(LiveChannelQuickListFragment target,
      View source) {
    this.target = target;

    // Each description string names the field in the error raised when its view cannot be found.
    target.recyclerViewQuickList = Utils.findRequiredViewAsType(source, R.id.recyclerQuickList, "field 'recyclerViewQuickList'", RecyclerView.class);
    target.btnOpenQuickList = Utils.findRequiredViewAsType(source, R.id.btnOpenQuickList, "field 'btnOpenQuickList'", ImageButton.class);
    target.btnCloseQuickList = Utils.findRequiredViewAsType(source, R.id.btnCloseQuickList, "field 'btnCloseQuickList'", ImageButton.class);
    target.channelList = Utils.findRequiredViewAsType(source, R.id.channelList, "field 'channelList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveChannelQuickListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the check above instead of
    // touching the fragment again.
    this.target = null;

    target.recyclerViewQuickList = null;
    target.btnOpenQuickList = null;
    target.btnCloseQuickList = null;
    target.channelList = null;
  }
}
