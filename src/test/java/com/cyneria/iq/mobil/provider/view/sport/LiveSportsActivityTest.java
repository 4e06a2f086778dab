package com.cyneria.iq.mobil.provider.view.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.manager.action.event.Event;
import com.cyneria.iq.mobil.provider.manager.action.event.EventManager;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.network.model.response.category.MenuListItem;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
        harness = AppHarness.start();
        addWeeklyMatchesTab(harness);
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    /** The sport menu's weekly-matches sub-menu (the id the app recognises), added to the stand-in's menu. */
    public static void addWeeklyMatchesTab(AppHarness harness) {
        for (JsonElement element : harness.backend.store().data().getAsJsonArray("menus")) {
            JsonObject menu = element.getAsJsonObject();
            if (menu.get("id").getAsString().equals("SPOR")) {
                JsonObject weekly = new JsonObject();
                weekly.addProperty("id", "SPOR/HAFTANIN_MACLARI");
                weekly.addProperty("title", "Haftanın Maçları");
                weekly.addProperty("searchTerm", "SPOR/HAFTANIN_MACLARI");
                weekly.addProperty("type", 4);
                weekly.add("modules", new JsonArray());
                JsonArray subMenu = new JsonArray();
                subMenu.add(weekly);
                menu.add("subMenu", subMenu);
            }
        }
    }

    /** Opens the sports screen as the menu does (its SPOR item from the app's menu call) and its weekly tab. */
    public static Activity openWeeklyMatches() throws Exception {
        MenuListItem sport = null;
        for (MenuListItem item : NetworkService.get().getMenuNew().blockingGet().getMenuItems()) {
            if ("SPOR".equals(item.getId())) sport = item;
        }
        Intent intent = new Intent(AppHarness.app(), LiveSportsActivity.class);
        intent.putExtra("TAG_EXTRA_MENU_ITEM", sport);
        Activity sports = AppHarness.launch(LiveSportsActivity.class, intent);
        AppHarness.pump(500);
        TabLayout tabs = sports.findViewById(R.id.tabsLayout);
        tabs.getTabAt(0).select();
        Intent next = AppHarness.nextStarted(sports, 3000);
        assertEquals(0, next.getIntExtra("TAG_EXTRA_SUB_MENU_ITEM_POS", -1));
        Activity detail = AppHarness.follow(next);
        AppHarness.pump(2000);
        AppHarness.layOut(detail);
        return detail;
    }

    private static void assertInOrder(String texts, String... parts) {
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
        assertInOrder(texts, "Haftanın Maçları",
                "Bugün", "Ege Spor", "14:00", "Boğaziçi SK", "20:00",
                "Yarın", "Başkent Basket", "18:30");
    }

    @Test
    public void choosingTheLeagueSortGroupsTheMatchesByLeague() throws Exception {
        Activity detail = openWeeklyMatches();
        detail.findViewById(R.id.ib_sorting).performClick();
        AppHarness.pump(300);
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("Dialog");
        View dialogView = dialog.requireView();
        dialogView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.AT_MOST));
        dialogView.layout(0, 0, 1080, dialogView.getMeasuredHeight());
        assertInOrder(AppHarness.visibleTexts(dialogView), "Tarih", "Lig");

        RecyclerView options = dialogView.findViewById(R.id.rv_selectable_item);
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHarness.pump(2000);
        AppHarness.layOut(detail);

        String texts = AppHarness.visibleTexts(detail.getWindow().getDecorView());
        assertInOrder(texts, "Basketbol Ligi", "Başkent Basket", "Süper Lig", "Ege Spor");
    }
}
