/*
 * Checks the SMS code step that lifts a channel blackout. It signs in through the login screen,
 * asks for the blackout lift through the live TV fetcher and reads the code the backend issued
 * from its store. It then types a wrong code and then the right one into the SMS screen. A wrong
 * code must show the service's invalid-code message and keep the screen open; the right one must
 * close the screen, use up the code and leave no dialog showing.
 */
package com.cyneria.iq.mobil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.cyneria.iq.mobil.livetv.LiveTvChannelsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.models.CreateBlackoutDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The older blackout SMS screen: the code the stand-in sent lifts Spor 2's blackout there. */
@RunWith(RobolectricTestRunner.class)
public class BlackoutSmsActivityTest {
    private static final String AYSE = "ayse@example.com";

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
    public void theRightCodeLiftsTheBlackoutAndAWrongOneShowsTheServicesMessage() throws Exception {
        LoginActivity login = AppHarness.launch(LoginActivity.class, new Intent(AppHarness.app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_user_name)).setText(AYSE);
        ((EditText) login.findViewById(R.id.et_password)).setText("ayse1234");
        login.findViewById(R.id.b_login).performClick();
        // Sign-in counts as done once login starts another activity within 8 s.
        assertNotNull("signed in", AppHarness.nextStarted(login, 8000));

        // the lift of Spor 2's blackout asked for as CheckBlackOut asks; the stand-in sends a code
        CreateBlackoutDataModel[] asked = new CreateBlackoutDataModel[1];
        // The callback keeps the parsed answer for the SMS screen's timeout. onError throws, so a
        // refused request fails the test instead of leaving it waiting.
        new LiveTvChannelsFetcher().createBlackoutRequest(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object data) {
                asked[0] = (CreateBlackoutDataModel) data;
            }

            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }
        }, AppHarness.app(), "createBlackoutRequest", "blackoutrequest", "107", "");
        // Waits up to 8 s in 100 ms turns; if no answer comes, asked[0] stays null and reading its
        // timeout below fails.
        long end = System.currentTimeMillis() + 8000;
        while (asked[0] == null && System.currentTimeMillis() < end) AppHarness.pump(100);
        // The right code is read from the backend's own store for this user; null means none was
        // issued.
        String code = harness.backend.store().blackoutCode(AYSE);
        assertNotNull("code sent", code);

        Intent intent = new Intent(AppHarness.app(), BlackoutSmsActivity.class);
        // The SMS screen gets the answer's timeout as a string, and the message extra is left
        // empty.
        intent.putExtra("com.cyneria.iq.extra_sms_blackout_timeout", String.valueOf(asked[0].getSmsTimeOut()));
        intent.putExtra("com.cyneria.iq.extra_sms_blackout_message", "");
        intent.putExtra("com.cyneria.iq.extra_blackout_product_id", "107");
        BlackoutSmsActivity sms = AppHarness.launch(BlackoutSmsActivity.class, intent);
        EditText field = sms.findViewById(R.id.txtSmsCode);

        // Builds a wrong code that differs only in the sixth character, which needs a code of at
        // least six characters. For example, 482715 becomes 482716, and 123459 becomes 123450
        // because 9 wraps to 0.
        field.setText(code.substring(0, 5) + (code.charAt(5) == '9' ? '0' : (char) (code.charAt(5) + 1)));
        sms.findViewById(R.id.btnSmsOk).performClick();
        AppHarness.pump(2000);
        // Collects every visible text of the latest dialog. It must include the invalid-code
        // message from the backend's settings, so the app shows the service's own wording.
        String refused = AppHarness.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        String invalid = harness.backend.store().data().getAsJsonObject("settings").get("invalidCodeMessage").getAsString();
        assertTrue(refused, refused.contains(invalid));
        // The screen stays open for another try.
        assertFalse(sms.isFinishing());

        field.setText(code);
        sms.findViewById(R.id.btnSmsOk).performClick();
        // Polls again for up to 8 s, this time for the right code to close the screen.
        end = System.currentTimeMillis() + 8000;
        while (!sms.isFinishing() && System.currentTimeMillis() < end) AppHarness.pump(100);
        assertTrue("screen ends", sms.isFinishing());
        // The backend holds no code for the user once the code was used.
        assertNull("code used: the blackout is lifted", harness.backend.store().blackoutCode(AYSE));
        // The latest dialog is whatever the screen showed last, and it must no longer be showing.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse("no progress left", progress.isShowing());
    }
}
