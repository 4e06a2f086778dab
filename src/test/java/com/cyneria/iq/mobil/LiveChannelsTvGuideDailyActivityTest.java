/*
 * Checks the older daily guide's info button. It finds a guide row by its programme title, opens
 * the programme detail dialog from that row and waits for the airings list. It then ticks the last
 * laid-out airing, presses the schedule button and expects an alarm to be armed in the
 * AlarmManager.
 */
package com.cyneria.iq.mobil;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The older daily guide and the older programme detail its rows open. */
@RunWith(RobolectricTestRunner.class)
public class LiveChannelsTvGuideDailyActivityTest {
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
    public void aDailyGuideRowsInfoButtonOpensTheOlderDetailWhoseChosenAiringIsReminded() throws Exception {
        Activity daily = MainActivityNewTest.openDailyGuide();
        MainActivityNewTest.shownTexts(daily, "Prime Time Film");
        ArrayList<View> found = new ArrayList<>();
        daily.getWindow().getDecorView().findViewsWithText(found, "Prime Time Film", View.FIND_VIEWS_WITH_TEXT);
        // Takes the first view whose text contains the title, since findViewsWithText matches on
        // contained text without regard to case.
        View row = found.get(0);
        while (!(row.getParent() instanceof AbsListView)) row = (View) row.getParent();
        // The loop above climbs from the title's view to the list's direct child, the whole row,
        // where the info button is then looked up.
        row.findViewById(R.id.imgInfoBtnGuideDaily).performClick();

        // the older detail lists the week's airings of the film (their ids were read as numbers)
        AppHarness.pump(200);
        // The detail is a DialogFragment found by its tag after 200 ms of looper turns; its views
        // live in the dialog's window, not the activity's.
        DialogFragment detail = (DialogFragment) ((FragmentActivity) daily).getSupportFragmentManager().findFragmentByTag("ProgrammeDetailFragment");
        View root = detail.getDialog().getWindow().getDecorView();
        ListView airings = root.findViewById(R.id.lstVwProgrammeDetailList);
        // Polls up to 8 s in 100 ms turns for the airings to load; more than one must be listed.
        long end = System.currentTimeMillis() + 8000;
        while (airings.getCount() == 0 && System.currentTimeMillis() < end) AppHarness.pump(100);
        assertTrue("airings listed", airings.getCount() > 1);

        // the week's last airing is chosen and reminded: its alarm is armed
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        // A ListView creates its row views only during layout. The dialog is therefore measured at
        // 1080 wide and up to 8000 high and laid out before getChildAt is used; without that,
        // getChildCount would be 0.
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        // The checkbox of the last laid-out row is ticked before the schedule button is pressed.
        airings.getChildAt(airings.getChildCount() - 1).findViewById(R.id.chkBoxDate).performClick();
        root.findViewById(R.id.btnScheduleNotification).performClick();
        AlarmManager alarms = (AlarmManager) AppHarness.app().getSystemService(Context.ALARM_SERVICE);
        // Robolectric's AlarmManager shadow records the alarms that are set, so a non-null next
        // alarm shows the reminder was scheduled.
        assertNotNull("reminder armed", Shadows.shadowOf(alarms).getNextScheduledAlarm());
    }
}
