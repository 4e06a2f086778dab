/*
 * Binds a favorites row on top of ProductViewHolder, adding an optional year label and a check
 * icon used to select rows. Row clicks toggle the selection only while the icon is visible. Each
 * toggle reports the new state to the CheckListener, then redraws through selectItem, which keeps
 * isSelect in step with the icon.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.models.Products;

public class FavoritesViewHolder extends ProductViewHolder {


    @BindView(R.id.tvYear)
    @Nullable
    public TextView textViewYear;

    @BindView(R.id.ivChecked)
    public ImageView ivChecked;

    private CheckListener checkListener;

    /**
     * Selection state of the row. It is flipped by each click that passes the visibility check.
     */
    public boolean isSelect = false;


    public FavoritesViewHolder(@NonNull View itemView) {
        super(itemView);
    }


    @Override
    public void initialize(@NonNull final Products products) {
        super.initialize(products);

        setItemClickListener((product, position) -> {
            // While the icon is hidden, clicks do nothing here. selectItem makes the icon visible,
            // so selection mode starts from an outside call.
            if (ivChecked.getVisibility() == View.VISIBLE) {

                checkListener.onChecked(!isSelect);
                selectItem(!isSelect);
            }
        });

        if (textViewYear != null) {
            if (products.getYear() != null) {
                textViewYear.setText(products.getYear());
            } else {
                textViewYear.setVisibility(View.GONE);
            }

            // Reached only when the layout has a year view. In that case the icon starts hidden
            // until selectItem is called.
            ivChecked.setVisibility(View.GONE);

        }
    }

    @Override
    public void clear() {
        super.clear();
        if (textViewYear != null) {
            textViewYear.setText(null);
        }
    }


    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * true shows ic_favorite_passive and false shows ic_favorite_active, then the state is
     * recorded. The icon is made visible in both cases.
     */
    public void selectItem(boolean checked) {
        ivChecked.setVisibility(View.VISIBLE);
        if (checked) {
            ivChecked.setImageResource(R.drawable.ic_favorite_passive);
        } else {
            ivChecked.setImageResource(R.drawable.ic_favorite_active);
        }

        isSelect = checked;
    }

    public interface CheckListener {
        void onChecked(boolean checkedState);
    }

}
