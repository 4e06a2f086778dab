/*
 * Robolectric tests for LogoutChildRoomActivity. Setup logs any user out, starts the backend,
 * signs in through LoginActivity and turns child-room mode on, so each test begins inside the
 * child room. A right PIN must restart at SplashActivity and clear the child-mode preference. An
 * empty PIN must show the empty-PIN alert. A wrong PIN must start nothing, show a refusal, empty
 * the field and leave child mode on.
 */
package com.cyneria.iq.mobil.provider.view.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.LoginActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.view.splash.SplashActivity;
import com.cyneria.iq.utils.Helper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Leaving the child room needs the parent's PIN, checked by the service. */
@RunWith(RobolectricTestRunner.class)
public class LogoutChildRoomActivityTest {

    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        // Logging out before the backend starts means every test signs in from the same state.
        Helper.logOutUser(AppHarness.app());
        harness = AppHarness.start();
        LoginActivity login = AppHarness.launch(LoginActivity.class, new Intent(AppHarness.app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_user_name)).setText("ayse@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("ayse1234");
        login.findViewById(R.id.b_login).performClick();
        // Setup fails here if sign-in starts no activity within 10 seconds.
        assertNotNull(AppHarness.nextStarted(login, 10000));
        Helper.setChildRoomMode(AppHarness.app(), true);
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    /** The child room page's logout button starts it so. */
    private LogoutChildRoomActivity open() {
        return AppHarness.launch(LogoutChildRoomActivity.class, new Intent(AppHarness.app(), LogoutChildRoomActivity.class));
    }

    /**
     * Returns the latest dialog's visible text, or "" when no dialog exists or it is no longer
     * showing, so a dismissed dialog is never read as the current message.
     */
    private static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : AppHarness.visibleTexts(dialog.getWindow().getDecorView());
    }

    /**
     * Reads the child-mode flag directly from the preferences, taking false when the key is
     * absent.
     */
    private static boolean childMode() {
        return Helper.getGcmPreferences(AppHarness.app()).getBoolean("com.cyneria.iq.child_mode", false);
    }

    @Test
    public void theRightPinLeavesTheChildRoomAndStartsTheAppAgain() throws Exception {
        LogoutChildRoomActivity logout = open();
        // The PIN is written straight into the activity's pinView before its logout button is
        // clicked.
        logout.pinView.setText("1234");
        logout.btLogout.performClick();

        Intent next = AppHarness.nextStarted(logout, 5000);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(childMode());
    }

    @Test
    public void aWrongPinIsRefusedAndAnEmptyOneNeverAsked() throws Exception {
        LogoutChildRoomActivity logout = open();
        // With the field still empty, the click must show the local empty-PIN alert.
        logout.btLogout.performClick();
        String shown = shownMessage();
        assertTrue(shown, shown.contains(logout.getString(R.string.alert_empty_child_pin_code)));

        logout.pinView.setText("9999");
        logout.btLogout.performClick();
        // No activity may start within 3 seconds of the wrong PIN.
        assertNull(AppHarness.nextStarted(logout, 3000));
        shown = shownMessage();
        // Either the service's own text or the app's wrong-PIN string is accepted as the refusal.
        assertTrue(shown, shown.contains("The PIN is wrong.") || shown.contains(logout.getString(R.string.alert_wrong_child_pin_code)));
        // After a refusal the field is expected to be cleared, and child mode must still be on.
        assertEquals("", logout.pinView.getText().toString());
        assertTrue(childMode());
    }
}
