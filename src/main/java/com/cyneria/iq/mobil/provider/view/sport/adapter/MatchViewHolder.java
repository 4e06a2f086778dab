/*
 * Binds one match card (teams, logos, date, time, league and live or channel info) into views that
 * ButterKnife injects through MatchViewHolder_ViewBinding. It has two entry points.
 * initializeForMatch takes a Products entry and reports clicks through the itemClickListener
 * inherited from ProductViewHolder; this is the path MatchListModuleAdapter uses.
 * initializeSportItem takes a bare LiveSportsItem and reports clicks through ItemListener, which
 * must be set with setItemListener before a tap is to be delivered.
 */
package com.cyneria.iq.mobil.provider.view.sport.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.network.model.response.livesports.LiveSportsItem;
import com.cyneria.iq.mobil.provider.util.glide.GlideApp;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.viewholders.ProductViewHolder;
import com.cyneria.iq.models.Products;

public class MatchViewHolder extends ProductViewHolder {

    @BindView(R.id.iv_home_team)
    public ImageView imageViewHomeTeam;
    @BindView(R.id.tv_home_team_name)
    public TextView textViewHomeTeam;
    @BindView(R.id.iv_away_team)
    public ImageView imageViewAwayTeam;
    @BindView(R.id.tv_away_team_name)
    public TextView textViewAwayTeam;
    @BindView(R.id.tv_info)
    public TextView textViewInfo;
    @BindView(R.id.tv_date)
    public TextView textViewDate;
    @BindView(R.id.tv_time)
    public TextView textViewTime;
    @BindView(R.id.iv_play)
    public ImageView imageViewPlay;
    @BindView(R.id.tv_league)
    public TextView textViewLeagueName;

    /**
     * Used only by initializeSportItem. When it is null, taps on those cards are ignored.
     */
    private ItemListener itemListener;

    public MatchViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void clear() {
    }

    public void initializeForMatch(@NonNull Products products, boolean isLeague) {
        LiveSportsItem item = products.getLiveSportInfo();
        // Entries without live sport info leave the card's views and click listener as they were.
        if (item != null) {
            // The league text is written only when isLeague is true. Otherwise the view keeps its
            // current text.
            if (isLeague) {
                textViewLeagueName.setText(item.getLeagueName());
            }
            // A live match shows its play info in green. Any other match shows its channel name in
            // white.
            if (item.isPlay()) {
                textViewInfo.setText(item.getEventPlayInfo());
                textViewInfo.setTextColor(ContextCompat.getColor(textViewInfo.getContext(), R.color.live_sports_matches_backgroud_info_green));
            } else {
                textViewInfo.setText(item.getChannelName());
                textViewInfo.setTextColor(ContextCompat.getColor(textViewInfo.getContext(), R.color.white));
            }
            textViewDate.setText(item.getEventDayInfo());
            textViewTime.setText(item.getHour());
            textViewHomeTeam.setText(item.getHomeTeamName());
            textViewAwayTeam.setText(item.getAwayTeamName());
            GlideApp.with(itemView.getContext()).load(item.getHomeTeamLogo()).placeholder(R.drawable.ic_action_content_picture).into(imageViewHomeTeam);
            GlideApp.with(itemView.getContext()).load(item.getAwayTeamLogo()).placeholder(R.drawable.ic_action_content_picture).into(imageViewAwayTeam);
            // INVISIBLE rather than GONE, so the play icon keeps its space and the card layout
            // does not shift between live and other matches.
            imageViewPlay.setVisibility(item.isPlay() ? View.VISIBLE : View.INVISIBLE);
            // Re-set on every bind, so the click carries the products of the latest bind. The
            // position is read when the tap happens.
            itemView.setOnClickListener((v) -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(products, getAdapterPosition());
                }
            });
        }
    }

    public void initializeSportItem(@NonNull LiveSportsItem item, boolean isLeague) {
        // isLeague decides what the date slot shows: the league name, or the day info. The league
        // view itself is not touched on this path.
        String info = isLeague? item.getLeagueName() : item.getEventDayInfo();

        if (item.isPlay()) {
            textViewInfo.setText(item.getEventPlayInfo());
            textViewInfo.setTextColor(ContextCompat.getColor(textViewInfo.getContext(), R.color.live_sports_matches_backgroud_info_green));
        } else {
            textViewInfo.setText(item.getChannelName());
            textViewInfo.setTextColor(ContextCompat.getColor(textViewInfo.getContext(), R.color.white));
        }
        textViewHomeTeam.setText(item.getHomeTeamName());
        textViewAwayTeam.setText(item.getAwayTeamName());
        textViewDate.setText(info);
        textViewTime.setText(item.getHour());
        GlideApp.with(itemView.getContext()).load(item.getHomeTeamLogo()).placeholder(R.drawable.ic_action_content_picture).into(imageViewHomeTeam);
        GlideApp.with(itemView.getContext()).load(item.getAwayTeamLogo()).placeholder(R.drawable.ic_action_content_picture).into(imageViewAwayTeam);
        imageViewPlay.setVisibility(item.isPlay() ? View.VISIBLE : View.INVISIBLE);
        // Hands over the bound item and the position read when the tap happens.
        itemView.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onClickedItem(item, getAdapterPosition());
            }
        });
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface ItemListener {
        void onClickedItem(LiveSportsItem item, int position);
    }
}
