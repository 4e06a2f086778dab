package com.cyneria.iq.mobil.provider.view.home.fragment.inbox.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import unnamed.ListViewHolder;

/**
 * Row holder for an inbox item. The annotated view fields are filled by
 * InboxViewHolder_ViewBinding and set back to null by its unbind.
 */
public class InboxViewHolder extends ListViewHolder {
    @BindView
    public TextView itemNotifyDate;

    @BindView
    public TextView itemNotifyName;

    @BindView
    public ImageView imageNotify;

    @BindView
    public ImageView imageViewIsReaded;

    @BindView
    public ImageButton itemRemoveButton;

    public static final int NONE = 0;

    public Callback callback;

    public InboxViewHolder(View itemView) {

        super(itemView);

    }

    public interface Callback {

    }
}
