/*
 * Robolectric tests that drive MainActivityNew through its sliding left menu, against a backend
 * that AppHarness starts before each test and closes after it. The menu and the screens it opens
 * fill asynchronously from that backend. The helpers loadedMenu, position and shownTexts therefore
 * pump the main looper in short steps up to an 8 s deadline before anything is asserted. One test
 * covers the menu, the home-button toggle and the product list with its filter overlay. Another
 * signs in, taps each listed menu item and checks the screen it starts. The static,
 * package-visible openDailyGuide reaches a channel's daily guide through the older channel list.
 */
package com.cyneria.iq.mobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.cyneria.iq.models.MenuCategoriesModel;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.mobil.provider.view.sport.detail.match.MatchDetailActivityTest;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The old main shell: MainActivityNew with the sliding menu the stand-in's main menu fills. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityNewTest {
    /**
     * Recreated for every test; besides lifecycle it exposes backend, which is used to pin a
     * match's start time before the menu loads.
     */
    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        // The flag is static, so it outlives a single test; it is set afresh before each one,
        // ahead of starting the harness.
        GlobalState.isLandingPageShown = true;
        harness = AppHarness.start();
    }

    @After
    public void stopBackend() {
        // Closing here means each test's start begins with a fresh backend.
        harness.close();
    }

    /**
     * Polls in 100 ms pumps until the adapter reports items or 8 s pass, then lays the activity
     * out so getChildAt has row views for performItemClick; an empty menu is still returned, and
     * position then fails on it.
     */
    private static ListView loadedMenu(Activity main) throws Exception {
        ListView menu = main.findViewById(R.id.leftMenuListView);
        long end = System.currentTimeMillis() + 8000;
        while (menu.getCount() == 0 && System.currentTimeMillis() < end) AppHarness.pump(100);
        // Without this layout the ListView has no children yet, and getChildAt would return null.
        AppHarness.layOut(main);
        return menu;
    }

    /** The menu item of that title, under that header (null for a header). */
    private static int position(ListView menu, String header, String title) {
        // Linear scan in adapter order, so with duplicate titles under the same header the lowest
        // position wins; a null header matches any parent.
        for (int i = 0; i < menu.getCount(); i++) {
            MenuCategoriesModel item = (MenuCategoriesModel) menu.getItemAtPosition(i);
            if (title.equals(item.getTitle()) && (header == null || header.equals(item.getParentName()))) return i;
        }
        // Failing here names the missing title, instead of letting a -1 reach getChildAt.
        throw new AssertionError("no menu item " + title);
    }

    /** Turns the looper until the screen shows the text, and answers what it shows. */
    static String shownTexts(Activity screen, String text) throws Exception {
        // Returns whatever was last seen even when the deadline passes without the text, so
        // callers assert on the result and print it in the failure message.
        String texts = "";
        long end = System.currentTimeMillis() + 8000;
        while (!texts.contains(text) && System.currentTimeMillis() < end) {
            AppHarness.pump(100);
            texts = AppHarness.visibleTexts(AppHarness.layOut(screen));
        }
        return texts;
    }

    @Test
    public void opensWithItsSlidingMenuWhoseItemOpensTheOldProductList() throws Exception {
        // The harness starts a fresh MainActivityNew from an explicit intent rather than from the
        // launcher.
        Activity main = AppHarness.launch(MainActivityNew.class, new Intent(AppHarness.app(), MainActivityNew.class));
        ListView menu = loadedMenu(main);
        String texts = AppHarness.visibleTexts(menu);
        // Texts are matched in the bracketed form visibleTexts gives each shown text, so
        // "[Filmler]" does not match a longer label that merely contains it.
        assertTrue(texts, texts.contains("[Filmler]") && texts.contains("[Aksiyon]") && texts.contains("[Diziler]"));

        // the main page shows the stand-in's categories as buttons in the phone-sized window
        ArrayList<View> filmsButton = new ArrayList<>();
        // Reused buffer for getLocationInWindow, filled with x and y on each call in the filter
        // below.
        int[] at = new int[2];
        long laidOut = System.currentTimeMillis() + 8000;
        while (filmsButton.isEmpty() && System.currentTimeMillis() < laidOut) {
            AppHarness.pump(100);
            AppHarness.layOut(main).findViewsWithText(filmsButton, "Filmler", View.FIND_VIEWS_WITH_TEXT);
            filmsButton.removeIf(view -> {
                view.getLocationInWindow(at);
                // Keeps only shown Buttons with a nonzero height whose bottom lies at or above y
                // 2160; a button at y 2100 with height 100 ends at 2200 and is dropped.
                return !(view instanceof Button) || !view.isShown() || view.getHeight() == 0 || at[1] + view.getHeight() > 2160;
            });
        }
        // Exactly one survives the filter, so the menu row with the same text, which is not a
        // Button, does not count.
        assertEquals(1, filmsButton.size());

        // the home button slides the menu in and out
        SlidingFragmentActivity shell = (SlidingFragmentActivity) main;
        assertFalse(shell.getSlidingMenu().isMenuShowing());
        // A RoboMenuItem carrying android.R.id.home stands for the action-bar home tap.
        main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        // 600 ms gives the sliding animation time to finish before isMenuShowing is read.
        AppHarness.pump(600);
        assertTrue(shell.getSlidingMenu().isMenuShowing());

        int films = position(menu, null, "Filmler");
        menu.performItemClick(menu.getChildAt(films), films, films);
        // the menu slides shut first, and the screen starts half a second later
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Waits up to 3 s for the next intent the main activity starts.
        Intent next = AppHarness.nextStarted(main, 3000);
        assertEquals(ProductsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Filmler", next.getStringExtra("com.cyneria.iq.extra_page_title"));
        // The category id extra comes from the backend's menu data for the Filmler row.
        assertEquals("m-film", next.getStringExtra("com.cyneria.iq.extra_selected_menu_categoryid"));
        assertFalse(shell.getSlidingMenu().isMenuShowing());

        // the old product list shows the stand-in's titles of the first filter, Aksiyon
        Activity products = AppHarness.follow(next);
        GridView grid = null;
        long end = System.currentTimeMillis() + 8000;
        // The grid may still be null until the layout has been inflated, hence the null check
        // before getCount.
        while (System.currentTimeMillis() < end && (grid == null || grid.getCount() == 0)) {
            AppHarness.pump(100);
            grid = products.findViewById(R.id.gridPosters);
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) titles.add(((Products) grid.getItemAtPosition(i)).getTitleRegional());
        // Sorted because the grid's order is not part of the check.
        Collections.sort(titles);
        assertEquals(Arrays.asList("Gece Takibi", "Son Köprü"), titles);

        // laid out at the window's own size, a tap on the header drops the filter list over the page, which keeps its place
        View window = products.getWindow().getDecorView(), page = products.findViewById(R.id.pagerProducts);
        ListView filters = products.findViewById(R.id.lstFilter);
        // requestLayout followed by idling the main looper is what applies the layout; without it
        // the rects below would come from the earlier harness layout.
        window.requestLayout();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Rect pageAt = new Rect(), listAt = new Rect(), seen = new Rect();
        // The page's rect is taken before the tap, as the reference for both the overlay check and
        // the keeps-its-place check.
        assertTrue(page.getGlobalVisibleRect(pageAt) && !filters.isShown());
        products.findViewById(R.id.headerContainer).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The list's visible rect must contain the page's rect, meaning it lies over the page
        // rather than beside it.
        assertTrue(filters.isShown() && filters.getGlobalVisibleRect(listAt) && listAt.contains(pageAt));
        // An unchanged page rect shows the list did not push the page down.
        assertTrue(page.getGlobalVisibleRect(seen) && seen.equals(pageAt));
        // choosing Komedi closes the list, and the page shows Komedi's film in the window again
        int komedi = position(filters, null, "Komedi");
        // getChildAt indexes only visible rows, so the adapter position is shifted by the first
        // visible one; Komedi at 5 with row 2 first visible is child 3.
        filters.performItemClick(filters.getChildAt(komedi - filters.getFirstVisiblePosition()), komedi, komedi);
        ArrayList<View> shown = new ArrayList<>();
        end = System.currentTimeMillis() + 8000;
        while (shown.isEmpty() && System.currentTimeMillis() < end) {
            AppHarness.pump(100);
            window.findViewsWithText(shown, "Yaz Tatili", View.FIND_VIEWS_WITH_TEXT);
            // Drops any match not visible within the page's earlier rect; seen is reused as the
            // out-parameter for each view.
            shown.removeIf(view -> !view.getGlobalVisibleRect(seen) || !pageAt.contains(seen));
        }
        assertFalse(filters.isShown());
        // Exactly one visible Yaz Tatili label means only the Komedi results show in the page.
        assertEquals(1, shown.size());
    }

    @Test
    public void eachMenuItemOpensItsOldScreenWithTheStandInsData() throws Exception {
        // Signs in through the login screen first; a started intent within 8 s is taken as
        // success.
        LoginActivity login = AppHarness.launch(LoginActivity.class, new Intent(AppHarness.app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_user_name)).setText("ayse@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("ayse1234");
        login.findViewById(R.id.b_login).performClick();
        assertNotNull("signed in", AppHarness.nextStarted(login, 8000));

        // tomorrow's basketball pinned to a moment, so its day is the same whenever the stand-in reads it
        ZonedDateTime basketball = LocalDate.now(ZoneOffset.UTC).plusDays(1).atTime(18, 30).atZone(ZoneOffset.UTC);
        // Pins match mt-3 in the backend to the fixed instant, so the date the list shows can be
        // predicted.
        MatchDetailActivityTest.startAt(harness.backend, "mt-3", basketball);
        Activity main = AppHarness.launch(MainActivityNew.class, new Intent(AppHarness.app(), MainActivityNew.class));
        ListView menu = loadedMenu(main);
        // Each row holds a header, a title, the expected activity class and a text the opened
        // screen must show, or null to check the class alone. The basketball text is the match day
        // at UTC+3: 18:30 UTC becomes 21:30 the same day, formatted as "dd.MM - ".
        Object[][] items = {
                {"Ana Sayfa", "Popüler", MainActivityNew.class, "Belgesel HD"},
                {"Canlı TV", "Ulusal", LiveChannelsActivity.class, "Ulusal 1"},
                {"TV Rehberi", "Haber", TvGuideActivity.class, "Haber 24"},
                {"Diziler", "Tüm Diziler", ProductsActivity.class, "Dedektif Nur"},
                // the league's next match shows its day (tomorrow's), the finished one of yesterday its score
                {"Spor", "Basketbol Ligi", LiveMatchesActivity.class, "[" + DateTimeFormatter.ofPattern("dd.MM - ").format(basketball.withZoneSameInstant(ZoneOffset.ofHours(3)))},
                {"Spor", "Süper Lig", LiveMatchesActivity.class, "[2 : 1]"},
                {"Listem", "Favorilerim", ExclusiveProductsActivity.class, "Kayıp Mektup"},
                {"Hesabım", "Kayıtlarım", ExclusiveProductsActivity.class, null},
                {"Hesabım", "Ayarlar", PreferencesActivity.class, null},
        };
        // Every item is tapped from the same main activity and menu, one after another.
        for (Object[] item : items) {
            int at = position(menu, (String) item[0], (String) item[1]);
            // isEnabled being false would mark a header row, which opens nothing.
            assertTrue(item[1] + " can be tapped", menu.getAdapter().isEnabled(at));
            menu.performItemClick(menu.getChildAt(at), at, at);
            // The same 600 ms as in the first test, which covers the menu closing and the delayed
            // start.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Intent next = AppHarness.nextStarted(main, 3000);
            assertNotNull(item[1] + " opens a screen", next);
            assertEquals(item[1].toString(), ((Class<?>) item[2]).getName(), next.getComponent().getClassName());
            // Rows with a null text stop after the class check, without opening the screen.
            if (item[3] == null) continue;
            Activity screen = AppHarness.follow(next);
            String texts = shownTexts(screen, (String) item[3]);
            assertTrue(item[1] + ": " + texts, texts.contains((String) item[3]));
            // Only the live-channel screen gets the extra window-layout check.
            if (!(screen instanceof LiveChannelsActivity)) continue;
            // the category's channels all show in the phone's own window
            View window = screen.getWindow().getDecorView();
            window.requestLayout();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            texts = AppHarness.visibleTexts(window);
            // Both national channels must show while the window is laid out under 1000 px tall.
            assertTrue(texts, window.getHeight() < 1000 && texts.contains("[Ulusal 1]") && texts.contains("[Ulusal 2]"));
        }
    }

    @Test
    public void aChannelsGuideButtonOpensItsDailyGuideWithTheStandInsProgrammes() throws Exception {
        // Uses the shared helper, then waits until the guide shows its news programme.
        Activity daily = openDailyGuide();
        String texts = shownTexts(daily, "Ana Haber");
        assertTrue(texts, texts.contains("[Ulusal 1]") && texts.contains("[Ana Haber]") && texts.contains("[Prime Time Film]"));
    }

    /** Ulusal 1's daily guide, opened from its row's guide button in the older channel list. */
    static Activity openDailyGuide() throws Exception {
        // Launches its own main activity, so it works from any test that has a running harness.
        Activity main = AppHarness.launch(MainActivityNew.class, new Intent(AppHarness.app(), MainActivityNew.class));
        ListView menu = loadedMenu(main);
        // The header narrows the match to the Ulusal item under Canlı TV.
        int ulusal = position(menu, "Canlı TV", "Ulusal");
        menu.performItemClick(menu.getChildAt(ulusal), ulusal, ulusal);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Activity channels = AppHarness.follow(AppHarness.nextStarted(main, 3000));
        // Waits until the channel list shows the channel before searching its views.
        shownTexts(channels, "Ulusal 1");

        // the guide button of Ulusal 1's row
        ArrayList<View> found = new ArrayList<>();
        channels.getWindow().getDecorView().findViewsWithText(found, "Ulusal 1", View.FIND_VIEWS_WITH_TEXT);
        // Takes the first view with the channel's name and climbs its parents until it reaches the
        // AbsListView's direct child, which is the row holding the guide button.
        View row = found.get(0);
        while (!(row.getParent() instanceof AbsListView)) row = (View) row.getParent();
        row.findViewById(R.id.imgButtonChannelTvGuide).performClick();
        Intent guide = AppHarness.nextStarted(channels, 3000);
        // The guide button must start the daily-guide activity.
        assertEquals(LiveChannelsTvGuideDailyActivity.class.getName(), guide.getComponent().getClassName());

        // the daily guide opens with the channel's name and the stand-in's programmes of the day
        return AppHarness.follow(guide);
    }
}
