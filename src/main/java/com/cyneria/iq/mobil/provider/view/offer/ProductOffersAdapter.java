/*
 * Shows a list of VersionOffer entries as rows with a title, an optional description and a price
 * text. The base adapter gets new row holders from getViewHolder and fills them through
 * bindItemView, which passes the item to the holder's initialize.
 */
package com.cyneria.iq.mobil.provider.view.offer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.base.list.adapter.BaseRecyclerListViewAdapter;
import com.cyneria.iq.mobil.provider.base.list.adapter.BaseViewHolder;
import com.cyneria.iq.models.VersionOffer;

public class ProductOffersAdapter extends BaseRecyclerListViewAdapter<VersionOffer, ProductOffersAdapter.ViewHolder> {


    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        // Inflating with attachToRoot false leaves adding the row to the parent to the recycler
        // view.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_offer, parent, false));
    }

    @Override
    public void bindItemView(VersionOffer item, ViewHolder holder) {

        // For a null item nothing is written, so a reused holder keeps the text of the row it
        // showed before.
        if (item != null) {
            holder.initialize(item);
        }
    }

    public class ViewHolder extends BaseViewHolder {


        // ----- Views ----- //

        @BindView(R.id.tv_package_title)
        public TextView textViewTitle;

        @BindView(R.id.tv_package_message)
        public TextView textViewMessage;

        @BindView(R.id.tv_price)
        public TextView textViewPrice;

        public ViewHolder(@NonNull View view) {
            super(view);
        }

        public void initialize(VersionOffer versionOffer) {

            textViewTitle.setText(versionOffer.getName());

            // The description is shown only when it is non-null and non-empty; otherwise the view
            // is set GONE. Both branches set visibility because a reused holder may carry the
            // other state.
            if (versionOffer.getDescription() != null && !versionOffer.getDescription().isEmpty()) {
                textViewMessage.setVisibility(View.VISIBLE);
                textViewMessage.setText(versionOffer.getDescription());
            } else {
                textViewMessage.setVisibility(View.GONE);
            }

            textViewPrice.setText(versionOffer.getPriceText());
        }
    }
}
