/*
 * Drives the home screen's account tab end to end against a backend that AppHarness.start opens
 * before each test and close shuts after it. When a test needs a user, it first signs in through
 * the native login screen. It then launches the splash screen, follows the HomeActivity it starts,
 * selects the account item in the bottom navigation and finds the account fragment by its tag.
 * Assertions read visible texts, the next started intent and its extras, app preferences and the
 * backend's stored settings. A direct HTTP call probes whether a session is still valid.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.LoginActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.view.home.activity.HomeActivity;
import com.cyneria.iq.mobil.provider.view.splash.SplashActivity;
import com.cyneria.iq.utils.Helper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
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

/** The account page (bottom bar of home): who is signed in, logout, child room, and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        Helper.logOutUser(AppHarness.app());
        // Setup logs out any earlier user and sets this flag before the harness starts.
        // openAccountPage then expects the splash screen to start HomeActivity next.
        GlobalState.isLandingPageShown = true;
        harness = AppHarness.start();
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    private JsonObject settings() {
        // Reads the settings object straight from the backend's data store, so the tests compare
        // screens with whatever values the store holds rather than with fixed strings.
        return harness.backend.store().data().getAsJsonObject("settings");
    }

    /** Signs in on the native login screen, as the account page's login button leads to. */
    private void signIn(String username, String password) throws Exception {
        LoginActivity login = AppHarness.launch(LoginActivity.class, new Intent(AppHarness.app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_user_name)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.b_login).performClick();
        // The only sign of a successful login checked here is a non-null started intent within 10
        // seconds. Which activity the intent names is not checked.
        assertNotNull(AppHarness.nextStarted(login, 10000));
    }

    /** Starts the app and taps the account tab of the bottom bar. */
    private HomeActivity openAccountPage() throws Exception {
        Activity splash = AppHarness.launch(SplashActivity.class, new Intent(AppHarness.app(), SplashActivity.class));
        // The splash screen must start HomeActivity within 10 seconds. AppHarness.follow returns
        // an activity for that intent, which is cast to HomeActivity.
        Intent next = AppHarness.nextStarted(splash, 10000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = (HomeActivity) AppHarness.follow(next);
        // The 500 ms pumps on either side of the tab switch come before the layout pass that
        // visibleTexts and the clicks rely on.
        AppHarness.pump(500);
        ((BottomNavigationView) home.findViewById(R.id.bnv_main)).setSelectedItemId(R.id.navigation_account);
        AppHarness.pump(500);
        AppHarness.layOut(home);
        return home;
    }

    private static View accountView(HomeActivity home) {
        // If no fragment carries the ACCOUNT tag, findFragmentByTag returns null and this line
        // throws NullPointerException.
        return home.getSupportFragmentManager().findFragmentByTag(HomeActivity.HomePage.ACCOUNT.getTag()).getView();
    }

    private static Intent click(HomeActivity home, int id, long waitMillis) throws Exception {
        accountView(home).findViewById(id).performClick();
        return AppHarness.nextStarted(home, waitMillis);
    }

    /**
     * Posts the session key as JSON to the child-lock PIN endpoint and returns only errCode. This
     * serves as a session probe: the first test expects OK while the session is live and NEEDAUTH
     * after logout.
     */
    private String sessionCall(String sessionKey) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(harness.backend.url() + "/api/getchildlockpincode").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        JsonObject body = new JsonObject();
        body.addProperty("SessionKey", sessionKey);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an HTTP error status, so this probe depends on the
        // endpoint replying with a success status and putting the outcome in errCode.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("errCode").getAsString();
        }
    }

    @Test
    public void aSignedInUserSeesTheirNameAndLogoutEndsTheSession() throws Exception {
        signIn("ayse@example.com", "ayse1234");
        // The session key is read from the user_match_beginning preference before the page opens,
        // so the same key can be probed again after logout.
        String sessionKey = Helper.getPrefString(AppHarness.app(), "user_match_beginning");
        HomeActivity home = openAccountPage();

        String texts = AppHarness.visibleTexts(accountView(home));
        // The brackets in the expected strings match whole texts in what visibleTexts returns, so
        // a partial match inside a longer text does not pass.
        assertTrue(texts, texts.contains("[Ayşe Yılmaz]"));
        assertTrue(texts, texts.contains("[05551112233]"));
        assertEquals("OK", sessionCall(sessionKey));

        accountView(home).findViewById(R.id.b_logout).performClick();
        // Logout gets 3 seconds before the same key is probed again and the app's login flag is
        // checked.
        AppHarness.pump(3000);
        assertEquals("NEEDAUTH", sessionCall(sessionKey));
        assertFalse(Helper.isUserLogin(home));
    }

    @Test
    public void loggedOutThePageOffersLoginAndItsButtonOpensTheNativeLogin() throws Exception {
        HomeActivity home = openAccountPage();

        // With nobody signed in, the action section is expected to be hidden and the logged-out
        // section shown.
        assertEquals(View.GONE, accountView(home).findViewById(R.id.cl_account_actions).getVisibility());
        assertEquals(View.VISIBLE, accountView(home).findViewById(R.id.cl_logout_content).getVisibility());
        Intent login = click(home, R.id.b_login, 1000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries EXTRA_REFERRING_PAGE as true, unlike the plain intent signIn
        // launches.
        assertTrue(login.getBooleanExtra("EXTRA_REFERRING_PAGE", false));
    }

    @Test
    public void theChildRoomStartsTheAppInChildModeWhenAPinIsSetAndElseAsksToSetOne() throws Exception {
        signIn("ayse@example.com", "ayse1234");
        HomeActivity home = openAccountPage();
        // For the first user, the child-room tap restarts the app at the splash screen and sets
        // the child_mode flag in the GCM preferences.
        Intent restart = click(home, R.id.cl_child_room, 5000);
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(Helper.getGcmPreferences(home).getBoolean("com.cyneria.iq.child_mode", false));

        // Before switching users, the test logs out and calls pointAppAt with the same backend URL
        // again.
        Helper.logOutUser(AppHarness.app());
        harness.pointAppAt(harness.backend.url());
        signIn("mehmet@example.com", "mehmet99");
        home = openAccountPage();
        Intent activate = click(home, R.id.cl_child_room, 5000);
        // For the second user, the same tap opens ChildRoomActivity instead; the test name ties
        // this to a user without a PIN.
        assertEquals("com.cyneria.iq.mobil.provider.view.home.activity.ChildRoomActivity", activate.getComponent().getClassName());
    }

    @Test
    public void aboutHelpFaqAndPasswordOpenTheServicesPages() throws Exception {
        signIn("ayse@example.com", "ayse1234");
        HomeActivity home = openAccountPage();
        // Web page URLs are expected to be the backend URL followed by a path, taken either from
        // settings or fixed in the test.
        String base = harness.backend.url();

        Activity about = AppHarness.follow(click(home, R.id.b_about_us, 1000));
        AppHarness.pump(2000);
        // The about page gets 2 seconds; its visible texts must contain the aboutUs title and text
        // from the backend settings.
        String aboutTexts = AppHarness.visibleTexts(AppHarness.layOut(about));
        assertTrue(aboutTexts, aboutTexts.contains(settings().getAsJsonObject("aboutUs").get("title").getAsString()));
        assertTrue(aboutTexts, aboutTexts.contains(settings().getAsJsonObject("aboutUs").get("text").getAsString()));

        Intent help = click(home, R.id.b_live_help, 5000);
        assertEquals("com.cyneria.iq.mobil.LiveHelpActivity", help.getComponent().getClassName());
        assertEquals(base + settings().get("liveHelpUrl").getAsString(), help.getStringExtra("load_url"));

        Intent faq = click(home, R.id.b_sss, 5000);
        assertEquals("com.cyneria.iq.mobil.provider.view.web.SssWebActivity", faq.getComponent().getClassName());
        assertEquals(base + settings().get("sssUrl").getAsString(), faq.getStringExtra("load_url"));

        Intent password = click(home, R.id.b_change_password, 1000);
        assertEquals("com.cyneria.iq.mobil.provider.view.web.ChangePasswordActivity", password.getComponent().getClassName());
        // Unlike the other web pages, the change-password path is fixed in the test rather than
        // read from settings.
        assertEquals(base + "/account/changepassword", password.getStringExtra("load_url"));

        Intent profile = click(home, R.id.b_profile_information, 5000);
        assertEquals("com.cyneria.iq.mobil.provider.view.web.OnlineDeskWebActivity", profile.getComponent().getClassName());
        // For this user the profile button opens the online desk page at oimUrl; the last test
        // shows another user getting ProfileActivity instead.
        assertEquals(base + settings().get("oimUrl").getAsString(), profile.getStringExtra("load_url"));

        Intent qr = click(home, R.id.b_qr_code_login, 1000);
        // Only the target class is checked for the QR login, since its intent carries no URL here.
        assertEquals("com.cyneria.iq.mobil.QrCodeLoginActivity", qr.getComponent().getClassName());
    }

    @Test
    public void anOttUsersProfileOpensTheProfilePageDirectly() throws Exception {
        signIn("mehmet@example.com", "mehmet99");
        HomeActivity home = openAccountPage();

        Intent profile = click(home, R.id.b_profile_information, 1000);
        assertEquals("com.cyneria.iq.mobil.provider.view.web.ProfileActivity", profile.getComponent().getClassName());
        // For this user the profile page is loaded from the fixed /account/userinfo path, not from
        // a settings value.
        assertEquals(harness.backend.url() + "/account/userinfo", profile.getStringExtra("load_url"));
    }
}
