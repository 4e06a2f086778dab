/*
 * Builds the activity options bundle for a shared-element transition of a match card. It pairs the
 * home and away posters and names, the date and the time views with fixed transition names, which
 * the target screen must also give its views for them to animate.
 */
package com.cyneria.iq.mobil.provider.util;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

/**
 * Shared transition helper
 */
public final class TransitionUtil {
    public static final String TRANSITION_NAME_POSTER = "poster";
    public static final String TRANSITION_NAME_HOME_TEAM_POSTER = "home_team_poster";
    public static final String TRANSITION_NAME_AWAY_TEAM_POSTER = "away_team_poster";
    public static final String TRANSITION_NAME_HOME_TEAM_NAME = "home_team_name";
    public static final String TRANSITION_NAME_AWAY_TEAM_NAME = "away_team_name";
    public static final String TRANSITION_NAME_DATE = "date";
    public static final String TRANSITION_NAME_TIME = "time";

    /**
     * Shared-element activity transitions need API 21 (Lollipop) or later.
     */
    public static boolean isSharedTransitionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Suppresses the generic-array warning raised by passing Pair<View, String> values to the
     * varargs call below.
     */
    @SuppressWarnings("unchecked")
    public static Bundle getMatchAnimationOptions(
            final Context context,
            final ImageView homePoster,
            final ImageView awayPoster,
            final TextView homeName,
            final TextView awayName,
            final TextView date,
            final TextView time) {
        final boolean sharedTransitionSupported = isSharedTransitionSupported();

        final Pair<View, String> homePosterPair = Pair.create(homePoster, TRANSITION_NAME_HOME_TEAM_POSTER);
        final Pair<View, String> awayPosterPair = Pair.create(awayPoster, TRANSITION_NAME_AWAY_TEAM_POSTER);
        final Pair<View, String> homeNamePair = Pair.create(homeName, TRANSITION_NAME_HOME_TEAM_NAME);
        final Pair<View, String> awayNamePair = Pair.create(awayName, TRANSITION_NAME_AWAY_TEAM_NAME);
        final Pair<View, String> datePair = Pair.create(date, TRANSITION_NAME_DATE);
        final Pair<View, String> timePair = Pair.create(time, TRANSITION_NAME_TIME);

        // Returns null when transitions are unsupported or the context is not an
        // AppCompatActivity. startActivity accepts a null options bundle and then opens without
        // the scene transition. The pairs are built in both cases.
        return sharedTransitionSupported && (context instanceof AppCompatActivity)
                ? ActivityOptionsCompat.makeSceneTransitionAnimation(
                (AppCompatActivity) context,
                homePosterPair,
                awayPosterPair,
                homeNamePair,
                awayNamePair,
                datePair,
                timePair).toBundle()
                : null;
    }
}
