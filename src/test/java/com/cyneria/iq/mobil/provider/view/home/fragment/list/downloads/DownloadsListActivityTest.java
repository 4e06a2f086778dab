/*
 * Downloads one title through the app's download manager and download service, then checks that
 * the downloads list shows it. It also checks that removing it empties both the store and the
 * offline cache. The public static helpers sign in over HTTP, build a DownloadData for a title,
 * mark the active network as validated and run a download to completion. download marks the
 * network first and starts the download through DownloadManager. It then catches the service
 * intent that follows, runs LuigiDownloadService through Robolectric and polls DownloadStore until
 * the item is Completed.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.list.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.models.Products;
import com.cyneria.luigiPlayer.downloadManager.LuigiDownloadService;
import com.google.gson.Gson;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import unnamed.DownloadData;
import unnamed.DownloadItem;
import unnamed.DownloadManager;
import unnamed.DownloadStore;
import unnamed.OfflineManager;

/** A title downloaded from the stand-in is listed with its size; removing it deletes it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsListActivityTest {

    private AppHarness harness;

    @Before
    public void signIn() throws Exception {
        harness = AppHarness.start();
        // Every test starts signed in over HTTP rather than through the login screen.
        signIn(harness, "ayse@example.com", "ayse1234");
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    /** Signs in as the app's native login does; the session cookie lands in the app's cookie store. */
    public static void signIn(AppHarness harness, String user, String password) throws Exception {
        HttpURLConnection login = (HttpURLConnection) new URL(harness.backend.url() + "/api/account/login").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = login.getOutputStream()) {
            // The JSON body is built by string concatenation, so the user and password must not
            // contain quotes or backslashes.
            out.write(("{\"Username\":\"" + user + "\",\"Password\":\"" + password + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // Only the 200 status is checked; the response body is closed without being read.
        assertEquals(200, login.getResponseCode());
        login.getInputStream().close();
    }

    /** A title as the app keeps it with its download (the product the detail screen showed). */
    public static DownloadData title(String id, String name) {
        Products product = new Products();
        product.setProductId(id);
        product.setProductType("1");
        product.setTitleRegional(name);
        // The product has only its id, type 1 and regional title set; Gson serialises it as the
        // content's JSON.
        return new DownloadData(id, id, new DownloadData.Content(new Gson().toJson(product), id, name, null), null);
    }

    /** The phone's network as a phone reports it once it has checked it reaches the internet. */
    public static void validatedNetwork() {
        ConnectivityManager connectivity = AppHarness.app().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Gives the active network the INTERNET and VALIDATED capabilities on Robolectric's
        // shadow; download calls this before starting.
        Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** Starts the download from {@code from} and runs the download service it asks for until the media is in. */
    public static DownloadData download(DownloadData title, Context from) throws Exception {
        validatedNetwork();
        DownloadManager.getInstance().startDownload(title, from);
        Intent service = null;
        // Polls every 50 ms for up to 5 seconds for a started service. If none appears, service
        // stays null and the next line throws NullPointerException.
        for (long end = System.currentTimeMillis() + 5000; service == null && System.currentTimeMillis() < end; AppHarness.pump(50)) {
            service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals(LuigiDownloadService.class.getName(), service.getComponent().getClassName());
        // The test creates the service itself and delivers the intent with flags 0 and start id 1.
        Robolectric.buildService(LuigiDownloadService.class, service).create().startCommand(0, 1);
        // Waits up to 10 seconds for Completed and returns the stored item either way, so callers
        // must check its status.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && DownloadStore.get(title.getId()).getStatus() != DownloadItem.Status.Completed; ) {
            AppHarness.pump(50);
        }
        return DownloadStore.get(title.getId());
    }

    @Test
    public void aDownloadedTitleIsListedWithItsSizeAndRemovedWhenDeleted() throws Exception {
        // The quality is set before the download starts; the expected size below depends on it.
        DownloadManager.getInstance().setQuality(DownloadManager.Quality.LowQuality);
        DownloadData stored = download(title("m-1008", "Okyanusun Derinlikleri"), AppHarness.app());
        // 52 minutes at the low quality's 16 kbit/s.
        assertEquals(DownloadItem.Status.Completed, stored.getStatus());
        // 52 × 60 s = 3120 s, and 3120 s × 16000 bit/s ÷ 8 = 6,240,000 bytes. The last argument
        // allows 188 bytes of difference either way.
        assertEquals(6240000, stored.fileInfo.getBytesDownloaded(), 188);

        DownloadsListActivity list = AppHarness.launch(DownloadsListActivity.class, new Intent(AppHarness.app(), DownloadsListActivity.class));
        AppHarness.pump(300);
        String texts = AppHarness.visibleTexts(AppHarness.layOut(list));
        assertTrue(texts, texts.contains("[Okyanusun Derinlikleri]"));
        // 6,240,000 ÷ (1024 × 1024) ≈ 5.95, which is consistent with the list showing whole
        // megabytes with the fraction dropped.
        assertTrue(texts, texts.contains("[5 MB]"));

        list.findViewById(R.id.ib_edit).performClick();
        RecyclerView rows = list.findViewById(R.id.dl_rv);
        AppHarness.layOut(list);
        // In edit mode, clicking the first row selects it for removal.
        rows.getChildAt(0).performClick();
        list.findViewById(R.id.btn_remove_list).performClick();
        AppHarness.pump(200);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.pump(300);

        assertEquals(0, rows.getAdapter().getItemCount());
        assertTrue(DownloadStore.all().isEmpty());
        // The cache may be freed after the list updates, so the cache space is polled for up to 5
        // seconds before the final check.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                && OfflineManager.sharedInstance.getCache().getCacheSpace() > 0; ) {
            AppHarness.pump(50);
        }
        assertEquals(0, OfflineManager.sharedInstance.getCache().getCacheSpace());

        // With nothing left, "show all" has no title to open.
        list.findViewById(R.id.btn_show_all).performClick();
        assertNull(Shadows.shadowOf(list).getNextStartedActivity());
    }
}
