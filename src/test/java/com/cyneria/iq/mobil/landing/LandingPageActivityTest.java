/*
 * Launches the splash with the landing page marked unshown, checks that it starts
 * LandingPageActivity, then follows into that activity and clicks its buttons. Discover must start
 * home and finish the landing page. Login and packages must start their web activities, and the
 * packages one loads the backend's /landing/index address.
 */
package com.cyneria.iq.mobil.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.view.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first run's landing page and where its buttons go. */
@RunWith(RobolectricTestRunner.class)
public class LandingPageActivityTest {

    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        // false makes the splash start the landing page, while the other test classes set it to
        // true to skip it.
        GlobalState.isLandingPageShown = false;
        harness = AppHarness.start();
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    /**
     * Launches the splash and requires that its start within 10000 ms is the landing page,
     * returned as a live activity.
     */
    private Activity firstRun() throws Exception {
        Activity splash = AppHarness.launch(SplashActivity.class, new Intent(AppHarness.app(), SplashActivity.class));
        Intent landing = AppHarness.nextStarted(splash, 10000);
        assertEquals(LandingPageActivity.class.getName(), landing.getComponent().getClassName());
        return AppHarness.follow(landing);
    }

    @Test
    public void discoverOnTheFirstRunsLandingPageGoesHome() throws Exception {
        Activity landing = firstRun();
        landing.findViewById(R.id.b_discover).performClick();

        Intent next = AppHarness.nextStarted(landing, 3000);
        assertEquals("com.cyneria.iq.mobil.provider.view.home.activity.HomeActivity", next.getComponent().getClassName());
        // The landing page must be finishing after it starts home.
        assertTrue(landing.isFinishing());
    }

    @Test
    public void loginAndPackagesOpenTheirWebPages() throws Exception {
        Activity landing = firstRun();

        landing.findViewById(R.id.b_login).performClick();
        // Each nextStarted call reads the newest start from the same landing activity, first the
        // one from login and then the one from packages.
        Intent login = AppHarness.nextStarted(landing, 3000);
        assertEquals("com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity", login.getComponent().getClassName());

        landing.findViewById(R.id.b_packages).performClick();
        Intent packages = AppHarness.nextStarted(landing, 3000);
        assertEquals("com.cyneria.iq.mobil.provider.view.web.LandingPageWebActivity", packages.getComponent().getClassName());
        // load_url is built from the harness backend's base URL, so the page comes from the test
        // backend.
        assertEquals(harness.backend.url() + "/landing/index", packages.getStringExtra("load_url"));
    }
}
