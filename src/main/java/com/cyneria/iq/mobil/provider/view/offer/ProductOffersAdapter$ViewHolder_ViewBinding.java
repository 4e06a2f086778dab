/*
 * Binds the three text views of an offer row holder to the views with the matching ids in its row,
 * and sets those fields back to null on unbind. The constructor has to run before the holder's
 * initialize reads its fields. A missing or wrongly typed view makes findRequiredViewAsType throw.
 */
package com.cyneria.iq.mobil.provider.view.offer;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;

public class ProductOffersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductOffersAdapter.ViewHolder target;

  @UiThread
  public ProductOffersAdapter$ViewHolder_ViewBinding(ProductOffersAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_package_title, "field 'textViewTitle'", TextView.class);
    target.textViewMessage = Utils.findRequiredViewAsType(source, R.id.tv_package_message, "field 'textViewMessage'", TextView.class);
    target.textViewPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'textViewPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductOffersAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTitle = null;
    target.textViewMessage = null;
    target.textViewPrice = null;
  }
}
