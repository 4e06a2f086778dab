/*
 * Holds the views of one inbox row: the date and name texts, the row image, the new-item marker
 * image and the remove button. Each is a public field that the ButterKnife binding for this class
 * fills from the row view.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.inbox.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyneria.iq.mobil.R;

import com.cyneria.iq.mobil.provider.base.list.adapter.BaseViewHolder;

public class InboxViewHolder extends BaseViewHolder {
    @BindView(R.id.tv_item_date)
    public TextView itemNotifyDate;

    @BindView(R.id.tv_item)
    public TextView itemNotifyName;

    @BindView(R.id.iv_item_image)
    public ImageView imageNotify;

    @BindView(R.id.iv_new)
    public ImageView imageViewIsReaded;

    @BindView(R.id.ib_remove)
    public ImageButton itemRemoveButton;

    public static final int NONE = 0;

    public Callback callback;

    public InboxViewHolder(View itemView) {

        super(itemView);

    }

    public interface Callback {

    }
}
