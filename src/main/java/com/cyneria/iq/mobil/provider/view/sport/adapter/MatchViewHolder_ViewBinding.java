/*
 * ButterKnife view binding for MatchViewHolder. The constructor first lets
 * ProductViewHolder_ViewBinding bind the parent's views, then looks up each card view by id and
 * assigns it to the holder's public fields. Utils.findRequiredViewAsType throws if a view is
 * missing or has the wrong type, so the layout must contain all nine ids. unbind may run only
 * once: it nulls the fields and then calls the parent's unbind.
 */
package com.cyneria.iq.mobil.provider.view.sport.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.viewholders.ProductViewHolder_ViewBinding;

public class MatchViewHolder_ViewBinding extends ProductViewHolder_ViewBinding {
    private MatchViewHolder target;

    @UiThread
    public MatchViewHolder_ViewBinding(MatchViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup searches the source view, so every id must sit inside the inflated card
        // layout.
        target.imageViewHomeTeam = Utils.findRequiredViewAsType(source, R.id.iv_home_team, "field 'imageViewHomeTeam'", ImageView.class);
        target.textViewHomeTeam = Utils.findRequiredViewAsType(source, R.id.tv_home_team_name, "field 'textViewHomeTeam'", TextView.class);
        target.imageViewAwayTeam = Utils.findRequiredViewAsType(source, R.id.iv_away_team, "field 'imageViewAwayTeam'", ImageView.class);
        target.textViewAwayTeam = Utils.findRequiredViewAsType(source, R.id.tv_away_team_name, "field 'textViewAwayTeam'", TextView.class);
        target.textViewInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'textViewInfo'", TextView.class);
        target.textViewDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'textViewDate'", TextView.class);
        target.textViewTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'textViewTime'", TextView.class);
        target.imageViewPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'imageViewPlay'", ImageView.class);
        target.textViewLeagueName = Utils.findRequiredViewAsType(source, R.id.tv_league, "field 'textViewLeagueName'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is cleared before the fields are, so a second call fails at the null check
        // instead of nulling fields again.
        MatchViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imageViewHomeTeam = null;
        target.textViewHomeTeam = null;
        target.imageViewAwayTeam = null;
        target.textViewAwayTeam = null;
        target.textViewInfo = null;
        target.textViewDate = null;
        target.textViewTime = null;
        target.imageViewPlay = null;
        target.textViewLeagueName = null;

        // The parent's unbind runs last and clears the fields it bound.
        super.unbind();
    }
}
