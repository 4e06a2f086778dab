/*
 * Signs in through LoginActivity, goes from HomeActivity's live TV menu to a channel row, and
 * follows the intent that the row starts into LivePlayerActivity. After the player's ready
 * callback, the test picks the SessionChecker start out of the started services. It lowers the
 * user's allowed sessions to zero in the backend data and runs the checker's task at once. It then
 * expects the multi-login message in a dialog and a signed-out user. Static state is cleared
 * before the harness starts, so that earlier tests don't shape this one.
 */
package com.cyneria.iq.mobil.provider.view.player.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.LoginActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.network.model.response.category.MenuListItem;
import com.cyneria.iq.mobil.provider.view.home.activity.HomeActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.LiveTvChannelsActivity;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.SessionChecker;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The live player started from the channel list, and the multi-login watchdog ending it. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerActivityTest {

    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        GlobalState.isLandingPageShown = true;
        // With playSessionId cleared, any session id that later appears on the watchdog intent
        // comes from this test's play.
        SessionChecker.playSessionId = null;
        // The Volley application's static instance is cleared by reflection, so this test builds
        // its request queue instead of reusing one left by an earlier test.
        java.lang.reflect.Field queue = com.cyneria.iq.mobil.volley.VolleyRequestApplication.class.getDeclaredField("sInstance");
        queue.setAccessible(true);
        queue.set(null, null);
        harness = AppHarness.start();
        LoginActivity login = AppHarness.launch(LoginActivity.class, new Intent(AppHarness.app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_user_name)).setText("ayse@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("ayse1234");
        login.findViewById(R.id.b_login).performClick();
        // nextStarted waits up to 8 s for the activity that the login screen starts; null means
        // the sign-in never completed.
        assertNotNull("signed in", AppHarness.nextStarted(login, 8000));
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    /** Home's live TV menu, the channel list, a click on the channel: the player's intent as CheckBlackOut builds it. */
    private Intent playerIntentFromTheChannelList(String channelName) throws Exception {
        AppHarness.launch(HomeActivity.class, new Intent(AppHarness.app(), HomeActivity.class));
        MenuListItem liveMenu = null;
        long end = System.currentTimeMillis() + 8000;
        // The menu comes from the cache that HomeActivity fills. The loop polls every 100 ms for
        // up to 8 s and copies the cached list each round, because the list may change while it is
        // being walked.
        while (liveMenu == null && System.currentTimeMillis() < end) {
            AppHarness.pump(100);
            for (MenuListItem menu : new ArrayList<>(CacheManagerServiceData.getInstance().getMenuItemListFromCache())) {
                if ("CANLI TV".equals(menu.getSearchTerm())) liveMenu = menu;
            }
        }
        // These extras match what a tap on the live TV menu puts, so the channel screen filters
        // its channels in the same way.
        Intent intent = new Intent(AppHarness.app(), LiveTvChannelsActivity.class);
        intent.putExtra("EXTRA_CHANNEL_FILTER_NAME", liveMenu.getTitle());
        intent.putExtra("TAG_EXTRA_MENU_ITEM", liveMenu);
        LiveTvChannelsActivity screen = AppHarness.launch(LiveTvChannelsActivity.class, intent);
        end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            // shownList returns null until a populated rv_list exists, so each round lays the
            // screen out again, checks its rows and then pumps.
            RecyclerView list = shownList(AppHarness.layOut(screen));
            if (list != null) {
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (AppHarness.visibleTexts(list.getChildAt(i)).contains("[" + channelName + "]")) {
                        list.getChildAt(i).performClick();
                        return AppHarness.nextStarted(screen, 8000);
                    }
                }
            }
            AppHarness.pump(100);
        }
        throw new AssertionError("no row " + channelName);
    }

    private static RecyclerView shownList(View view) {
        // A depth-first search for the first RecyclerView with id rv_list that has children; an
        // empty list is passed over, so a list that is still loading is not chosen.
        if (view instanceof RecyclerView && view.getId() == R.id.rv_list && ((RecyclerView) view).getChildCount() > 0) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void thePlayerStartsTheWatchdogAndAMultiLoginEndsPlaybackWithTheMessage() throws Exception {
        Intent playerIntent = playerIntentFromTheChannelList("Haber 24");
        // follow starts the activity that the intent names.
        LivePlayerActivity player = (LivePlayerActivity) AppHarness.follow(playerIntent);
        AppHarness.pump(1500);
        // ExoPlayer cannot decode under Robolectric: the player's ready callback stands in for it.
        player.onPlayerReadyState();

        Intent watchdog;
        // Other services may have started earlier, so the loop drains started-service intents
        // until one targets SessionChecker; it fails if they run out first.
        do {
            watchdog = Shadows.shadowOf((android.app.Application) AppHarness.app()).getNextStartedService();
            assertNotNull("watchdog started", watchdog);
        } while (!SessionChecker.class.getName().equals(watchdog.getComponent().getClassName()));
        assertNotNull("play session of the ticket", watchdog.getStringExtra("DT-SESSION_CHECKER_PLAY_SESSION_ID"));

        // Another device plays on the account: more plays than it may have.
        JsonObject ayse = harness.backend.store().data().getAsJsonArray("users").get(0).getAsJsonObject();
        // With maxSessions at 0, any running play exceeds the account's allowance.
        ayse.addProperty("maxSessions", 0);
        // The service is built from the watchdog intent, so it carries the play session id checked
        // above.
        SessionChecker checker = Robolectric.buildService(SessionChecker.class, watchdog).create().startCommand(0, 1).get();
        // Its check, due 240 s later, run now.
        java.lang.reflect.Field task = SessionChecker.class.getDeclaredField("MultiLoginCheckerTask");
        task.setAccessible(true);
        ((Runnable) task.get(checker)).run();
        // Pumping lets the check's request return and the dialog appear.
        AppHarness.pump(3000);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        String message = harness.backend.store().data().getAsJsonObject("settings").get("multiLoginMessage").getAsString();
        assertTrue(AppHarness.visibleTexts(dialog.getWindow().getDecorView()).contains(message));
        assertFalse("logged out", Helper.isUserLogin(player));
    }
}
