/*
 * Binds PosterFragment's name text and poster image fields to views in the given root by id, and
 * nulls them on unbind so the fragment keeps no view references afterwards.
 */
package com.cyneria.iq.mobil.provider.view.sport.detail.match;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;

public class PosterFragment_ViewBinding implements Unbinder {
  private PosterFragment target;

  @UiThread
  public PosterFragment_ViewBinding(PosterFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the source view or the view has the wrong type.
    target.textViewContentName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'textViewContentName'", TextView.class);
    target.imageViewPoster = Utils.findRequiredViewAsType(source, R.id.iv_detail_poster, "field 'imageViewPoster'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PosterFragment target = this.target;
    // Unbinding twice throws because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewContentName = null;
    target.imageViewPoster = null;
  }
}
