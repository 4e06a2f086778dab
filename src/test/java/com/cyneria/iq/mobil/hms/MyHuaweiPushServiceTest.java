/*
 * Builds Huawei push RemoteMessage objects from data maps, hands them to
 * MyHuaweiPushService.onMessageReceived and uses PushSteps to find, check and tap the
 * notification. The channel test signs in, then expects home to start from the splash and the live
 * player to start from home. Other tests cover separate targets for two successive pushes and a
 * portal address with no language path opening as a view intent. They also cover an _nm entry
 * shown under its own id and the sound switch.
 */
package com.cyneria.iq.mobil.hms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.fcm.PushSteps;
import com.huawei.hms.push.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A push message of Huawei's push service: its notification, where tapping it opens the app, and how its data are read. */
@RunWith(RobolectricTestRunner.class)
public class MyHuaweiPushServiceTest {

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

    /**
     * Pairs the arguments into a data map, even positions as keys and odd positions as values:
     * receive("Content", x, "url", y) gives {Content=x, url=y}. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static void receive(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) data.put(keysAndValues[i], keysAndValues[i + 1]);
        Robolectric.buildService(MyHuaweiPushService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void aChannelPushOpensHomeAndPlaysTheChannel() throws Exception {
        PushSteps.signIn("ayse@example.com", "ayse1234");
        receive("Content", "Haber 24 şimdi canlı", "url", "https://www.media-portal.example/tr/channel/102");

        Activity splash = PushSteps.tap(PushSteps.shown(MyHuaweiPushService.NOTIFICATION_ID), "Haber 24 şimdi canlı");
        Intent home = AppHarness.nextStarted(splash, 10000);
        assertEquals("com.cyneria.iq.mobil.provider.view.home.activity.HomeActivity", home.getComponent().getClassName());
        // Here the player is started by home, not by the splash, so home is followed into a live
        // activity and its next start is read.
        Intent player = AppHarness.nextStarted(AppHarness.follow(home), 10000);
        assertEquals("com.cyneria.iq.mobil.provider.view.player.live.LivePlayerActivity", player.getComponent().getClassName());
        // The channel id 102 is the last path segment of the pushed URL.
        assertEquals("102", player.getStringExtra("com.cyneria.iq.extra_channelid"));
    }

    @Test
    public void aSecondPushOpensItsOwnTargetAndTheFirstKeepsItsOwn() throws Exception {
        receive("Content", "Kampanya", "url", "https://www.media-portal.example/kampanya");
        Notification first = PushSteps.shown(MyHuaweiPushService.NOTIFICATION_ID);
        receive("Content", "Yaz kampanyası", "url", "https://www.media-portal.example/yaz-kampanyasi");
        Notification second = first;
        // shown returns whatever notification holds the id, so the loop polls until it yields an
        // object other than first. After 5000 ms second is left equal to first, and the text check
        // in tap then fails.
        for (long end = System.currentTimeMillis() + 5000; second == first && System.currentTimeMillis() < end; AppHarness.pump(50)) {
            second = PushSteps.shown(MyHuaweiPushService.NOTIFICATION_ID);
        }

        Intent page = AppHarness.nextStarted(PushSteps.tap(second, "Yaz kampanyası"), 10000);
        // The second push opens its own URL as the intent's data, while the first notification's
        // intent keeps its own URL under com.cyneria.iq.uri.
        assertEquals("https://www.media-portal.example/yaz-kampanyasi", page.getDataString());
        assertEquals("https://www.media-portal.example/kampanya",
                Shadows.shadowOf(first.contentIntent).getSavedIntent().getStringExtra("com.cyneria.iq.uri"));
    }

    @Test
    public void aPortalAddressWithoutALanguagePathOpensAsAWebPage() throws Exception {
        receive("Content", "Kampanya", "url", "https://www.media-portal.example/kampanya");

        Activity splash = PushSteps.tap(PushSteps.shown(MyHuaweiPushService.NOTIFICATION_ID), "Kampanya");
        // The splash starts home and then the page above it (the latest start is read first).
        Intent page = AppHarness.nextStarted(splash, 10000);
        // With no language segment after the host, the URL is expected to be opened with
        // ACTION_VIEW on the address itself rather than mapped to an app screen.
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.media-portal.example/kampanya", page.getDataString());
        assertEquals("com.cyneria.iq.mobil.provider.view.home.activity.HomeActivity", AppHarness.nextStarted(splash, 1000).getComponent().getClassName());
    }

    @Test
    public void aMessagingLibraryPushIsLeftToTheLibrary() throws Exception {
        receive("_nm", "{\"piid\":\"9\",\"style\":{\"title\":\"Derbi\",\"text\":\"Bu akşam\"}}", "Content", "Yeni film");

        // The test expects the notification under id 9, the piid in _nm, with the style's title
        // and text, and nothing under the app's own id.
        Notification shown = PushSteps.shown(9);
        assertNotNull(shown);
        assertEquals("Derbi", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Bu akşam", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        NotificationManager manager = (NotificationManager) AppHarness.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(Shadows.shadowOf(manager).getNotification(MyHuaweiPushService.NOTIFICATION_ID));
    }

    @Test
    public void aPushAfterTheSoundSwitchIsTurnedOffIsSilent() throws Exception {
        Context app = AppHarness.app();
        // The first push arrives before the switch is turned off; only the notification shown
        // after the second push has its channel checked.
        receive("Content", "Duyuru");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.pref_key_notification_switch_sound), false).commit();
        receive("Content", "Sessiz duyuru");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = PushSteps.shown(MyHuaweiPushService.NOTIFICATION_ID);
        assertNull(manager.getNotificationChannel(shown.getChannelId()).getSound());
    }
}
