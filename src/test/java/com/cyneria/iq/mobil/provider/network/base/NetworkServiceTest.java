/*
 * Calls NetworkService.get().getMenuNew() against a harness opened in try-with-resources, which
 * closes it at the end. The first parsed MenuListItem is compared with the first entry of the
 * backend's menus array. Title, searchTerm and the modules count must match, which fails if a
 * model's JSON name differs from the field the backend sends.
 */
package com.cyneria.iq.mobil.provider.network.base;

import static org.junit.Assert.assertEquals;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.provider.network.model.response.category.MenuListItem;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's Retrofit layer reads the service's answers under the JSON names its models declare. */
@RunWith(RobolectricTestRunner.class)
public class NetworkServiceTest {

    @Test
    public void menuAnswerFillsTheMenuModels() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            // blockingGet waits on the test thread for the single answer before the comparisons.
            List<MenuListItem> menus = NetworkService.get().getMenuNew().blockingGet().getMenuItems();

            JsonObject first = harness.backend.store().data().getAsJsonArray("menus").get(0).getAsJsonObject();
            assertEquals(first.get("title").getAsString(), menus.get(0).getTitle());
            assertEquals(first.get("searchTerm").getAsString(), menus.get(0).getSearchTerm());
            assertEquals(first.getAsJsonArray("modules").size(), menus.get(0).getModuleList().size());
        }
    }
}
