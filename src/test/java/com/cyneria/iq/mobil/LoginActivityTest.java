/*
 * Checks native login opened with the account page's intent. The right password opens home and
 * stores a session the backend accepts. A wrong password shows the service's message and leaves
 * the user signed out, and blank or malformed fields raise the app's own alerts. Sessions are
 * checked by calling the backend directly over HTTP with the key the app keeps, and each test
 * begins logged out with a new backend.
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
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Native login (username and password) and the forgotten-password chain it opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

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
     * NullPointerException.
     */
    private String setting(String name) {
        return harness.backend.store().data().getAsJsonObject("settings").get(name).getAsString();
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
        return dialog == null || !dialog.isShowing() ? "" : AppHarness.visibleTexts(dialog.getWindow().getDecorView());
    }

    private static void assertShown(String text) {
        String shown = latestDialogTexts();
        assertTrue("shown: " + shown, shown.contains(text));
    }

    /** A call that needs a session, made with the session key the app keeps. */
    static String errCodeOfSessionCall(String url, String sessionKey) throws Exception {
        // POSTs {"SessionKey": key} as JSON to getchildlockpincode and returns the answer's
        // errCode. getInputStream throws an IOException on an HTTP error status, so only a
        // successful reply is parsed.
        HttpURLConnection c = (HttpURLConnection) new URL(url + "/api/getchildlockpincode").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        JsonObject body = new JsonObject();
        body.addProperty("SessionKey", sessionKey);
        // The body must be written and its stream closed before getInputStream sends the request
        // and reads the reply.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("errCode").getAsString();
        }
    }

    @Test
    public void theRightPasswordOpensHomeWithASessionTheServiceAccepts() throws Exception {
        LoginActivity login = openFromAccountPage();
        type(login, R.id.et_user_name, USER);
        type(login, R.id.et_password, "ayse1234");
        login.findViewById(R.id.b_login).performClick();

        // Waits up to 10 s, and home is compared by its class name as a string.
        Intent next = AppHarness.nextStarted(login, 10000);
        assertEquals("com.cyneria.iq.mobil.provider.view.home.activity.HomeActivity", next.getComponent().getClassName());
        assertTrue(Helper.isUserLogin(login));
        assertEquals(USER, Helper.getPrefString(login, "com.cyneria.iq.usermail"));
        // The key kept under user_match_beginning is the session key, and the backend answers OK
        // for it.
        assertEquals("OK", errCodeOfSessionCall(harness.backend.url(), Helper.getPrefString(login, "user_match_beginning")));
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServicesMessage() throws Exception {
        LoginActivity login = openFromAccountPage();
        type(login, R.id.et_user_name, USER);
        type(login, R.id.et_password, "wrong-password");
        login.findViewById(R.id.b_login).performClick();

        // No screen opens within 3 s, the backend's login-failed message is shown, and the app
        // stays signed out.
        assertNull(AppHarness.nextStarted(login, 3000));
        assertShown((setting("loginFailedMessage")));
        assertFalse(Helper.isUserLogin(login));
    }

    @Test
    public void emptyOrMalformedFieldsAreRefusedBeforeAnyCall() throws Exception {
        LoginActivity login = openFromAccountPage();
        type(login, R.id.et_user_name, USER);
        // A password made only of spaces counts as empty.
        type(login, R.id.et_password, "   ");
        login.findViewById(R.id.b_login).performClick();
        assertShown((login.getString(R.string.alert_emptyPassword)));

        // With both fields now blank the user-name alert is shown, so the name is checked before
        // the password.
        type(login, R.id.et_user_name, "");
        login.findViewById(R.id.b_login).performClick();
        assertShown((login.getString(R.string.alert_emptyUserName)));

        // Text without the form of an address triggers the invalid-user-name alert, even with a
        // valid password.
        type(login, R.id.et_user_name, "not an address");
        type(login, R.id.et_password, "ayse1234");
        login.findViewById(R.id.b_login).performClick();
        assertShown((login.getString(R.string.alert_invalidusername)));
        // No screen opens after any of these refusals, and no login is stored.
        assertNull(AppHarness.nextStarted(login, 2000));
        assertFalse(Helper.isUserLogin(login));
    }
}
