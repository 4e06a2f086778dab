/*
 * Shows a list of offers, each row with a title, an optional description and a price text.
 * getViewHolder inflates a row from the offer layout. bindItemView passes each non-null item to
 * ViewHolder.initialize, which fills the text views that the BindView ids above tie to that
 * layout. The adapter keeps no state of its own; item storage and ordering come from
 * BaseRecyclerListViewAdapter.
 */
package com.cyneria.iq.mobil.provider.view.sport.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.base.list.adapter.BaseRecyclerListViewAdapter;
import com.cyneria.iq.mobil.provider.base.list.adapter.BaseViewHolder;
import com.cyneria.iq.models.OfferBaseDataObject;

public class OffersAdapter extends BaseRecyclerListViewAdapter<OfferBaseDataObject, OffersAdapter.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder getViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false, so the recycler adds the row to the parent itself; the parent is
        // still used to build the row's layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_offer, parent, false));
    }

    @Override
    public void bindItemView(OfferBaseDataObject data, @NonNull ViewHolder holder) {
        // A null item leaves the holder untouched, so the row keeps whatever text it showed last.
        if (data != null) {
            holder.initialize(data);
        }
    }

    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_package_title)
        public TextView textViewTitle;
        @BindView(R.id.tv_package_message)
        public TextView textViewMessage;
        @BindView(R.id.tv_price)
        public TextView textViewPrice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void initialize(OfferBaseDataObject offerBaseData) {
            textViewTitle.setText(offerBaseData.getName());
            // A null or empty description hides the message with GONE so it takes no space. The
            // VISIBLE call is needed because a recycled row may have been hidden by an earlier
            // item.
            if (offerBaseData.getDescription() != null && !offerBaseData.getDescription().isEmpty()) {
                textViewMessage.setVisibility(View.VISIBLE);
                textViewMessage.setText(offerBaseData.getDescription());
            } else {
                textViewMessage.setVisibility(View.GONE);
            }
            textViewPrice.setText(offerBaseData.getPrice_text());
        }
    }
}
