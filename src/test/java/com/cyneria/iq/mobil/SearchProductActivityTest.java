/*
 * Runs the search screen with ACTION_SEARCH intents and checks three outcomes. A plain query lists
 * matching titles from the backend without touching the stored environment. A query of the form
 * setserver:<env>:end with a known environment stores it, shows an OK toast and restarts at the
 * splash screen. An unknown environment starts nothing and leaves the stored "state" in
 * "dtiqprefsv2" as MW_DEBUG.
 */
package com.cyneria.iq.mobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.cyneria.iq.models.Products;
import com.cyneria.iq.mobil.provider.view.splash.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The old search screen: a search lists the stand-in's matching titles; "setserver:<env>:end" switches the environment. */
@RunWith(RobolectricTestRunner.class)
public class SearchProductActivityTest {
    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        GlobalState.isLandingPageShown = true;
        harness = AppHarness.start();
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    /**
     * Passes the query the way system search does, as SearchManager.QUERY on an ACTION_SEARCH
     * intent.
     */
    private static Activity search(String query) {
        Intent intent = new Intent(AppHarness.app(), SearchProductActivity.class);
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, query);
        return AppHarness.launch(SearchProductActivity.class, intent);
    }

    private static String storedState() {
        return AppHarness.app().getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE).getString("state", null);
    }

    @Test
    public void aSearchListsTheMatchingTitlesAndLeavesTheEnvironmentAlone() throws Exception {
        Activity screen = search("köprü");
        ListView list = screen.findViewById(R.id.lstvwSearchProducts);
        // Waits up to 8 s, pumping every 100 ms, until the list has an adapter with at least one
        // row.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end && (list.getAdapter() == null || list.getCount() == 0)) AppHarness.pump(100);

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) titles.add(((Products) list.getItemAtPosition(i)).getTitleRegional());
        // Each row's regional title is compared, and only "Son Köprü" matches "köprü".
        assertEquals(List.of("Son Köprü"), titles);
        assertEquals("MW_DEBUG", storedState());
        // No activity starts within 500 ms, so a plain search does not restart the app.
        assertNull(AppHarness.nextStarted(screen, 500));
    }

    @Test
    public void theHiddenSetServerCommandStoresTheEnvironmentAndRestartsTheApp() throws Exception {
        // Surrounding spaces and lower case are accepted: " setserver:test:end " stores TEST.
        Activity screen = search("  setserver:test:end ");

        Intent next = AppHarness.nextStarted(screen, 3000);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("TEST", storedState());
        assertTrue(ShadowToast.showedToast("OK"));
    }

    @Test
    public void anUnknownEnvironmentIsSearchedForLikeAnyWord() throws Exception {
        Activity screen = search("setserver:moon:end");

        // moon is not a known environment, so nothing starts within 2 s and MW_DEBUG stays stored.
        assertNull(AppHarness.nextStarted(screen, 2000));
        assertEquals("MW_DEBUG", storedState());
    }
}
