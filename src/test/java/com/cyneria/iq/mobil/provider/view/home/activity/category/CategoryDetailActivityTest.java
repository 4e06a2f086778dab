/*
 * Robolectric tests for CategoryDetailActivity. The first adds 200 copies of a product to the
 * backend's data under c-belgesel and opens that category with the same extras home uses. It then
 * scrolls the grid to its end five times and checks that later pages are fetched until all 201
 * items are there. The second saves a watch position for a signed-in user and puts that product in
 * IzlemeyeDevamEt. It clicks the product, pauses and stops the activity, and then expects no
 * fragment tagged Dialog.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.provider.view.sport.detail.match.MatchDetailActivityTest;
import com.cyneria.iq.utils.Helper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A category's grid: the stand-in's products in its order, paged as the grid scrolls. */
@RunWith(RobolectricTestRunner.class)
public class CategoryDetailActivityTest {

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
     * Depth-first search for the first visible RecyclerView. Unlike the text searches, only the
     * RecyclerView's own visibility is tested, so it is still found inside a hidden parent.
     */
    private static RecyclerView grid(View view) {
        if (view instanceof RecyclerView && view.getVisibility() == View.VISIBLE) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = grid(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Adds {@code count} documentaries to the stand-in's data, copies of a film under new ids. */
    private void addDocumentaries(int count) {
        // The backend's JSON is changed in place, so the added products are served to the screen
        // opened afterwards.
        JsonArray products = harness.backend.store().data().getAsJsonArray("products");
        JsonObject model = null;
        for (JsonElement p : products) {
            // The last product with id m-1002 becomes the template. deepCopy keeps each copy
            // separate from the template and from the other copies.
            if ("m-1002".equals(p.getAsJsonObject().get("id").getAsString())) model = p.getAsJsonObject();
        }
        for (int i = 1; i <= count; i++) {
            JsonObject copy = model.deepCopy();
            // Ids and titles are zero-padded to two digits: i = 7 gives d-07 and Belgesel 07,
            // while i = 100 to 200 print three digits, as in Belgesel 200.
            copy.addProperty("id", String.format("d-%02d", i));
            copy.addProperty("titleRegional", String.format("Belgesel %02d", i));
            copy.addProperty("titleOriginal", String.format("Belgesel %02d", i));
            JsonArray categories = new JsonArray();
            // A fresh categories array puts each copy in c-belgesel only, whatever categories the
            // template had.
            categories.add("c-belgesel");
            copy.add("categories", categories);
            products.add(copy);
        }
    }

    /** The extras HomeActivity.openScreen puts for a category link. */
    private static Activity openCategory(String id, String name) throws Exception {
        Intent intent = new Intent(AppHarness.app(), CategoryDetailActivity.class);
        intent.putExtra("TAG_EXTRA_CATEGORY_ID", id);
        intent.putExtra("TAG_EXTRA_CATEGORY_NAME", name);
        intent.putExtra("TAG_CONTENT_NO_MESSAGE", "");
        Activity category = AppHarness.launch(CategoryDetailActivity.class, intent);
        AppHarness.pump(3000);
        return category;
    }

    @Test
    public void aCategoryPagesThroughItsProductsAsItScrolls() throws Exception {
        addDocumentaries(200);
        Activity category = openCategory("c-belgesel", "Belgesel");
        View root = AppHarness.layOut(category);
        RecyclerView grid = grid(root);
        String first = AppHarness.visibleTexts(root);
        // One existing documentary comes first in the grid, before the copies, which is why the
        // full count is 201.
        assertTrue(first, first.startsWith("[Belgesel][Sırala][Okyanusun Derinlikleri][Derin denizlerin bilinmeyen canlıları.][Belgesel 01]"));
        // Fewer than 201 items after the first load shows that only the first page was fetched.
        assertTrue(grid.getAdapter().getItemCount() < 201);

        // Each pass scrolls to the current last item, lays out so the grid reaches its end, and
        // pumps one second for the next page. Five passes must be enough to reach all 201 items.
        for (int i = 0; i < 5; i++) {
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            AppHarness.layOut(category);
            AppHarness.pump(1000);
        }
        root = AppHarness.layOut(category);
        assertEquals(201, grid.getAdapter().getItemCount());
        assertTrue(AppHarness.visibleTexts(root).contains("[Belgesel 200]"));
    }

    @Test
    public void aWatchedTitleWhoseAnswerComesAfterTheScreenStoppedOpensNoDialog() throws Exception {
        MatchDetailActivityTest.signIn("ayse@example.com", "ayse1234");
        // The watch position is posted straight to the backend's setfollowme endpoint with the
        // session key kept in preferences. The product then has 600 of 6000 saved before the
        // screen opens.
        HttpURLConnection c = (HttpURLConnection) new URL(harness.backend.url() + "/api/setfollowme").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"SessionKey\":\"" + Helper.getPrefString(AppHarness.app(), "user_match_beginning")
                    + "\",\"ProductId\":\"m-1002\",\"Time\":600,\"Duration\":6000}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        for (JsonElement p : harness.backend.store().data().getAsJsonArray("products")) {
            if ("m-1002".equals(p.getAsJsonObject().get("id").getAsString())) {
                // Adding the category id to the product puts it in the continue-watching category
                // the screen loads.
                p.getAsJsonObject().getAsJsonArray("categories").add("IzlemeyeDevamEt");
            }
        }
        Intent intent = new Intent(AppHarness.app(), CategoryDetailActivity.class);
        intent.putExtra("TAG_EXTRA_CATEGORY_ID", "IzlemeyeDevamEt");
        intent.putExtra("TAG_EXTRA_CATEGORY_NAME", "İzlemeye Devam Et");
        // buildActivity keeps the controller, so the test can drive pause and stop itself.
        ActivityController<CategoryDetailActivity> controller = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup();
        AppHarness.pump(3000);
        RecyclerView grid = grid(AppHarness.layOut(controller.get()));

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Stopping right after the click makes the backend's answer arrive after onStop. The
        // assertion then requires that no dialog fragment was added.
        controller.pause().stop();
        AppHarness.pump(3000);

        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("Dialog"));
    }
}
