/*
 * Assigns the three views specific to ContentProgressItemViewHolder to its public fields, after
 * the parent binding has filled the poster, title, description and detail-layout fields. On unbind
 * it clears them again before the parent clears its own.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;

public class ContentProgressItemViewHolder_ViewBinding extends ProductViewHolder_ViewBinding {

    private ContentProgressItemViewHolder target;

    @UiThread
    public ContentProgressItemViewHolder_ViewBinding(ContentProgressItemViewHolder target, View source) {
        super(target, source);
        this.target = target;

        // Required lookups throw IllegalStateException naming the field when the layout lacks the
        // id, unlike the optional lookups in the parent binding.
        target.tvSeasonName = Utils.findRequiredViewAsType(source, R.id.tvSubName, "field 'tvSeasonName'", TextView.class);
        target.progressBarDuration = Utils.findRequiredViewAsType(source, R.id.progressBarDuration, "field 'progressBarDuration'", ProgressBar.class);
        target.ivInfo = Utils.findRequiredViewAsType(source, R.id.iv_info, "field 'ivInfo'", ImageView.class);


    }

    @Override
    public void unbind() {
        ContentProgressItemViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a second unbind hit the exception above. super.unbind then
        // clears the inherited fields.
        this.target = null;
        target.tvSeasonName = null;
        target.progressBarDuration = null;
        target.ivInfo = null;
        super.unbind();
    }
}
