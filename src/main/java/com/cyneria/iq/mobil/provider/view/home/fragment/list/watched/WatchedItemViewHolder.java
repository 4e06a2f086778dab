/*
 * Shows one watched item. On top of the inherited favorites row it fills a season/episode subtitle
 * and a progress bar from the product's follow-me percent, and it starts each bind unselected.
 * selectItem swaps the removal icon and records the state in the inherited isSelect field.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.list.watched;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.viewholders.FavoritesViewHolder;
import com.cyneria.iq.models.Products;

public class WatchedItemViewHolder extends FavoritesViewHolder {

    @BindView(R.id.tvSubName)
    public TextView tvSeasonName;

    @BindView(R.id.progressBarDuration)
    public ProgressBar progressBarDuration;

    public WatchedItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initialize(@NonNull Products product) {
        super.initialize(product);
        selectItem(false);

        final String seasonName = product.getListTitleOfSeasonEpisode();
        if (seasonName != null && !seasonName.isEmpty()) {
            this.tvSeasonName.setText(seasonName);
        }

        progressBarDuration.setMax(100);

        // With the range fixed at 0 to 100, a percent string such as "40" fills two fifths of the
        // bar; parseInt throws NumberFormatException for a non-numeric string.
        int percent = Integer.parseInt(product.getFollowmeData().getPercent());
        progressBarDuration.setProgress(percent);
    }

    @Override
    public void selectItem(boolean isSelect) {
        if (isSelect) {
            ivChecked.setImageResource(R.drawable.ic_remove_list_passive);
        } else {
            ivChecked.setImageResource(R.drawable.ic_remove_list_active);
        }
        this.isSelect = isSelect;
    }
}
