/*
 * Fills and clears the view fields of an InboxViewHolder through ButterKnife. The constructor
 * looks up each field's view by id under the given source view and stores it in the holder. unbind
 * clears the fields again, and a second unbind throws.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.inbox.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyneria.iq.mobil.R;

import butterknife.internal.Utils;

public class InboxViewHolder_ViewBinding implements Unbinder {
    public InboxViewHolder target;

    /**
     * Each lookup throws an IllegalStateException naming the field if source lacks the id or the
     * view has another type, so the row layout must hold all five views.
     */
    public InboxViewHolder_ViewBinding(InboxViewHolder target, View source) {
        this.target = target;

        target.imageViewIsReaded = Utils.castView(
            Utils.findRequiredView(source, R.id.iv_new, "field 'imageViewIsReaded'"), R.id.iv_new, "field 'imageViewIsReaded'", ImageView.class);
        target.imageNotify = Utils.castView(
            Utils.findRequiredView(source, R.id.iv_item_image, "field 'imageNotify'"), R.id.iv_item_image, "field 'imageNotify'", ImageView.class);
        target.itemNotifyName = Utils.castView(
            Utils.findRequiredView(source, R.id.tv_item, "field 'itemNotifyName'"), R.id.tv_item, "field 'itemNotifyName'", TextView.class);
        target.itemNotifyDate = Utils.castView(
            Utils.findRequiredView(source, R.id.tv_item_date, "field 'itemNotifyDate'"), R.id.tv_item_date, "field 'itemNotifyDate'", TextView.class);
        target.itemRemoveButton = Utils.castView(
            Utils.findRequiredView(source, R.id.ib_remove, "field 'itemRemoveButton'"), R.id.ib_remove, "field 'itemRemoveButton'", ImageButton.class);
    }

    @Override
    public void unbind() {
        InboxViewHolder target = this.target;
        // Clearing target before the fields makes this binding single-use: any later unbind
        // reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageViewIsReaded = null;
        target.imageNotify = null;
        target.itemNotifyName = null;
        target.itemNotifyDate = null;
        target.itemRemoveButton = null;
    }
}
