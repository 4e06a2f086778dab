/*
 * Assigns FavoritesViewHolder's check icon and year label from the row view after the parent
 * binding runs. On unbind it nulls them before the parent clears its own fields.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;

public class FavoritesViewHolder_ViewBinding extends ProductViewHolder_ViewBinding {

    private FavoritesViewHolder target;


    @UiThread
    public FavoritesViewHolder_ViewBinding(FavoritesViewHolder target, View source) {
        super(target, source);
        this.target = target;

        target.ivChecked = Utils.findRequiredViewAsType(source, R.id.ivChecked, "field 'ivChecked'", ImageView.class);
        // The optional lookup leaves textViewYear null when the layout has no tvYear, which is why
        // the holder checks it before use. ivChecked above must exist.
        target.textViewYear = Utils.findOptionalViewAsType(source, R.id.tvYear, "field 'textViewYear'", TextView.class);


    }

    @Override
    public void unbind() {
        FavoritesViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivChecked = null;
        target.textViewYear = null;

        super.unbind();
    }
}
