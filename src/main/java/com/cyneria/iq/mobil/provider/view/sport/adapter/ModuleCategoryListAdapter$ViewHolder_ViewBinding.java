/*
 * ButterKnife view binding for ModuleCategoryListAdapter.ViewHolder. The constructor finds the
 * header text and the inner list by id and fails if either is missing. unbind clears both fields
 * and throws if it is called a second time.
 */
package com.cyneria.iq.mobil.provider.view.sport.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;

public class ModuleCategoryListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ModuleCategoryListAdapter.ViewHolder target;

  @UiThread
  public ModuleCategoryListAdapter$ViewHolder_ViewBinding(ModuleCategoryListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'textViewHeader'", TextView.class);
    target.recyclerViewContentList = Utils.findRequiredViewAsType(source, R.id.rv_content_list, "field 'recyclerViewContentList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleCategoryListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewHeader = null;
    target.recyclerViewContentList = null;
  }
}
