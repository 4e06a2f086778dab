/*
 * Tests the home screen's list tab against a local backend. Tests sign in through the native login
 * screen and report playback progress through ProductsFetcher so the watched list has entries.
 * They then open home, tap the list tab, select pager tabs and read the visible texts of the
 * fragment that MyListPagerAdapter holds at each position. Deleting goes through the page's edit
 * mode: tapping a title toggles its selection and the remove button deletes the selected titles.
 * Every change is checked both on the open screen and after home is opened again.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.LoginActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.provider.view.home.activity.HomeActivity;
import com.cyneria.iq.utils.Helper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My lists: the bottom bar's list page. */
@RunWith(RobolectricTestRunner.class)
public class ListFragmentTest {

    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        harness = AppHarness.start();
        // Removed after the harness starts, so every test begins without a stored dtislogin value.
        Helper.removePrefString(AppHarness.app(), "dtislogin");
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    private static void signIn() throws Exception {
        LoginActivity login = AppHarness.launch(LoginActivity.class, new Intent(AppHarness.app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_user_name)).setText("ayse@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("ayse1234");
        login.findViewById(R.id.b_login).performClick();
        assertNotNull(AppHarness.nextStarted(login, 10000));
    }

    /** What playback reports to the server while a title plays and when it stops. */
    private static void watch(String productId, String seconds, String duration) throws Exception {
        // Passes null as the second argument. Position and length go as strings of seconds, for
        // example 600 of 6000.
        new ProductsFetcher().setFollowMe(AppHarness.app(), null, productId, seconds, duration);
        AppHarness.pump(500);
    }

    /** Opens home and taps the list tab of the bottom bar. */
    private static HomeActivity openLists() throws Exception {
        HomeActivity home = AppHarness.launch(HomeActivity.class, new Intent(AppHarness.app(), HomeActivity.class));
        AppHarness.pump(1500);
        home.findViewById(R.id.navigation_list).performClick();
        AppHarness.pump(2000);
        AppHarness.layOut(home);
        return home;
    }

    /** Selects a tab of the list page and answers its page's view. */
    private static View page(HomeActivity home, int position) throws Exception {
        ViewPager pager = home.findViewById(R.id.vpDetail);
        // Selecting the tab and then pumping gives the pager time to create that page. By the tab
        // order asserted below, position 0 is the watched list and 1 the favourites.
        pager.setCurrentItem(position);
        AppHarness.pump(1500);
        AppHarness.layOut(home);
        return ((MyListPagerAdapter) pager.getAdapter()).getFragmentAt(position).getView();
    }

    private static String texts(HomeActivity home, int position) throws Exception {
        return AppHarness.visibleTexts(page(home, position));
    }

    private static View findText(View view, String text) {
        // Views that are not visible are skipped together with everything under them, so only text
        // a user could see is matched.
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares against whatever CharSequence is shown, which may be a styled
        // text rather than a String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first search returns the first match in child order, so if a text appears
                // twice the earlier cell is the one tapped.
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the list cell or button that shows {@code text}, as a finger would. */
    private static void tap(HomeActivity home, View page, String text) throws Exception {
        View view = findText(page, text);
        assertNotNull("no " + text + " in " + AppHarness.visibleTexts(page), view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        AppHarness.pump(100);
        AppHarness.layOut(home);
    }

    /** Taps the list page's edit button, then the given titles, then the remove button. */
    private static void delete(HomeActivity home, int position, String... taps) throws Exception {
        View page = page(home, position);
        // The edit button belongs to the activity rather than the page, so it is looked up on
        // home.
        home.findViewById(R.id.ib_edit).performClick();
        AppHarness.pump(500);
        AppHarness.layOut(home);
        for (String title : taps) tap(home, page, title);
        // The remove button is found by its text from the string resources, not by an id.
        tap(home, page, home.getString(R.string.text_home_remove_from_list));
        AppHarness.pump(1500);
    }

    @Test
    public void aLoggedOutUserIsAskedToLogIn() throws Exception {
        Activity home = AppHarness.launch(HomeActivity.class, new Intent(AppHarness.app(), HomeActivity.class));
        AppHarness.pump(1500);
        home.findViewById(R.id.navigation_list).performClick();
        AppHarness.pump(1500);

        String texts = AppHarness.visibleTexts(AppHarness.layOut(home));
        assertTrue(texts, texts.contains("[" + home.getString(R.string.msg_not_access_my_list) + "]"));

        home.findViewById(R.id.b_login).performClick();
        // When logged out, the list page's login button opens the web login, not the native
        // LoginActivity that signIn uses.
        assertEquals("com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity",
                AppHarness.nextStarted(home, 2000).getComponent().getClassName());
    }

    @Test
    public void aSignedInUserSeesTheTitlesTheyWatchedAndTheirFavourites() throws Exception {
        signIn();
        // Reports two titles: a film at 600 of 6000 seconds and an episode at 1200 of 2400. These
        // are what the watched tab lists later.
        watch("m-1002", "600", "6000");
        watch("s-2001-s1e2", "1200", "2400");
        HomeActivity home = openLists();

        String tabs = AppHarness.visibleTexts(AppHarness.layOut(home));
        assertTrue(tabs, tabs.contains("[İzlediklerim][Favorilerim][Kiraladıklarım][Satın Aldıklarım][Kaydettiklerim]"));
        // The watched tab lists the episode first, with its series title and episode label, then
        // the film. The favourites tab shows each title with its year.
        assertEquals("[Bizim Mahalle 1. Sezon 2. Bölüm][1. Sezon 2. Bölüm][Yaz Tatili]", texts(home, 0));
        assertEquals("[Bizim Mahalle][2024][Kayıp Mektup][2022]", texts(home, 1));
    }

    @Test
    public void aTitleDeletedFromTheWatchedListIsGoneThereAndAtTheServer() throws Exception {
        signIn();
        watch("m-1002", "600", "6000");
        watch("s-2001-s1e2", "1200", "2400");
        HomeActivity home = openLists();
        delete(home, 0, "Yaz Tatili");

        assertEquals("[Bizim Mahalle 1. Sezon 2. Bölüm][1. Sezon 2. Bölüm]", texts(home, 0));
        // openLists starts a new home, so this second check reads the list as loaded again from
        // the server.
        assertEquals("[Bizim Mahalle 1. Sezon 2. Bölüm][1. Sezon 2. Bölüm]", texts(openLists(), 0));
    }

    @Test
    public void onlyTheTitlesStillSelectedAreDeletedFromTheFavourites() throws Exception {
        signIn();
        HomeActivity home = openLists();
        // a second tap takes a title out of the selection again
        delete(home, 1, "Kayıp Mektup", "Bizim Mahalle", "Bizim Mahalle");

        // Bizim Mahalle was tapped twice and so left the selection again; only Kayıp Mektup is
        // removed.
        assertEquals("[Bizim Mahalle][2024]", texts(home, 1));
        assertEquals("[Bizim Mahalle][2024]", texts(openLists(), 1));
    }

    @Test
    public void theFavouritesListPagesThroughAllOfThem() throws Exception {
        JsonArray all = new JsonArray();
        // Sets every product id in the backend store as this user's favourites before signing in,
        // so the favourites tab must page through the whole catalogue.
        for (JsonElement product : harness.backend.store().data().getAsJsonArray("products")) {
            all.add(product.getAsJsonObject().get("id"));
        }
        for (JsonElement user : harness.backend.store().data().getAsJsonArray("users")) {
            if ("ayse@example.com".equals(user.getAsJsonObject().get("username").getAsString())) {
                ((JsonObject) user).add("favourites", all);
            }
        }
        signIn();
        RecyclerView list = page(openLists(), 1).findViewById(R.id.rvProductList);
        // Scrolling to the last item twice, with a pause each time, lets the list load further
        // pages. The final count must equal the number of products.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHarness.pump(1500);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHarness.pump(1500);

        assertEquals(all.size(), list.getAdapter().getItemCount());
    }
}
