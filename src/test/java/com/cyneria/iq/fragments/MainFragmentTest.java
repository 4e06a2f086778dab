/*
 * Tests MainFragment added to a bare FragmentActivity with the all-channels cache cleared, so the
 * channel strip has to load from the server AppHarness starts. Two helpers move time.
 * waitForChannels idles the main looper and sleeps in real time until the strip holds enough
 * channels or 5 seconds pass. passTime only advances the looper clock in 20 ms steps. Other tests
 * call the fragment's message dialog and category buttons directly, or remove the fragment before
 * a delayed landing-page start can fire.
 */
package com.cyneria.iq.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.DigiAlertDialog;
import com.cyneria.iq.mobil.customViews.HorizontalListView;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.MenuCategoriesModel;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The older main screen: the start's message and the live channel strip, paged from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    private AppHarness harness;
    private FragmentActivity host;
    private MainFragment main;

    @Before
    public void openTheMainScreen() throws Exception {
        harness = AppHarness.start();
        // The cache is cleared before the fragment is added, so it fetches the first page itself
        // instead of reusing one left by another test.
        CacheManagerServiceData.getInstance().getLiveTvDataFromCacheByFilterId("0").clear();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main = new MainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, main, "main").commitNow();
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    /** Turns the main looper, with the clock, until the strip holds {@code count} channels. */
    private static void waitForChannels(HorizontalListView strip, int count) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while ((strip.getAdapter() == null || strip.getAdapter().getCount() < count) && System.currentTimeMillis() < end) {
            // idleFor advances Robolectric's paused clock so posted and delayed tasks run.
            // Thread.sleep gives background network work real time to answer.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static void passTime(long millis) {
        // Time advances in 20 ms steps, so 1500 ms takes 75 steps, each running whatever has
        // become due.
        for (long t = 0; t < millis; t += 20) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void anUpdateMessageWithoutAForcedFlagClosesLikeAnOptionalOne() throws Exception {
        AppHarness.pump(500);
        // A null third argument means there is no forced flag. The negative button must then close
        // the dialog without finishing the host.
        main.displayMessage("A new version is out.", "market://details?id=com.cyneria.iq.mobil", null);
        DigiAlertDialog dialog = (DigiAlertDialog) ShadowDialog.getLatestDialog();

        dialog.mNegativeButton.performClick();

        assertFalse(dialog.isShowing());
        assertFalse(host.isFinishing());
    }

    @Test
    public void loadingTheNextPageKeepsTheStripWhereTheUserScrolledIt() throws Exception {
        HorizontalListView strip = main.getView().findViewById(R.id.live_tv_MainScreen_list);
        waitForChannels(strip, 20);
        assertEquals(20, strip.getAdapter().getCount());
        // Lets delayed work from the first load run out before the user scrolls.
        passTime(1500);

        // The user scrolls to the end of the strip, which asks for the next page.
        strip.scrollToIndex(19);
        waitForChannels(strip, 21);
        assertEquals(21, strip.getAdapter().getCount());
        // currentX is a private field of the strip, read by reflection. It must be above zero
        // after scrolling to index 19.
        int scrolledTo = ReflectionHelpers.getField(strip, "currentX");
        assertTrue(scrolledTo > 0);
        // Two more seconds of looper time give any delayed scroll reset the chance to run. The
        // position must be unchanged afterwards.
        passTime(2000);

        assertEquals(scrolledTo, (int) ReflectionHelpers.getField(strip, "currentX"));
    }

    @Test
    public void aLastCategoryFollowedOnlyBySkippedEntriesStillGetsItsRow() throws Exception {
        List<MenuCategoriesModel> categories = CacheManagerServiceData.getInstance().getMainCategoriesFromCache();
        categories.clear();
        // The three PRODUCT entries pair into rows of two, and the LIVE_TV entry is skipped. The
        // first two categories fill row one, and the third is left alone in row two with its right
        // button hidden.
        String[][] items = {{"c-1", "Filmler", "PRODUCT"}, {"c-2", "Diziler", "PRODUCT"}, {"c-3", "Çocuk", "PRODUCT"}, {"c-tv", "Canlı TV", "LIVE_TV"}};
        for (String[] item : items) {
            MenuCategoriesModel category = new MenuCategoriesModel(item[0], item[1]);
            category.setIntentType(Enums.IntentType.valueOf(item[2]));
            categories.add(category);
        }

        // Called directly, after the cached list was rewritten in place.
        main.populateMainScreenButtons();

        LinearLayout rows = main.getView().findViewById(R.id.lnrCategorieButtons);
        assertEquals(2, rows.getChildCount());
        View lastRow = rows.getChildAt(1);
        assertEquals("Çocuk", ((Button) lastRow.findViewById(R.id.btnMainScreenLeft)).getText().toString());
        assertEquals(View.INVISIBLE, lastRow.findViewById(R.id.btnMainScreenRight).getVisibility());
    }

    @Test
    public void aGuestWhoLeavesBeforeTheLandingPageArrivesIsNotSentToIt() throws Exception {
        // Logging out and clearing the flag set up the guest path. The fragment is removed before
        // any time passes, so the landing page must never start and the flag must stay false.
        Helper.logOutUser(AppHarness.app());
        GlobalState.isLandingPageShown = false;
        host.getSupportFragmentManager().beginTransaction().remove(main).commitNow();

        // Gives a delayed start three seconds in which it could fire.
        AppHarness.pump(3000);

        assertNull(Shadows.shadowOf(host).getNextStartedActivity());
        assertFalse(GlobalState.isLandingPageShown);
    }
}
