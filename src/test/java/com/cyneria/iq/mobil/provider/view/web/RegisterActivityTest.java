/*
 * Robolectric tests of the registration web screen, opened from the register button of the native
 * login screen. Each test logs any user out and starts a local backend. The helpers play the
 * browser: one posts the sign-up form over HTTP and returns the address the reply points to. The
 * other hands an address to the WebView's client as a main-frame GET. The tests then check
 * sign-in, the stored mail, and when the screen finishes.
 */
package com.cyneria.iq.mobil.provider.view.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.LoginActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.ServiceHelper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Registering on the web page: the new user is signed in, and the page closes on register?isRegister=true. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        // Logs out before the backend starts, so no sign-in from an earlier test remains.
        Helper.logOutUser(AppHarness.app());
        harness = AppHarness.start();
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    private static String submit(String pageUrl, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(pageUrl).openConnection();
        // Redirects are not followed, so the Location header of the reply itself can be read.
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The form post must answer with a 302 redirect.
        assertEquals(302, c.getResponseCode());
        return new URL(new URL(pageUrl), c.getHeaderField("Location")).toString();
    }

    private static boolean navigate(WebView webView, String url) {
        // A main-frame GET with no gesture or headers, marked as not a redirect.
        WebResourceRequest request = new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // Calls the client the screen set on the WebView and returns whether the client takes over
        // the address.
        return Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request);
    }

    /** The register button of the native login screen. */
    private RegisterActivity openFromLogin() throws Exception {
        LoginActivity login = AppHarness.launch(LoginActivity.class, new Intent(AppHarness.app(), LoginActivity.class));
        // The click must start the register screen within 1000.
        login.findViewById(R.id.b_register).performClick();
        RegisterActivity register = (RegisterActivity) AppHarness.follow(AppHarness.nextStarted(login, 1000));
        // The screen's first load must be the create-user address.
        assertEquals(ServiceHelper.VIEW_ADDRESS_CREATE_USER, Shadows.shadowOf(register.webView).getLastLoadedUrl());
        return register;
    }

    @Test
    public void registeringSignsTheNewUserInAndClosesOnTheRegisteredPage() throws Exception {
        RegisterActivity register = openFromLogin();
        String authorize = submit(ServiceHelper.VIEW_ADDRESS_CREATE_USER,
                "Email=" + URLEncoder.encode("yeni@example.com", "UTF-8") + "&Password=yeni1234&FullName=Yeni");

        // Handing the authorize address to the client starts the app's sign-in; the pump gives the
        // backend's answer time to arrive.
        navigate(register.webView, authorize);
        AppHarness.pump(3000);
        assertTrue(Helper.isUserLogin(register));
        // The new user's mail is kept under this preference key.
        assertEquals("yeni@example.com", Helper.getPrefString(register, "com.cyneria.iq.usermail"));
        // The page is sent on to the address the sign-up named.
        String registered = Shadows.shadowOf(register.webView).getLastLoadedUrl();
        assertTrue(registered, registered.endsWith("/account/register?isRegister=true"));
        // After sign-in the WebView has been sent to the isRegister=true address, but the screen
        // stays open until that address passes through the client.
        assertFalse(register.isFinishing());

        navigate(register.webView, registered);
        // Only when that address reaches the client does the screen finish.
        assertTrue(register.isFinishing());
    }

    @Test
    public void theRegisterPageStaysOpenUntilTheFlagSaysRegistered() throws Exception {
        RegisterActivity register = openFromLogin();

        // Neither the plain address nor isRegister=false may close the screen or sign anyone in.
        navigate(register.webView, ServiceHelper.VIEW_ADDRESS_CREATE_USER);
        navigate(register.webView, ServiceHelper.VIEW_ADDRESS_CREATE_USER + "?isRegister=false");
        assertFalse(register.isFinishing());
        assertFalse(Helper.isUserLogin(register));
    }
}
