/*
 * Checks what happens when a match from the weekly sports list is opened: the detail page for a
 * guest, signing in from that page, a live match handed to the player, an ended match refused, a
 * blackout lift sent to SMS verification, and package offers for users without the sport package.
 * Each test first edits the backend's matches, users or settings, then reaches the screen along
 * the path a user takes, reusing LiveSportsActivityTest.openWeeklyMatches. The public static
 * helpers here are shared beyond this class, so changes to them affect other tests. Setup clears
 * the kept sort, a stored login preference and the play session id so one test's state does not
 * carry into the next.
 */
package com.cyneria.iq.mobil.provider.view.sport.detail.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.iq.fragments.dialog.BlackOutInfoDialog;
import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.LoginActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.SmsVerificationActivity;
import com.cyneria.iq.mobil.provider.manager.action.event.Event;
import com.cyneria.iq.mobil.provider.manager.action.event.EventManager;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.fragment.dialog.ProgramDetailFragmentTest;
import com.cyneria.iq.mobil.provider.view.player.live.LivePlayerActivity;
import com.cyneria.iq.mobil.provider.view.sport.LiveSportsActivityTest;
import com.cyneria.iq.mobil.provider.view.web.OttPackagesActivity;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.models.CdnData;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.SessionChecker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import backend.Server;

