/*
 * Robolectric test that signs in, then starts PlayerDiscretix with the stream, name, rights-URL
 * and product-id extras pointing at the backend. It waits for the latest alert dialog to show the
 * backend's configured DRM-unavailable message. Its negative button must then finish the player.
 */
package com.cyneria.iq.mobil;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The old DRM player, started as the recorded title's detail starts it for a DRM release. */
@RunWith(RobolectricTestRunner.class)
public class PlayerDiscretixTest {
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
    public void itReachesTheDevicesDrmCheckAndEndsOnTheStandInsRefusal() throws Exception {
        LoginActivity login = AppHarness.launch(LoginActivity.class, new Intent(AppHarness.app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_user_name)).setText("ayse@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("ayse1234");
        login.findViewById(R.id.b_login).performClick();
        assertNotNull("signed in", AppHarness.nextStarted(login, 8000));

        // the stand-in's titles carry no DRM, so the player gets the extras the detail gives a DRM release
        Intent start = new Intent(AppHarness.app(), PlayerDiscretix.class)
                .putExtra("com.cyneria.iq.dxstreamUrl", harness.backend.url() + "/streams/m-1002.m3u8")
                .putExtra("com.cyneria.iq.dxmediaName", "Yaz Tatili")
                .putExtra("com.cyneria.iq.dxrightsurl", harness.backend.url() + "/drm/licence/m-1002")
                .putExtra("com.cyneria.iq.dxproductid", "m-1002");
        Activity player = AppHarness.follow(start);
        // The expected message is read from the backend store's settings, so the test follows
        // whatever text the backend holds.
        String refusal = harness.backend.store().data().getAsJsonObject("settings").get("drmNotAvailableMessage").getAsString();
        AlertDialog shown = null;
        String texts = "";
        long end = System.currentTimeMillis() + 8000;
        while (!texts.contains(refusal) && System.currentTimeMillis() < end) {
            AppHarness.pump(100);
            // Only the most recent alert dialog is checked; while none is showing, texts stay
            // empty and the loop keeps pumping.
            shown = ShadowAlertDialog.getLatestAlertDialog();
            texts = shown == null || !shown.isShowing() ? "" : AppHarness.visibleTexts(shown.getWindow().getDecorView());
        }
        assertTrue(texts, texts.contains(refusal));

        // its button ends the player: no licence, no playing
        shown.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A short pump lets the click's handling run before isFinishing is read.
        AppHarness.pump(200);
        assertTrue(player.isFinishing());
    }
}
