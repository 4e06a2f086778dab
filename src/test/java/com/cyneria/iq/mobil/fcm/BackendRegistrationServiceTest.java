/*
 * Checks that a push token given to GlobalState ends up stored on the backend under the device's
 * Android ID. The test fixes ANDROID_ID and has GlobalState start BackendRegistrationService. It
 * then runs that service's onHandleIntent with the captured intent by hand. Finally it polls the
 * backend store until the token appears or five seconds pass.
 */
package com.cyneria.iq.mobil.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.provider.Settings;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.GlobalState;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A new push token sent to the backend through the service GlobalState starts. */
@RunWith(RobolectricTestRunner.class)
public class BackendRegistrationServiceTest {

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
    public void aNewTokenReachesTheBackendForThisDevice() throws Exception {
        // ANDROID_ID is fixed before the service runs so that the store can be queried later by
        // this same value.
        Settings.Secure.putString(AppHarness.app().getContentResolver(), Settings.Secure.ANDROID_ID, "9f3c2a1b7d6e5f40");
        GlobalState.getInstance().openBackendRegistrationService(AppHarness.app(), "token-abc-123");
        Intent started = Shadows.shadowOf(GlobalState.getInstance()).getNextStartedService();
        assertEquals(BackendRegistrationService.class.getName(), started.getComponent().getClassName());
        // Robolectric records started services without running them, so the captured intent is
        // passed to onHandleIntent directly.
        Robolectric.buildService(BackendRegistrationService.class, started).create().get().onHandleIntent(started);

        String deviceId = "9f3c2a1b7d6e5f40";
        JsonObject kept = null;
        long end = System.currentTimeMillis() + 5000;
        // The send may finish asynchronously, so the loop turns the looper in 50 ms steps for up
        // to 5000 ms; kept stays null if nothing arrives, which fails assertNotNull.
        while (kept == null && System.currentTimeMillis() < end) {
            AppHarness.pump(50);
            kept = harness.backend.store().deviceToken(deviceId);
        }
        assertNotNull(kept);
        assertEquals("token-abc-123", kept.get("token").getAsString());
    }
}
