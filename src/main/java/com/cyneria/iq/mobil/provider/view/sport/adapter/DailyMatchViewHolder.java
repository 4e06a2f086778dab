/*
 * Binds one daily match row. initializeItem fills the league, team names and logos, lets
 * setMatchStatus style the time, info text, date and play icon by the item's action match type,
 * and subscribes a debounced click stream on the root layout. When the user is logged in for match
 * starts, a tap is reported to analytics and the match details go to the
 * StartMatchAdapterListener. Otherwise the tap is logged as a login-page click and LoginActivity
 * opens. The public view fields are filled by DailyMatchViewHolder_ViewBinding, so they must be
 * bound before initializeItem runs.
 */
package com.cyneria.iq.mobil.provider.view.sport.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.cyneria.iq.mobil.LoginActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.base.list.adapter.BaseViewHolder;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.provider.util.glide.GlideApp;
import com.cyneria.iq.mobil.provider.view.sport.match.StartMatchAdapterListener;
import com.cyneria.iq.models.DailySportsItem;
import com.cyneria.iq.utils.Helper;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class DailyMatchViewHolder extends BaseViewHolder {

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

    @BindView(R.id.tv_league)
    public TextView textViewLeague;

    @BindView(R.id.iv_play)
    public ImageView imageViewPlay;

    @BindView(R.id.cl_root_item_live_sport)
    public ConstraintLayout clRoot;

    /**
     * Bind-time adapter position. The click handler captures the parameter of the same value, so
     * neither follows later moves of the row.
     */
    public int position;

    public StartMatchAdapterListener startMatchAdapterListener;

    public DailyMatchViewHolder(@NonNull View itemview, StartMatchAdapterListener startMatchAdapterListener) {
        super(itemview);
        this.startMatchAdapterListener = startMatchAdapterListener;
    }

    public void initializeItem(int position, final DailySportsItem item) {

        // Taken once per bind and captured by the click handler for the login check, preferences,
        // analytics and starting LoginActivity.
        final Context context = clRoot.getContext();

        clRoot.setVisibility(View.VISIBLE);

        textViewLeague.setText(item.getLeagueName());

        this.position = position;
        textViewHomeTeam.setText(item.getHomeTeamName());
        textViewAwayTeam.setText(item.getVisitorTeamName());

        setMatchStatus(item);

        GlideApp.with(itemView.getContext())
                .load(item.getHomeTeamLogo())
                .placeholder(R.drawable.ic_action_content_picture)
                .into(imageViewHomeTeam);
        GlideApp.with(itemView.getContext())
                .load(item.getAwayTeamLogo())
                .placeholder(R.drawable.ic_action_content_picture)
                .into(imageViewAwayTeam);


        // RxView.clicks installs its own click listener on the view, so each bind's subscription
        // takes over the row's clicks. Debounce emits only after 300 ms with no further tap, on
        // the main thread: taps at 0 and 200 ms give one event at 500 ms. The empty error handler
        // ends the stream without reporting anything.
        RxView.clicks(clRoot)
                .debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(o -> {
                            if (Helper.isUserLoginForMatchBeginning(context)) {

                                FirebaseAnalyticsEvents.sendSushiBarClickEvent(context, null, position, item.getHomeTeamName() + " - " + item.getVisitorTeamName(), PageMapping.PLAYER_LIVE.id);
                                // Passes the content and usage spec ids, the stored
                                // user_match_beginning preference, the literal 1, both team names
                                // and ids, the league name in two arguments, and the channel id as
                                // a string along with the channel name.
                                this.startMatchAdapterListener.clickItem(item.getCmsContentId(), item.getUsageSpecId(), Helper.getPrefString(context, "user_match_beginning"), 1, item.getHomeTeamName(), item.getVisitorTeamName(), item.getLeagueName(), String.valueOf(item.getChannelId()), item.getChannelName(), item.getLeagueName(), item.getHomeTeamId(), item.getVisitorTeamId());

                            } else {
                                // Logged-out taps are reported with the login page id instead of
                                // the live player page, then the login screen opens flagged for
                                // the match-beginning page.
                                FirebaseAnalyticsEvents.sendSushiBarClickEvent(context, null, position, item.getHomeTeamName() + " - " + item.getVisitorTeamName(), PageMapping.LOGIN.id);
                                new LoginActivity.ActivityBuilder()
                                        .isMatchBeginsPage(true)
                                        .start(context);
                            }

                        },
                        e -> {

                        });
    }

    /**
     * The time is set for every type. The switch covers OTHER, MATCH_BEGINNINNG and
     * MATCH_ONLY_LIVE, and a null type throws NullPointerException from the enum switch. Each case
     * sets the info text, its colour, the play icon and the date visibility itself, because a
     * recycled row still carries the previous row's settings.
     */
    private void setMatchStatus(DailySportsItem item) {

        textViewTime.setText(item.getHour());

        switch (item.getActionMatchType()) {
            case OTHER:
                textViewInfo.setText(item.getChannelName());
                imageViewPlay.setVisibility(View.GONE);
                textViewDate.setVisibility(View.VISIBLE);
                textViewDate.setText(item.getEventDayInfo());
                textViewInfo.setTextColor(ContextCompat.getColor(textViewInfo.getContext(), R.color.white));
                break;
            case MATCH_BEGINNINNG:
                textViewInfo.setText(item.getEventPlayInfo());
                imageViewPlay.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the date's space in the layout.
                textViewDate.setVisibility(View.INVISIBLE);
                textViewInfo.setTextColor(ContextCompat.getColor(textViewInfo.getContext(), R.color.live_sports_matches_backgroud_info_green));
                break;
            case MATCH_ONLY_LIVE:
                textViewInfo.setText(item.getEventPlayInfo());
                imageViewPlay.setVisibility(View.VISIBLE);
                textViewDate.setVisibility(View.INVISIBLE);
                textViewInfo.setTextColor(ContextCompat.getColor(textViewInfo.getContext(), R.color.white));
                break;
        }
    }
}
