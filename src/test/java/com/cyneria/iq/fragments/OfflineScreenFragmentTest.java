/*
 * Opens ProductDetailActivity for a product with a product id, category and type extra, while
 * there is no server to reach and no active network, then pumps for 3 seconds. The activity must
 * stay open, and its first fragment must hold the offline screen as a child fragment found by tag.
 */
package com.cyneria.iq.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.fragment.app.FragmentActivity;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.ProductDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Without a connection, a detail screen whose service can't be reached shows the offline screen in place. */
@RunWith(RobolectricTestRunner.class)
public class OfflineScreenFragmentTest {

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
    public void aDetailOpenedOfflineShowsTheOfflineScreen() throws Exception {
        harness.pointAppAtNothing();
        // Both conditions are needed: a request that fails, and a null network info, which is how
        // Robolectric's ConnectivityManager reports no connection.
        Shadows.shadowOf(AppHarness.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Intent card = new Intent(AppHarness.app(), ProductDetailActivity.class);
        card.putExtra("com.cyneria.iq.extra_selected_productid", "m-1001");
        card.putExtra("com.cyneria.iq.extra_selected_product_categoryid", "c-yeni");
        card.putExtra("com.cyneria.iq.extra_selected_producttype", "1");

        Activity detail = AppHarness.launch(ProductDetailActivity.class, card);
        AppHarness.pump(3000);

        // The failure must not finish the activity, which stays open to show the offline screen in
        // place.
        assertFalse(detail.isFinishing());
        // Assumes the detail fragment is the first fragment of the activity. The offline screen is
        // its child, not a fragment of the activity.
        SingleProductDetailFragment fragment = (SingleProductDetailFragment) ((FragmentActivity) detail).getSupportFragmentManager().getFragments().get(0);
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag("OfflineFragment"));
    }
}
