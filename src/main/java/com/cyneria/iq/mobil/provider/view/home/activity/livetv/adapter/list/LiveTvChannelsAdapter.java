/*
 * Shows a paged list of live TV channels, one row per channel with its logo, its name and the
 * names of the programme airing now and the one after it. The paging list feeds items to the
 * adapter, and the diff callback decides which rows move or rebind when a new list arrives. Each
 * bind either clears the row for a slot that has not loaded yet or fills it from the channel
 * through the holder's initialize. Row taps and next-icon taps go to one optional listener,
 * together with the item and its position.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.livetv.adapter.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.models.LiveChannelsObject;
import com.cyneria.iq.models.TvProgrammeObject;
import com.cyneria.iq.utils.ConvertUtils;
import com.cyneria.iq.utils.Helper;

import java.util.Objects;

public class LiveTvChannelsAdapter extends PagedListAdapter<LiveChannelsObject, LiveTvChannelsAdapter.ViewHolder> {

    private ClickListener clickListener;

    /**
     * Static and stateless, so one instance serves every adapter.
     */
    private static final DiffUtil.ItemCallback<LiveChannelsObject> DIFF_CALLBACK = new DiffUtil.ItemCallback<LiveChannelsObject>() {
        @Override
        public boolean areItemsTheSame(LiveChannelsObject oldItem, LiveChannelsObject newItem) {
            // Rows are matched by channel id alone, so a channel whose programmes change keeps its
            // row and is only rebound, not removed and reinserted.
            return oldItem.getChannelId().equals(newItem.getChannelId());
        }

        @Override
        public boolean areContentsTheSame(LiveChannelsObject oldItem, @NonNull LiveChannelsObject newItem) {
            // Contents are judged by id and the current and next programme names, so a page
            // update with different programmes rebinds the row.
            return oldItem.getChannelId().equals(newItem.getChannelId())
                    && Objects.equals(programmeName(oldItem.getNowProgramme()), programmeName(newItem.getNowProgramme()))
                    && Objects.equals(programmeName(oldItem.getNextProgramme()), programmeName(newItem.getNextProgramme()));
        }
    };

    /**
     * Lets the comparison treat a missing programme as a null name, so two channels that both lack
     * a programme compare equal under Objects.equals instead of failing on null.
     */
    private static String programmeName(TvProgrammeObject programme) {
        return programme != null ? programme.getProgramName() : null;
    }

    public LiveTvChannelsAdapter() {
        super(DIFF_CALLBACK);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_live_tv_channels, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // getItem returns null for a placeholder that has not loaded yet. The row is then
        // cleared so it does not show another channel.
        final LiveChannelsObject channel = getItem(position);
        if (channel == null) {
            // Cancels any logo load still pending for this recycled row, so a late image from the
            // previous channel cannot land on the placeholder.
            Glide.with(viewHolder.itemView).clear(viewHolder.imageViewLogo);
            viewHolder.imageViewLogo.setImageResource(R.drawable.ic_action_content_picture);
            viewHolder.textViewChannelName.setText("");
            viewHolder.textViewCurrentProgram.setVisibility(View.INVISIBLE);
            viewHolder.textViewNextProgram.setVisibility(View.INVISIBLE);
            return;
        }

        viewHolder.initialize(channel);
    }

    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    public interface ClickListener {
        void onItemClick(LiveChannelsObject selectedChannel, int position);

        void onNextIconClick(LiveChannelsObject selectedChannel, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_channel_logo)
        public ImageView imageViewLogo;
        @BindView(R.id.tv_channel_name)
        public TextView textViewChannelName;
        @BindView(R.id.tv_current_program)
        public TextView textViewCurrentProgram;
        @BindView(R.id.tv_next_program)
        public TextView textViewNextProgram;
        @BindView(R.id.iv_next_action)
        public ImageView imageViewNextAction;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Binding must come before the listeners below, because imageViewNextAction stays null
            // until ButterKnife fills it.
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(view -> {
                // The position is read at tap time rather than captured at bind, so it follows
                // later inserts and moves. NO_POSITION means the row is being removed or not yet
                // laid out, and the tap is dropped.
                int position = getAdapterPosition();
                if (clickListener != null && position != RecyclerView.NO_POSITION)
                    clickListener.onItemClick(getItem(position), position);
            });

            imageViewNextAction.setOnClickListener(view -> {
                int position = getAdapterPosition();
                if (clickListener != null && position != RecyclerView.NO_POSITION)
                    clickListener.onNextIconClick(getItem(position), position);
            });

        }

        public void initialize(LiveChannelsObject channel) {

            // The stored image address is decoded before Glide loads it, and the placeholder shows
            // while the request runs.
            String channelImageUrl = ConvertUtils.DecodeUrl(channel.getChannelImage());
            Glide.with(itemView).load(channelImageUrl).apply(new RequestOptions().placeholder(R.drawable.ic_action_content_picture)).into(imageViewLogo);

            textViewChannelName.setText(channel.getChannelName());

            TvProgrammeObject nowProgramme = channel.getNowProgramme();
            // An absent programme becomes an empty name, which the whitespace checks below treat
            // like a blank one.
            String currentProgramName = nowProgramme != null ? channel.getNowProgramme().getProgramName() : "";
            String nextProgramName = channel.getNextProgramme() != null ? channel.getNextProgramme().getProgramName() : "";

            // Both texts are hidden first because a recycled row may still show another channel's
            // programmes. Each is shown again only if its name has non-blank text.
            textViewCurrentProgram.setVisibility(View.INVISIBLE);
            textViewNextProgram.setVisibility(View.INVISIBLE);

            if (!Helper.IsNullOrWhiteSpace(currentProgramName)) {
                textViewCurrentProgram.setVisibility(View.VISIBLE);
                textViewCurrentProgram.setText(currentProgramName);
            }
            if (!Helper.IsNullOrWhiteSpace(nextProgramName)) {
                textViewNextProgram.setVisibility(View.VISIBLE);
                textViewNextProgram.setText(nextProgramName);
            }

        }

    }

}
