/*
 * Looks up the four shared product views by id in the row view and assigns them to
 * ProductViewHolder's public fields, then nulls them on unbind. Subclass bindings run this
 * constructor first and call this unbind through super last.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;

public class ProductViewHolder_ViewBinding implements Unbinder {

    private ProductViewHolder target;

    @UiThread
    public ProductViewHolder_ViewBinding(ProductViewHolder target, View source) {
        this.target = target;
        // Each lookup is optional, so a layout without an id leaves that field null rather than
        // failing.
        target.imageViewPoster = Utils.findOptionalViewAsType(source, R.id.ivPoster, "field 'imageViewPoster'", ImageView.class);
        target.textViewProductName = Utils.findOptionalViewAsType(source, R.id.tvName, "field 'textViewProductName'", TextView.class);
        target.textViewDescription = Utils.findOptionalViewAsType(source, R.id.tvDesc, "field 'textViewDescription'", TextView.class);
        target.layoutDetail = Utils.findOptionalViewAsType(source, R.id.layoutDetail, "field 'layoutDetail'", ConstraintLayout.class);
    }

    /**
     * CallSuper requires overriding unbind methods to call this one, so subclasses also clear the
     * inherited fields.
     */
    @CallSuper
    @Override
    public void unbind() {
        ProductViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target makes a repeated unbind throw the exception above.
        this.target = null;

        target.imageViewPoster = null;
        target.textViewProductName = null;
        target.textViewDescription = null;
        target.layoutDetail = null;

    }
}
