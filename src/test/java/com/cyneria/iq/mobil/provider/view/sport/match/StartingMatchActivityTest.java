package com.cyneria.iq.mobil.provider.view.sport.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.provider.view.splash.SplashActivity;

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
        GlobalState.isLandingPageShown = false;
        harness = AppHarness.start();
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    @Test
    public void startModeOneOpensTheMatchBeginningScreenWithTodaysMatches() throws Exception {
        harness.backend.store().data().getAsJsonObject("settings").addProperty("startMode", 1);

        // The first run shows the landing page; the mode applies from the next run on.
        AppHarness.nextStarted(AppHarness.launch(SplashActivity.class, new Intent(AppHarness.app(), SplashActivity.class)), 10000);
        Activity splash = AppHarness.launch(SplashActivity.class, new Intent(AppHarness.app(), SplashActivity.class));
        Intent next = AppHarness.nextStarted(splash, 10000);
        assertEquals(StartingMatchActivity.class.getName(), next.getComponent().getClassName());

        Activity matches = AppHarness.follow(next);
        AppHarness.pump(2500);
        String texts = AppHarness.visibleTexts(AppHarness.layOut(matches));
        // Today's first match (the list scrolls sideways to the next).
        assertTrue(texts, texts.contains("[Bugün][Ege Spor]"));
        assertTrue(texts, texts.contains("[14:00]"));
    }
}
