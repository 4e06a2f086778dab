/*
 * Drives the quality dialog from a real download start. It opens the dialog for a title, checks
 * the title shown, picks the high quality, ticks the remember option and confirms. It then waits
 * for the download to be stored and checks both the stored video URL and the preference the
 * remember option writes. The before and after methods give each test its own backend and
 * signed-in session.
 */
package com.cyneria.iq.fragments.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.provider.view.home.fragment.list.downloads.DownloadsListActivity;
import com.cyneria.iq.mobil.provider.view.home.fragment.list.downloads.DownloadsListActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.DownloadManager;
import unnamed.DownloadStore;

/** Asked each time (the default), the quality picked is the one downloaded, and kept when so chosen. */
@RunWith(RobolectricTestRunner.class)
public class SelectDownloadQualityDialogTest {

    private AppHarness harness;

    @Before
    public void signIn() throws Exception {
        harness = AppHarness.start();
        DownloadsListActivityTest.signIn(harness, "ayse@example.com", "ayse1234");
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    @Test
    public void theQualityPickedIsDownloadedAndRemembered() throws Exception {
        DownloadsListActivity from = AppHarness.launch(DownloadsListActivity.class, new Intent(AppHarness.app(), DownloadsListActivity.class));
        DownloadManager.getInstance().startDownload(DownloadsListActivityTest.title("m-1008", "Okyanusun Derinlikleri"), from);
        AppHarness.pump(200);
        SelectDownloadQualityDialog dialog = (SelectDownloadQualityDialog) from.getSupportFragmentManager().findFragmentByTag("SelectDownloadQualityDialog");
        // The dialog shows the title name passed in the download data.
        assertEquals("Okyanusun Derinlikleri", dialog.title.getText().toString());

        // Quality and remember are both set before the download button is pressed.
        dialog.highButton.performClick();
        dialog.remember.performClick();
        dialog.download.performClick();
        // Polls in 50 ms turns for up to 5 s until the download is stored; if it never is, the
        // next line fails when it reads the missing entry.
        for (long end = System.currentTimeMillis() + 5000; DownloadStore.get("m-1008") == null && System.currentTimeMillis() < end; ) {
            AppHarness.pump(50);
        }

        String url = DownloadStore.get("m-1008").videoData.url;
        // The URL is the failure message, so a mismatch shows what was stored. The check needs the
        // title's id, a quality suffix and a ticket query.
        assertTrue(url, url.contains("/downloads/m-1008-2.ts?ticket="));
        // Ticking remember stored the pick as HighQuality under download_quality in the
        // download_settings preferences.
        assertEquals("HighQuality", AppHarness.app().getSharedPreferences("download_settings", Context.MODE_PRIVATE).getString("download_quality", null));
    }
}
