/*
 * Binds the views of CategoryDetailActivity. The constructor looks up each id in the source view,
 * casts it and assigns the matching public field, then attaches the sort button's click to
 * onClickSorting. unbind sets those fields to null and removes the click listener, and it can run
 * only once.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.category;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;

public class CategoryDetailActivity_ViewBinding implements Unbinder {
  private CategoryDetailActivity target;

  private View viewSort;

  @UiThread
  public CategoryDetailActivity_ViewBinding(CategoryDetailActivity target) {
    // The single-argument form searches the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryDetailActivity_ViewBinding(final CategoryDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field if the layout lacks that id or the view has
    // another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarCategory, "field 'toolbar'", Toolbar.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'textViewTitle'", TextView.class);
    target.recyclerViewCategoryList = Utils.findRequiredViewAsType(source, R.id.rvProductList, "field 'recyclerViewCategoryList'", RecyclerView.class);
    target.textViewTypeName = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'textViewTypeName'", TextView.class);
    target.busyWheel = Utils.findRequiredViewAsType(source, R.id.busyWheel, "field 'busyWheel'", BusyWheel.class);
    view = Utils.findRequiredView(source, R.id.tvSort, "field 'textViewSort' and method 'onClickSorting'");
    target.textViewSort = Utils.castView(view, R.id.tvSort, "field 'textViewSort'", Button.class);
    // Kept so unbind can detach the click listener.
    viewSort = view;
    // ButterKnife's debouncing listener ignores a click that follows another too closely, then
    // calls onClickSorting.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSorting();
      }
    });
    target.textViewMessage = Utils.findRequiredViewAsType(source, R.id.tv_list_message, "field 'textViewMessage'", TextView.class);
    target.imageButtonSearch = Utils.findRequiredViewAsType(source, R.id.ib_search, "field 'imageButtonSearch'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryDetailActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.textViewTitle = null;
    target.recyclerViewCategoryList = null;
    target.textViewTypeName = null;
    target.busyWheel = null;
    target.textViewSort = null;
    target.textViewMessage = null;
    target.imageButtonSearch = null;

    viewSort.setOnClickListener(null);
    viewSort = null;
  }
}
