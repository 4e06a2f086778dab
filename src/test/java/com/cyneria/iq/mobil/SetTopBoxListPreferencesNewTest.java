package com.cyneria.iq.mobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cyneria.dcdsdk.DcdController;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The set-top box list as the account page opens it: the search finds the box of the device
 * stand-in, tapping it pairs, the remote switch off searches nothing, and with no box the empty
 * list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SetTopBoxListPreferencesNewTest {

    static final String PREF_SWITCH = "com.cyneria.iq.remote_controller_seetings_switch_screen";
    static final String PREF_PAIRED = "com.cyneria.iq.remote_controller_paired_device_pref_string";

    @Before
    public void reset() throws Exception {
        resetBox();
    }

    /** A fresh box search and connection state, with the remote switched on (its default). */
    public static void resetBox() throws Exception {
        System.clearProperty("dcdsdk.box");
        prefs().edit().remove(PREF_SWITCH).remove(PREF_PAIRED).putBoolean("com.cyneria.iq.remote_controller_first_found", true).commit();
        CacheManagerServiceData.getInstance().getSetTopBoxListFromCache().clear();
        GlobalState.getInstance().setHasConnectedTVBox(false);
        // The controller is made once per process and writes the box's state under the files
        // folder it was made with: make it again for this test's folder.
        Field singleton = DcdController.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        DcdController.appContext = AppHarness.app();
        DcdController.getInstance();
    }

    @After
    public void boxBack() {
        System.clearProperty("dcdsdk.box");
    }

    public static android.content.SharedPreferences prefs() {
        return AppHarness.app().getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE);
    }

    /** What the box was last told (the stand-in's key=value state file). */
    public static Map<String, String> box() throws Exception {
        Map<String, String> state = new HashMap<>();
        File file = new File(AppHarness.app().getFilesDir(), "dcdsdk-box.txt");
        // The box rewrites the file after each change: read again until a whole one is read.
        for (int attempt = 0; attempt < 50 && !state.containsKey("play_offset"); attempt++) {
            state.clear();
            if (!file.exists()) return state;
            for (String line : Files.readAllLines(file.toPath())) {
                int eq = line.indexOf('=');
                if (eq > 0) state.put(line.substring(0, eq), line.substring(eq + 1));
            }
            if (!state.containsKey("play_offset")) Thread.sleep(10);
        }
        return state;
    }

    public static Activity open() {
        return AppHarness.launch(SetTopBoxListPreferencesNew.class, new Intent(AppHarness.app(), SetTopBoxListPreferencesNew.class));
    }

    public static ListView found(Activity screen) throws Exception {
        ListView list = screen.findViewById(android.R.id.list);
        long end = System.currentTimeMillis() + 5000;
        while (list.getAdapter() == null || list.getAdapter().getCount() == 0) {
            if (System.currentTimeMillis() > end) break;
            AppHarness.pump(50);
        }
        return list;
    }

    /** Opens the list, waits for the stand-in's box and taps it; answers the message shown. */
    public static String pairWithTheBox(Activity screen) throws Exception {
        ListView list = found(screen);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, list.getAdapter().getItemId(0));
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) return AppHarness.visibleTexts(dialog.getWindow().getDecorView());
            AppHarness.pump(50);
        }
        return "";
    }

    @Test
    public void theSearchFindsTheBoxAndTappingItPairsAndConnects() throws Exception {
        Activity screen = open();

        ListView list = found(screen);
        assertTrue(AppHarness.visibleTexts(list.getAdapter().getView(0, null, list)).contains("Living Room Box"));
        String message = pairWithTheBox(screen);

        assertTrue(message, message.contains(screen.getString(R.string.remote_controller_successful_paired_message)));
        assertTrue(GlobalState.getInstance().hasConnectedTVBox());
        assertEquals("1", box().get("paired"));
        // The box now heads the stored (paired) list, and no longer the others.
        AppHarness.pump(200);
        ListView paired = screen.findViewById(R.id.pairedDeviceList);
        assertEquals(1, paired.getAdapter().getCount());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("[\"" + box().get("id") + "\"]", prefs().getString(PREF_PAIRED, ""));
    }

    @Test
    public void withNoBoxAroundTheListSaysNoneWasFound() throws Exception {
        System.setProperty("dcdsdk.box", "off");
        Activity screen = open();

        ListView list = found(screen);
        assertEquals(0, list.getAdapter().getCount());
        String texts = AppHarness.visibleTexts(AppHarness.layOut(screen));
        assertTrue(texts, texts.contains(screen.getString(R.string.remote_controller_empty_available_list)));
        assertFalse(GlobalState.getInstance().hasConnectedTVBox());
    }

    @Test
    public void withTheRemoteSwitchedOffNothingIsSearched() throws Exception {
        prefs().edit().putBoolean(PREF_SWITCH, false).commit();
        Activity screen = open();

        ListView list = found(screen);
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(screen.findViewById(R.id.btnScanSetTopBoxes).isEnabled());
    }
}
