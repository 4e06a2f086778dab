/*
 * Binds the five views of a FeaturedCategoryListAdapter row to its ViewHolder fields and releases
 * them again. The constructor looks up each view by id in the inflated row and casts it.
 * Utils.findRequiredViewAsType throws when a view is missing or has another type. unbind may run
 * once per binding.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;

public class FeaturedCategoryListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FeaturedCategoryListAdapter.ViewHolder target;

    @UiThread
    public FeaturedCategoryListAdapter$ViewHolder_ViewBinding(FeaturedCategoryListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'textViewTitle'", TextView.class);
        target.recyclerViewContentList = Utils.findRequiredViewAsType(source, R.id.rvContentList, "field 'recyclerViewContentList'", RecyclerView.class);
        target.busyWheel = Utils.findRequiredViewAsType(source, R.id.busyWheel, "field 'busyWheel'", BusyWheel.class);
        target.textViewMessage = Utils.findRequiredViewAsType(source, R.id.tv_list_message, "field 'textViewMessage'", TextView.class);
        target.imageViewDetail = Utils.findRequiredViewAsType(source, R.id.iv_detail_icon, "field 'imageViewDetail'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeaturedCategoryListAdapter.ViewHolder target = this.target;
        // The target is cleared before the fields, so a second unbind fails here instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the row's views be released even while the holder object is
        // still referenced.
        target.textViewTitle = null;
        target.recyclerViewContentList = null;
        target.busyWheel = null;
        target.textViewMessage = null;
        target.imageViewDetail = null;
    }
}
