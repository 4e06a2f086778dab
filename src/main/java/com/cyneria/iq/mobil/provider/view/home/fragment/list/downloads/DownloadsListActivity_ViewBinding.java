/*
 * Finds the downloads list screen's views in the given root view and stores them in the activity's
 * fields. It also attaches debounced click handlers to the remove and show-all buttons, which call
 * onClickRemoveListButton and onClickShowAllButton. The constructor does all the binding at once.
 * unbind undoes it exactly once, clearing every field and both listeners so the views no longer
 * refer to the activity.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.list.downloads;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class DownloadsListActivity_ViewBinding implements Unbinder {
  public DownloadsListActivity activity;

  /**
   * Holds the raw found view so that unbind can remove the click listener from that same view
   * after the activity's typed field has been cleared.
   */
  public View btnRemoveListView;

  public View showAllView;

  public DownloadsListActivity_ViewBinding(DownloadsListActivity activity, View view) {
    this.activity = activity;
    // findRequiredView throws with a message naming the field when the id is not in the layout,
    // and castView throws when the view is not of the given class, so a layout mismatch fails here
    // at bind time instead of later as a null or wrong-typed field.
    activity.recyclerView = Utils.castView(Utils.findRequiredView(view, R.id.dl_rv, "field 'recyclerView'"), R.id.dl_rv, "field 'recyclerView'", RecyclerView.class);
    activity.busyWheel = Utils.castView(Utils.findRequiredView(view, R.id.busyWheel, "field 'busyWheel'"), R.id.busyWheel, "field 'busyWheel'", BusyWheel.class);
    View view1;
    view1 = Utils.findRequiredView(view, R.id.btn_remove_list, "field 'btnRemoveList' and method 'onClickRemoveListButton'");
    activity.btnRemoveList = Utils.castView(view1, R.id.btn_remove_list, "field 'btnRemoveList'", Button.class);
    btnRemoveListView = view1;
    // The debouncing listener drops a click that follows another before the main thread has run
    // its next task, so a quick double tap calls the handler once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onClickRemoveListButton();
      }
    });
    activity.btnRemoveLayout = Utils.castView(Utils.findRequiredView(view, R.id.btn_remove_layout, "field 'btnRemoveLayout'"), R.id.btn_remove_layout, "field 'btnRemoveLayout'", ConstraintLayout.class);
    activity.btnRemoveTitle = Utils.castView(Utils.findRequiredView(view, R.id.btn_remove_title, "field 'btnRemoveTitle'"), R.id.btn_remove_title, "field 'btnRemoveTitle'", TextView.class);
    activity.btnRemoveDetail = Utils.castView(Utils.findRequiredView(view, R.id.btn_remove_detail, "field 'btnRemoveDetail'"), R.id.btn_remove_detail, "field 'btnRemoveDetail'", TextView.class);
    view1 = Utils.findRequiredView(view, R.id.btn_show_all, "field 'showAll' and method 'onClickShowAllButton'");
    activity.showAll = Utils.castView(view1, R.id.btn_show_all, "field 'showAll'", Button.class);
    showAllView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onClickShowAllButton();
      }
    });
    activity.title = Utils.castView(Utils.findRequiredView(view, R.id.dl_title, "field 'title'"), R.id.dl_title, "field 'title'", TextView.class);
    activity.back = Utils.castView(Utils.findRequiredView(view, R.id.dl_back, "field 'back'"), R.id.dl_back, "field 'back'", ImageButton.class);
    activity.imageButtonEdit = Utils.castView(Utils.findRequiredView(view, R.id.ib_edit, "field 'imageButtonEdit'"), R.id.ib_edit, "field 'imageButtonEdit'", TextView.class);
    activity.imageButtonCancel = Utils.castView(Utils.findRequiredView(view, R.id.ib_revert, "field 'imageButtonCancel'"), R.id.ib_revert, "field 'imageButtonCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local and nulled before anything else is cleared, so a second
    // unbind finds it null and throws instead of clearing twice.
    DownloadsListActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    activity.recyclerView = null;
    activity.busyWheel = null;
    activity.btnRemoveList = null;
    activity.btnRemoveLayout = null;
    activity.btnRemoveTitle = null;
    activity.btnRemoveDetail = null;
    activity.showAll = null;
    activity.title = null;
    activity.back = null;
    activity.imageButtonEdit = null;
    activity.imageButtonCancel = null;

    // Removing the listeners matters because each anonymous listener captures the activity, and
    // the views would otherwise keep it reachable.
    btnRemoveListView.setOnClickListener(null);
    btnRemoveListView = null;
    showAllView.setOnClickListener(null);
    showAllView = null;
  }
}
