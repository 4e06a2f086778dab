/*
 * Robolectric test that signs in through LoginActivity, opens DisasterPageActivity and clicks the
 * row of a channel the signed-in account's packages do not include. It expects a dialog carrying
 * the unsubscribe-channel string, and clicking its positive button must start OffersActivity with
 * the channel's media id. Each test marks the landing page as already shown, starts a fresh
 * AppHarness backend in setUp and closes it in tearDown.
 */
package com.cyneria.iq.mobil.provider.view.disaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.LoginActivity;
import com.cyneria.iq.mobil.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The disaster page: its channel list opens a channel as the player would, or its offer. */
@RunWith(RobolectricTestRunner.class)
public class DisasterPageActivityTest {

    /**
     * Backend for one test: created before it and closed after it.
     */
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

    /**
     * Depth-first search for the first visible TextView whose text equals text. A view that is not
     * VISIBLE returns null at once, so nothing inside a hidden container is ever matched.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aChannelOutsideTheUsersPackagesAsksAndOpensItsOffer() throws Exception {
        LoginActivity login = AppHarness.launch(LoginActivity.class, new Intent(AppHarness.app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_user_name)).setText("mehmet@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("mehmet99");
        login.findViewById(R.id.b_login).performClick();
        // A non-null next activity from the login screen within 8000 ms is the only sign of a
        // finished sign-in checked here.
        assertNotNull("signed in", AppHarness.nextStarted(login, 8000));
        DisasterPageActivity page = AppHarness.launch(DisasterPageActivity.class, new Intent(AppHarness.app(), DisasterPageActivity.class));

        View row;
        // The channel list fills asynchronously. The page is laid out again and the looper pumped
        // in 100 ms steps, for up to 8 seconds, until the row text appears.
        long end = System.currentTimeMillis() + 8000;
        while ((row = find(AppHarness.layOut(page), "Sinema 1")) == null && System.currentTimeMillis() < end) AppHarness.pump(100);
        assertNotNull("channel row", row);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        String offer = page.getString(R.string.unsubcribe_channel);
        // texts starts empty so the loop runs at least once. The latest dialog's visible text is
        // then re-read every 50 ms for up to 5 seconds until the offer string appears.
        String texts = "";
        end = System.currentTimeMillis() + 5000;
        while (!texts.contains(offer) && System.currentTimeMillis() < end) {
            AppHarness.pump(50);
            texts = AppHarness.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        }
        assertTrue(texts, texts.contains(offer));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog must start the offers screen. The media id extra checked below
        // carries the clicked channel's id.
        Intent offers = AppHarness.nextStarted(page, 5000);

        assertEquals("com.cyneria.iq.mobil.provider.view.sport.detail.match.OffersActivity", offers.getComponent().getClassName());
        assertEquals("104", offers.getStringExtra("TAG_EXTRA_MEDIA_ID"));
    }
}
