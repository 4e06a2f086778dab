/*
 * Checks that a bcs link opened while no home screen is running is forwarded unchanged to the
 * splash screen, and that the entry screen then closes itself.
 */
package com.cyneria.iq.mobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyneria.iq.mobil.provider.view.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old bcs:// link entry: with home not running it hands the link to the splash. */
@RunWith(RobolectricTestRunner.class)
public class ExternalSourceProductActivityTest {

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

    @Test
    public void aLinkWithoutARunningHomeStartsTheAppWithTheLink() throws Exception {
        Uri link = Uri.parse("bcs://open?pid=m-1001");
        // Launched the way the system delivers a link: an ACTION_VIEW intent carrying the URI.
        Activity entry = AppHarness.launch(ExternalSourceProductActivity.class, new Intent(Intent.ACTION_VIEW, link));

        // Waits up to 3 s for the next started activity; a null would fail at the next line.
        Intent next = AppHarness.nextStarted(entry, 3000);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // Action and data are passed on unchanged, so the splash screen receives the same link
        // with its pid query.
        assertEquals(link, next.getData());
        assertTrue(entry.isFinishing());
    }
}
