/*
 * Connects FavoriteListFragment's four view fields to views looked up by id in the given layout
 * root, and routes clicks on the remove button to onClickRemoveListButton. The source view must
 * contain all four ids, because each required lookup fails otherwise. unbind undoes the field
 * assignments and the click listener, and may run only once per binding.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.favorite;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;

public class FavoriteListFragment_ViewBinding implements Unbinder {
  private FavoriteListFragment target;
  /**
   * The button is kept here so unbind can detach its click listener.
   */
  private View removeListButtonView;

  @UiThread
  public FavoriteListFragment_ViewBinding(FavoriteListFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerViewCategoryList = Utils.findRequiredViewAsType(source, R.id.rvProductList, "field 'recyclerViewCategoryList'", RecyclerView.class);
    target.busyWheel = Utils.findRequiredViewAsType(source, R.id.busyWheel, "field 'busyWheel'", BusyWheel.class);
    target.tvListInfo = Utils.findRequiredViewAsType(source, R.id.tvListInfo, "field 'tvListInfo'", TextView.class);
    // A single lookup serves both the button field and the click method, which is why the
    // description names both.
    view = Utils.findRequiredView(source, R.id.btn_remove_list, "field 'btnRemoveList' and method 'onClickRemoveListButton'");
    target.btnRemoveList = Utils.castView(view, R.id.btn_remove_list, "field 'btnRemoveList'", Button.class);
    removeListButtonView = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRemoveListButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteListFragment target = this.target;
    // A null target marks the binding as already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewCategoryList = null;
    target.busyWheel = null;
    target.tvListInfo = null;
    target.btnRemoveList = null;

    // Removing the listener stops the button from keeping a reference to the fragment through the
    // anonymous listener.
    removeListButtonView.setOnClickListener(null);
    removeListButtonView = null;
  }
}
