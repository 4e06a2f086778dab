/*
 * Drives the product detail screen against the harness's backend. Each test launches the screen
 * with the extras a home card sends, waits, and then reads either the visible texts or the next
 * intent started. AppHarness.visibleTexts returns texts as bracketed runs such as "[Son Köprü]",
 * so an assertion can match neighbouring entries by their touching brackets. Helpers find a shown
 * text by walking the view tree and climb to the control that handles its click. Tests that need
 * an account go through the login screen first, and every test begins signed out with a fresh
 * harness that is closed afterwards.
 */
package com.cyneria.iq.mobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.cyneria.iq.fragments.dialog.ProductRatingBarDialog;
import com.cyneria.iq.mobil.provider.view.home.activity.HomeActivity;
import com.cyneria.iq.mobil.provider.view.home.fragment.list.MyListPagerAdapter;
import com.cyneria.iq.utils.Helper;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.willy.ratingbar.BaseRatingBar;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The product detail screen, opened with the extras a home card puts. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    /**
     * Started before and closed after every test; tests that check effects on the server read them
     * through its backend.
     */
    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        GlobalState.isLandingPageShown = true;
        // Clears any session left by an earlier test, so only tests that call signIn run with an
        // account.
        Helper.logOutUser(AppHarness.app());
        harness = AppHarness.start();
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    /** The extras ContentsAdapter puts when a card of a home row is tapped. */
    private static Intent cardIntent(String id, String type) {
        Intent intent = new Intent(AppHarness.app(), ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("com.cyneria.iq.extra_selected_productid", id);
        bundle.putString("com.cyneria.iq.extra_selected_product_categoryid", "c-yeni");
        bundle.putString("com.cyneria.iq.extra_selected_producttype", type);
        bundle.putBoolean("com.cyneria.iq.extra_need_pvr", false);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Gives the new screen 3000 ms of pumping so its backend answers are shown before anything is
     * read.
     */
    private static Activity open(String id, String type) throws Exception {
        Activity detail = AppHarness.launch(ProductDetailActivity.class, cardIntent(id, type));
        AppHarness.pump(3000);
        return detail;
    }

    private static String texts(Activity activity) {
        return AppHarness.visibleTexts(AppHarness.layOut(activity));
    }

    private void signIn() throws Exception {
        Intent intent = new Intent(AppHarness.app(), LoginActivity.class);
        // The referring-page flag is set as the account flow sets it. Success is proven by a next
        // activity starting within 10 s and by the stored login flag.
        intent.putExtra("EXTRA_REFERRING_PAGE", true);
        LoginActivity login = AppHarness.launch(LoginActivity.class, intent);
        ((EditText) login.findViewById(R.id.et_user_name)).setText("mehmet@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("mehmet99");
        login.findViewById(R.id.b_login).performClick();
        assertNotNull(AppHarness.nextStarted(login, 10000));
        assertTrue(Helper.isUserLogin(login));
    }

    /**
     * Depth-first search in child order for the first visible TextView whose text equals the given
     * text. A view that is not visible hides its whole subtree, so a text inside a gone layout is
     * never matched; contentEquals compares characters, so styled text matches too.
     */
    private static View findText(View view, String text) {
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
    private static void click(Activity activity, String text) {
        View view = findText(AppHarness.layOut(activity), text);
        assertNotNull("no " + text + " in " + texts(activity), view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    @Test
    public void aFilmShowsItsTitleDescriptionAndDetails() throws Exception {
        String texts = texts(open("m-1001", "1"));

        // The title is the first visible text, and the description sits right before the
        // genre-and-year line, so their brackets touch.
        assertTrue(texts, texts.startsWith("[Son Köprü]"));
        assertTrue(texts, texts.contains("[Bir köprüyü korumak için zamana karşı yarışan bir ekip.][Aksiyon, 2024]"));
        assertTrue(texts, texts.contains("[Kerem Aksoy]"));
        assertTrue(texts, texts.contains("[Fragman]"));
    }

    @Test
    public void aSeriesShowsItsSeasonsAsTabsWithTheirEpisodes() throws Exception {
        String texts = texts(open("s-2001", "2"));

        // Season tabs appear as adjacent labels, and episodes of both seasons are listed, up to
        // the fourth episode of season 2.
        assertTrue(texts, texts.contains("[1. Sezon][2. Sezon]"));
        assertTrue(texts, texts.contains("[Bizim Mahalle 1. Sezon 1. Bölüm]"));
        assertTrue(texts, texts.contains("[Bizim Mahalle 2. Sezon 4. Bölüm]"));
        // A series shows no trailer button.
        assertFalse(texts, texts.contains("[Fragman]"));
    }

    @Test
    public void aFilmOpenedAsASeriesIsHandedBackAsAFilm() throws Exception {
        // Type "2" asks for a series, but m-1002 is a film, so the screen starts a fresh detail
        // for the same id with type "1", checked without any pumping.
        Activity detail = AppHarness.launch(ProductDetailActivity.class, cardIntent("m-1002", "2"));

        Intent next = AppHarness.nextStarted(detail, 5000);
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("m-1002", next.getStringExtra("com.cyneria.iq.extra_selected_productid"));
        assertEquals("1", next.getStringExtra("com.cyneria.iq.extra_selected_producttype"));
    }

        @Test
    public void theTrailerButtonOpensTheBasicPlayerOnTheTrailer() throws Exception {
        Activity detail = open("m-1001", "1");
        click(detail, "Fragman");

        Intent next = AppHarness.nextStarted(detail, 5000);
        assertEquals("com.cyneria.iq.mobil.provider.view.player.basic.BasicPlayerActivity", next.getComponent().getClassName());
        // String.valueOf compares the extra's printed form, whatever type it was put as.
        assertEquals("TRAILER", String.valueOf(next.getExtras().get("com.cyneria.iq.releasetype")));
        // The stream URL is the backend base followed by /streams/<id>.m3u8, for example
        // .../streams/m-1001.m3u8.
        assertEquals(harness.backend.url() + "/streams/m-1001.m3u8", next.getStringExtra("com.cyneria.iq.videostreamurl"));
    }

    /**
     * Each open starts a new detail activity, so the shown label must come from the server's
     * state: add, reopen shows remove, remove, reopen shows add again.
     */
    @Test
    public void aFavouriteAddedStaysAddedAndCanBeRemoved() throws Exception {
        signIn();
        // Labels come from resources, so the test follows whatever language the app's strings use.
        String add = AppHarness.app().getString(R.string.label_add_to_favorites);
        String remove = AppHarness.app().getString(R.string.label_remove_from_favorites);
        Activity detail = open("m-1002", "1");
        click(detail, add);
        AppHarness.pump(1500);

        Activity again = open("m-1002", "1");
        assertTrue(texts(again), texts(again).contains("[" + remove + "]"));
        click(again, remove);
        AppHarness.pump(1500);

        String third = texts(open("m-1002", "1"));
        assertTrue(third, third.contains("[" + add + "]"));
    }

    @Test
    public void aFavouriteSendsItsEventWithTheTitlesIdToTheMessagingService() throws Exception {
        signIn();
        click(open("m-1001", "1"), AppHarness.app().getString(R.string.label_add_to_favorites));

        List<JsonObject> events = harness.backend.pushEvents("hct");
        // Polls the "hct" push events every 100 ms for up to 5 s, until at least one has arrived.
        for (long end = System.currentTimeMillis() + 5000; events.isEmpty() && System.currentTimeMillis() < end; events = harness.backend.pushEvents("hct")) {
            AppHarness.pump(100);
        }
        // Exactly one event is expected: its data carries the product id as ea and the title as
        // eb.
        assertEquals(1, events.size());
        assertEquals("m-1001", events.get(0).getAsJsonObject("data").get("ea").getAsString());
        assertEquals("Son Köprü", events.get(0).getAsJsonObject("data").get("eb").getAsString());
    }

    @Test
    public void shareSendsTheTitleToTheChosenApp() throws Exception {
        signIn();
        org.robolectric.Shadows.shadowOf((android.app.Application) AppHarness.app()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity detail = open("m-1001", "1");
        click(detail, "Paylaş");

        Intent next = AppHarness.nextStarted(detail, 3000);
        // The send intent may arrive wrapped in a chooser, so it is unwrapped through EXTRA_INTENT
        // and the SEND action is checked either way.
        Intent send = Intent.ACTION_CHOOSER.equals(next.getAction()) ? (Intent) next.getParcelableExtra(Intent.EXTRA_INTENT) : next;
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(String.valueOf(send.getExtras()), send.getStringExtra(Intent.EXTRA_TEXT).contains("Son Köprü"));
    }

    /** Opens the rating dialog with the rate button and waits for its earlier-rating answer. */
    private static DialogFragment openRating(Activity detail) throws Exception {
        click(detail, detail.getString(R.string.lbl_rate_product));
        AppHarness.pump(1500);
        // Finds the dialog among the support fragments by type; the first ProductRatingBarDialog
        // is returned, and if there is none the test fails.
        for (Fragment fragment : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProductRatingBarDialog) return (DialogFragment) fragment;
        }
        throw new AssertionError("no rating dialog");
    }

    /** Touches the stars of a rating bar at {@code part} of its width, as a finger would. */
    private static void touch(BaseRatingBar stars, float part) {
        // x is a fraction of the bar's measured width; for example, 0.7 of a 500 px bar gives x =
        // 350.
        float x = stars.getWidth() * part;
        // A down at time 0 and an up at time 10 at the same point make one tap, which the bar
        // turns into a rating.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void aRatingGivenIsShownWhenTheTitleIsOpenedAgain() throws Exception {
        signIn();
        DialogFragment rating = openRating(open("m-1001", "1"));
        View dialog = rating.getDialog().getWindow().getDecorView();
        // Before any rating is given, the earlier-rating block is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.cl_user_rating).getVisibility());
        // A touch at 0.7 of the width is expected to give 4 stars, the value checked after
        // reopening.
        touch(dialog.findViewById(R.id.rb_product), 0.7f);
        AppHarness.pump(1500);
        dialog.findViewById(R.id.ib_close_dialog).performClick();
        AppHarness.pump(500);

        Activity again = open("m-1001", "1");
        // The reopened detail shows the saved 4 on its own bar, and the dialog reports it as the
        // earlier rating.
        assertEquals(4f, ((BaseRatingBar) again.findViewById(R.id.rb_product)).getRating(), 0f);
        String before = AppHarness.visibleTexts(openRating(again).getDialog().getWindow().getDecorView());
        assertTrue(before, before.contains("[Önceki puanınız: 4]"));
    }

    @Test
    public void anUnknownProductClosesTheDetailAndHomeShowsTheError() throws Exception {
        // Home is launched first, so a screen remains to show the error once the detail finishes.
        Activity home = AppHarness.launch(HomeActivity.class, new Intent(AppHarness.app(), HomeActivity.class));
        AppHarness.pump(1500);
        Activity detail = AppHarness.launch(ProductDetailActivity.class, cardIntent("m-9999", "1"));
        AppHarness.pump(2000);

        // m-9999 is unknown to the backend, so the detail finishes and the error appears as the
        // latest dialog.
        assertTrue(detail.isFinishing());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotNull(shown);
        String texts = AppHarness.visibleTexts(shown.getWindow().getDecorView());
        assertTrue(texts, texts.contains("[The content was not found.]"));
    }

    @Test
    public void aFavouriteAddedAppearsInTheFavouritesListOfHome() throws Exception {
        signIn();
        click(open("m-1002", "1"), AppHarness.app().getString(R.string.label_add_to_favorites));
        AppHarness.pump(1500);

        Activity home = AppHarness.launch(HomeActivity.class, new Intent(AppHarness.app(), HomeActivity.class));
        AppHarness.pump(1500);
        home.findViewById(R.id.navigation_list).performClick();
        AppHarness.pump(2000);
        TabLayout tabs = home.findViewById(R.id.tabsLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Selects the tab whose label equals the my_favorites string; if several match, the
            // last one stays selected.
            if (home.getString(R.string.my_favorites).contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        AppHarness.pump(1500);
        ViewPager lists = home.findViewById(R.id.vpDetail);
        // Reads the view of the fragment the pager currently shows, through the adapter's
        // getFragmentAt.
        View favourites = ((MyListPagerAdapter) lists.getAdapter()).getFragmentAt(lists.getCurrentItem()).getView();
        // This is an equality check, not containment: the favourites page must show exactly this
        // one title and its year.
        assertEquals("[Yaz Tatili][2023]", AppHarness.visibleTexts(favourites));
    }
}
