/*
 * Finds the downloads fragment's views in its inflated root and stores them in the fragment's
 * fields, and routes debounced clicks on the remove button to onClickRemoveListButton. The
 * constructor binds everything at once, and unbind clears the fields and the listener exactly
 * once.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.list.downloads;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class DownloadsListFragment_ViewBinding implements Unbinder {
  public DownloadsListFragment fragment;

  /**
   * Holds the raw button view so that unbind can detach its listener after the fragment's typed
   * field has been cleared.
   */
  public View btnRemoveListView;

  public DownloadsListFragment_ViewBinding(DownloadsListFragment fragment, View view) {
    this.fragment = fragment;
    // Each lookup throws, naming the field, if the id is missing or the view has another type, so
    // a layout mismatch fails during onCreateView.
    fragment.recyclerViewCategoryList = Utils.castView(Utils.findRequiredView(view, R.id.rvProductList, "field 'recyclerViewCategoryList'"), R.id.rvProductList, "field 'recyclerViewCategoryList'", RecyclerView.class);
    fragment.busyWheel = Utils.castView(Utils.findRequiredView(view, R.id.busyWheel, "field 'busyWheel'"), R.id.busyWheel, "field 'busyWheel'", BusyWheel.class);
    fragment.tvListInfo = Utils.castView(Utils.findRequiredView(view, R.id.tvListInfo, "field 'tvListInfo'"), R.id.tvListInfo, "field 'tvListInfo'", LinearLayout.class);
    View view1;
    view1 = Utils.findRequiredView(view, R.id.btn_remove_list, "field 'btnRemoveList' and method 'onClickRemoveListButton'");
    fragment.btnRemoveList = Utils.castView(view1, R.id.btn_remove_list, "field 'btnRemoveList'", Button.class);
    btnRemoveListView = view1;
    // A click that follows another before the main thread has run its next task is dropped, so a
    // double tap opens at most one delete dialog.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onClickRemoveListButton();
      }
    });
    fragment.btnRemoveLayout = Utils.castView(Utils.findRequiredView(view, R.id.btn_remove_layout, "field 'btnRemoveLayout'"), R.id.btn_remove_layout, "field 'btnRemoveLayout'", ConstraintLayout.class);
    fragment.btnRemoveTitle = Utils.castView(Utils.findRequiredView(view, R.id.btn_remove_title, "field 'btnRemoveTitle'"), R.id.btn_remove_title, "field 'btnRemoveTitle'", TextView.class);
    fragment.btnRemoveDetail = Utils.castView(Utils.findRequiredView(view, R.id.btn_remove_detail, "field 'btnRemoveDetail'"), R.id.btn_remove_detail, "field 'btnRemoveDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    DownloadsListFragment fragment = this.fragment;
    // A second unbind throws here, because the fragment reference was cleared on the first call.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;
    fragment.recyclerViewCategoryList = null;
    fragment.busyWheel = null;
    fragment.tvListInfo = null;
    fragment.btnRemoveList = null;
    fragment.btnRemoveLayout = null;
    fragment.btnRemoveTitle = null;
    fragment.btnRemoveDetail = null;

    // Removing the listener drops the captured fragment reference from the view.
    btnRemoveListView.setOnClickListener(null);
    btnRemoveListView = null;
  }
}
