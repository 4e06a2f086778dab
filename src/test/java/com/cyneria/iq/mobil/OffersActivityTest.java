/*
 * Robolectric test that signs in, then fetches offers for product s-2003 through
 * ProductsFetcher.getOffers, pumping the looper until the callback stores them. It then serialises
 * the offers with Gson into the extras OffersActivity reads, with the product id and name. The
 * test launches the screen and polls its visible texts until the offering package shows.
 */
package com.cyneria.iq.mobil;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.models.ProductOfferOthersModel;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older offers screen, started by intent with the offers the app's getOffers brings for a title. */
@RunWith(RobolectricTestRunner.class)
public class OffersActivityTest {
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
    public void showsTheOffersOfATitleOutsideTheUsersPackages() throws Exception {
        LoginActivity login = AppHarness.launch(LoginActivity.class, new Intent(AppHarness.app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_user_name)).setText("ayse@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("ayse1234");
        login.findViewById(R.id.b_login).performClick();
        assertNotNull("signed in", AppHarness.nextStarted(login, 8000));

        // Minik Kaşifler is in the children's package, which Ayşe does not hold
        ProductOfferOthersModel[] offers = new ProductOfferOthersModel[1];
        // The fetch takes the application context and the product id; its result arrives through
        // the callback.
        new ProductsFetcher().getOffers(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object items) {
                // A one-element array lets the anonymous callback hand its result back, since
                // captured locals must be effectively final.
                offers[0] = (ProductOfferOthersModel) items;
            }

            @Override
            public void onError(String message) {
                // An error from the fetch fails the test through this AssertionError.
                throw new AssertionError(message);
            }
        }, AppHarness.app(), "s-2003");
        // The wait ends after 8 s whether or not the callback has run.
        long end = System.currentTimeMillis() + 8000;
        while (offers[0] == null && System.currentTimeMillis() < end) AppHarness.pump(100);

        Intent intent = new Intent(AppHarness.app(), OffersActivity.class);
        // Only the offers list, not the whole response, is passed on as JSON.
        intent.putExtra("com.cyneria.iq.extra_jsonOffer", new Gson().toJson(offers[0].getOffers()));
        intent.putExtra("com.cyneria.iq.extra_selected_productid", "s-2003");
        intent.putExtra("com.cyneria.iq.extra_content_name", "Minik Kaşifler");
        Activity screen = AppHarness.launch(OffersActivity.class, intent);

        // Polls up to 4 s, laying the screen out on each pass so that visibleTexts sees the rows.
        String texts = "";
        end = System.currentTimeMillis() + 4000;
        while (!texts.contains("[Çocuk Paketi]") && System.currentTimeMillis() < end) {
            AppHarness.pump(100);
            texts = AppHarness.visibleTexts(AppHarness.layOut(screen));
        }
        assertTrue(texts, texts.contains("[Minik Kaşifler]") && texts.contains("[Çocuk Paketi]"));
    }
}
