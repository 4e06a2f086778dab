/*
 * Signs in through the downloads test's helpers, downloads one title at low quality, then removes
 * the active network and opens OfflineModeActivity. The test expects the downloaded title and its
 * size in the list. It then posts the action that the lists' edit button posts and expects the
 * remove button to be gone.
 */
package com.cyneria.iq.mobil.provider.view.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.manager.action.Action;
import com.cyneria.iq.mobil.provider.manager.action.ActionManager;
import com.cyneria.iq.mobil.provider.view.home.fragment.list.downloads.DownloadsListActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import unnamed.DownloadManager;

/** Offline, the downloads are listed to be watched and can't be edited. */
@RunWith(RobolectricTestRunner.class)
public class OfflineModeActivityTest {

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
    public void offlineTheDownloadsAreListedReadOnly() throws Exception {
        // The quality is set before downloading because the listed size, "5 MB", depends on the
        // quality of the downloaded file.
        DownloadManager.getInstance().setQuality(DownloadManager.Quality.LowQuality);
        DownloadsListActivityTest.download(DownloadsListActivityTest.title("m-1008", "Okyanusun Derinlikleri"), AppHarness.app());
        // A null active network makes the app's connectivity checks report that there is no
        // connection.
        Shadows.shadowOf(AppHarness.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        OfflineModeActivity offline = AppHarness.launch(OfflineModeActivity.class, new Intent(AppHarness.app(), OfflineModeActivity.class));
        // Pumping lets the activity read its downloads before the texts are collected.
        AppHarness.pump(300);
        String texts = AppHarness.visibleTexts(AppHarness.layOut(offline));
        assertTrue(texts, texts.contains("[Okyanusun Derinlikleri]"));
        assertTrue(texts, texts.contains("[5 MB]"));

        // What the lists' edit button posts.
        ActionManager.getInstance().postAction(Action.DISABLE_EDITABLE_LIST);
        // The posted action is handled through the main looper, so the test pumps before it checks
        // the button's visibility.
        AppHarness.pump(200);
        assertEquals(View.GONE, offline.findViewById(R.id.btn_remove_list).getVisibility());
    }
}
