/*
 * Robolectric tests of the web login screen against a local backend started for each test after
 * any user is logged out. Pages are not loaded here, so the tests post the login form over HTTP
 * themselves. They then give the resulting address to the WebView's client as the WebView would.
 * The helpers are package-private, so other tests in this package can call them. The tests cover a
 * good sign-in, an unknown token, an error answer carrying a user, and which addresses stay inside
 * the WebView.
 */
package com.cyneria.iq.mobil.provider.view.web.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.models.LoginDataModel;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.ServiceHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * The web login: the page runs in a WebView, which Robolectric does not load, so the test plays the
 * browser (posts the stand-in's form) and hands the app the address the page leads to, as the
 * WebView does through the screen's WebViewClient.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginWebActivityTest {

    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        Helper.logOutUser(AppHarness.app());
        harness = AppHarness.start();
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    /** Posts a form of the stand-in's page as the browser would and answers where it leads. */
    static String submit(String pageUrl, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(pageUrl).openConnection();
        // Redirects are not followed, so the reply's own Location header can be read.
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, c.getResponseCode());
        // Resolves a relative Location against the page address, giving an absolute address to
        // hand to the client.
        return new URL(new URL(pageUrl), c.getHeaderField("Location")).toString();
    }

    /**
     * URL-encodes form values, so the "@" in a mail address reaches the form intact.
     */
    static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /** What the WebView asks its client when the page navigates. */
    static boolean navigate(WebView webView, String url) {
        WebResourceRequest request = new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            // Unlike the register test's helper, the request here is marked as a redirect.
            @Override public boolean isRedirect() { return true; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        return Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request);
    }

    /**
     * Posts the given session key to the backend's child-lock PIN call and returns the errCode
     * field of the JSON answer. A missing errCode makes Gson's get return null and the call then
     * throws.
     */
    static String sessionCall(String url, String sessionKey) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url + "/api/getchildlockpincode").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        JsonObject body = new JsonObject();
        body.addProperty("SessionKey", sessionKey);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("errCode").getAsString();
        }
    }

    private LoginWebActivity open() {
        // The intent comes from the screen's own newInstance, and the screen must load the login
        // address first.
        LoginWebActivity login = AppHarness.launch(LoginWebActivity.class, LoginWebActivity.newInstance(AppHarness.app()));
        assertEquals(ServiceHelper.VIEW_ADDRESS_LOGIN, Shadows.shadowOf(login.webView).getLastLoadedUrl());
        return login;
    }

    @Test
    public void signingInOnThePageLogsTheAppInThroughAuthorize() throws Exception {
        LoginWebActivity login = open();
        String authorize = submit(ServiceHelper.VIEW_ADDRESS_LOGIN, "Username=" + enc("ayse@example.com") + "&Password=ayse1234");
        // A good sign-in must lead to the authorize address carrying a token.
        assertTrue(authorize.contains("/Account/Authorize?token="));

        // The client returns false, so the WebView would load the address itself, while the
        // sign-in still starts; the pump waits for it.
        assertFalse(navigate(login.webView, authorize));
        AppHarness.pump(3000);

        assertTrue(Helper.isUserLogin(login));
        assertEquals("ayse@example.com", Helper.getPrefString(login, "com.cyneria.iq.usermail"));
        // A signed-in screen reports RESULT_OK and finishes.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
        // The value stored under "user_match_beginning" is sent as a session key, and the backend
        // must accept it with OK.
        assertEquals("OK", sessionCall(harness.backend.url(), Helper.getPrefString(login, "user_match_beginning")));
    }

    @Test
    public void aTokenTheServiceDoesNotKnowIsRefusedWithItsMessage() throws Exception {
        LoginWebActivity login = open();

        // The backend does not know this token, so sign-in must fail.
        navigate(login.webView, ServiceHelper.VIEW_ADDRESS_AUTH + "?token=not-a-token&action=1");
        AppHarness.pump(3000);

        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = AppHarness.visibleTexts(dialog.getWindow().getDecorView());
        // The expected text is the login failure message from the backend's own settings.
        String expected = harness.backend.store().data().getAsJsonObject("settings").get("loginFailedMessage").getAsString();
        assertTrue("shown: " + shown, shown.contains(expected));
        assertFalse(Helper.isUserLogin(login));
    }

    @Test
    public void anErrorAnswerThatStillCarriesAUserLeavesTheAppLoggedOut() throws Exception {
        LoginWebActivity login = open();
        // The errCode is not OK although a user with a session key is present.
        LoginDataModel refused = new Gson().fromJson("{\"errCode\":\"LOGIN_INV_TOKEN\",\"message\":\"Giriş yapılamadı.\","
                + "\"user\":{\"username\":\"ayse@example.com\",\"SessionKey\":\"s-1\"}}", LoginDataModel.class);

        // Calls the result handler directly, with null as its second argument, instead of going
        // through the network.
        login.onLoginSuccess(refused, null);
        AppHarness.pump(500);

        assertTrue(AppHarness.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Giriş yapılamadı."));
        assertFalse(Helper.isUserLogin(login));
        // Nothing is stored for the mail, which reads back as an empty string.
        assertEquals("", Helper.getPrefString(login, "com.cyneria.iq.usermail"));
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(login).getResultCode());
    }

    @Test
    public void pagesOfOtherHostsOpenInTheBrowserAndTheServicesStayInside() throws Exception {
        LoginWebActivity login = open();

        // An address on the backend's host stays in the WebView: the client returns false and
        // starts no screen.
        assertFalse(navigate(login.webView, harness.backend.url() + "/account/register"));
        assertEquals(null, Shadows.shadowOf(login).getNextStartedActivity());

        // Another host is taken over by the client and sent out as a VIEW intent for the same
        // address.
        assertTrue(navigate(login.webView, "https://elsewhere.example/help"));
        Intent browser = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://elsewhere.example/help", browser.getDataString());
    }
}
