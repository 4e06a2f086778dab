/*
 * Launches SplashActivity against a fresh test backend and checks where it routes, editing the
 * backend's settings object before launch to produce each case. The tests read the next started
 * intent, the latest dialog or the latest toast. A null intent within a short wait means the
 * splash stayed where it was. GlobalState.isLandingPageShown is cleared before each test so every
 * test begins as a first run.
 */
package com.cyneria.iq.mobil.provider.view.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.network.base.ErrorCode;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: SplashActivity against the backend stand-in, routed by the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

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

    private JsonObject settings() {
        // Returns the settings object held in the backend store, so properties added to it change
        // what the backend answers on the next launch.
        return harness.backend.store().data().getAsJsonObject("settings");
    }

    private Intent startFromLauncher() throws Exception {
        // A 10-second default for routes expected to succeed; tests that expect no route pass 3
        // seconds so they finish sooner.
        return startFromLauncher(10000);
    }

    private Intent startFromLauncher(long waitMillis) throws Exception {
        Activity splash = AppHarness.launch(SplashActivity.class, new Intent(AppHarness.app(), SplashActivity.class));
        // Returns the next intent the splash starts within the wait, or null, which the tests
        // treat as the splash staying put.
        return AppHarness.nextStarted(splash, waitMillis);
    }

    @Test
    public void firstRunOpensTheLandingPageAndALaterOneHome() throws Exception {
        // Two launches in one test: the first goes to the landing page, and the second, in the
        // same process, goes straight home.
        assertEquals("com.cyneria.iq.mobil.landing.LandingPageActivity", startFromLauncher().getComponent().getClassName());
        assertEquals("com.cyneria.iq.mobil.provider.view.home.activity.HomeActivity", startFromLauncher().getComponent().getClassName());
    }

    @Test
    public void anInitAnswerAskingForAnUpdateShowsTheBlockingMessage() throws Exception {
        // A minimum version of 99.0.0 is set high enough that the app must count as too old, so
        // the init answer demands an update.
        settings().addProperty("minimumVersion", "99.0.0");

        assertNull(startFromLauncher(3000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog must show the backend's own forcedUpdateMessage, read back from the same
        // settings.
        assertTrue(AppHarness.visibleTexts(dialog.getWindow().getDecorView()).contains(settings().get("forcedUpdateMessage").getAsString()));
    }

    @Test
    public void anOptionalMessageWithoutUpdateUrlOffersCloseOnlyAndClosingItGoesOn() throws Exception {
        settings().addProperty("latestVersion", "99.0.0");
        // With an empty update URL there is nothing to open, so only the close button is expected.
        settings().addProperty("updateUrl", "");
        Activity splash = AppHarness.launch(SplashActivity.class, new Intent(AppHarness.app(), SplashActivity.class));

        assertNull(AppHarness.nextStarted(splash, 3000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(View.GONE, dialog.findViewById(R.id.positiveButton).getVisibility());
        dialog.findViewById(R.id.negativeButton).performClick();
        // Closing the optional message lets startup continue to the first-run route, the landing
        // page.
        assertEquals("com.cyneria.iq.mobil.landing.LandingPageActivity", AppHarness.nextStarted(splash, 10000).getComponent().getClassName());
    }

    @Test
    public void startModeTwoOpensTheDisasterPage() throws Exception {
        // A startMode of 2 must send startup to the disaster page instead of the normal routes.
        settings().addProperty("startMode", 2);

        assertEquals("com.cyneria.iq.mobil.provider.view.disaster.DisasterPageActivity", startFromLauncher().getComponent().getClassName());
    }

    @Test
    public void anUnreachableBackendShowsTheConnectionError() throws Exception {
        // Pointing the app at port 9 on the loopback address makes the connection fail, so the
        // splash must stay and toast the NO_CONNECTION message.
        harness.pointAppAt("http://127.0.0.1:9");

        assertNull(startFromLauncher(3000));
        assertEquals(AppHarness.app().getString(ErrorCode.NO_CONNECTION.getMessageId()), ShadowToast.getTextOfLatestToast());
    }
}
