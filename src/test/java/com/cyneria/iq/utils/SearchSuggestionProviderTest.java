package com.cyneria.iq.utils;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.SearchProductActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The search box's suggestions: the searches made in the app, asked for as the system's search UI asks. */
@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionProviderTest {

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

    private static Intent search(String query) {
        return new Intent(AppHarness.app(), SearchProductActivity.class).setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
    }

    /** Searches are saved on a worker thread: waits until this one is, then lets a second of the app's clock pass. */
    private static void saved(String query) throws Exception {
        for (long end = System.currentTimeMillis() + 3000; !suggestions("").contains(query) && System.currentTimeMillis() < end; ) AppHarness.pump(20);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The texts the provider suggests for what was typed (selection " ?" as res/xml/searchable.xml gives it). */
    private static List<String> suggestions(String typed) {
        Uri uri = Uri.parse("content://" + SearchSuggestionProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        List<String> texts = new ArrayList<>();
        try (Cursor cursor = AppHarness.app().getContentResolver().query(uri, null, " ?", new String[] {typed}, null)) {
            while (cursor.moveToNext()) texts.add(cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        }
        return texts;
    }

    @Test
    public void aQueryIsAnsweredWithTheMatchingRecentSearchesNewestFirst() throws Exception {
        // The search screen is single-top: later searches reach it as new intents.
        ActivityController<SearchProductActivity> screen = Robolectric.buildActivity(SearchProductActivity.class, search("köprü")).setup();
        saved("köprü");
        screen.newIntent(search("mahalle"));
        saved("mahalle");
        screen.newIntent(search("son köprü"));
        saved("son köprü");

        assertEquals(List.of("son köprü", "köprü"), suggestions("köp"));
        assertEquals(List.of("son köprü", "mahalle", "köprü"), suggestions(""));
    }
}
