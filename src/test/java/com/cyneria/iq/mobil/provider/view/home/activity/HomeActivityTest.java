/*
 * Robolectric tests for HomeActivity: the menu and row texts it shows, a card click, push-token
 * registration, and routing of deep links. openLink starts SplashActivity with an ACTION_VIEW
 * intent, checks that the splash forwards the same URI to HomeActivity, and creates home from that
 * intent. linkTarget returns whatever home starts next, and each link test checks that target's
 * class name and extras. Before every test the user is logged out and a fresh AppHarness backend
 * is started, so links are routed for a guest unless signIn runs first. The backend is closed
 * after each test.
 */
package com.cyneria.iq.mobil.provider.view.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.LoginActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.fcm.BackendRegistrationService;
import com.cyneria.iq.mobil.provider.view.splash.SplashActivity;
import com.cyneria.iq.utils.Helper;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Home (its menus and rows) and the deep links that the splash hands to it. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Backend for the current test. Created in setUp and closed in tearDown; tests read its url
     * and its store.
     */
    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        GlobalState.isLandingPageShown = true;
        Helper.logOutUser(AppHarness.app());
        harness = AppHarness.start();
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    /** Opens a link the way the system hands it to the splash, and follows it to home. */
    private Activity openLink(String link) throws Exception {
        // Setting the class sends the intent straight to SplashActivity while keeping the link URI
        // as its data, as the system would deliver it.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        view.setClass(AppHarness.app(), SplashActivity.class);
        Activity splash = AppHarness.launch(SplashActivity.class, view);
        // The splash has up to 10 seconds to hand over. It must target HomeActivity and keep the
        // link string unchanged; follow then creates home from that intent so home acts on the
        // link.
        Intent toHome = AppHarness.nextStarted(splash, 10000);
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        assertEquals(link, toHome.getData().toString());
        return AppHarness.follow(toHome);
    }

    private Intent linkTarget(String link) throws Exception {
        // Home gets another 10 seconds to start the link's screen. A null result fails with the
        // link named in the message.
        Intent next = AppHarness.nextStarted(openLink(link), 10000);
        assertNotNull(link + " opened nothing", next);
        return next;
    }

    /**
     * Depth-first search for the first visible TextView with exactly this text. A hidden view
     * prunes its whole subtree. The method is static and not private, so other classes in this
     * package can call it.
     */
    static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the control that holds the first shown text {@code text}, as a finger would. */
    static void click(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no " + text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    @Test
    public void homeShowsTheMenusAndTheRowsOfTheData() throws Exception {
        Activity home = AppHarness.launch(HomeActivity.class, new Intent(AppHarness.app(), HomeActivity.class));
        // A fixed 4000 ms pump lets the menu and row requests finish before the screen is laid out
        // and its texts read.
        AppHarness.pump(4000);
        String texts = AppHarness.visibleTexts(AppHarness.layOut(home));

        // The expected strings join visible texts as bracketed runs. Each check therefore needs a
        // row title directly followed by its first card's title, not just both texts somewhere on
        // the screen.
        assertTrue(texts, texts.contains("[Canlı TV][Filmler][Diziler][Spor][Çocuk]"));
        assertTrue(texts, texts.contains("[Yeni Eklenenler][Son Köprü]"));
        assertTrue(texts, texts.contains("[Popüler][Son Köprü]"));
        assertTrue(texts, texts.contains("[Diziler][Bizim Mahalle]"));
    }

    @Test
    public void onAPhoneWithHuaweiServicesHomeSendsItsPushTokenToTheBackend() throws Exception {
        // A fixed device id lets the test look up the backend's stored token under the same key
        // later.
        Settings.Secure.putString(AppHarness.app().getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e7c3d9b2f4e60");
        // Installing a package with this name makes the package manager report it as present. The
        // test expects home to start the registration service in that case.
        PackageInfo hmsCore = new PackageInfo();
        hmsCore.packageName = "com.huawei.hwid";
        Shadows.shadowOf(AppHarness.app().getPackageManager()).installPackage(hmsCore);
        AppHarness.launch(HomeActivity.class, new Intent(AppHarness.app(), HomeActivity.class));

        // The system runs the registration service home starts.
        Intent registration = null;
        // Started services are drained every 50 ms, for up to 5 seconds, until one targets
        // BackendRegistrationService. Any other service home starts is skipped.
        for (long end = System.currentTimeMillis() + 5000; registration == null && System.currentTimeMillis() < end; AppHarness.pump(50)) {
            Intent started = Shadows.shadowOf(GlobalState.getInstance()).getNextStartedService();
            if (started != null && BackendRegistrationService.class.getName().equals(started.getComponent().getClassName())) registration = started;
        }
        assertNotNull(registration);
        // Robolectric does not run started services on its own. The service is built with the
        // captured intent, and onHandleIntent is called directly.
        Robolectric.buildService(BackendRegistrationService.class, registration).create().get().onHandleIntent(registration);
        JsonObject kept = null;
        // The token upload completes asynchronously. The store is polled until it holds a record
        // for the device id, and the record's token must then be non-empty.
        for (long end = System.currentTimeMillis() + 5000; kept == null && System.currentTimeMillis() < end; AppHarness.pump(50)) {
            kept = harness.backend.store().deviceToken("5a1e7c3d9b2f4e60");
        }
        assertNotNull(kept);
        assertFalse(kept.get("token").getAsString().isEmpty());
    }

    @Test
    public void aCardOnHomeOpensItsProductDetail() throws Exception {
        Activity home = AppHarness.launch(HomeActivity.class, new Intent(AppHarness.app(), HomeActivity.class));
        AppHarness.pump(4000);
        click(AppHarness.layOut(home), "Bizim Mahalle");

        // The card click passes the product id and the product type as string extras. Here the
        // type is "2", unlike the "1" of the film in the link test below.
        Intent next = AppHarness.nextStarted(home, 3000);
        assertEquals("com.cyneria.iq.mobil.ProductDetailActivity", next.getComponent().getClassName());
        assertEquals("s-2001", next.getStringExtra("com.cyneria.iq.extra_selected_productid"));
        assertEquals("2", next.getStringExtra("com.cyneria.iq.extra_selected_producttype"));
    }

    @Test
    public void aProductLinkOpensThatProductsDetail() throws Exception {
        // A pid link must open the detail screen with that id, the type "1", and the external-call
        // flag set to true.
        Intent next = linkTarget("bcs://open?pid=m-1001");

        assertEquals("com.cyneria.iq.mobil.ProductDetailActivity", next.getComponent().getClassName());
        assertEquals("m-1001", next.getStringExtra("com.cyneria.iq.extra_selected_productid"));
        assertEquals("1", next.getStringExtra("com.cyneria.iq.extra_selected_producttype"));
        assertTrue(next.getBooleanExtra("com.cyneria.iq.is_external_call", false));
    }

    @Test
    public void categoryLinksOpenTheMenuTheSubMenuOrTheCategory() throws Exception {
        // One cid segment opens the menu screen. With a second segment the target depends on it:
        // KOMEDI opens a sub-menu screen, and c-dram opens a category screen.
        Intent menu = linkTarget("bcs://open?cid=FILM");
        assertEquals(MenuDetailActivity.class.getName(), menu.getComponent().getClassName());

        Intent subMenu = linkTarget("bcs://open?cid=FILM/KOMEDI");
        assertEquals("com.cyneria.iq.mobil.provider.view.home.activity.packets.PackageDetailActivity", subMenu.getComponent().getClassName());
        // The sub-menu goes by its position within the menu, here 1, not by its name.
        assertEquals(1, subMenu.getIntExtra("TAG_EXTRA_SUB_MENU_ITEM_POS", -1));

        Intent category = linkTarget("bcs://open?cid=FILM/c-dram");
        assertEquals("com.cyneria.iq.mobil.provider.view.home.activity.category.CategoryDetailActivity", category.getComponent().getClassName());
        assertEquals("c-dram", category.getStringExtra("TAG_EXTRA_CATEGORY_ID"));
        // The link carries only the category id. The name Dram must come from the loaded data.
        assertEquals("Dram", category.getStringExtra("TAG_EXTRA_CATEGORY_NAME"));
    }

    @Test
    public void anUnknownCategoryLinkStaysHomeAndALoginLinkOpensLogin() throws Exception {
        // An id matching no menu still starts an activity, namely HomeActivity itself. The giris
        // id opens the web login.
        Intent unknown = linkTarget("bcs://open?cid=YOK");
        assertEquals(HomeActivity.class.getName(), unknown.getComponent().getClassName());

        Intent login = linkTarget("bcs://open?cid=giris");
        assertEquals("com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity", login.getComponent().getClassName());
    }

    /**
     * Fills LoginActivity's fields and clicks login. A started next activity within 10 seconds is
     * the only sign of success checked.
     */
    private static void signIn(String username, String password) throws Exception {
        LoginActivity login = AppHarness.launch(LoginActivity.class, new Intent(AppHarness.app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_user_name)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.b_login).performClick();
        assertNotNull(AppHarness.nextStarted(login, 10000));
    }

    @Test
    public void matchChannelAndPackageLinksOpenTheirScreensForAGuest() throws Exception {
        // For a guest, a match link opens the match screen with the content id, while a channel
        // link goes to the web login instead of the player.
        Intent match = linkTarget("bcs://open?mid=ev-9001");
        assertEquals("com.cyneria.iq.mobil.provider.view.sport.detail.match.MatchDetailActivity", match.getComponent().getClassName());
        assertEquals("ev-9001", match.getStringExtra("CMS_CONTENT_ID"));

        Intent channel = linkTarget("bcs://open?chid=101");
        assertEquals("com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity", channel.getComponent().getClassName());

        // The package and my-packages links open web screens whose load_url is built on the
        // backend's base url. For packages, the name from the link is appended to the subscribe
        // path.
        Intent packages = linkTarget("bcs://open?package=sinema");
        assertEquals("com.cyneria.iq.mobil.provider.view.web.CardSubscribeActivity", packages.getComponent().getClassName());
        assertEquals(harness.backend.url() + "/card/subscribe/sinema", packages.getStringExtra("load_url"));

        Intent myPackages = linkTarget("bcs://open?mypackages=1");
        assertEquals("com.cyneria.iq.mobil.provider.view.web.ProfileActivity", myPackages.getComponent().getClassName());
        assertEquals(harness.backend.url() + "/account/userinfo?tab=packages", myPackages.getStringExtra("load_url"));
    }

    @Test
    public void forASubscriberAChannelLinkPlaysAndAMatchOutsideThePackagesShowsItsOffers() throws Exception {
        // After signIn the same channel link opens the live player, and a match outside the
        // account's packages arrives with an offers extra.
        signIn("mehmet@example.com", "mehmet99");
        Intent channel = linkTarget("bcs://open?chid=101");
        assertEquals("com.cyneria.iq.mobil.provider.view.player.live.LivePlayerActivity", channel.getComponent().getClassName());

        Intent match = linkTarget("bcs://open?mid=ev-9001");
        assertEquals("com.cyneria.iq.mobil.provider.view.sport.detail.match.MatchDetailActivity", match.getComponent().getClassName());
        assertNotNull(match.getExtras().get("TAG_EXTRA_OFFERS"));
    }
}
