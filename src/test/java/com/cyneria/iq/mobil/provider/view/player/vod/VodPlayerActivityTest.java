/*
 * Plays titles from ProductDetailActivity against the harness backend. chooseVersion opens a
 * film's detail screen, taps watch and clicks a row of the version sheet; playEpisode clicks an
 * episode row on a series' detail screen; playerOf follows the started intent and waits until the
 * player knows its duration. await is the shared poller for all of these steps: it advances the
 * main looper's clock and also sleeps in real time, because the player's own thread waits on that
 * clock. The tests cover the stream and offer paths, sending to a paired TV box, resume positions
 * stored through follow-me, and which episode plays next at the credits.
 */
package com.cyneria.iq.mobil.provider.view.player.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.LoginActivity;
import com.cyneria.iq.mobil.ProductDetailActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.SetTopBoxListPreferencesNewTest;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.provider.view.player.vod.smartbinge.SmartBingeView;
import com.cyneria.iq.mobil.provider.view.sport.detail.match.OffersActivity;
import com.cyneria.iq.models.CdnData;
import com.cyneria.iq.models.FollowMeListDataModel;
import com.cyneria.iq.models.ProductVersionModel;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.utils.CompanionDeviceMultimediaManager;
import com.cyneria.iq.utils.SessionChecker;
import com.google.android.exoplayer2.MediaItem;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

/**
 * A title played from its detail screen (the version sheet of a film, an episode row of a
 * series) against the backend stand-in, the offer path of a film outside the user's packages, and
 * the rules playback rests on: where it resumes and which episode the player's list plays next.
 */
