/*
 * Binds the nine TeamFragment view fields to views in the given root by id, and clears all nine on
 * unbind so the fragment holds no view references once its view is gone.
 */
package com.cyneria.iq.mobil.provider.view.sport.detail.match;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;

public class TeamFragment_ViewBinding implements Unbinder {
  private TeamFragment target;

  @UiThread
  public TeamFragment_ViewBinding(TeamFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the source or the view has a different type, so
    // the layout must contain all nine views with the expected types.
    target.imageViewHomeTeam = Utils.findRequiredViewAsType(source, R.id.iv_home_team, "field 'imageViewHomeTeam'", ImageView.class);
    target.imageViewAwayTeam = Utils.findRequiredViewAsType(source, R.id.iv_away_team, "field 'imageViewAwayTeam'", ImageView.class);
    target.textViewHomeTeamName = Utils.findRequiredViewAsType(source, R.id.tv_home_team_name, "field 'textViewHomeTeamName'", TextView.class);
    target.textViewAwayTeamName = Utils.findRequiredViewAsType(source, R.id.tv_away_team_name, "field 'textViewAwayTeamName'", TextView.class);
    target.textViewLeague = Utils.findRequiredViewAsType(source, R.id.tv_league, "field 'textViewLeague'", TextView.class);
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'textViewDate'", TextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'textViewTime'", TextView.class);
    target.textViewMessageTitle = Utils.findRequiredViewAsType(source, R.id.tv_message_title, "field 'textViewMessageTitle'", TextView.class);
    target.textViewMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'textViewMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read into a local before the field is cleared, so the view fields can still be
    // nulled through it; a second call finds target null and throws.
    TeamFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewHomeTeam = null;
    target.imageViewAwayTeam = null;
    target.textViewHomeTeamName = null;
    target.textViewAwayTeamName = null;
    target.textViewLeague = null;
    target.textViewDate = null;
    target.textViewTime = null;
    target.textViewMessageTitle = null;
    target.textViewMessage = null;
  }
}
