/*
 * Extends the favorites binding for a WatchedItemViewHolder. The parent constructor binds the
 * inherited views first, then this class fills the subtitle and progress bar fields. unbind()
 * nulls its own two fields before calling the parent's unbind, and it keeps its own target copy,
 * so a repeated call throws here.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.list.watched;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.viewholders.FavoritesViewHolder_ViewBinding;

public class WatchedItemViewHolder_ViewBinding extends FavoritesViewHolder_ViewBinding {
  private WatchedItemViewHolder target;

  @UiThread
  public WatchedItemViewHolder_ViewBinding(WatchedItemViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.tvSeasonName = Utils.findRequiredViewAsType(source, R.id.tvSubName, "field 'tvSeasonName'", TextView.class);
    target.progressBarDuration = Utils.findRequiredViewAsType(source, R.id.progressBarDuration, "field 'progressBarDuration'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WatchedItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSeasonName = null;
    target.progressBarDuration = null;

    super.unbind();
  }
}
