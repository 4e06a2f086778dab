/*
 * View holder base that binds a subclass's annotated views with ButterKnife at construction and
 * releases them in unbind, which does nothing on repeat calls because the binder is nulled.
 */
package com.cyneria.iq.mobil.provider.base.list.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private Unbinder unbinder;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        unbinder = ButterKnife.bind(this, itemView);
    }
    
    public void unbind() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
