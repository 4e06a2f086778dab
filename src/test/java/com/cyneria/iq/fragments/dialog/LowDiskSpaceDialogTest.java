/*
 * Checks that a download is refused when the chosen quality's file would not fit. It reports 4 MB
 * free to the app, starts a download of a title whose length makes its file larger, and confirms
 * in the quality dialog. It then expects the low-space dialog to be shown and no download to be
 * stored. Signing in before each test and closing the harness after it give every run its own
 * backend and session.
 */
package com.cyneria.iq.fragments.dialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Environment;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.provider.view.home.fragment.list.downloads.DownloadsListActivity;
import com.cyneria.iq.mobil.provider.view.home.fragment.list.downloads.DownloadsListActivityTest;
import com.cyneria.iq.models.Products;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.DownloadData;
import unnamed.DownloadManager;
import unnamed.DownloadStore;

/** A quality that needs more room than the phone has left is not downloaded; the low-space notice says so. */
@RunWith(RobolectricTestRunner.class)
public class LowDiskSpaceDialogTest {

    private AppHarness harness;

    @Before
    public void signIn() throws Exception {
        harness = AppHarness.start();
        // Signs in with the helper the downloads list tests share, so the download below starts
        // from a signed-in app.
        DownloadsListActivityTest.signIn(harness, "ayse@example.com", "ayse1234");
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    @Test
    public void aQualityLargerThanTheFreeSpaceIsNotDownloaded() throws Exception {
        // 4 MB left on the data partition (blocks of 4 KB).
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1024, 1024);
        DownloadsListActivity from = AppHarness.launch(DownloadsListActivity.class, new Intent(AppHarness.app(), DownloadsListActivity.class));
        // The title as the service sends it: 52 minutes (in seconds), at 16 kbit/s about 6 MB.
        Products product = new Products();
        product.setProductId("m-1008");
        product.setProductType("1");
        product.setTitleRegional("Okyanusun Derinlikleri");
        // Worked through: 3120 s at 2000 bytes/s is 6,240,000 bytes, against 1024 × 4096 =
        // 4,194,304 bytes free, so the file cannot fit.
        product.setTotalDuration("3120");
        // The product goes in as Gson JSON inside the download's content, with the same id used
        // for the download and the content.
        DownloadManager.getInstance().startDownload(new DownloadData("m-1008", "m-1008",
                new DownloadData.Content(new Gson().toJson(product), "m-1008", "Okyanusun Derinlikleri", null), null), from);
        // Turns the main looper for 200 ms so the quality dialog is shown before it is looked up
        // by its tag.
        AppHarness.pump(200);
        SelectDownloadQualityDialog dialog = (SelectDownloadQualityDialog) from.getSupportFragmentManager().findFragmentByTag("SelectDownloadQualityDialog");

        // Confirms with whatever quality the dialog starts with, without picking one.
        dialog.download.performClick();
        AppHarness.pump(1000);

        // After a second of looper turns, the low-space dialog must be present and the store must
        // hold nothing for the title's id.
        assertNotNull(from.getSupportFragmentManager().findFragmentByTag("LowDiskSpaceDialog"));
        assertNull(DownloadStore.get("m-1008"));
    }
}