/** A match tapped in the sports list: its page, its live event handed to the player, or its offers. */
@RunWith(RobolectricTestRunner.class)
public class MatchDetailActivityTest {

    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        EventManager.getInstance().postAction(new Event(0));
        // Removes the stored login preference so each test starts signed out unless it signs in
        // itself.
        Helper.removePrefString(AppHarness.app(), "dtislogin");
        GlobalState.isLandingPageShown = true;
        SessionChecker.playSessionId = null;
        harness = AppHarness.start();
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    /** The shown TextView with {@code text}. */
    private static View showing(View view, String text) {
        // Depth-first search: returns the first TextView whose text equals text exactly, or null
        // if there is none. Children are searched in index order, so when a text appears twice the
        // earlier one in the tree wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = showing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void signIn(String user, String password) throws Exception {
        // Signs in through the native LoginActivity; success is judged only by the login screen
        // starting another activity within 8 seconds.
        LoginActivity login = AppHarness.launch(LoginActivity.class, new Intent(AppHarness.app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.b_login).performClick();
        assertNotNull("signed in", AppHarness.nextStarted(login, 8000));
    }

    /** Moves a match of the stand-in's data to start at {@code start} (UTC: the moment, and the hour it shows). */
    public static void startAt(Server backend, String id, ZonedDateTime start) {
        // Every match with the given id gets three fields: dayOffset as whole days from today's
        // UTC date (negative for past days), the HH:mm hour formatted in the zone of start, and
        // the start instant. For example, a start two days ahead at 09:05 UTC gives dayOffset 2
        // and hour 09:05.
        for (JsonElement element : backend.store().data().getAsJsonArray("matches")) {
            JsonObject match = element.getAsJsonObject();
            if (id.equals(match.get("id").getAsString())) {
                match.addProperty("dayOffset", ChronoUnit.DAYS.between(LocalDate.now(ZoneOffset.UTC), start.toLocalDate()));
                match.addProperty("hour", start.format(DateTimeFormatter.ofPattern("HH:mm")));
                match.addProperty("start", start.toInstant().toString());
            }
        }
    }

    /** Taps the match of {@code team} in the weekly list; returns the list with what it started. */
    public static Activity tapMatch(String team) throws Exception {
        Activity list = LiveSportsActivityTest.openWeeklyMatches();
        View item = showing(list.getWindow().getDecorView(), team);
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        item.performClick();
        return list;
    }

    /** Ege Spor's match opened by a signed-in user outside the sport package: its page with the offer. */
    public static Activity offeredMatch(Server backend) throws Exception {
        // The first user in the data is the one signed in below; removing spor from its packages
        // leaves the match unbought, and if spor is already absent nothing changes.
        JsonObject ayse = backend.store().data().getAsJsonArray("users").get(0).getAsJsonObject();
        ayse.getAsJsonArray("packages").remove(new JsonPrimitive("spor"));
        signIn("ayse@example.com", "ayse1234");
        Activity list = tapMatch("Ege Spor");
        Intent next = AppHarness.nextStarted(list, 5000);
        assertEquals(MatchDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity match = AppHarness.follow(next);
        AppHarness.pump(500);
        return match;
    }

    private static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty string when no dialog has shown, so the callers' contains checks fail with a
        // readable message.
        return dialog == null ? "" : AppHarness.visibleTexts(dialog.getWindow().getDecorView());
    }

    @Test
    public void tappingAMatchLoggedOutShowsItsTeamsTimeAndTheLoginButtons() throws Exception {
        Activity list = tapMatch("Ege Spor");

        // Signed out, the tap opens the detail page rather than the player.
        Intent next = AppHarness.nextStarted(list, 2000);
        assertEquals(MatchDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity match = AppHarness.follow(next);
        AppHarness.pump(1000);

        String texts = AppHarness.visibleTexts(AppHarness.layOut(match));
        assertTrue(texts, texts.contains("[Ege Spor]"));
        assertTrue(texts, texts.contains("[Karadeniz Gücü]"));
        assertTrue(texts, texts.contains("[14:00]"));
        assertTrue(texts, texts.contains("[Süper Lig]"));
        assertEquals(View.VISIBLE, match.findViewById(R.id.b_login).getVisibility());
    }

    @Test
    public void signingInFromAMatchPageWhoseMatchDidNotLoadHidesTheLoginButtons() throws Exception {
        // A guest's match link opens the page with the content id only (HomeActivity); the match
        // (mt-2, Ege Spor) is taken off before the page asks for it.
        harness.backend.store().data().getAsJsonArray("matches").remove(1);
        Activity match = AppHarness.follow(new Intent(AppHarness.app(), MatchDetailActivity.class).putExtra("CMS_CONTENT_ID", "ev-9002"));
        AppHarness.pump(1000);
        assertEquals(View.VISIBLE, match.findViewById(R.id.b_login).getVisibility());

        match.findViewById(R.id.b_login).performClick();
        // The login button starts LoginWebActivity, and a helper from ProgramDetailFragmentTest
        // completes sign-in on that page.
        ProgramDetailFragmentTest.signInOnTheWebPage((LoginWebActivity) AppHarness.follow(AppHarness.nextStarted(match, 2000)));
        AppHarness.pump(500);

        // After sign-in, both the login and register buttons must hide even though the match
        // itself never loaded.
        assertEquals(View.GONE, match.findViewById(R.id.b_login).getVisibility());
        assertEquals(View.GONE, match.findViewById(R.id.b_register_user).getVisibility());
    }

    @Test
    public void aLiveMatchHandsItsEventStreamAndTicketToTheLivePlayer() throws Exception {
        // Starting the match 10 minutes ago makes it live, so the tap should go straight to the
        // player.
        startAt(harness.backend, "mt-2", ZonedDateTime.now(ZoneOffset.UTC).minusMinutes(10));
        signIn("ayse@example.com", "ayse1234");
        Activity list = tapMatch("Ege Spor");

        Intent player = AppHarness.nextStarted(list, 5000);
        assertEquals(LivePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("ev-9002", player.getStringExtra("com.cyneria.iq.extra_ppv_product_id"));
        @SuppressWarnings("unchecked")
        ArrayList<CdnData> streams = (ArrayList<CdnData>) player.getSerializableExtra("com.cyneria.iq.extra_channel_stream_url_list");
        // The query string is cut off before comparing, so a URL like .../107.m3u8?a=1 becomes
        // .../107.m3u8.
        assertEquals(harness.backend.url() + "/streams/107.m3u8", streams.get(0).getUri().replaceFirst("\\?.*", ""));

        // The player asks the event's ticket; its play session reaches the multi-login watchdog.
        LivePlayerActivity playing = (LivePlayerActivity) AppHarness.follow(player);
        AppHarness.pump(1500);
        // Called directly to put the player in its ready state without real playback.
        playing.onPlayerReadyState();
        Intent watchdog;
        // Takes started services one at a time until the SessionChecker one; running out first
        // fails with the watchdog started message.
        do {
            watchdog = Shadows.shadowOf((android.app.Application) AppHarness.app()).getNextStartedService();
            assertNotNull("watchdog started", watchdog);
        } while (!SessionChecker.class.getName().equals(watchdog.getComponent().getClassName()));
        assertNotNull("play session of the event ticket", watchdog.getStringExtra("DT-SESSION_CHECKER_PLAY_SESSION_ID"));
    }

    @Test
    public void aMatchThatHasEndedDoesNotPlayAndSaysSo() throws Exception {
        // Starting the match 3 hours ago is far enough back for it to count as over.
        startAt(harness.backend, "mt-2", ZonedDateTime.now(ZoneOffset.UTC).minusHours(3));
        signIn("ayse@example.com", "ayse1234");
        Activity list = tapMatch("Ege Spor");

        // Nothing may start within 3 seconds, and the dialog must show the settings'
        // matchEndedMessage.
        assertNull(AppHarness.nextStarted(list, 3000));
        String ended = harness.backend.store().data().getAsJsonObject("settings").get("matchEndedMessage").getAsString();
        assertTrue(dialogTexts(), dialogTexts().contains(ended));
    }

    @Test
    public void liftingABlackoutFromAMatchPageAsksItUnderTheMatchsUsageSpecAndContentId() throws Exception {
        // mt-3 (ev-9003, usage spec 3) is blacked out, and its lift is confirmed by SMS.
        startAt(harness.backend, "mt-3", ZonedDateTime.now(ZoneOffset.UTC).minusMinutes(10));
        // Index 2 is the third match in the data, mt-3; blackoutSms makes lifting its blackout
        // require an SMS confirmation.
        harness.backend.store().data().getAsJsonArray("matches").get(2).getAsJsonObject().addProperty("blackoutSms", true);
        signIn("ayse@example.com", "ayse1234");
        FragmentActivity match = (FragmentActivity) AppHarness.follow(new Intent(AppHarness.app(), MatchDetailActivity.class).putExtra("CMS_CONTENT_ID", "ev-9003"));
        long end = System.currentTimeMillis() + 5000;
        while (match.getSupportFragmentManager().findFragmentByTag(BlackOutInfoDialog.class.getSimpleName()) == null && System.currentTimeMillis() < end) AppHarness.pump(100);
        DialogFragment dialog = (DialogFragment) match.getSupportFragmentManager().findFragmentByTag(BlackOutInfoDialog.class.getSimpleName());
        assertNotNull("blackout dialog", dialog);

        dialog.requireView().findViewById(R.id.tv_close_watch).performClick();
        Intent sms = AppHarness.nextStarted(match, 5000);
        assertEquals(SmsVerificationActivity.class.getName(), sms.getComponent().getClassName());
        // The product id joins usage spec and content id with a pipe: 3 and ev-9003 give
        // 3|ev-9003.
        assertEquals("3|ev-9003", sms.getStringExtra("com.cyneria.iq.extra_blackout_product_id"));
    }

    @Test
    public void aMatchNotBoughtShowsItsPackageOfferOnItsPageAndInTheOffers() throws Exception {
        Activity match = offeredMatch(harness.backend);
        String texts = AppHarness.visibleTexts(AppHarness.layOut(match));
        assertTrue(texts, texts.contains("[Ege Spor]"));

        // The packages button opens OffersActivity, which must list the sport package, its monthly
        // price and the match's opponent.
        match.findViewById(R.id.b_packages_user).performClick();
        Intent next = AppHarness.nextStarted(match, 2000);
        assertEquals(OffersActivity.class.getName(), next.getComponent().getClassName());
        Activity offers = AppHarness.follow(next);
        AppHarness.pump(500);

        texts = AppHarness.visibleTexts(AppHarness.layOut(offers));
        assertTrue(texts, texts.contains("[Spor Paketi]"));
        assertTrue(texts, texts.contains("[149 TL/ay]"));
        assertTrue(texts, texts.contains("[Karadeniz Gücü]"));
    }

    @Test
    public void anOttUsersPackageOptionsOpenThePackagesPageOfTheMatchsCatalog() throws Exception {
        signIn("mehmet@example.com", "mehmet99");
        Activity list = tapMatch("Ege Spor");
        Activity match = AppHarness.follow(AppHarness.nextStarted(list, 5000));
        AppHarness.pump(500);
        match.findViewById(R.id.b_packages_user).performClick();
        Activity offers = AppHarness.follow(AppHarness.nextStarted(match, 2000));

        // The offers screen starts the packages page by itself, with no tap; its load_url must be
        // the backend's subscribe page for the SPOR catalog.
        Intent page = AppHarness.nextStarted(offers, 2000);
        assertEquals(OttPackagesActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("load_url");
        assertEquals(harness.backend.url() + "/card/subscribe/SPOR", url);
        // getResponseCode opens the connection, so the backend must actually serve that page with
        // a 200.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

}
