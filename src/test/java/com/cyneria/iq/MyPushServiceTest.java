/*
 * Drives the push service under Robolectric against a backend that AppHarness starts before each
 * test and closes after it. The first test sends a match push, taps the shown notification and
 * follows the activity starts from the splash screen through the home screen to the live player,
 * then checks the extras the player gets. The second writes sound preferences before each message
 * and reads the sound of the channel each posted notification uses, so the order of the preference
 * writes and the messages matters.
 */
package com.cyneria.iq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.fcm.PushSteps;
import com.cyneria.iq.mobil.provider.view.sport.detail.match.MatchDetailActivityTest;
import com.google.firebase.messaging.RemoteMessage;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A push message handed to the app's other Firebase push service: its notification, and where tapping it opens the app. */
@RunWith(RobolectricTestRunner.class)
public class MyPushServiceTest {

    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        // The flag is static, so it holds for the whole test process and not just this test; it is
        // set before the harness starts so the app already sees it on start.
        GlobalState.isLandingPageShown = true;
        harness = AppHarness.start();
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    @Test
    public void aMatchPushOpensHomeAndPlaysTheMatch() throws Exception {
        PushSteps.signIn("ayse@example.com", "ayse1234");
        // The match is set to have started ten minutes ago, and the player extras asserted below
        // come from what the backend returns for this match id.
        MatchDetailActivityTest.startAt(harness.backend, "mt-1", ZonedDateTime.now(ZoneOffset.UTC).minusMinutes(10));
        // Building and creating the service through Robolectric runs its onCreate; the message is
        // then passed straight to onMessageReceived with a content text and a match link in its
        // data.
        Robolectric.buildService(MyPushService.class).create().get().onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("Content", "Derbi başladı").addData("url", "https://www.video.example/tr/match/mt-1").build());

        Activity splash = PushSteps.tap(PushSteps.shown(MyPushService.NOTIFICATION_ID), "Derbi başladı");
        // nextStarted waits up to 10 seconds for the activity the given one starts; the home
        // intent is then followed so the start it makes in turn can be read.
        Intent home = AppHarness.nextStarted(splash, 10000);
        assertEquals("com.cyneria.iq.mobil.provider.view.home.activity.HomeActivity", home.getComponent().getClassName());
        Intent player = AppHarness.nextStarted(AppHarness.follow(home), 10000);
        assertEquals("com.cyneria.iq.mobil.provider.view.player.live.LivePlayerActivity", player.getComponent().getClassName());
        // The player must receive the product and channel tied to the match, not just be opened.
        assertEquals("ev-9001", player.getStringExtra("com.cyneria.iq.extra_ppv_product_id"));
        assertEquals("106", player.getStringExtra("com.cyneria.iq.extra_channelid"));
    }

    /** The notification's channel sounds the tone chosen in the settings, and nothing once the sound switch is off. */
    @Test
    public void theSoundSettingsReachTheNotificationChannel() throws Exception {
        Context app = AppHarness.app();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // commit() writes synchronously, so the service reads the chosen tone in the very next
        // call.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_key_notification_sound_select), "content://media/internal/audio/media/7").commit();
        Robolectric.buildService(MyPushService.class).create().get().onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("Content", "Yeni bölüm").build());
        // Only the channel id is taken from the notification; the sound belongs to the channel,
        // which is looked up in the NotificationManager.
        String channel = PushSteps.shown(MyPushService.NOTIFICATION_ID).getChannelId();
        assertEquals(Uri.parse("content://media/internal/audio/media/7"), manager.getNotificationChannel(channel).getSound());

        // Only the switch changes while the chosen tone stays stored, so a null sound below shows
        // that the switch overrides the selection.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_key_notification_switch_sound), false).commit();
        Robolectric.buildService(MyPushService.class).create().get().onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("Content", "Sessiz bölüm").build());
        // The channel is read again because a channel's sound can't be changed once it is created,
        // so a silent notification has to use a different channel.
        channel = PushSteps.shown(MyPushService.NOTIFICATION_ID).getChannelId();
        assertNull(manager.getNotificationChannel(channel).getSound());
    }
}
