/*
 * Robolectric test that launches InboxActivity against a fresh AppHarness backend and pumps for 4
 * seconds. It then checks that frameContainer holds a MenuDetailFragment and that row titles with
 * their first cards were rendered from the service data.
 */
package com.cyneria.iq.mobil.provider.view.home.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cyneria.iq.mobil.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The inbox hosts the main page fragment, which loads its rows from the service. */
@RunWith(RobolectricTestRunner.class)
public class InboxActivityTest {

    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        harness = AppHarness.start();
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    @Test
    public void theInboxShowsTheRowsItsPageLoads() throws Exception {
        InboxActivity inbox = AppHarness.launch(InboxActivity.class, new Intent(AppHarness.app(), InboxActivity.class));
        AppHarness.pump(4000);
        String texts = AppHarness.visibleTexts(AppHarness.layOut(inbox));

        // The fragment is found by its container id, so the check holds whatever tag it was added
        // under.
        assertTrue(inbox.getSupportFragmentManager().findFragmentById(com.cyneria.iq.mobil.R.id.frameContainer) instanceof MenuDetailFragment);
        assertTrue(texts, texts.contains("[Yeni Eklenenler][Son Köprü]"));
        assertTrue(texts, texts.contains("[Diziler][Bizim Mahalle]"));
    }
}
