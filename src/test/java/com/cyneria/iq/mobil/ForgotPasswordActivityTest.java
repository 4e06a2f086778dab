/*
 * Drives the forgotten-password chain from the login screen through the number screen, the SMS
 * reset-key screen and the confirmation screen, following each started activity as the system
 * would. The backend's store supplies the issued key and the saved password, and its settings
 * supply the messages the app must show. A second test checks that an unknown number is refused
 * with the service's message and that the screen stays open.
 */
package com.cyneria.iq.mobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.cyneria.iq.utils.Helper;
import com.google.gson.JsonObject;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The forgotten-password chain the login screen opens: the number, the SMS reset key, the new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    private static final String USER = "ayse@example.com";

    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        // Logged out first: the logout also clears what the app keeps, so the stand-in is chosen after it.
        Helper.logOutUser(AppHarness.app());
        harness = AppHarness.start();
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    /**
     * Reads a message from the backend's settings JSON; a missing name ends in a
     * NullPointerException at getAsString.
     */
    private String setting(String name) {
        return harness.backend.store().data().getAsJsonObject("settings").get(name).getAsString();
    }

    /**
     * Scans the backend's users array by username and returns null when no user matches.
     */
    private JsonObject userData(String username) {
        for (com.google.gson.JsonElement u : harness.backend.store().data().getAsJsonArray("users")) {
            if (username.equals(u.getAsJsonObject().get("username").getAsString())) return u.getAsJsonObject();
        }
        return null;
    }

    /** The intent AccountFragment builds for its login button. */
    private LoginActivity openFromAccountPage() {
        Intent intent = new Intent(AppHarness.app(), LoginActivity.class);
        intent.putExtra("EXTRA_REFERRING_PAGE", true);
        return AppHarness.launch(LoginActivity.class, intent);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String latestDialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns empty when no dialog was ever shown or the latest one is dismissed, so
        // assertShown then fails and prints what was shown.
        return dialog == null || !dialog.isShowing() ? "" : AppHarness.visibleTexts(dialog.getWindow().getDecorView());
    }

    private static void assertShown(String text) {
        String shown = latestDialogTexts();
        assertTrue("shown: " + shown, shown.contains(text));
    }

    @Test
    public void theForgottenPasswordChainSendsAKeyAndSetsTheNewPasswordOnlyWithIt() throws Exception {
        LoginActivity login = openFromAccountPage();
        login.findViewById(R.id.tv_forgot_password).performClick();
        // Following the started intent builds the next screen; a null from nextStarted within 1 s
        // would fail inside follow.
        Activity forgot = AppHarness.follow(AppHarness.nextStarted(login, 1000));
        assertEquals(ForgotPasswordActivity.class, forgot.getClass());

        // A number as people type it: country code and spaces are dropped before the call.
        type(forgot, R.id.et_user_name, "+90 555 111 22 33");
        forgot.findViewById(R.id.b_continue).performClick();
        // Allows up to 10 s for the lookup call to answer and open the SMS screen.
        Intent smsIntent = AppHarness.nextStarted(forgot, 10000);
        assertEquals(ForgotPasswordWithSmsValidationActivity.class.getName(), smsIntent.getComponent().getClassName());
        // The typed +90 555 111 22 33 loses its +90 and its spaces, so 5551112233 is what the SMS
        // screen receives.
        assertEquals("5551112233", smsIntent.getStringExtra("EXTRA_GSM_NUMBER"));
        // The key the backend issued for the user, read from its store; it must be six characters
        // long.
        String key = harness.backend.store().resetKey(USER);
        assertTrue(key != null && key.length() == 6);

        Activity sms = AppHarness.follow(smsIntent);
        // Builds a wrong key that cannot equal the real one: 000000, or 111111 when the real key
        // is 000000.
        String wrongKey = key.equals("000000") ? "111111" : "000000";
        type(sms, R.id.et_sms_code, wrongKey);
        type(sms, R.id.et_password, "yeni-sifre1");
        sms.findViewById(R.id.b_change_password).performClick();
        // Waits the full 3 s; no next screen means the change was refused.
        assertNull(AppHarness.nextStarted(sms, 3000));
        assertShown((setting("invalidCodeMessage")));
        // The screen stays open, and the new password stays in its field, so only the key is
        // retyped below.
        assertFalse(sms.isFinishing());

        type(sms, R.id.et_sms_code, key);
        sms.findViewById(R.id.b_change_password).performClick();
        // With the right key, the confirmation screen opens within 10 s and the SMS screen
        // finishes.
        Intent done = AppHarness.nextStarted(sms, 10000);
        assertEquals(ForgotPasswordWithActivationMessageActivity.class.getName(), done.getComponent().getClassName());
        assertTrue(sms.isFinishing());
        // The backend's user data now holds the new password, so the change reached the service.
        assertEquals("yeni-sifre1", userData(USER).get("password").getAsString());
    }

    @Test
    public void anUnknownNumberIsRefusedWithTheServicesMessage() throws Exception {
        // Launched directly rather than from login.
        ForgotPasswordActivity forgot = AppHarness.launch(ForgotPasswordActivity.class,
                new Intent(AppHarness.app(), ForgotPasswordActivity.class));
        // A number that no backend user has.
        type(forgot, R.id.et_user_name, "05009998877");
        forgot.findViewById(R.id.b_continue).performClick();

        // No next screen opens in 3 s, the service's user-not-found message is shown, and the
        // screen is left open.
        assertNull(AppHarness.nextStarted(forgot, 3000));
        assertShown((setting("userNotFoundMessage")));
        assertFalse(forgot.isFinishing());
    }
}
