/*
 * Robolectric tests of recording a programme from its detail dialog. Each test signs in through
 * the web login flow, opens channel 101's guide with the helpers from
 * TvGuideDailyProgramListFragmentTest, opens Prime Time Film's detail and picks its last listed
 * airing. The tests then check the record dialog and the recordings in the backend store, the
 * login redirect when the session has ended, and that the detail dialog is closed when it is
 * refused after the activity is recreated.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.livetv.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.iq.mobil.AppHarness;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.view.home.activity.livetv.LiveTvChannelsActivity;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.ServiceHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static com.cyneria.iq.mobil.provider.view.home.activity.livetv.fragment.TvGuideDailyProgramListFragmentTest.listOf;
import static com.cyneria.iq.mobil.provider.view.home.activity.livetv.fragment.TvGuideDailyProgramListFragmentTest.openDetail;
import static com.cyneria.iq.mobil.provider.view.home.activity.livetv.fragment.TvGuideDailyProgramListFragmentTest.openGuide;
import static com.cyneria.iq.mobil.provider.view.home.activity.livetv.fragment.TvGuideDailyProgramListFragmentTest.row;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Recording a programme from its detail, on one of the user's smart cards. */
@RunWith(RobolectricTestRunner.class)
public class ProgramDetailFragmentTest {

    /**
     * A harness is created per test and closed in stopBackend; the tests read its backend store
     * for recordings and settings.
     */
    private AppHarness harness;

    @Before
    public void signInOnThePage() throws Exception {
        // The static flag is set before any activity is launched.
        GlobalState.isLandingPageShown = true;
        harness = AppHarness.start();
        signInOnTheWebPage(AppHarness.launch(LoginWebActivity.class, LoginWebActivity.newInstance(AppHarness.app())));
    }

    /** The web login, as its page leads the WebView to /Account/Authorize (see LoginWebActivityTest). */
    public static void signInOnTheWebPage(LoginWebActivity login) throws Exception {
        // The login form is posted directly with redirects turned off, so the Location header can
        // be read.
        HttpURLConnection form = (HttpURLConnection) new URL(ServiceHelper.VIEW_ADDRESS_LOGIN).openConnection();
        form.setInstanceFollowRedirects(false);
        form.setRequestMethod("POST");
        form.setDoOutput(true);
        // The body is form-encoded: %40 is the percent-encoded @ in the user name.
        form.getOutputStream().write("Username=ayse%40example.com&Password=ayse1234".getBytes(StandardCharsets.UTF_8));
        // A relative Location is resolved against the login address into an absolute authorize
        // URL.
        String authorize = new URL(new URL(ServiceHelper.VIEW_ADDRESS_LOGIN), form.getHeaderField("Location")).toString();
        // That URL is handed to the WebView's client as though the page had navigated to it.
        Shadows.shadowOf(login.webView).getWebViewClient().shouldOverrideUrlLoading(login.webView, authorize);
        long end = System.currentTimeMillis() + 8000;
        while (!Helper.isUserLogin(login) && System.currentTimeMillis() < end) AppHarness.pump(100);
        assertTrue("signed in", Helper.isUserLogin(login));
    }

    @After
    public void stopBackend() {
        harness.close();
    }

    /** Today's Prime Time Film on channel 101, its last airing of the week chosen in the detail. */
    private DialogFragment detailWithAiringChosen(LiveTvChannelsActivity screen) throws Exception {
        // The programme row comes from the page that is shown, which openDetail requires.
        DialogFragment detail = openDetail(screen, row(listOf(screen, screen.viewPagerList.getCurrentItem()), "Prime Time Film", 0));
        RecyclerView others = detail.requireView().findViewById(R.id.rv_others_list);
        // The last laid-out child is taken as the week's last airing.
        others.getChildAt(others.getChildCount() - 1).performClick();
        // The record button must be visible once an airing is chosen; the recording tests start
        // from this state.
        assertEquals(View.VISIBLE, detail.requireView().findViewById(R.id.tv_record).getVisibility());
        return detail;
    }

