/*
 * Feeds RemoteMessage objects straight into MyFirebaseInstanceIDService.onMessageReceived and
 * inspects what reaches the shadow NotificationManager. receive builds a message and waits for a
 * notification under NOTIFICATION_ID that differs from the one already there, so each push in a
 * test yields its own object. tap reads the PendingIntent's saved intent, checks that it names the
 * splash and follows it. Tests then read the activities the splash starts. Cases cover product
 * URLs, separate intents per push, unknown addresses, messages with an _nm entry, empty text, and
 * the notification and sound preferences.
 */
package com.cyneria.iq.mobil.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import android.preference.PreferenceManager;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A push message handed to the FCM service: its notification, and where tapping it opens the app. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {

    /**
     * Home's class name as a string, compared with the component names of the splash's starts.
     */
    private static final String HOME = "com.cyneria.iq.mobil.provider.view.home.activity.HomeActivity";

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
     * Sends Content and, when url is non-null, url as message data, then polls up to 5000 ms for a
     * new notification under NOTIFICATION_ID, returning null if none came.
     */
    private static Notification receive(String content, String url) throws Exception {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("Content", content);
        if (url != null) message.addData("url", url);
        MyFirebaseInstanceIDService service = Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get();
        service.onMessageReceived(message.build());
        NotificationManager manager = (NotificationManager) AppHarness.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification already posted under the id, if any; the loop waits for a different
        // object, so a second push is not mistaken for the first.
        Notification before = Shadows.shadowOf(manager).getNotification(MyFirebaseInstanceIDService.NOTIFICATION_ID);
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            Notification shown = Shadows.shadowOf(manager).getNotification(MyFirebaseInstanceIDService.NOTIFICATION_ID);
            if (shown != null && shown != before) return shown;
            AppHarness.pump(50);
        }
        return null;
    }

    /** Taps the notification: the system starts what its content intent names. */
    private static Activity tap(Notification notification) throws Exception {
        // getSavedIntent returns the intent inside the content PendingIntent; following it
        // launches the splash as a tap on the notification would.
        Intent intent = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.cyneria.iq.mobil.provider.view.splash.SplashActivity", intent.getComponent().getClassName());
        return AppHarness.follow(intent);
    }

    @Test
    public void aProductPushShowsItsTextAndOpensTheProductAboveHome() throws Exception {
        Notification shown = receive("Yeni film: Son Köprü", "https://www.tvportal.example/tr/product/m-1001");

        assertNotNull(shown);
        // The title is the app name, and the text is the Content data.
        assertEquals(AppHarness.app().getString(R.string.app_name), shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Yeni film: Son Köprü", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Activity splash = tap(shown);
        // The splash starts home and then the product above it (the latest start is read first).
        Intent detail = AppHarness.nextStarted(splash, 10000);
        assertEquals("com.cyneria.iq.mobil.ProductDetailActivity", detail.getComponent().getClassName());
        // The product id m-1001 is the last path segment of the pushed URL.
        assertEquals("m-1001", detail.getStringExtra("com.cyneria.iq.extra_selected_productid"));
        assertEquals(HOME, AppHarness.nextStarted(splash, 1000).getComponent().getClassName());
    }

    @Test
    public void aSecondPushOpensItsOwnProductAndTheFirstKeepsItsOwn() throws Exception {
        Notification first = receive("Yeni film: Son Köprü", "https://www.tvportal.example/tr/product/m-1001");
        Notification second = receive("Yeni belgesel: Okyanusun Derinlikleri", "https://www.tvportal.example/tr/product/m-1008");

        // Tapping the second notification must open m-1008, while the first notification's intent
        // still carries its own URL under com.cyneria.iq.uri, so each push has its own intent.
        Intent detail = AppHarness.nextStarted(tap(second), 10000);
        assertEquals("m-1008", detail.getStringExtra("com.cyneria.iq.extra_selected_productid"));
        assertEquals("https://www.tvportal.example/tr/product/m-1001",
                Shadows.shadowOf(first.contentIntent).getSavedIntent().getStringExtra("com.cyneria.iq.uri"));
    }

    @Test
    public void aPushWhoseAddressNamesNoContentOpensHome() throws Exception {
        Activity splash = tap(receive("Duyuru", "https://www.tvportal.example/tr/no-such-page"));

        assertEquals(HOME, AppHarness.nextStarted(splash, 10000).getComponent().getClassName());
        // After home, nothing else may start within 2000 ms, because an address naming no content
        // gives no screen above home.
        assertNull(AppHarness.nextStarted(splash, 2000));
    }

    @Test
    public void aMessagingLibraryPushShowsItsTitleAndTextInsteadOfTheAppsOwn() throws Exception {
        // The _nm entry carries piid 7 and a style title and text; the test expects the
        // notification under id 7 with these, not the Content data.
        RemoteMessage message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("_nm", "{\"piid\":\"7\",\"style\":{\"title\":\"Derbi akşamı\",\"text\":\"Boğaziçi SK - Anadolu FK 20:00'de\"}}")
                .addData("Content", "Yeni film").build();
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onMessageReceived(message);
        // Only a single 200 ms pump is waited here, with no polling loop.
        AppHarness.pump(200);

        NotificationManager manager = (NotificationManager) AppHarness.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = Shadows.shadowOf(manager).getNotification(7);
        assertNotNull(shown);
        assertEquals("Derbi akşamı", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Boğaziçi SK - Anadolu FK 20:00'de", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Nothing may appear under the app's own NOTIFICATION_ID, so the Content text is not shown
        // as well.
        assertNull(Shadows.shadowOf(manager).getNotification(MyFirebaseInstanceIDService.NOTIFICATION_ID));
    }

    @Test
    public void aPushWithoutTextShowsNothing() throws Exception {
        // An empty Content yields no notification within receive's 5000 ms wait.
        assertNull(receive("", "https://www.tvportal.example/tr/product/m-1001"));
    }

    @Test
    public void noNotificationWhenTheUserTurnedThemOff() throws Exception {
        // commit writes synchronously, so the service reads false; the finally block removes the
        // key so it does not outlive this test.
        PreferenceManager.getDefaultSharedPreferences(AppHarness.app()).edit().putBoolean("notificationEnabled", false).commit();
        try {
            assertNull(receive("Yeni film", "https://www.tvportal.example/tr/product/m-1001"));
        } finally {
            PreferenceManager.getDefaultSharedPreferences(AppHarness.app()).edit().remove("notificationEnabled").commit();
        }
    }

    @Test
    public void aPushAfterTheSoundSwitchIsTurnedOffIsSilent() throws Exception {
        Context app = AppHarness.app();
        // A push arrives while the sound switch is still on; the switch is then turned off and a
        // second push arrives, whose notification channel must have no sound.
        receive("Yeni film", "https://www.tvportal.example/tr/product/m-1001");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.pref_key_notification_switch_sound), false).commit();
        Notification shown = receive("Sessiz film", "https://www.tvportal.example/tr/product/m-1008");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(manager.getNotificationChannel(shown.getChannelId()).getSound());
    }
}
