/*
 * Shows each ChannelItemModel as a row with a channel name and a logo loaded by Glide.
 * getViewHolder inflates item_of_player_livetv_quick_list into a ViewHolder, and bindItemView
 * fills that holder from one item.
 */
package com.cyneria.iq.mobil.provider.view.channel.quick;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;
import com.cyneria.iq.mobil.provider.base.list.adapter.BaseRecyclerListViewAdapter;
import com.cyneria.iq.mobil.provider.base.list.adapter.BaseViewHolder;
import com.cyneria.iq.mobil.provider.view.channel.quick.model.ChannelItemModel;

import java.util.List;

public class LiveChannelQuickListAdapter extends BaseRecyclerListViewAdapter<ChannelItemModel, LiveChannelQuickListAdapter.ViewHolder> {

    public LiveChannelQuickListAdapter(List<ChannelItemModel> results) {
        super(results);
    }

    public LiveChannelQuickListAdapter() {
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_player_livetv_quick_list, parent, false));
    }

    @Override
    public void bindItemView(ChannelItemModel object, ViewHolder holder) {

        holder.textViewChannelName.setText(object.getText());

        // Glide is given the row view, which ties the request to that view's host; the placeholder
        // shows until the decoded logo URL loads, and fitCenter keeps the whole logo inside the
        // ImageView.
        Glide.with(holder.itemView)
                .load(object.getChannelImage())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_action_content_picture)
                        .fitCenter())
                .into(holder.imageViewChannelLogo);
    }

    /**
     * Holds the two row views; the matching view binding class fills and clears these public
     * fields.
     */
    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.itemChannelLogo)
        public ImageView imageViewChannelLogo;
        @BindView(R.id.itemChannelDescription)
        public TextViewRoboto textViewChannelName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
