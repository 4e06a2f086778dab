/*
 * Walks from the launcher through home's Spor tab to the sports screen and its weekly-matches tab,
 * then checks the matches rendered from the backend data. The static openWeeklyMatches is also
 * used by the match-detail tests, so its path and waits are part of their setup too. Order is
 * checked with assertInOrder over the harness's text dump: each expected text, bracketed, must be
 * found after the one before it. The reset event and the landing-page flag set before each test
 * keep an earlier test's sort and first-run route from leaking in.
 */
package com.cyneria.iq.mobil.provider.view.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.manager.action.event.Event;
import com.cyneria.iq.mobil.provider.manager.action.event.EventManager;
import com.cyneria.iq.mobil.provider.view.home.activity.HomeActivity;
import com.cyneria.iq.mobil.provider.view.splash.SplashActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sports screen: its weekly-matches tab lists the stand-in's matches grouped and sorted. */
@RunWith(RobolectricTestRunner.class)
public class LiveSportsActivityTest {

    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        // The chosen sort is kept app-wide; start from none chosen.
        EventManager.getInstance().postAction(new Event(0));
        // Marked as shown so the splash routes to home rather than to the landing page.
        GlobalState.isLandingPageShown = true;
        harness = AppHarness.start();
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    /** From the launcher to home, its Spor tab and the sports screen's weekly-matches tab, as a user goes. */
    public static Activity openWeeklyMatches() throws Exception {
        Activity sports = openSports();
        TabLayout tabs = sports.findViewById(R.id.tabsLayout);
        // Selecting the first tab starts the detail activity, and the extra checked below must
        // carry that tab's position, 0.
        tabs.getTabAt(0).select();
        Intent next = AppHarness.nextStarted(sports, 3000);
        assertEquals(0, next.getIntExtra("TAG_EXTRA_SUB_MENU_ITEM_POS", -1));
        Activity detail = AppHarness.follow(next);
        // follow launches the started intent; the 2-second pump and the layout give the list time
        // to load and get sizes before any text is read.
        AppHarness.pump(2000);
        AppHarness.layOut(detail);
        return detail;
    }

    /** From the launcher to home and its Spor tab: the sports screen. */
    private static FragmentActivity openSports() throws Exception {
        Activity splash = AppHarness.launch(SplashActivity.class, new Intent(AppHarness.app(), SplashActivity.class));
        // Waits up to 10 seconds, since the splash talks to the backend before routing home.
        Intent next = AppHarness.nextStarted(splash, 10000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        Activity home = AppHarness.follow(next);
        TabLayout menus = home.findViewById(R.id.htab_tabs);
        TabLayout.Tab sport = null;
        // Polls every 100 ms for up to 8 seconds because home's menu tabs may not be there yet; a
        // tab is matched only by its exact text.
        for (long end = System.currentTimeMillis() + 8000; sport == null && System.currentTimeMillis() < end; AppHarness.pump(100)) {
            for (int i = 0; i < menus.getTabCount(); i++) {
                if ("Spor".contentEquals(menus.getTabAt(i).getText())) sport = menus.getTabAt(i);
            }
        }
        sport.select();
        next = AppHarness.nextStarted(home, 3000);
        assertEquals(LiveSportsActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity sports = (FragmentActivity) AppHarness.follow(next);
        AppHarness.pump(500);
        return sports;
    }

    private static void assertInOrder(String texts, String... parts) {
        // Each part must be found, bracketed, after the previous part's position; for example,
        // with [A] at 5 and [B] at 12, the order A, B passes, but B, A fails because no [A]
        // follows 12. A missing part gives indexOf -1, which is never greater than the position
        // before it.
        int at = -1;
        for (String part : parts) {
            int next = texts.indexOf("[" + part + "]", at + 1);
            assertTrue(part + " after position " + at + " in " + texts, next > at);
            at = next;
        }
    }

    @Test
    public void theWeeklyTabListsTheMatchesByDayInTimeOrder() throws Exception {
        Activity detail = openWeeklyMatches();
        assertEquals("com.cyneria.iq.mobil.provider.view.sport.detail.LiveSportsDetailActivity", detail.getClass().getName());

        String texts = AppHarness.visibleTexts(detail.getWindow().getDecorView());
        // Expected order: the header, then two day groups, each followed by its matches and their
        // times in time order.
        assertInOrder(texts, "Haftanın Maçları",
                "Bugün", "Ege Spor", "14:00", "Boğaziçi SK", "20:00",
                "Yarın", "Başkent Basket", "18:30");
    }

    @Test
    public void choosingTheLeagueSortGroupsTheMatchesByLeague() throws Exception {
        Activity detail = openWeeklyMatches();
        detail.findViewById(R.id.ib_sorting).performClick();
        AppHarness.pump(300);
        // The sort dialog is found by its tag, Dialog; its view is measured and laid out at 1080
        // wide so the harness can read its texts.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("Dialog");
        View dialogView = dialog.requireView();
        dialogView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.AT_MOST));
        dialogView.layout(0, 0, 1080, dialogView.getMeasuredHeight());
        assertInOrder(AppHarness.visibleTexts(dialogView), "Tarih", "Lig");

        RecyclerView options = dialogView.findViewById(R.id.rv_selectable_item);
        // Position 1 is the second option, which the check above placed after Tarih.
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHarness.pump(2000);
        AppHarness.layOut(detail);

        String texts = AppHarness.visibleTexts(detail.getWindow().getDecorView());
        // After the league sort, each league header must come before its own matches.
        assertInOrder(texts, "Basketbol Ligi", "Başkent Basket", "Süper Lig", "Ege Spor");
    }

    @Test
    public void theSportsPageRecreatedFromItsSavedStateLoadsItsModules() throws Exception {
        FragmentManager fragments = openSports().getSupportFragmentManager();
        LiveSportsFragment shown = (LiveSportsFragment) fragments.findFragmentById(R.id.frameContainer);
        LiveSportsFragment recreated = LiveSportsFragment.newInstance(shown.getMenuListItem());
        // The shown fragment's saved instance state is handed to a fresh instance built from the
        // same menu item, and commitNow swaps it in at once, before the pump.
        recreated.setInitialSavedState(fragments.saveFragmentInstanceState(shown));
        fragments.beginTransaction().replace(R.id.frameContainer, recreated).commitNow();
        AppHarness.pump(1000);

        // The busy wheel must be gone and the category list must have an adapter, meaning the
        // restored fragment loaded its modules.
        assertEquals(View.GONE, recreated.busyWheel.getVisibility());
        assertNotNull(recreated.recyclerViewCategoryList.getAdapter());
    }
}
