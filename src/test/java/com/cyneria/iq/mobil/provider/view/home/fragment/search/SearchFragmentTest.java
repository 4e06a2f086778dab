/*
 * Opens SearchActivity against the harness backend and checks what the search screen shows for
 * typed queries. Each test types through type(): it sets the field, pumps the app for two seconds
 * and returns the visible texts of the laid-out activity as one string, with each text in
 * brackets. The harness started in startBackend must be closed after every test, and currentPage
 * narrows the check to the pager page that is selected.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.view.home.activity.search.SearchActivity;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search: the search screen asks the stand-in as the user types and shows what matches. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    private AppHarness harness;
    private Activity search;
    private EditText field;

    @Before
    public void startBackend() throws Exception {
        harness = AppHarness.start();
        // As the sports screen's search button starts it.
        search = AppHarness.launch(SearchActivity.class, new Intent(AppHarness.app(), SearchActivity.class));
        field = search.findViewById(R.id.et_search);
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    private String type(String text) throws Exception {
        field.setText(text);
        // Two seconds of pumping give the query time to reach the backend and the results time to
        // render before the screen is read.
        AppHarness.pump(2000);
        return AppHarness.visibleTexts(AppHarness.layOut(search));
    }

    @Test
    public void typingPartOfATitleListsOnlyTheMatchingTitles() throws Exception {
        String texts = type("mahal");

        assertTrue(texts, texts.contains("[Bizim Mahalle]"));
        assertFalse(texts, texts.contains("Dedektif Nur"));
        assertFalse(texts, texts.contains("Son Köprü"));
    }

    @Test
    public void clearingTheQueryLeavesTheEmptySearchState() throws Exception {
        type("mahal");
        String texts = type("");

        assertEquals("", texts);
    }

    @Test
    public void aQueryShorterThanTheMinimumDoesNotSearch() throws Exception {
        String texts = type("ma");

        // A two-letter query leaves only the field's own text on screen, so no result list is
        // shown.
        assertEquals("[ma]", texts);
    }

    @Test
    public void aQueryMatchingNothingSaysSo() throws Exception {
        String texts = type("zzzq");

        // The expected message is built from the same string resource with the query filled in, so
        // the check follows any change to the resource text.
        assertTrue(texts, texts.contains("[" + search.getString(R.string.message_empty_search_content, "zzzq") + "]"));
    }

    @Test
    public void aCategoryTabNarrowsTheResults() throws Exception {
        type("ler");
        TabLayout tabs = search.findViewById(R.id.tl_search_title);
        // Tab index 2 must be the "Diziler" category; otherwise the selection below would test a
        // different category.
        assertEquals("Diziler", tabs.getTabAt(2).getText().toString());

        tabs.getTabAt(2).select();
        AppHarness.pump(2000);
        // The layout pass places each pager page at its horizontal offset, which currentPage
        // compares against.
        AppHarness.layOut(search);

        // Only the selected page is read, because the neighbouring pages are laid out too and
        // their results would otherwise appear in the texts.
        String page = AppHarness.visibleTexts(currentPage());
        assertTrue(page, page.contains("[Minik Kaşifler]"));
        assertFalse(page, page.contains("Okyanusun Derinlikleri"));
    }

    /** The selected pager page (its neighbours are laid out beside it). */
    private View currentPage() {
        ViewPager pager = search.findViewById(R.id.vp_search_content);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A page counts as current when its left edge equals the current index times the pager
            // width; for example, index 2 on a 1080-pixel-wide pager sits at left 2160.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) return pager.getChildAt(i);
        }
        // Reached when no child sits at that offset, which happens when the pager has not been
        // laid out.
        throw new AssertionError("no page in view");
    }
}
