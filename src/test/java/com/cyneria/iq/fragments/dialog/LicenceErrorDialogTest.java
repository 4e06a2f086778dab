/*
 * Signs in, starts a low quality download of one title, opens the downloads list and taps its
 * first row. With no licence stored, the tap shows LicenceErrorDialog for that title. Its update
 * button asks for a licence, and the refusal must show the renewal-failed toast and leave the
 * stored download unlicensed.
 */
package com.cyneria.iq.fragments.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.view.home.fragment.list.downloads.DownloadsListActivity;
import com.cyneria.iq.mobil.provider.view.home.fragment.list.downloads.DownloadsListActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.DownloadManager;
import unnamed.DownloadStore;

/** A download has no offline licence until the licence server grants one, which the stand-in never does. */
@RunWith(RobolectricTestRunner.class)
public class LicenceErrorDialogTest {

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
    public void aDownloadWithoutItsLicenceAsksForItAndIsRefused() throws Exception {
        // The quality is set on the shared DownloadManager before the download starts, so the
        // download runs with a fixed quality.
        DownloadManager.getInstance().setQuality(DownloadManager.Quality.LowQuality);
        DownloadsListActivityTest.download(DownloadsListActivityTest.title("m-1008", "Okyanusun Derinlikleri"), AppHarness.app());
        DownloadsListActivity list = AppHarness.launch(DownloadsListActivity.class, new Intent(AppHarness.app(), DownloadsListActivity.class));
        AppHarness.pump(300);
        // Lays the activity out so the RecyclerView has child views. Without a layout pass,
        // getChildAt(0) would have nothing to return.
        AppHarness.layOut(list);
        ((RecyclerView) list.findViewById(R.id.dl_rv)).getChildAt(0).performClick();
        AppHarness.pump(300);

        LicenceErrorDialog dialog = (LicenceErrorDialog) list.getSupportFragmentManager().findFragmentByTag("LicenceErrorDialog");
        assertNotNull(dialog);
        assertEquals("Okyanusun Derinlikleri", dialog.title.getText().toString());
        dialog.update.performClick();
        // Polls for up to 5 seconds. ShadowToast keeps the latest toast shown, so the loop ends as
        // soon as the refusal's toast appears.
        for (long end = System.currentTimeMillis() + 5000; ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end; ) {
            AppHarness.pump(50);
        }

        assertEquals(list.getString(R.string.downloads_licence_renew_failed), ShadowToast.getTextOfLatestToast());
        // The download record is read back from DownloadStore by its title id after the refusal.
        assertFalse(DownloadStore.get("m-1008").isLicenced());
    }
}
