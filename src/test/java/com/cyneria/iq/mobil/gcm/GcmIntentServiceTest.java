/*
 * Passes work intents directly to GcmIntentService.onHandleWork and uses PushSteps to wait for,
 * check and tap the notification under GcmIntentService.NOTIFICATION_ID. One test follows a
 * sub-menu URL through the splash to the package detail screen, with home started beneath it. The
 * other test checks that the sound switch leaves the channel silent. The landing page is marked
 * shown, so the splash does not route there.
 */
package com.cyneria.iq.mobil.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.fcm.PushSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A push message handed to the GCM job service: its notification, and where tapping it opens the app. */
@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {

    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        GlobalState.isLandingPageShown = true;
        harness = AppHarness.start();
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    @Test
    public void aSubMenuPushOpensItsPackageAtThatTab() throws Exception {
        // The FCM test sends these as message data, but here they are plain intent extras under
        // the same Content and url keys.
        Intent work = new Intent().putExtra("Content", "Komedi filmleri eklendi").putExtra("url", "https://www.tvportal.example/tr/filmler/komedi");
        Robolectric.buildService(GcmIntentService.class).create().get().onHandleWork(work);

        Activity splash = PushSteps.tap(PushSteps.shown(GcmIntentService.NOTIFICATION_ID), "Komedi filmleri eklendi");
        // The splash starts home and then the package above it (the latest start is read first).
        Intent target = AppHarness.nextStarted(splash, 10000);
        assertEquals("com.cyneria.iq.mobil.provider.view.home.activity.packets.PackageDetailActivity", target.getComponent().getClassName());
        // For /filmler/komedi the test expects package m-film at sub-menu position 1; getIntExtra
        // defaults to -1, so a missing position fails the check.
        assertEquals("m-film", target.getStringExtra("TAG_EXTRA_PACKAGE_ID"));
        assertEquals(1, target.getIntExtra("TAG_EXTRA_SUB_MENU_ITEM_POS", -1));
        assertEquals("com.cyneria.iq.mobil.provider.view.home.activity.HomeActivity", AppHarness.nextStarted(splash, 1000).getComponent().getClassName());
    }

    @Test
    public void aPushAfterTheSoundSwitchIsTurnedOffIsSilent() throws Exception {
        Context app = AppHarness.app();
        Intent work = new Intent().putExtra("Content", "Duyuru").putExtra("url", "https://www.example.org/duyuru");
        // The same work intent is handled twice, once before and once after the sound switch is
        // turned off; PushSteps.shown then returns the notification under the id, whose channel
        // must have no sound.
        Robolectric.buildService(GcmIntentService.class).create().get().onHandleWork(work);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.pref_key_notification_switch_sound), false).commit();
        Robolectric.buildService(GcmIntentService.class).create().get().onHandleWork(work);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(manager.getNotificationChannel(PushSteps.shown(GcmIntentService.NOTIFICATION_ID).getChannelId()).getSound());
    }
}