@RunWith(RobolectricTestRunner.class)
public class VodPlayerActivityTest {

    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        // Static flags are cleared so that a landing page or a play session left by another test
        // doesn't change what starts.
        GlobalState.isLandingPageShown = true;
        SessionChecker.playSessionId = null;
        harness = AppHarness.start();
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    private static void signIn(String user, String password) throws Exception {
        LoginActivity login = AppHarness.launch(LoginActivity.class, new Intent(AppHarness.app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.b_login).performClick();
        // nextStarted returns null if login starts nothing within 8 s, which stops the test at
        // sign-in.
        assertNotNull("signed in", AppHarness.nextStarted(login, 8000));
    }

    /**
     * Turns the looper, with the clock moving as it does (the player's own thread waits on it),
     * until {@code found} gives a value, or the time runs out (then null).
     */
    private static <T> T await(Supplier<T> found, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        T value;
        // Polling stops at the first non-null value. With millis of 8000, at most about 8 s of
        // wall time pass, in rounds of at least 20 ms each.
        while ((value = found.get()) == null && System.currentTimeMillis() < end) {
            // idleFor moves the looper's clock 20 ms forward so delayed main-thread work runs, and
            // the sleep gives background threads real time.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return value;
    }

    /** The detail screen with the extras a home card puts. */
    private static Activity detail(String productId, String type) {
        Intent intent = new Intent(AppHarness.app(), ProductDetailActivity.class);
        Bundle extras = new Bundle();
        // These keys and values are the ones a home card puts. The category is fixed at "c-yeni",
        // and the type is "1" when chooseVersion opens a film and "2" when playEpisode opens a
        // series.
        extras.putString("com.cyneria.iq.extra_selected_productid", productId);
        extras.putString("com.cyneria.iq.extra_selected_product_categoryid", "c-yeni");
        extras.putString("com.cyneria.iq.extra_selected_producttype", type);
        intent.putExtras(extras);
        return AppHarness.launch(ProductDetailActivity.class, intent);
    }

    /** A film's detail screen, its watch button and a row of the version sheet: what that row starts. */
    private static Intent chooseVersion(String productId, String version) throws Exception {
        Activity detail = detail(productId, "1");
        View watch = await(() -> detail.findViewById(R.id.bt_watch), 8000);
        assertNotNull("watch button", watch);
        watch.performClick();
        // The version sheet is the latest dialog. While no dialog exists, this returns null so
        // that await keeps polling until the row appears.
        View row = await(() -> {
            Dialog sheet = ShadowDialog.getLatestDialog();
            return sheet == null ? null : find(sheet.getWindow().getDecorView(), version);
        }, 5000);
        assertNotNull("version sheet row " + version, row);
        click(row);
        Intent started = AppHarness.nextStarted(detail, 5000);
        assertNotNull("the row started nothing", started);
        return started;
    }

    /** Clicks the row or control that holds the view, as a finger would. */
    private static void click(View view) {
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
        // The loop above stops at the first ancestor with a click listener or at a direct child of
        // an AdapterView. A list row is clicked through performItemClick with its position and id
        // so that the list's item listener fires.
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    private static View find(View view, String text) {
        // Subtrees that are not visible are skipped, so a hidden view with the same text is never
        // matched.
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the text directly against the TextView's CharSequence.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The player of the intent, once it has loaded its media playlist (its duration is known). */
    private static VodPlayerActivity playerOf(Intent intent) throws Exception {
        VodPlayerActivity player = (VodPlayerActivity) AppHarness.follow(intent);
        // A positive duration shows that the media playlist has loaded; until then getDuration is
        // not positive.
        assertNotNull("playlist loaded", await(() -> player.presenter.getPlayer() != null
                && player.presenter.getPlayer().getDuration() > 0 ? player : null, 8000));
        return player;
    }

    private static long startPosition(VodPlayerActivity player) {
        // playerData holds the position the presenter chose to start from, before any later seek.
        return ((VodPlayerPresenterImpl) player.presenter).playerData.getPlayerPosition();
    }

    @Test
    public void aVersionChosenOnAnEntitledFilmPlaysTheStreamTheStandInIssued() throws Exception {
        signIn("ayse@example.com", "ayse1234");
        Intent next = chooseVersion("m-1001", "HD");

        assertEquals(VodPlayerActivity.class.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        CdnData cdn = ((ArrayList<CdnData>) next.getSerializableExtra("com.cyneria.iq.extra_channel_stream_url_list")).get(0);
        assertEquals(harness.backend.url() + "/streams/m-1001.m3u8?asset=m-1001-hd", cdn.getUri());
        VodPlayerActivity player = playerOf(next);
        String played = ((VodPlayerPresenterImpl) player.presenter).playerData.getContentUri().toString();
        // The played URI is the chosen entry's URI with a ticket added as a further query
        // parameter.
        assertTrue(played, played.startsWith(cdn.getUri() + "&ticket="));
        // The stand-in opens that playlist only with the ticket it issued for the title: 118 minutes.
        assertEquals(118 * 60 * 1000L, player.presenter.getPlayer().getDuration());
    }

    @Test
    public void aFilmWhoseStreamIsAnMp4FileIsPreparedAsProgressiveMedia() throws Exception {
        // The first asset URI of m-1001 is changed in the backend data before sign-in, so that the
        // stream issued for the film is an .mp4 path.
        for (JsonElement p : harness.backend.store().data().getAsJsonArray("products")) {
            if ("m-1001".equals(p.getAsJsonObject().get("id").getAsString()))
                p.getAsJsonObject().getAsJsonArray("assets").get(0).getAsJsonObject().addProperty("uri", "/streams/m-1001.mp4");
        }
        signIn("ayse@example.com", "ayse1234");
        VodPlayerActivity player = (VodPlayerActivity) AppHarness.follow(chooseVersion("m-1001", "HD"));

        MediaItem playing = await(() -> player.presenter.getPlayer() == null ? null : player.presenter.getPlayer().getCurrentMediaItem(), 8000);
        assertNotNull("player prepared", playing);
        // Only the path is compared, because the query part may carry extra parameters.
        assertTrue(playing.localConfiguration.uri.toString(), playing.localConfiguration.uri.getPath().endsWith("/streams/m-1001.mp4"));
    }

    @Test
    public void aFilmOutsideTheUsersPackagesOpensItsOfferInsteadOfThePlayer() throws Exception {
        signIn("mehmet@example.com", "mehmet99");
        Intent next = chooseVersion("m-1001", "HD");

        assertEquals(OffersActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("m-1001", next.getStringExtra("TAG_EXTRA_MEDIA_ID"));
        ProductVersionModel offered = next.getParcelableExtra("TAG_EXTRA_OFFERS_FOR_PRODUCT");
        // The first version offer's variant names the package that the film is offered in.
        assertEquals("sinema", offered.getVersionOffers().get(0).getVariant());
    }

    @Test
    public void sendToTvFromThePlayerPlaysTheTitleOnTheBoxAndThePlayerStaysUp() throws Exception {
        signIn("ayse@example.com", "ayse1234");
        // The TV flag and the box state are reset and the box is paired before playback, so the
        // player finds a paired box once it becomes ready.
        GlobalState.getInstance().setPlayerOnTv(false);
        SetTopBoxListPreferencesNewTest.resetBox();
        SetTopBoxListPreferencesNewTest.pairWithTheBox(SetTopBoxListPreferencesNewTest.open());
        VodPlayerActivity player = playerOf(chooseVersion("m-1001", "HD"));
        // The seek to 754 s is what the box is expected to report as its play offset.
        player.presenter.getPlayer().seekTo(754 * 1000L);
        // The player joins the paired box once it is ready.
        CompanionDeviceMultimediaManager companion = await(() -> player.presenter.getCompanionManager(), 5000);
        assertNotNull("companion manager", companion);

        Shadows.shadowOf(player).clickMenuItem(R.id.menu_item_send_to_tv);
        // Waits until the app records playback on the TV and the companion manager has finished
        // starting the video.
        assertNotNull("playing on the TV", await(() -> GlobalState.getInstance().isPlayerOnTv() && !companion.isStartingVideo() ? player : null, 8000));
        // The menu the app invalidated when the box started playing is made again at the next frame.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("m-1001", SetTopBoxListPreferencesNewTest.box().get("play_content_id"));
        // The offset is sent in whole seconds: a seek to 754000 ms arrives as "754".
        assertEquals("754", SetTopBoxListPreferencesNewTest.box().get("play_offset"));
        assertFalse(player.isFinishing());
    }

    /** Where the user stopped, as the player stores it (that call answers nobody), read back until the stand-in has it. */
    private static void watchedUntil(String productId, int seconds) throws Exception {
        // Stores the given seconds out of a 118-minute (7080 s) duration. Because this call
        // reports nothing back, the value is then read through getFollowMe until it matches, for
        // up to 5 s.
        new ProductsFetcher().setFollowMe(AppHarness.app(), null, productId, String.valueOf(seconds), String.valueOf(118 * 60));
        String[] stored = {null};
        ProductsFetcherCallBack.ResponseFetcherGSONCallBack read = new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override public void onProductsRetrieved(Object response) {
                List<?> list = ((FollowMeListDataModel) response).getFollowMeList();
                // An empty list or an error yields "", which ends await and lets the outer loop
                // try again.
                stored[0] = list == null || list.isEmpty() ? "" : ((FollowMeListDataModel.FollowMeData) list.get(0)).getTime();
            }
            @Override public void onError(String error) { stored[0] = ""; }
        };
        long end = System.currentTimeMillis() + 5000;
        while (!String.valueOf(seconds).equals(stored[0]) && System.currentTimeMillis() < end) {
            // The value is reset before each read, so await waits for this read's answer and not a
            // stale one.
            stored[0] = null;
            new ProductsFetcher().getFollowMe(AppHarness.app(), read, Collections.singletonList(productId));
            await(() -> stored[0], 2000);
        }
        assertEquals(String.valueOf(seconds), stored[0]);
    }

    @Test
    public void playbackResumesAtTheStoredPositionButStartsOverInTheEndingCredits() throws Exception {
        signIn("ayse@example.com", "ayse1234");
        watchedUntil("m-1001", 1200);
        VodPlayerActivity player = playerOf(chooseVersion("m-1001", "HD"));
        // A stored position of 1200 s must become a start position of 1200000 ms.
        assertEquals(1200 * 1000L, startPosition(player));
        assertTrue(player.presenter.getPlayer().getCurrentPosition() >= 1200 * 1000L);

        // m-1001's ending credits start at 6780 s.
        watchedUntil("m-1001", 6800);
        // 6800 s lies past the start of the credits at 6780 s, so the player must start from 0.
        assertEquals(0L, startPosition(playerOf(chooseVersion("m-1001", "HD"))));
    }

    /** The player that an episode row of a series' detail screen starts. */
    private static VodPlayerActivity playEpisode(String seriesId, String title) throws Exception {
        Activity series = detail(seriesId, "2");
        View row = await(() -> find(AppHarness.layOut(series), title), 8000);
        assertNotNull("episode row " + title, row);
        click(row);
        return playerOf(AppHarness.nextStarted(series, 5000));
    }

    @Test
    public void anEpisodeChosenOnThePlayerPlaysInTheSameVersionAndClosesThisPlayer() throws Exception {
        signIn("ayse@example.com", "ayse1234");
        VodPlayerActivity player = playEpisode("s-2001", "Bizim Mahalle 1. Sezon 1. Bölüm");
        Intent first = player.getIntent();

        // The episode list joins the player once it is ready.
        ListView episodes = await(() -> player.findViewById(R.id.lstVwEpisodes), 5000);
        assertNotNull("episode list", episodes);
        player.findViewById(R.id.btnOpenEpisodeList).performClick();
        int position = -1;
        // position stays -1 if no episode in the list has the id s-2001-s1e2.
        for (int i = 0; i < episodes.getAdapter().getCount(); i++) {
            if ("s-2001-s1e2".equals(((Products) episodes.getAdapter().getItem(i)).getProductId())) position = i;
        }
        episodes.performItemClick(null, position, position);
        Intent next = AppHarness.nextStarted(player, 5000);

        assertEquals(VodPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s-2001-s1e2", next.getStringExtra("com.cyneria.iq.productid"));
        // The next episode must keep the version name of the first intent.
        assertEquals(first.getStringExtra("com.cyneria.iq.version_name"), next.getStringExtra("com.cyneria.iq.version_name"));
        assertTrue(player.isFinishing());
    }

    /** Seeks the player into its episode's ending credits (2400-2700 s of a 45-minute episode), or to its end. */
    private static SmartBingeView seekTo(VodPlayerActivity player, int seconds) {
        // Seconds are converted to milliseconds for the seek; the player's smart-binge view is
        // returned for the caller to inspect.
        player.presenter.getPlayer().seekTo(seconds * 1000L);
        return player.smartBingeView;
    }

    @Test
    public void anEpisodesEndingCreditsOfferTheSeriesNextEpisodeWhichPlaysWhenTaken() throws Exception {
        signIn("ayse@example.com", "ayse1234");
        VodPlayerActivity player = playEpisode("s-2001", "Bizim Mahalle 1. Sezon 4. Bölüm");
        // 2400 s is the start of the credits window of a 45-minute (2700 s) episode.
        SmartBingeView binge = seekTo(player, 2400);
        assertNotNull("next episode offered", await(() -> binge.nextEpisodeButton.getVisibility() == View.VISIBLE ? binge : null, 5000));
        // After the last episode of season 1 comes the first of season 2.
        assertTrue(binge.nextEpisodeTextView.getText().toString(), binge.nextEpisodeTextView.getText().toString().contains("Bizim Mahalle 2. Sezon 1. Bölüm"));
        binge.nextEpisodeButton.performClick();
        Intent next = AppHarness.nextStarted(player, 5000);

        assertEquals("s-2001-s2e1", next.getStringExtra("com.cyneria.iq.productid"));
        assertTrue(next.getBooleanExtra("KEY_SMART_BINGE", false));
        assertTrue(player.isFinishing());
        assertTrue(playerOf(next).presenter.getPlayer().getDuration() > 0);
    }

    @Test
    public void anEpisodePlayedToItsEndStartsTheNextByItselfButTheLastEpisodeOffersNone() throws Exception {
        signIn("ayse@example.com", "ayse1234");
        // The series lists its episodes newest first; the next is the following one all the same.
        VodPlayerActivity player = playEpisode("s-2002", "Dedektif Nur 1. Sezon 4. Bölüm");
        SmartBingeView binge = seekTo(player, 2400);
        assertNotNull("next episode offered", await(() -> binge.nextEpisodeButton.getVisibility() == View.VISIBLE ? binge : null, 5000));
        // 2700 s is the end of a 45-minute episode, so playback ends and the player should start
        // the next episode without a tap.
        seekTo(player, 2700);
        Intent next = await(() -> Shadows.shadowOf(player).getNextStartedActivity(), 8000);
        assertNotNull("the end of the stream started nothing", next);
        assertEquals("s-2002-s1e5", next.getStringExtra("com.cyneria.iq.productid"));

        VodPlayerActivity last = playEpisode("s-2002", "Dedektif Nur 1. Sezon 5. Bölüm");
        SmartBingeView none = seekTo(last, 2400);
        // For the last episode, a toast takes the place of the next-episode offer.
        assertEquals("This is the last episode.", await(ShadowToast::getTextOfLatestToast, 5000));
        assertEquals(View.GONE, none.nextEpisodeButton.getVisibility());
        seekTo(last, 2700);
        // Three seconds after the seek to the end, no activity may have been started.
        assertNull(await(() -> Shadows.shadowOf(last).getNextStartedActivity(), 3000));
    }
}
