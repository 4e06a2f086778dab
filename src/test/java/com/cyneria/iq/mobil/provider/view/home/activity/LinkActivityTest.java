/*
 * Robolectric tests for switching the application state. The first drives StateManager's dialog to
 * pin a TEST shortcut and follows the shortcut's intent into LinkActivity. It expects a
 * task-clearing restart at SplashActivity, the new state in GlobalState, a login URL for the test
 * service, and a logged-out user. The second switches to DISASTER and back to MW_DEBUG, then
 * checks that the splash uses the harness backend again and goes to the landing page.
 */
package com.cyneria.iq.mobil.provider.view.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.provider.util.StateManager;
import com.cyneria.iq.mobil.provider.view.splash.SplashActivity;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.ServiceHelper;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The hidden environment switch: the state list pins a shortcut, and the shortcut's LinkActivity switches and restarts. */
@RunWith(RobolectricTestRunner.class)
public class LinkActivityTest {

    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        harness = AppHarness.start();
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    @Test
    public void aPinnedStateShortcutSwitchesTheServiceDropsTheUserAndRestarts() throws Exception {
        // A bare activity only hosts the dialog and provides the shortcut manager.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StateManager.showStateShortcutDialog(host);
        ListView states = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Rows are indexed by enum ordinal. The label assertion confirms that the TEST row sits at
        // that ordinal before it is clicked.
        int test = Enums.ApplicationState.TEST.ordinal();
        assertEquals("TEST", states.getAdapter().getItem(test).toString());
        // performItemClick needs the row view and its id, both taken from the adapter for the same
        // position.
        states.performItemClick(states.getAdapter().getView(test, null, states), test, states.getAdapter().getItemId(test));

        // Exactly one pinned shortcut must exist, with the state name as its id.
        List<ShortcutInfo> pinned = host.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("TEST", pinned.get(0).getId());

        // The login flag is set beforehand so that the switch clearing it can be seen in the last
        // assertion.
        Helper.putPrefString(host, "dtislogin", "true");
        Activity link = AppHarness.follow(pinned.get(0).getIntent());
        Intent restart = Shadows.shadowOf(link).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent must carry FLAG_ACTIVITY_CLEAR_TASK, and LinkActivity must be
        // finishing.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(link.isFinishing());
        assertEquals(Enums.ApplicationState.TEST, GlobalState.getInstance().getApplicationState());
        // A new ServiceHelper is built to read the login URL for the state now in force.
        assertTrue(new ServiceHelper().SERVICE_LOGIN, new ServiceHelper().SERVICE_LOGIN.startsWith("https://test-mobileservice."));
        assertFalse(Helper.isUserLogin(host));
    }

    @Test
    public void switchingBackFromTheDisasterStateToMwDebugStartsAgainstTheStandInAgain() throws Exception {
        AppHarness.follow(LinkActivity.newInstanceForStateChange(AppHarness.app(), Enums.ApplicationState.DISASTER));
        // What the splash does in that state before it opens the disaster page.
        GlobalState.getInstance().setDisaster(true);

        AppHarness.follow(LinkActivity.newInstanceForStateChange(AppHarness.app(), Enums.ApplicationState.MW_DEBUG));
        // After the switch back, a fresh splash launch produces the next screen within 10 seconds.
        Intent next = AppHarness.nextStarted(AppHarness.launch(SplashActivity.class, new Intent(AppHarness.app(), SplashActivity.class)), 10000);

        // The disaster flag set above must not stop the splash from using the harness backend and
        // reaching the landing page.
        assertTrue(new ServiceHelper().SERVICE_LOGIN, new ServiceHelper().SERVICE_LOGIN.startsWith(harness.backend.url()));
        assertEquals("com.cyneria.iq.mobil.landing.LandingPageActivity", next.getComponent().getClassName());
    }
}
