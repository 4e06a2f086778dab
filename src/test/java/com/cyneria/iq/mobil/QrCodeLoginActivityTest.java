/*
 * Checks QR sign-in against the harness's backend. A code is obtained by posting the test account
 * to the service's sign-in form, then handed straight to onQRCodeRead as if the camera had read
 * it. Setup signs out, starts the harness, and registers one back-facing camera with the camera
 * permission granted. A used code is shown to be consumed because a direct second exchange gets
 * INVALID_AUTH_CODE. An unknown code leaves the screen open with a toast, and a screen rotation
 * between two reads must still end with the screen finished.
 */
package com.cyneria.iq.mobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

/** QR login: the code the camera reads is exchanged for a session; a code the service does not know is refused. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeLoginActivityTest {

    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        Helper.logOutUser(AppHarness.app());
        harness = AppHarness.start();
        // A phone with a back camera, whose use the person allowed.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        ((ShadowCameraCharacteristics) Shadow.extract(back)).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        // Camera id "0" is registered with a back-facing lens, so the screen finds one back
        // camera.
        Shadows.shadowOf((CameraManager) AppHarness.app().getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);
        Shadows.shadowOf((android.app.Application) AppHarness.app()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    /** A code the service issued (its sign-in page hands one out), as the QR code carries it. */
    private String issuedCode() throws Exception {
        // Redirects are not followed, so the Location header of the login answer can be read. That
        // location is relative, so the base URL is prefixed before the token query parameter is
        // taken.
        HttpURLConnection c = (HttpURLConnection) new URL(harness.backend.url() + "/account/login").openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            // A form body in which the @ of the e-mail is percent-encoded as %40.
            out.write("Username=mehmet%40example.com&Password=mehmet99".getBytes(StandardCharsets.UTF_8));
        }
        String location = c.getHeaderField("Location");
        return android.net.Uri.parse(harness.backend.url() + location).getQueryParameter("token");
    }

    /**
     * Posts the code as JSON {AuthCode: code} to the exchange endpoint and returns the answer's
     * errCode, so a test can tell whether the code still works.
     */
    private String exchangeAgain(String code) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(harness.backend.url() + "/api/sessionexchangebyauthcode").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        JsonObject body = new JsonObject();
        body.addProperty("AuthCode", code);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("errCode").getAsString();
        }
    }

    /** The account page's QR button starts it so. */
    private QrCodeLoginActivity open() {
        // newInstance builds the launch intent; the screen must not finish on start, with the
        // camera and permission set up in startBackend.
        QrCodeLoginActivity qr = AppHarness.launch(QrCodeLoginActivity.class, QrCodeLoginActivity.newInstance(AppHarness.app()));
        assertFalse(qr.isFinishing());
        return qr;
    }

    @Test
    public void aReadCodeIsExchangedForASessionAndTheScreenCloses() throws Exception {
        String code = issuedCode();
        QrCodeLoginActivity qr = open();

        // Calls the read callback directly with no corner points, bypassing the camera.
        qr.onQRCodeRead(code, new PointF[0]);
        AppHarness.pump(2000);

        assertTrue(qr.isFinishing());
        // Exchanging the same code a second time fails with INVALID_AUTH_CODE, which shows the app
        // already used it up.
        assertEquals("INVALID_AUTH_CODE", exchangeAgain(code));
    }

    @Test
    public void aCodeTheServiceDoesNotKnowIsRefusedAndTheScreenWaitsForAnother() throws Exception {
        QrCodeLoginActivity qr = open();

        qr.onQRCodeRead("not-a-code", new PointF[0]);
        AppHarness.pump(2000);

        assertFalse(qr.isFinishing());
        // The refusal is a toast, while the screen stays open for another read.
        assertEquals("The code is not valid.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCodeReadAfterTheScreenTurnsWhileAnExchangeIsPendingStillSignsIn() throws Exception {
        String first = issuedCode();
        String second = issuedCode();
        // Built through a controller, so the activity can be recreated mid-test as a rotation
        // would.
        ActivityController<QrCodeLoginActivity> screen = Robolectric.buildActivity(QrCodeLoginActivity.class, QrCodeLoginActivity.newInstance(AppHarness.app())).setup();

        screen.get().onQRCodeRead(first, new PointF[0]);
        // The screen is recreated while the first exchange may still be pending; the second read
        // goes to the new instance, and that instance must finish.
        screen.recreate();
        screen.get().onQRCodeRead(second, new PointF[0]);
        AppHarness.pump(2000);

        assertTrue(screen.get().isFinishing());
    }
}
