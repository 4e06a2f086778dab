package com.cyneria.iq.mobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.cyneria.iq.models.MenuCategoriesModel;
import com.cyneria.iq.models.Products;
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

    private static ListView loadedMenu(Activity main) throws Exception {
        ListView menu = main.findViewById(R.id.leftMenuListView);
        long end = System.currentTimeMillis() + 8000;
        while (menu.getCount() == 0 && System.currentTimeMillis() < end) AppHarness.pump(100);
        AppHarness.layOut(main);
        return menu;
    }

    private static int position(ListView menu, String title) {
        for (int i = 0; i < menu.getCount(); i++) {
            if (title.equals(((MenuCategoriesModel) menu.getItemAtPosition(i)).getTitle())) return i;
        }
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void opensWithItsSlidingMenuWhoseItemOpensTheOldProductList() throws Exception {
        Activity main = AppHarness.launch(MainActivityNew.class, new Intent(AppHarness.app(), MainActivityNew.class));
        ListView menu = loadedMenu(main);
        String texts = AppHarness.visibleTexts(menu);
        assertTrue(texts, texts.contains("[Filmler]") && texts.contains("[Aksiyon]") && texts.contains("[Diziler]"));

        // the home button slides the menu in and out
        SlidingFragmentActivity shell = (SlidingFragmentActivity) main;
        assertFalse(shell.getSlidingMenu().isMenuShowing());
        main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        AppHarness.pump(600);
        assertTrue(shell.getSlidingMenu().isMenuShowing());

        int films = position(menu, "Filmler");
        menu.performItemClick(menu.getChildAt(films), films, films);
        // the menu slides shut first, and the screen starts half a second later
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = AppHarness.nextStarted(main, 3000);
        assertEquals(ProductsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Filmler", next.getStringExtra("com.cyneria.iq.extra_page_title"));
        assertEquals("m-film", next.getStringExtra("com.cyneria.iq.extra_selected_menu_categoryid"));
        assertFalse(shell.getSlidingMenu().isMenuShowing());

        // the old product list shows the stand-in's titles of the first filter, Aksiyon
        Activity products = AppHarness.follow(next);
        GridView grid = null;
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end && (grid == null || grid.getCount() == 0)) {
            AppHarness.pump(100);
            grid = products.findViewById(R.id.gridPosters);
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) titles.add(((Products) grid.getItemAtPosition(i)).getTitleRegional());
        Collections.sort(titles);
        assertEquals(Arrays.asList("Gece Takibi", "Son Köprü"), titles);
    }
}
