/*
 * Drives the package-ordering flow under Robolectric against the harness's backend. The match
 * page's packages button opens the offer list, and tapping the first offer starts
 * SmsVerificationActivity, where a code is typed and subscribe is tapped. Each test starts an
 * AppHarness before it runs and closes it afterwards. The backend store is read for the code it
 * issued to the account and for the orders it recorded. The dialog text is compared with message
 * strings held in the store's settings.
 */
package com.cyneria.iq.mobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.iq.mobil.provider.manager.action.event.Event;
import com.cyneria.iq.mobil.provider.manager.action.event.EventManager;
import com.cyneria.iq.mobil.provider.view.sport.detail.match.MatchDetailActivityTest;
import com.cyneria.iq.utils.Helper;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Ordering a match's package offer: the SMS code the stand-in sent is checked; the order then waits for payment. */
@RunWith(RobolectricTestRunner.class)
public class SmsVerificationActivityTest {

    /**
     * Account the offer is ordered under; the store is queried by this key both for the issued
     * code and for the recorded orders.
     */
    private static final String AYSE = "ayse@example.com";

    private AppHarness harness;

    @Before
    public void startBackend() throws Exception {
        EventManager.getInstance().postAction(new Event(0));
        // Removes dtislogin, the key StateManagerTest writes as TRUE to make Helper.isUserLogin
        // report a logged-in user.
        Helper.removePrefString(AppHarness.app(), "dtislogin");
        // Marked as shown so the splash does not route to the landing page, which
        // LandingPageActivityTest reaches by setting this to false.
        GlobalState.isLandingPageShown = true;
        harness = AppHarness.start();
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    /** The match page's package options, the offer tapped: the SMS screen it asks for. */
    private Activity orderTheOffer() throws Exception {
        Activity match = MatchDetailActivityTest.offeredMatch(harness.backend);
        match.findViewById(R.id.b_packages_user).performClick();
        // The offer list is followed into a live activity, given 500 ms to load and then laid out,
        // because RecyclerView binds view holders only during layout and
        // findViewHolderForAdapterPosition would otherwise return null.
        Activity offers = AppHarness.follow(AppHarness.nextStarted(match, 2000));
        AppHarness.pump(500);
        AppHarness.layOut(offers);
        RecyclerView list = offers.findViewById(R.id.rv_offer_list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent sms = AppHarness.nextStarted(offers, 5000);
        assertEquals(SmsVerificationActivity.class.getName(), sms.getComponent().getClassName());
        // The code must already be issued when the SMS screen starts, since both tests read it
        // from the store, one to type it and one to avoid it.
        assertNotNull("code sent", harness.backend.store().verificationCode(AYSE));
        return AppHarness.follow(sms);
    }

    /**
     * Types the code, taps subscribe and turns the looper for 2000 ms, then returns the visible
     * texts of the latest dialog, or an empty string when none appeared, so that the contains
     * checks fail with that text as their message.
     */
    private static String enter(Activity sms, String code) throws Exception {
        ((EditText) sms.findViewById(R.id.et_sms_code)).setText(code);
        sms.findViewById(R.id.b_subscribe).performClick();
        AppHarness.pump(2000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : AppHarness.visibleTexts(dialog.getWindow().getDecorView());
    }

    /**
     * Reads the named string from the settings object of the backend's data, so the assertions
     * follow the backend's configured message rather than a copy kept in the test.
     */
    private String setting(String name) {
        return harness.backend.store().data().getAsJsonObject("settings").get(name).getAsString();
    }

    @Test
    public void theCodeSentIsAcceptedAndTheOrderWaitsForPayment() throws Exception {
        Activity sms = orderTheOffer();

        String shown = enter(sms, harness.backend.store().verificationCode(AYSE));

        assertTrue(shown, shown.contains(setting("paymentPendingMessage")));
        // The tapped offer must produce exactly one order, with packageId spor and status
        // PENDING_PAYMENT.
        List<JsonObject> orders = harness.backend.store().orders(AYSE);
        assertEquals(1, orders.size());
        assertEquals("spor", orders.get(0).get("packageId").getAsString());
        assertEquals("PENDING_PAYMENT", orders.get(0).get("status").getAsString());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        Activity sms = orderTheOffer();
        // Picks a code that differs from the issued one: 111111, unless that is the issued code,
        // in which case 222222.
        String wrong = "111111".equals(harness.backend.store().verificationCode(AYSE)) ? "222222" : "111111";

        String shown = enter(sms, wrong);

        assertTrue(shown, shown.contains(setting("invalidCodeMessage")));
        // A refused code must leave no order for the account.
        assertTrue(harness.backend.store().orders(AYSE).isEmpty());
    }
}
