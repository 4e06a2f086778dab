/*
 * Robolectric tests that start a local backend before each test, write start mode 1 into its
 * settings, and drive the app from its launcher to the match-beginning screen. The helper launches
 * the splash screen twice and waits for each launch to start its next screen. It then builds the
 * screen from the second launch's intent, waits for loading, and lays the screen out. The tests
 * check either the texts on screen or the colour and visibility of single views.
 */
package com.cyneria.iq.mobil.provider.view.sport.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.view.sport.detail.match.MatchDetailActivityTest;
import com.cyneria.iq.mobil.provider.view.splash.SplashActivity;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Match-beginning mode: start mode 1 opens it from the launcher (after the first run) with that day's matches. */
@RunWith(RobolectricTestRunner.class)
public class StartingMatchActivityTest {

    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        // The flag is cleared before the backend starts so that the first of the two launches
        // below behaves as a first run.
        GlobalState.isLandingPageShown = false;
        harness = AppHarness.start();
    }

    @After
    public void stopBackend() {
        // Closes the backend started for this test, so the next test starts its own.
        harness.close();
    }

    /** Start mode 1, then the launcher twice (the first run shows the landing page): the match-beginning screen. */
    private Activity openMatchBeginning() throws Exception {
        // Written into the backend's data before any launch, so the splash screen finds mode 1
        // when it asks for the settings.
        harness.backend.store().data().getAsJsonObject("settings").addProperty("startMode", 1);
        // The first launch's next screen is awaited for up to 10000 and then dropped; only the
        // second launch is checked.
        AppHarness.nextStarted(AppHarness.launch(SplashActivity.class, new Intent(AppHarness.app(), SplashActivity.class)), 10000);
        Activity splash = AppHarness.launch(SplashActivity.class, new Intent(AppHarness.app(), SplashActivity.class));
        Intent next = AppHarness.nextStarted(splash, 10000);
        // Compares class names, because the intent only names its target and no screen exists yet.
        assertEquals(StartingMatchActivity.class.getName(), next.getComponent().getClassName());
        // Builds the screen from the intent the splash screen sent.
        Activity matches = AppHarness.follow(next);
        // Gives the screen's network answers time to arrive; the layout then runs so the views
        // have sizes before their texts are read.
        AppHarness.pump(2500);
        AppHarness.layOut(matches);
        return matches;
    }

    @Test
    public void startModeOneOpensTheMatchBeginningScreenWithTodaysMatches() throws Exception {
        Activity matches = openMatchBeginning();
        // The joined texts are also each assertion's message, so a failure prints what the screen
        // showed.
        String texts = AppHarness.visibleTexts(matches.getWindow().getDecorView());
        // Today's first match (the list scrolls sideways to the next).
        assertTrue(texts, texts.contains("[Ege Spor]"));
        assertTrue(texts, texts.contains("[14:00]"));
    }

    @Test
    public void aMatchThatHasJustBegunIsShownAsBeginningWithItsPlayButton() throws Exception {
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        // Both times are in UTC: mt-1 moves a day ahead and mt-2 starts now, so a match that has
        // just begun falls in today's list.
        MatchDetailActivityTest.startAt(harness.backend, "mt-1", now.plusDays(1));
        MatchDetailActivityTest.startAt(harness.backend, "mt-2", now);

        Activity matches = openMatchBeginning();
        TextView info = matches.findViewById(R.id.tv_info);
        // The info text must take the green colour resource, compared as a resolved colour value.
        assertEquals(ContextCompat.getColor(matches, R.color.live_sports_matches_backgroud_info_green), info.getCurrentTextColor());
        assertEquals(View.VISIBLE, matches.findViewById(R.id.iv_play).getVisibility());
        // INVISIBLE rather than GONE: the date view must stop showing while it keeps its place in
        // the layout.
        assertEquals(View.INVISIBLE, matches.findViewById(R.id.tv_date).getVisibility());
    }
}
