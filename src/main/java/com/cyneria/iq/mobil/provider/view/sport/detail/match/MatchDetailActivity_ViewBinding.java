/*
 * Looks up each of the activity's fourteen bound views by id in a source view, assigns them to its
 * public fields, and sets those fields back to null on unbind. The one-argument constructor
 * searches the window's decor view, so it can only find the views after the activity has set its
 * layout.
 */
package com.cyneria.iq.mobil.provider.view.sport.detail.match;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;

public class MatchDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private MatchDetailActivity target;

    @UiThread
    public MatchDetailActivity_ViewBinding(MatchDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MatchDetailActivity_ViewBinding(MatchDetailActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception when the id is absent or the view has another type,
        // and the quoted field name appears in that error.
        target.imageViewHomeTeam = Utils.findRequiredViewAsType(source, R.id.iv_home_team, "field 'imageViewHomeTeam'", ImageView.class);
        target.imageViewAwayTeam = Utils.findRequiredViewAsType(source, R.id.iv_away_team, "field 'imageViewAwayTeam'", ImageView.class);
        target.textViewHomeTeamName = Utils.findRequiredViewAsType(source, R.id.tv_home_team_name, "field 'textViewHomeTeamName'", TextView.class);
        target.textViewAwayTeamName = Utils.findRequiredViewAsType(source, R.id.tv_away_team_name, "field 'textViewAwayTeamName'", TextView.class);
        target.textViewLeague = Utils.findRequiredViewAsType(source, R.id.tv_league, "field 'textViewLeague'", TextView.class);
        target.textViewDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'textViewDate'", TextView.class);
        target.textViewTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'textViewTime'", TextView.class);
        target.textViewMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'textViewMessage'", TextView.class);
        target.buttonLogin = Utils.findRequiredViewAsType(source, R.id.b_login, "field 'buttonLogin'", Button.class);
        target.buttonRegister = Utils.findRequiredViewAsType(source, R.id.b_register_user, "field 'buttonRegister'", Button.class);
        target.recyclerViewList = Utils.findRequiredViewAsType(source, R.id.rv_match_list, "field 'recyclerViewList'", RecyclerView.class);
        target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'textViewHeader'", TextView.class);
        target.buttonPlayingOptions = Utils.findRequiredViewAsType(source, R.id.b_packages_user, "field 'buttonPlayingOptions'", Button.class);
        target.busyWheel = Utils.findRequiredViewAsType(source, R.id.busyWheel, "field 'busyWheel'", BusyWheel.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MatchDetailActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to its views once bindings are
        // released.
        target.imageViewHomeTeam = null;
        target.imageViewAwayTeam = null;
        target.textViewHomeTeamName = null;
        target.textViewAwayTeamName = null;
        target.textViewLeague = null;
        target.textViewDate = null;
        target.textViewTime = null;
        target.textViewMessage = null;
        target.buttonLogin = null;
        target.buttonRegister = null;
        target.recyclerViewList = null;
        target.textViewHeader = null;
        target.buttonPlayingOptions = null;
        target.busyWheel = null;
    }
}
