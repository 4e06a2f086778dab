/*
 * Robolectric tests for LiveTvChannelsActivity against the harness backend. openLiveTvFromHome
 * launches HomeActivity, waits for the menu cache to hold the item whose search term is CANLI TV,
 * and opens the channel screen with it. findShownList waits until the current pager tab has rows,
 * and clickChannel clicks the row that shows a given name. The tests cover the player intent and
 * its stream list, blackout handling with and without an SMS code, the offer for a channel outside
 * the packages, paging, search, a logged-out user, and Helper's programme lookup when the channel
 * list is empty. Each test resets the static Volley queue before starting a fresh backend.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.LoginActivity;
import com.cyneria.iq.mobil.SmsVerificationActivity;
import com.cyneria.iq.mobil.provider.network.model.response.category.MenuListItem;
import com.cyneria.iq.mobil.provider.view.home.activity.HomeActivity;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.fragments.dialog.BlackOutInfoDialog;
import com.cyneria.iq.models.CdnData;
import com.cyneria.iq.models.LiveChannelsObject;
import com.cyneria.iq.utils.Helper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The live TV screen lists the stand-in's channels, and a channel hands its CDN data to the live player. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvChannelsActivityTest {

    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        GlobalState.isLandingPageShown = true;
        // resetVolley runs before the backend starts, so this test's requests go through a newly
        // built queue.
        resetVolley();
        harness = AppHarness.start();
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    /** The app's Volley queue is a static singleton bound to the previous test's cookie store. */
    static void resetVolley() throws Exception {
        // The private static sInstance is cleared by reflection, so the next access builds a new
        // queue.
        java.lang.reflect.Field queue = com.cyneria.iq.mobil.volley.VolleyRequestApplication.class.getDeclaredField("sInstance");
        queue.setAccessible(true);
        // Passing null as the target object is how Field.set writes a static field.
        queue.set(null, null);
    }

    static void signIn(String user, String password) throws Exception {
        LoginActivity login = AppHarness.launch(LoginActivity.class, new Intent(AppHarness.app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.b_login).performClick();
        // Sign-in counts as done once the login screen starts another activity within 8 seconds.
        assertNotNull("signed in", AppHarness.nextStarted(login, 8000));
    }

    /** The live TV menu as HomeActivity (deep link cid=CANLI_TV) hands it to the screen. */
    private LiveTvChannelsActivity openLiveTvFromHome() throws Exception {
        AppHarness.launch(HomeActivity.class, new Intent(AppHarness.app(), HomeActivity.class));
        MenuListItem liveMenu = null;
        // Home fills the menu cache asynchronously. The cache is checked every 100 ms for up to 8
        // seconds.
        long end = System.currentTimeMillis() + 8000;
        while (liveMenu == null && System.currentTimeMillis() < end) {
            AppHarness.pump(100);
            // The cached list is copied into a new ArrayList before the loop. If several items
            // share the search term, the last one wins.
            for (MenuListItem menu : new ArrayList<>(CacheManagerServiceData.getInstance().getMenuItemListFromCache())) {
                if ("CANLI TV".equals(menu.getSearchTerm())) liveMenu = menu;
            }
        }
        assertNotNull("live TV menu", liveMenu);
        Intent intent = new Intent(AppHarness.app(), LiveTvChannelsActivity.class);
        // The menu title becomes the channel filter name, and the whole menu item is passed as an
        // extra as well.
        intent.putExtra("EXTRA_CHANNEL_FILTER_NAME", liveMenu.getTitle());
        intent.putExtra("TAG_EXTRA_MENU_ITEM", liveMenu);
        LiveTvChannelsActivity screen = AppHarness.launch(LiveTvChannelsActivity.class, intent);
        // Returning only after rows exist lets every test click at once.
        findShownList(screen);
        return screen;
    }

    private static void clickChannel(LiveTvChannelsActivity screen, String name) throws Exception {
        RecyclerView list = findShownList(screen);
        // Only rows currently attached as list children are searched, so a channel scrolled out of
        // view is not found and the method throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppHarness.visibleTexts(row).contains("[" + name + "]")) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The list of the tab shown (the first, all channels), once it has rows. */
    private static RecyclerView findShownList(LiveTvChannelsActivity screen) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            AppHarness.layOut(screen);
            // On a FragmentPagerAdapter, instantiateItem returns the fragment already added for
            // that position and creates one only if none exists. This reads the page on screen.
            Fragment page = (Fragment) ((FragmentPagerAdapter) screen.viewPagerList.getAdapter())
                    .instantiateItem(screen.viewPagerList, screen.viewPagerList.getCurrentItem());
            // The page's view is null until the fragment creates it. That case retries like an
            // empty list.
            RecyclerView list = page.getView() == null ? null : page.getView().findViewById(R.id.rv_list);
            // The loop returns once the list has children, relaying out and pumping 100 ms between
            // tries for up to 8 seconds.
            if (list != null && list.getChildCount() > 0) return list;
            AppHarness.pump(100);
        }
        throw new AssertionError("no channel rows");
    }

    @Test
    public void aChannelOfTheListStartsTheLivePlayerWithItsStream() throws Exception {
        signIn("ayse@example.com", "ayse1234");
        LiveTvChannelsActivity screen = openLiveTvFromHome();
        String texts = AppHarness.visibleTexts(AppHarness.layOut(screen));
        // The channel name must be visible before its row is clicked.
        assertTrue(texts, texts.contains("Haber 24"));

        clickChannel(screen, "Haber 24");
        Intent player = AppHarness.nextStarted(screen, 8000);

        assertEquals("com.cyneria.iq.mobil.provider.view.player.live.LivePlayerActivity", player.getComponent().getClassName());
        // The player receives the channel id, and the stream list as a serializable ArrayList of
        // CdnData.
        assertEquals("102", player.getStringExtra("com.cyneria.iq.extra_channelid"));
        @SuppressWarnings("unchecked")
        ArrayList<CdnData> streams = (ArrayList<CdnData>) player.getSerializableExtra("com.cyneria.iq.extra_channel_stream_url_list");
        // A regex cuts the query string off the first stream's URI, so only the base path on the
        // backend must match, for example /streams/102.m3u8.
        assertEquals(harness.backend.url() + "/streams/102.m3u8", streams.get(0).getUri().replaceFirst("\\?.*", ""));
    }

    @Test
    public void aChannelWithoutACategoryNameStillStartsTheLivePlayer() throws Exception {
        // The service sends this channel with a null category name.
        for (JsonElement c : harness.backend.store().data().getAsJsonArray("channels")) {
            // Removing the key makes the backend send this channel with no category name.
            if ("102".equals(c.getAsJsonObject().get("channelId").getAsString())) c.getAsJsonObject().remove("categoryName");
        }
        signIn("ayse@example.com", "ayse1234");
        LiveTvChannelsActivity screen = openLiveTvFromHome();

        clickChannel(screen, "Haber 24");
        Intent player = AppHarness.nextStarted(screen, 8000);

        assertNotNull("player started", player);
        assertEquals(PLAYER, player.getComponent().getClassName());
        assertEquals("102", player.getStringExtra("com.cyneria.iq.extra_channelid"));
    }

    @Test
    public void aChannelWhoseProgrammesEndedIsHandedBackAsItIsWhenTheChannelListComesBackEmpty() throws Exception {
        // Gson's lenient parsing accepts the unquoted keys and single-quoted values. The channel
        // carries a now and a next programme, each with an end time.
        LiveChannelsObject channel = new Gson().fromJson("{channelId: '102', nowProgram: {utcEndDateTime: '2020-01-01T10:00:00'},"
                + " nextProgram: {utcEndDateTime: '2020-01-01T11:00:00'}}", LiveChannelsObject.class);
        // The cache of live data is cleared and the backend's channel list replaced with an empty
        // array, so the lookup can find nothing to replace the channel with.
        CacheManagerServiceData.getInstance().getLiveTvDataFromCacheByTime().clear();
        harness.backend.store().data().add("channels", new JsonArray());

        // A one-element array lets the lambda store the callback's value, since a local captured
        // by a lambda must be effectively final.
        LiveChannelsObject[] handed = {null};
        Helper.getCurrentProgramWithChannel(AppHarness.app(), channel, current -> handed[0] = current);
        long end = System.currentTimeMillis() + 5000;
        while (handed[0] == null && System.currentTimeMillis() < end) AppHarness.pump(100);
        // assertSame requires the very object passed in, not an equal copy.
        assertSame(channel, handed[0]);
    }

    private static final String PLAYER = "com.cyneria.iq.mobil.provider.view.player.live.LivePlayerActivity";

    private String blackoutMessage() {
        // The expected blackout text is read from the backend's settings, so it tracks the data
        // rather than a fixed string.
        return harness.backend.store().data().getAsJsonObject("settings").get("blackoutMessage").getAsString();
    }

    /** The blackout dialog CheckBlackOut shows over the screen, with its message checked. */
    private DialogFragment blackoutDialog(LiveTvChannelsActivity screen) {
        // The dialog is found through its class's simple name used as fragment tag. requireView
        // throws if the dialog has no view yet.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(BlackOutInfoDialog.class.getSimpleName());
        assertNotNull("blackout dialog", dialog);
        String texts = AppHarness.visibleTexts(dialog.requireView());
        assertTrue(texts, texts.contains(blackoutMessage()));
        return dialog;
    }

    @Test
    public void aBlackedOutChannelWithSmsAsksForTheCodeAndPlaysOnceItIsRight() throws Exception {
        signIn("ayse@example.com", "ayse1234");
        LiveTvChannelsActivity screen = openLiveTvFromHome();

        clickChannel(screen, "Spor 2");
        // A blacked-out channel starts nothing within 3 seconds; the dialog must appear instead.
        assertNull(AppHarness.nextStarted(screen, 3000));
        DialogFragment dialog = blackoutDialog(screen);

        dialog.requireView().findViewById(R.id.tv_close_watch).performClick();
        // Confirming in the dialog for this channel opens SMS verification, with the channel's
        // product id as an extra.
        Intent sms = AppHarness.nextStarted(screen, 5000);

        assertEquals("com.cyneria.iq.mobil.SmsVerificationActivity", sms.getComponent().getClassName());
        assertEquals("107", sms.getStringExtra("com.cyneria.iq.extra_blackout_product_id"));
        // The backend records the code it sent for the account, and the test reads it from there.
        String code = harness.backend.store().blackoutCode("ayse@example.com");
        assertNotNull("code sent", code);

        // A wrong code is refused with the service's message; the right one lifts the blackout.
        SmsVerificationActivity verify = (SmsVerificationActivity) AppHarness.follow(sms);
        // The sixth character is changed to make a wrong code: '9' becomes '0' and anything else
        // is bumped by one, so 123459 gives 123450 and 123456 gives 123457. The code must have at
        // least six characters; anything after the sixth is dropped.
        verify.editTextSmsCode.setText(code.substring(0, 5) + (code.charAt(5) == '9' ? '0' : (char) (code.charAt(5) + 1)));
        verify.buttonSubscribe.performClick();
        // After the wrong code nothing starts within 2 seconds. The latest dialog must show the
        // backend's invalidCodeMessage setting.
        assertNull(AppHarness.nextStarted(screen, 2000));
        String refused = AppHarness.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(refused, refused.contains(harness.backend.store().data().getAsJsonObject("settings").get("invalidCodeMessage").getAsString()));

        verify.editTextSmsCode.setText(code);
        verify.buttonSubscribe.performClick();
        Intent player = AppHarness.nextStarted(screen, 5000);
        assertEquals(PLAYER, player.getComponent().getClassName());
        assertEquals("107", player.getStringExtra("com.cyneria.iq.extra_channelid"));
        // Once the right code is entered, the player starts for channel 107 with the
        // cancel-blackout extra set to true.
        assertTrue(player.getBooleanExtra("com.cyneria.iq.extra_cancel_blackout", false));
    }

    @Test
    public void aBlackedOutChannelWithoutSmsIsLiftedOnConfirmAndPlays() throws Exception {
        signIn("ayse@example.com", "ayse1234");
        LiveTvChannelsActivity screen = openLiveTvFromHome();

        clickChannel(screen, "Ulusal 2");
        assertNull(AppHarness.nextStarted(screen, 3000));
        blackoutDialog(screen).requireView().findViewById(R.id.tv_close_watch).performClick();
        Intent player = AppHarness.nextStarted(screen, 5000);

        // On the path without SMS, the backend holds no code for the account, yet the player
        // starts with the blackout cancelled.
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

        // A channel outside the account's packages goes straight to OffersActivity, with the
        // channel id as media id and no dialog first.
        assertEquals("com.cyneria.iq.mobil.provider.view.sport.detail.match.OffersActivity", offer.getComponent().getClassName());
        assertEquals("104", offer.getStringExtra("TAG_EXTRA_MEDIA_ID"));
    }

    @Test
    public void theListPagesOnPastItsFirstTwentyChannels() throws Exception {
        LiveTvChannelsActivity screen = openLiveTvFromHome();
        RecyclerView list = findShownList(screen);
        int all = harness.backend.store().data().getAsJsonArray("channels").size();
        // The data must hold more than 20 channels; otherwise the paging check below would pass
        // with a single page.
        assertTrue("more than a page", all > 20);

        long end = System.currentTimeMillis() + 8000;
        while (list.getAdapter().getItemCount() < all && System.currentTimeMillis() < end) AppHarness.pump(100);
        assertEquals(all, list.getAdapter().getItemCount());
        // Scrolling to the last position and laying out binds the final row, so its text can be
        // read.
        list.scrollToPosition(all - 1);
        AppHarness.layOut(screen);
        String texts = AppHarness.visibleTexts(list);
        assertTrue(texts, texts.contains("[Yerel 21]"));
    }

    @Test
    public void theSearchDialogListsTheChannelsWhoseNamesMatch() throws Exception {
        LiveTvChannelsActivity screen = openLiveTvFromHome();
        screen.imageButtonSearch.performClick();
        AppHarness.pump(200);
        DialogFragment search = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ChannelSearchDialog");
        ((EditText) search.requireView().findViewById(R.id.et_search)).setText("Sinema");

        String texts = "";
        long end = System.currentTimeMillis() + 8000;
        while (!texts.contains("[Sinema Aile]") && System.currentTimeMillis() < end) {
            AppHarness.pump(100);
            View root = search.requireDialog().getWindow().getDecorView();
            // The dialog window is measured and laid out at 1080 by 2160 by hand on each pass,
            // since a RecyclerView binds rows only once it has a size.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 2160);
            texts = AppHarness.visibleTexts(search.requireView().findViewById(R.id.rv_channel_list));
        }
        assertTrue(texts, texts.contains("[Sinema 1]") && texts.contains("[Sinema Aile]"));
        // Matching is by name, so a channel without the search word must be absent.
        assertFalse(texts, texts.contains("[Ulusal 1]"));
    }

    @Test
    public void aLoggedOutUserIsAskedToLogIn() throws Exception {
        // Removing dtislogin from these preferences leaves the app with no logged-in user. No
        // signIn runs in this test.
        AppHarness.app().getSharedPreferences("dtiqprefsv2", android.content.Context.MODE_PRIVATE).edit().remove("dtislogin").commit();
        LiveTvChannelsActivity screen = openLiveTvFromHome();

        clickChannel(screen, "Haber 24");
        Intent next = AppHarness.nextStarted(screen, 3000);

        // For a logged-out user, a channel click must open the web login within 3 seconds instead
        // of the player.
        assertEquals("com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity", next.getComponent().getClassName());
    }
}
