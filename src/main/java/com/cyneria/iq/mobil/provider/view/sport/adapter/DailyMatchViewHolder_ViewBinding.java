/*
 * ButterKnife view binding for DailyMatchViewHolder. The constructor looks up each of the row's
 * ten views by id in the inflated source view and assigns it to the holder's public field; unbind
 * sets the same fields back to null.
 */
package com.cyneria.iq.mobil.provider.view.sport.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;

public class DailyMatchViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, so it also marks whether unbind has already run.
   */
  private DailyMatchViewHolder target;

  @UiThread
  public DailyMatchViewHolder_ViewBinding(DailyMatchViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that exception's message.
    target.imageViewHomeTeam = Utils.findRequiredViewAsType(source, R.id.iv_home_team, "field 'imageViewHomeTeam'", ImageView.class);
    target.textViewHomeTeam = Utils.findRequiredViewAsType(source, R.id.tv_home_team_name, "field 'textViewHomeTeam'", TextView.class);
    target.imageViewAwayTeam = Utils.findRequiredViewAsType(source, R.id.iv_away_team, "field 'imageViewAwayTeam'", ImageView.class);
    target.textViewAwayTeam = Utils.findRequiredViewAsType(source, R.id.tv_away_team_name, "field 'textViewAwayTeam'", TextView.class);
    target.textViewInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'textViewInfo'", TextView.class);
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'textViewDate'", TextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'textViewTime'", TextView.class);
    target.textViewLeague = Utils.findRequiredViewAsType(source, R.id.tv_league, "field 'textViewLeague'", TextView.class);
    target.imageViewPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'imageViewPlay'", ImageView.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root_item_live_sport, "field 'clRoot'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyMatchViewHolder target = this.target;
    // A second unbind fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so even if a later step failed, the binding would no longer refer to the
    // holder.
    this.target = null;

    target.imageViewHomeTeam = null;
    target.textViewHomeTeam = null;
    target.imageViewAwayTeam = null;
    target.textViewAwayTeam = null;
    target.textViewInfo = null;
    target.textViewDate = null;
    target.textViewTime = null;
    target.textViewLeague = null;
    target.imageViewPlay = null;
    target.clRoot = null;
  }
}
