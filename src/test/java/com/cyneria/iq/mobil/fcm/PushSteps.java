package com.cyneria.iq.mobil.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.LoginActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.utils.Helper;

import org.robolectric.Shadows;

/** What the push tests of the several push services share: signing in, the shown notification, tapping it. */
public final class PushSteps {

    private PushSteps() {
    }

    /** Signs in through the app's login screen. */
    public static void signIn(String user, String password) throws Exception {
        Intent intent = new Intent(AppHarness.app(), LoginActivity.class).putExtra("EXTRA_REFERRING_PAGE", true);
        LoginActivity login = AppHarness.launch(LoginActivity.class, intent);
        ((EditText) login.findViewById(R.id.et_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.b_login).performClick();
        assertNotNull(AppHarness.nextStarted(login, 10000));
        assertTrue(Helper.isUserLogin(login));
    }

    /** The notification shown under {@code id}, waited for while the looper turns; null when none came. */
    public static Notification shown(int id) throws InterruptedException {
        NotificationManager manager = (NotificationManager) AppHarness.app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; AppHarness.pump(50)) {
            Notification shown = Shadows.shadowOf(manager).getNotification(id);
            if (shown != null) return shown;
        }
        return null;
    }

    /** Checks the app's notification of {@code text}, taps it (the system starts the splash) and returns the splash. */
    public static Activity tap(Notification notification, String text) throws Exception {
        assertNotNull(notification);
        assertEquals(AppHarness.app().getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        Intent intent = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.cyneria.iq.mobil.provider.view.splash.SplashActivity", intent.getComponent().getClassName());
        return AppHarness.follow(intent);
    }
}
