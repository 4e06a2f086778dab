package com.cyneria.iq.mobil.provider.view.home.activity.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.LoginActivity;
import com.cyneria.iq.mobil.provider.network.model.response.category.MenuListItem;
import com.cyneria.iq.mobil.provider.view.home.activity.HomeActivity;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.fragments.dialog.BlackOutInfoDialog;
import com.cyneria.iq.models.CdnData;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Job 8: the live TV screen lists the stand-in's channels, and a channel hands its CDN data to the live player. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvChannelsActivityTest {

    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        GlobalState.isLandingPageShown = true;
        resetVolley();
        harness = AppHarness.start();
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    /** The app's Volley queue is a static singleton bound to the previous test's cookie store. */
    static void resetVolley() throws Exception {
        java.lang.reflect.Field queue = com.cyneria.iq.mobil.volley.VolleyRequestApplication.class.getDeclaredField("sInstance");
        queue.setAccessible(true);
        queue.set(null, null);
    }

    static void signIn(String user, String password) throws Exception {
        LoginActivity login = AppHarness.launch(LoginActivity.class, new Intent(AppHarness.app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.b_login).performClick();
        assertNotNull("signed in", AppHarness.nextStarted(login, 8000));
    }

    /** The live TV menu as HomeActivity (deep link cid=CANLI_TV) hands it to the screen. */
    private LiveTvChannelsActivity openLiveTvFromHome() throws Exception {
        AppHarness.launch(HomeActivity.class, new Intent(AppHarness.app(), HomeActivity.class));
        MenuListItem liveMenu = null;
        long end = System.currentTimeMillis() + 8000;
        while (liveMenu == null && System.currentTimeMillis() < end) {
            AppHarness.pump(100);
            for (MenuListItem menu : new ArrayList<>(CacheManagerServiceData.getInstance().getMenuItemListFromCache())) {
                if ("CANLI TV".equals(menu.getSearchTerm())) liveMenu = menu;
            }
        }
        assertNotNull("live TV menu", liveMenu);
        Intent intent = new Intent(AppHarness.app(), LiveTvChannelsActivity.class);
        intent.putExtra("EXTRA_CHANNEL_FILTER_NAME", liveMenu.getTitle());
        intent.putExtra("TAG_EXTRA_MENU_ITEM", liveMenu);
        LiveTvChannelsActivity screen = AppHarness.launch(LiveTvChannelsActivity.class, intent);
        waitForText(screen, "Ulusal 1");
        return screen;
    }

    private static String waitForText(Activity activity, String text) throws Exception {
        String seen = "";
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            seen = AppHarness.visibleTexts(AppHarness.layOut(activity));
            if (seen.contains(text)) return seen;
            AppHarness.pump(100);
        }
        throw new AssertionError("no " + text + " in " + seen );
    }

    private static void clickChannel(Activity screen, String name) {
        RecyclerView list = findShownList(screen.getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppHarness.visibleTexts(row).contains("[" + name + "]")) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static RecyclerView findShownList(View view) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof RecyclerView && view.getId() == R.id.rv_list && ((RecyclerView) view).getChildCount() > 0) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findShownList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aChannelOfTheListStartsTheLivePlayerWithItsStream() throws Exception {
        signIn("ayse@example.com", "ayse1234");
        LiveTvChannelsActivity screen = openLiveTvFromHome();
        String texts = AppHarness.visibleTexts(AppHarness.layOut(screen));
        assertTrue(texts, texts.contains("Haber 24"));

        clickChannel(screen, "Haber 24");
        Intent player = AppHarness.nextStarted(screen, 8000);

        assertEquals("com.cyneria.iq.mobil.provider.view.player.live.LivePlayerActivity", player.getComponent().getClassName());
        assertEquals("102", player.getStringExtra("com.cyneria.iq.extra_channelid"));
        @SuppressWarnings("unchecked")
        ArrayList<CdnData> streams = (ArrayList<CdnData>) player.getSerializableExtra("com.cyneria.iq.extra_channel_stream_url_list");
        assertEquals(harness.backend.url() + "/streams/102.m3u8", streams.get(0).getUri().replaceFirst("\\?.*", ""));
    }

    private static final String PLAYER = "com.cyneria.iq.mobil.provider.view.player.live.LivePlayerActivity";

    private String blackoutMessage() {
        return harness.backend.store().data().getAsJsonObject("settings").get("blackoutMessage").getAsString();
    }

    /** The blackout dialog CheckBlackOut shows over the screen, with its message checked. */
    private DialogFragment blackoutDialog(LiveTvChannelsActivity screen) {
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(BlackOutInfoDialog.class.getSimpleName());
        assertNotNull("blackout dialog", dialog);
        String texts = AppHarness.visibleTexts(dialog.requireView());
        assertTrue(texts, texts.contains(blackoutMessage()));
        return dialog;
    }

    @Test
    public void aBlackedOutChannelWithSmsShowsTheDialogAndAsksForTheCode() throws Exception {
        signIn("ayse@example.com", "ayse1234");
        LiveTvChannelsActivity screen = openLiveTvFromHome();

        clickChannel(screen, "Spor 2");
        assertNull(AppHarness.nextStarted(screen, 3000));
        DialogFragment dialog = blackoutDialog(screen);

        dialog.requireView().findViewById(R.id.tv_close_watch).performClick();
        Intent sms = AppHarness.nextStarted(screen, 5000);

        assertEquals("com.cyneria.iq.mobil.SmsVerificationActivity", sms.getComponent().getClassName());
        assertEquals("107", sms.getStringExtra("com.cyneria.iq.extra_blackout_product_id"));
        assertNotNull("code sent", harness.backend.store().blackoutCode("ayse@example.com"));
    }

    @Test
    public void aBlackedOutChannelWithoutSmsIsLiftedOnConfirmAndPlays() throws Exception {
        signIn("ayse@example.com", "ayse1234");
        LiveTvChannelsActivity screen = openLiveTvFromHome();

        clickChannel(screen, "Ulusal 2");
        assertNull(AppHarness.nextStarted(screen, 3000));
        blackoutDialog(screen).requireView().findViewById(R.id.tv_close_watch).performClick();
        Intent player = AppHarness.nextStarted(screen, 5000);

        assertNull("no code sent", harness.backend.store().blackoutCode("ayse@example.com"));
        assertEquals(PLAYER, player.getComponent().getClassName());
        assertEquals("103", player.getStringExtra("com.cyneria.iq.extra_channelid"));
        assertTrue(player.getBooleanExtra("com.cyneria.iq.extra_cancel_blackout", false));
    }

    @Test
    public void aChannelOutsideTheUsersPackagesOpensTheOffer() throws Exception {
        signIn("mehmet@example.com", "mehmet99");
        LiveTvChannelsActivity screen = openLiveTvFromHome();

        clickChannel(screen, "Sinema 1");
        Intent offer = AppHarness.nextStarted(screen, 5000);

        assertEquals("com.cyneria.iq.mobil.provider.view.sport.detail.match.OffersActivity", offer.getComponent().getClassName());
        assertEquals("104", offer.getStringExtra("TAG_EXTRA_MEDIA_ID"));
    }

    @Test
    public void aLoggedOutUserIsAskedToLogIn() throws Exception {
        AppHarness.app().getSharedPreferences("dtiqprefsv2", android.content.Context.MODE_PRIVATE).edit().remove("dtislogin").commit();
        LiveTvChannelsActivity screen = openLiveTvFromHome();

        clickChannel(screen, "Haber 24");
        Intent next = AppHarness.nextStarted(screen, 3000);

        assertEquals("com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity", next.getComponent().getClassName());
    }
}
