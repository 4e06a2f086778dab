package com.cyneria.iq.mobil.provider.view.home.activity.livetv.adapter.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.base.list.adapter.BaseRecyclerListViewAdapter;
import com.cyneria.iq.mobil.provider.base.list.adapter.BaseViewHolder;
import com.cyneria.iq.models.TvProgrammeObject;
import com.cyneria.iq.utils.Helper;

import java.util.Date;
import java.util.TimeZone;

/**
 * Lists one channel's programmes for a day. Each row shows the start time, the name and a play
 * icon whose state depends on where the programme sits relative to currentTime.
 */
public class DailyProgramListAdapter extends BaseRecyclerListViewAdapter<TvProgrammeObject, DailyProgramListAdapter.ViewHolder> {

    private ClickListener clickListener;

    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_of_daily_program, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void bindItemView(TvProgrammeObject model, ViewHolder viewHolder) {
        viewHolder.initialize(model);
    }

    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    public interface ClickListener {
        void onDetailClick(TvProgrammeObject selectedModel, int position);
    }

    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_detail)
        public ImageView imageViewIcon;
        @BindView(R.id.tv_program_name)
        public TextView textViewProgramName;
        @BindView(R.id.iv_play)
        public ImageView imageViewPlay;
        @BindView(R.id.pb_duration)
        public ProgressBar progressBarDuration;
        @BindView(R.id.tv_time)
        public TextView textViewTime;

        /**
         * Twelve hours in milliseconds: 12 × 60 × 60 × 1000 = 43,200,000.
         */
        private static final long DVR_DURATION = 43200000;  // 12 Hours

        public Date currentTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Taken when the holder is created and taken again on every bind, so a recycled
            // holder compares against the moment it is bound.
            currentTime = Helper.GetLocalDateTime("dd.MM.yyyy HH:mm:ss", new Date());

            // The item and position are read at click time, because a recycled holder's position
            // changes between binds.
            imageViewIcon.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (clickListener != null && position >= 0)
                    clickListener.onDetailClick(itemList.get(position), position);
            });

        }

        public void initialize(TvProgrammeObject program) {

            currentTime = Helper.GetLocalDateTime("dd.MM.yyyy HH:mm:ss", new Date());

            textViewProgramName.setText(program.getProgramName());

            Date startDateUtc = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    TimeZone.getTimeZone("UTC"), program.getUtcStartDateTime());
            Date endDateUtc = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    TimeZone.getTimeZone("UTC"), program.getUtcEndDateTime());

            // Start from the passive, hidden state so a recycled row never keeps the active look
            // of an earlier programme.
            imageViewPlay.setImageResource(R.drawable.ic_program_play_passive);
            imageViewPlay.setVisibility(View.INVISIBLE);
            progressBarDuration.setVisibility(View.INVISIBLE);


            // With no start date, the time text is cleared.
            if (startDateUtc != null) {
                textViewTime.setText(Helper.GetTimeFromUTCTimeDate(startDateUtc, "HH:mm"));
            } else {
                textViewTime.setText("");
            }

            // Check if program is currently on an airing TV Channel
            if (startDateUtc != null && endDateUtc != null && endDateUtc.after(currentTime) && startDateUtc.before(currentTime)) {
                // Only an airing programme gets the active icon and the progress bar. The checks
                // run in order, so one that ended within the last 12 hours still shows the passive
                // icon through the "started" branch. A programme not yet started, one that ended
                // more than 12 hours ago, or one with no dates, stays hidden.
                imageViewPlay.setImageResource(R.drawable.ic_program_play_active);
                progressBarDuration.setVisibility(View.VISIBLE);
                progressBarDuration.setProgress(program.getDuration());
                imageViewPlay.setVisibility(View.VISIBLE);
            }
            // Check if program ended more than DVR_DURATION ago
            else if (currentTime != null && endDateUtc != null && currentTime.getTime() - endDateUtc.getTime() > DVR_DURATION)
                imageViewPlay.setVisibility(View.INVISIBLE);
            // Check if program started
            else if (startDateUtc != null && startDateUtc.before(currentTime))
                imageViewPlay.setVisibility(View.VISIBLE);
            else
                imageViewPlay.setVisibility(View.INVISIBLE);
        }

    }

}