    @Test
    public void recordingSendsTheChosenAiringToTheServiceAndShowsItsAnswer() throws Exception {
        LiveTvChannelsActivity screen = openGuide("101", "1", "Ulusal 1", "Ulusal");
        DialogFragment detail = detailWithAiringChosen(screen);
        detail.requireView().findViewById(R.id.tv_record).performClick();
        AppHarness.pump(300);

        // The record dialog is a child of the detail dialog, tagged ProgrammeRecordFragment.
        DialogFragment record = (DialogFragment) detail.getChildFragmentManager().findFragmentByTag("ProgrammeRecordFragment");
        assertNotNull(record);
        TextView card = record.requireDialog().findViewById(R.id.txtViewSelectedCardId);
        long end = System.currentTimeMillis() + 8000;
        while (card.getText().length() == 0 && System.currentTimeMillis() < end) AppHarness.pump(100);
        assertEquals("Salon - SC-0001", card.getText().toString());

        ((AlertDialog) record.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        end = System.currentTimeMillis() + 8000;
        while (harness.backend.store().recordings("ayse@example.com").isEmpty() && System.currentTimeMillis() < end) AppHarness.pump(100);
        // The extra pump lets the answer dialog show after the store has changed.
        AppHarness.pump(300);
        List<JsonObject> recordings = harness.backend.store().recordings("ayse@example.com");

        assertEquals(1, recordings.size());
        assertEquals("SC-0001", recordings.get(0).get("smartCardId").getAsString());
        // The broadcast id must begin with the channel id followed by a hyphen.
        assertTrue(recordings.get(0).get("epgBroadcastId").getAsString().startsWith("101-"));
        assertEquals("Prime Time Film", recordings.get(0).get("programName").getAsString());
        String shown = AppHarness.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The expected message is read from settings.recordSavedMessage in the backend data.
        assertTrue(shown, shown.contains(harness.backend.store().data().getAsJsonObject("settings").get("recordSavedMessage").getAsString()));
    }

    @Test
    public void aUserWhoseSessionEndedIsAskedToLogInToRecord() throws Exception {
        LiveTvChannelsActivity screen = openGuide("101", "1", "Ulusal 1", "Ulusal");
        DialogFragment detail = detailWithAiringChosen(screen);
        // The session ends after the detail is open but before the record tap.
        Helper.logOutUser(AppHarness.app());

        detail.requireView().findViewById(R.id.tv_record).performClick();

        Intent next = AppHarness.nextStarted(screen, 3000);
        assertEquals(LoginWebActivity.class.getName(), next.getComponent().getClassName());
        // No recording may be stored when the user is sent to log in.
        assertTrue(harness.backend.store().recordings("ayse@example.com").isEmpty());
    }

    @Test
    public void aDetailRefusedAfterTheScreenTurnedIsClosedWithoutACrash() throws Exception {
        LiveTvChannelsActivity screen = openGuide("101", "1", "Ulusal 1", "Ulusal");
        View row = row(listOf(screen, screen.viewPagerList.getCurrentItem()), "Prime Time Film", 0);
        // The programme is taken off channel 101's schedule (the data's first) after the guide listed it: its detail is refused.
        JsonArray schedule = harness.backend.store().data().getAsJsonArray("channels").get(0).getAsJsonObject().getAsJsonArray("schedule");
        // The loop walks backwards, so removing an item shifts only indexes already visited. For
        // example, removing item 5 moves item 6 down to 5, which the loop has already checked.
        for (int i = schedule.size() - 1; i >= 0; i--) {
            if ("Prime Time Film".equals(schedule.get(i).getAsJsonObject().get("title").getAsString())) schedule.remove(i);
        }

        // The phone is turned right after the tap, before the refusal arrives.
        row.findViewById(R.id.iv_detail).performClick();
        // Recreating straight after the tap, with no pump in between, makes the refusal arrive
        // after the activity is rebuilt.
        screen.recreate();
        AppHarness.pump(500);

        // The detail dialog must end up closed rather than still showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
