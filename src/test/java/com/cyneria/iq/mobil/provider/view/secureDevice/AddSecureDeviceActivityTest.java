/*
 * Drives the secure-device registration screen under Robolectric against a test backend that is
 * started fresh for each test and signed in as one user. Each test opens the screen and presses
 * resend so the backend records a code for that user. It then fills in the name and code fields,
 * presses next, and reads the backend store to see whether a device was verified under the
 * expected name. The screen should finish only on success and should raise a toast when it
 * refuses.
 */
package com.cyneria.iq.mobil.provider.view.secureDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.R;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.ApiClient;

/**
 * Registering this phone as a secure device: the SMS code the stand-in sends verifies it under the
 * name typed; a wrong or empty code is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AddSecureDeviceActivityTest {

    /**
     * The account signed in before each test; the backend store is queried under this same key for
     * its code and its devices.
     */
    private static final String USER = "ayse@example.com";

    private AppHarness harness;

    @Before
    public void signIn() throws Exception {
        harness = AppHarness.start();
        // The device calls are made once per process on the Retrofit of that moment.
        Field services = ApiClient.class.getDeclaredField("secureDeviceServices");
        // setAccessible lets the write go through whatever the field's access is; if the field is
        // renamed, getDeclaredField throws NoSuchFieldException and every test fails in setup.
        services.setAccessible(true);
        // Passing the singleton as the target writes its instance field, so null clears whatever
        // an earlier test left there.
        services.set(ApiClient.getInstance(), null);
        // Signs in as the app's native login does; the session cookie lands in the app's cookie store.
        HttpURLConnection login = (HttpURLConnection) new URL(harness.backend.url() + "/api/account/login").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = login.getOutputStream()) {
            out.write("{\"Username\":\"ayse@example.com\",\"Password\":\"ayse1234\"}".getBytes(StandardCharsets.UTF_8));
        }
        // A non-200 answer fails setup before any screen opens, so such a failure points at
        // sign-in rather than at the screen under test.
        assertEquals(200, login.getResponseCode());
        // Opening and closing the response stream completes the exchange; the body itself is never
        // read.
        login.getInputStream().close();
    }

    @After
    public void stopBackend() {
        // Closes this test's backend so the next test starts its own.
        harness.close();
    }

    /** Opens the screen and asks for a code, as a person does when the first one ran out. */
    private AddSecureDeviceActivity openAndAskForACode() throws Exception {
        AddSecureDeviceActivity screen = AppHarness.launch(AddSecureDeviceActivity.class, new Intent(AppHarness.app(), AddSecureDeviceActivity.class));
        screen.findViewById(R.id.resend_code).performClick();
        // Waits up to 5 seconds, in 50 ms steps, for the backend to record a code; the extra 200
        // ms afterwards gives the screen time to handle the answer. If no code arrives, the loop
        // just ends and the caller's own checks fail.
        long end = System.currentTimeMillis() + 5000;
        while (harness.backend.store().deviceCode(USER) == null && System.currentTimeMillis() < end) {
            AppHarness.pump(50);
        }
        AppHarness.pump(200);
        return screen;
    }

    private void submit(AddSecureDeviceActivity screen, String name, String code) throws Exception {
        ((EditText) screen.findViewById(R.id.device_name)).setText(name);
        ((EditText) screen.findViewById(R.id.verification_code)).setText(code);
        // Reset before clicking, so any toast seen below comes from this submit and not from
        // asking for the code.
        ShadowToast.reset();
        screen.findViewById(R.id.next_button).performClick();
        long end = System.currentTimeMillis() + 5000;
        // Stops at the first of three outcomes: the screen finishing (success), any toast
        // (refusal), or 5 seconds passing; the caller's assertions tell which one happened.
        while (!screen.isFinishing() && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            AppHarness.pump(50);
        }
    }

    private JsonObject device(String name) {
        for (JsonObject device : harness.backend.store().devices(USER)) {
            // Only devices whose deviceName is present and not JSON null are compared, so unnamed
            // records are skipped instead of failing on getAsString.
            if (device.has("deviceName") && !device.get("deviceName").isJsonNull() && name.equals(device.get("deviceName").getAsString())) return device;
        }
        // Null means no device carries that name, which is exactly what the refusal tests assert.
        return null;
    }

    @Test
    public void theSmsCodeVerifiesThisPhoneUnderTheNameTyped() throws Exception {
        AddSecureDeviceActivity screen = openAndAskForACode();
        String code = harness.backend.store().deviceCode(USER);
        assertNotNull(code);

        submit(screen, "Mutfak telefonu", code);

        assertTrue(screen.isFinishing());
        JsonObject device = device("Mutfak telefonu");
        assertNotNull(device);
        assertTrue(device.get("verified").getAsBoolean());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheScreenStays() throws Exception {
        AddSecureDeviceActivity screen = openAndAskForACode();
        String code = harness.backend.store().deviceCode(USER);
        // Picks a code sure to differ from the real one: a real code of 000000 gives 111111, and
        // any other code gives 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";

        submit(screen, "Mutfak telefonu", wrong);

        assertFalse(screen.isFinishing());
        // Any toast text counts here; its wording is not checked.
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull(device("Mutfak telefonu"));
    }

    @Test
    public void anEmptyCodeIsRefusedWithoutAsking() throws Exception {
        AddSecureDeviceActivity screen = openAndAskForACode();

        submit(screen, "Mutfak telefonu", "");

        assertFalse(screen.isFinishing());
        // The toast must be the app's own empty-code message, which tells this refusal apart from
        // a rejection returned by the backend.
        assertEquals(screen.getString(R.string.msg_empty_verification_code), ShadowToast.getTextOfLatestToast());
        assertNull(device("Mutfak telefonu"));
    }

    @Test
    public void withoutANameThePhoneIsVerifiedUnderTheNameItShows() throws Exception {
        AddSecureDeviceActivity screen = openAndAskForACode();
        // Read before submitting, because with the name field left empty the device is expected to
        // be stored under the name the screen displays.
        String shown = ((TextView) screen.findViewById(R.id.device_full_name)).getText().toString();

        submit(screen, "", harness.backend.store().deviceCode(USER));

        assertTrue(screen.isFinishing());
        // The shown name doubles as the failure message, so a failure reports which name was
        // looked for.
        assertNotNull(shown, device(shown));
    }
}
