/*
 * Attaches OffersActivity's offer list field to the RecyclerView found by id, and clears that
 * field again on unbind.
 */
package com.cyneria.iq.mobil.provider.view.sport.detail.match;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;

public class OffersActivity_ViewBinding implements Unbinder {
  private OffersActivity target;

  @UiThread
  public OffersActivity_ViewBinding(OffersActivity target) {
    // Without an explicit view, lookups search the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OffersActivity_ViewBinding(OffersActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a RecyclerView.
    target.recyclerViewOffers = Utils.findRequiredViewAsType(source, R.id.rv_offer_list, "field 'recyclerViewOffers'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OffersActivity target = this.target;
    // A second unbind fails fast because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewOffers = null;
  }
}
