/*
 * Header fragment for a match. newInstance stores a match item and a message in arguments,
 * onCreateView inflates and binds the team layout, and onViewCreated fills team logos, names,
 * date, time and league from the item. When shared transitions are supported, it tags the shared
 * views with transition names so the hosting activity's postponed enter transition can pair them
 * with the launching screen.
 */
package com.cyneria.iq.mobil.provider.view.sport.detail.match;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.base.BaseFragment;
import com.cyneria.iq.mobil.provider.network.model.response.livesports.LiveSportsItem;
import com.cyneria.iq.mobil.provider.util.TransitionUtil;
import com.cyneria.iq.mobil.provider.util.glide.GlideApp;

public class TeamFragment extends BaseFragment {
    private static final String ARG_TEAM = "ARG_TEAM";
    /**
     * Key for the verification message that OffersActivity passes from its offer model.
     */
    private static final String ARG_MESSAGE = "ARG_MESSAGE";

    @BindView(R.id.iv_home_team)
    public ImageView imageViewHomeTeam;

    @BindView(R.id.iv_away_team)
    public ImageView imageViewAwayTeam;

    @BindView(R.id.tv_home_team_name)
    public TextView textViewHomeTeamName;

    @BindView(R.id.tv_away_team_name)
    public TextView textViewAwayTeamName;

    @BindView(R.id.tv_league)
    public TextView textViewLeague;

    @BindView(R.id.tv_date)
    public TextView textViewDate;

    @BindView(R.id.tv_time)
    public TextView textViewTime;

    @BindView(R.id.tv_message_title)
    public TextView textViewMessageTitle;

    @BindView(R.id.tv_message)
    public TextView textViewMessage;

    /**
     * Filled from arguments in onViewCreated, not in onCreate, so both stay null until the view
     * exists.
     */
    private LiveSportsItem liveSportsItem;
    private String message;

    public static TeamFragment newInstance(LiveSportsItem liveSportsItem, String message) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_TEAM, liveSportsItem);
        args.putString(ARG_MESSAGE, message);

        TeamFragment fragment = new TeamFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_team, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            liveSportsItem = getArguments().getParcelable(ARG_TEAM);
            message = getArguments().getString(ARG_MESSAGE);
        }

        // With no item nothing is filled in, and the views keep the layout's content.
        if (liveSportsItem != null) {
            if (TransitionUtil.isSharedTransitionSupported()) {
                // These names must equal the transition names on the launching screen's views,
                // because the framework pairs shared elements by name; a mismatch drops that
                // element from the animation.
                imageViewHomeTeam.setTransitionName("home_team_poster");
                imageViewAwayTeam.setTransitionName("away_team_poster");
                textViewHomeTeamName.setTransitionName("home_team_name");
                textViewAwayTeamName.setTransitionName("away_team_name");
                textViewDate.setTransitionName("date");
                textViewTime.setTransitionName("time");
            }

            // Logos load asynchronously with a placeholder shown meanwhile; no separate error
            // drawable is set here.
            GlideApp.with(this)
                    .load(liveSportsItem.getHomeTeamLogo())
                    .placeholder(R.drawable.ic_action_content_picture)
                    .into(imageViewHomeTeam);

            GlideApp.with(this)
                    .load(liveSportsItem.getAwayTeamLogo())
                    .placeholder(R.drawable.ic_action_content_picture)
                    .into(imageViewAwayTeam);

            textViewHomeTeamName.setText(liveSportsItem.getHomeTeamName());
            textViewAwayTeamName.setText(liveSportsItem.getAwayTeamName());
            textViewDate.setText(liveSportsItem.getEventDayInfo());
            textViewTime.setText(liveSportsItem.getHour());
            textViewLeague.setText(liveSportsItem.getLeagueName());
        }
    }
}
